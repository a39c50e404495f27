/*
 * Reloads the dialog's selected document folder, using its highlight and a file of that name under
 * the product's "Folder" directory. InvokeLaterListener runs it on the event thread.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.report.ProductInfo;

final class ReopenRunnable implements Runnable {

  private InvokeLaterListener listener;

  ReopenRunnable(InvokeLaterListener listener) {
    this.listener = listener;
  }

  public final void run() {
    listener.owner.loadFolder(listener.owner.selectedDocumentInfo.getHighlight(),
                              new File(ProductInfo.getDirectory("Folder"),
                                listener.owner.selectedDocumentInfo.getFileName()));
  }

} // ReopenRunnable
