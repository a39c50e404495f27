/*
 * Disposes the given AccountDialog when its action fires, closing the window and releasing its
 * resources.
 */
package com.garsazo.easydoc.app;

final class DisposeActionListener2 implements java.awt.event.ActionListener {

  private AccountDialog dialog;

  DisposeActionListener2(AccountDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.dispose();
  }
}
