/*
 * Runs FileCache.processFolder for the dialog's open folder and the given files off the event
 * thread, then disposes the progress dialog.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.FileCache;

final class ReportWorker extends SwingWorker {

  private SourceDocumentDialog owner;


  private final ArrayList files;
  private final JDialog dialog;

  ReportWorker(SourceDocumentDialog owner, ArrayList files, JDialog dialog) {
    super();
    this.owner = owner;
    this.files = files;
    this.dialog = dialog;
  }


  /**
   * SwingWorker calls done even when doInBackground throws, so the dialog closes either way.
   */
  protected final void done() {
    dialog.dispose();
  }

  protected final Object doInBackground() {
    FileCache.processFolder(owner.openFolder, files);
    return null;
  }

} // ReportWorker
