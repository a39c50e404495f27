/*
 * Handles the discount dialog's cancel button by closing the dialog and marking it unconfirmed, so
 * isConfirmed reads false afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener11 implements ActionListener {
	private DiscountDialog dialog;
	
	CancelListener11(DiscountDialog dialog) {
		this.dialog = dialog;
	}
	
  @Override
	public final void actionPerformed(ActionEvent e) {
  	dialog.dispose();
  	
  	dialog.confirmed = false;
  }
}
