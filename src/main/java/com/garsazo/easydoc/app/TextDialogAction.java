/*
 * Lets the user edit the invoice number in a NumberInputDialog that opens with numberField's
 * current text. The result is copied back only on confirmation.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextDialogAction implements ActionListener
{
	private MainFrame owner;

	TextDialogAction( MainFrame frame )
	{
		owner = frame;
	}

	final public void actionPerformed( ActionEvent e )
	{
		NumberInputDialog dialog = new NumberInputDialog(
			owner.frame, owner.frame.messages, owner.frame.numberField.getText()
		);
		dialog.showDialog();
		// If the dialog is not confirmed, numberField keeps its old text.
		if( dialog.isConfirmed() )
		{
			owner.frame.numberField.setText( dialog.getNumber() );
		}
	}
}
