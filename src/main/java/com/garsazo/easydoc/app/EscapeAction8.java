/*
 * Closes a ModifiedDialog when Escape is pressed, without reloading or saving the document.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction8 extends AbstractAction {

  private ModifiedDialog dialog;


  EscapeAction8(ModifiedDialog dialog) {
    this.dialog = dialog;
  }


  public final void actionPerformed(ActionEvent e) {
    this.dialog.dispose();
  }

} // EscapeAction8
