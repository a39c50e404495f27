/*
 * Handles the discount dialog's save button by calling confirm, which sets the confirmed flag and
 * disposes the dialog, and then sets the flag once more.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener8 implements ActionListener {
	private DiscountDialog dialog;
	
	SaveListener8(DiscountDialog dialog) {
		this.dialog = dialog;
	}
	
  @Override
	public final void actionPerformed(ActionEvent e) {
		dialog.confirm();
  	
  	dialog.confirmed = true;
  }
}
