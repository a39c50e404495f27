/*
 * Cancel button handler for the payment dialog: it closes the dialog and marks it not done, so
 * isDone reports false to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener2 implements ActionListener 
{
    CancelDialogListener2(PaymentLineDialog d){
      dialog = d;
    }
    
	@Override
	public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.done = false;
	}
    private PaymentLineDialog dialog = null;
}
