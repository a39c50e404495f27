/*
 * Save button handler that delegates to PaymentLineDialog.save, which checks the amount, copies
 * the fields into the payment and ignores repeat clicks.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDialogListener implements ActionListener 
{
    SaveDialogListener(PaymentLineDialog d)
    {
      dialog = d;
    }
    
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
       dialog.save();
	}
    private PaymentLineDialog dialog = null;
}
