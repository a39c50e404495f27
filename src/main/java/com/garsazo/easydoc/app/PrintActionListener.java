/*
 * Action listener that calls print() on its PrintAddressDialog when fired.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintActionListener implements ActionListener {

  private PrintAddressDialog dialog;

  PrintActionListener( PrintAddressDialog dialog ) {
    this.dialog = dialog;
  }

  public final void actionPerformed( ActionEvent e ) {
    dialog.print();
  }
}
