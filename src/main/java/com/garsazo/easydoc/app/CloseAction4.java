/*
 * Swing action that disposes its AddressPrintDialog when fired, closing the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction4 extends AbstractAction {

  private AddressPrintDialog owner;

  CloseAction4( AddressPrintDialog owner ) {
    super();

    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    owner.dispose();
  }
}
