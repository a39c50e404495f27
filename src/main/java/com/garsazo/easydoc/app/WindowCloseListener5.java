/*
 * Saves the dialog's window size when the user closes it from the title bar. Disposal is left to
 * the window's close operation.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener5 extends WindowAdapter {

  private SourceDocumentDialog owner;


  WindowCloseListener5(SourceDocumentDialog owner) {
    super();
    this.owner = owner;
  }


  public final void windowClosing(WindowEvent we) {
    owner.saveWindowSize();
  }

} // WindowCloseListener5
