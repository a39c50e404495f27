/*
 * Closes the source-document dialog, saving its window size first so the size is recorded before
 * disposal.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction3 extends AbstractAction {

  private SourceDocumentDialog owner;


  CloseAction3(SourceDocumentDialog owner) {
    this.owner = owner;
  }


  public final void actionPerformed(ActionEvent e) {
    owner.saveWindowSize();
    owner.dispose();
  }

} // CloseAction3
