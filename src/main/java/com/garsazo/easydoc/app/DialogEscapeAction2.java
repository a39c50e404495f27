/*
 * Bound to ESC by the discount dialog's constructor. Like the cancel button, it clears the
 * confirmed flag and closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class DialogEscapeAction2 extends AbstractAction {
	private DiscountDialog dialog;
	
	DialogEscapeAction2(DiscountDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
  @Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirmed = false;		
		dialog.dispose();
  }
}
