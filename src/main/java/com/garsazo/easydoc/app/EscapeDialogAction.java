/*
 * Bound to Escape in the payment dialog's root pane. It closes the dialog and leaves it marked not
 * done, just like the cancel button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeDialogAction extends AbstractAction 
{

	EscapeDialogAction(PaymentLineDialog d)
	  {
	    dialog = d;
	  }

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		dialog.done = false;		
	}
	
    private PaymentLineDialog dialog = null;
}
