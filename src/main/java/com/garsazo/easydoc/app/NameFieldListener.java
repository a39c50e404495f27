/*
 * Sets the invoice number to the trimmed text of numberField after every document event. Unlike
 * the other field listeners, this one checks no flag.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener implements DocumentListener
{
	private MainFrame owner;

	NameFieldListener( MainFrame frame )
	{
		owner = frame;
	}

	final public void insertUpdate( DocumentEvent e )
	{
		// It reads numberField as a whole, so every event stores the complete current value. For
		// example, typing "7" after "12" stores "127".
		owner.frame.invoice.setNumber( owner.frame.numberField.getText().trim() );
	}

	final public void removeUpdate( DocumentEvent e )
	{
		owner.frame.invoice.setNumber( owner.frame.numberField.getText().trim() );
	}

	final public void changedUpdate( DocumentEvent e )
	{
		owner.frame.invoice.setNumber( owner.frame.numberField.getText().trim() );
	}
}
