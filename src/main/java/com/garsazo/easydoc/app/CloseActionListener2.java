/*
 * Action listener that disposes its AddressPrintDialog when fired, closing the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener2 implements ActionListener {

  private AddressPrintDialog owner;

  CloseActionListener2( AddressPrintDialog owner ) {
    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    owner.dispose();
  }
}
