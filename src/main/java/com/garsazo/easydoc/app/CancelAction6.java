/*
 * Swing action that disposes its AddressPrintDialog when fired, closing the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction6 extends AbstractAction {

  private AddressPrintDialog owner;

  CancelAction6( AddressPrintDialog owner ) {
    super();

    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    owner.dispose();
  }
}
