/*
 * Button handler that saves the source-document dialog's window size and then disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener2 implements ActionListener {

  private SourceDocumentDialog owner;

  CloseListener2(SourceDocumentDialog owner) {
    this.owner = owner;
  }


  public final void actionPerformed(ActionEvent evt) {
    owner.saveWindowSize();
    owner.dispose();
  }

} // CloseListener2
