/*
 * OK button handler for CurrencyEditDialog; unlike the cancel and escape handlers it sets nothing
 * itself and leaves the rest to the dialog's saveFields method.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener2 implements ActionListener
{
	private CurrencyEditDialog dialog;
	
	final public void actionPerformed(ActionEvent e)
	{
		dialog.saveFields();
	}
	
	OkListener2(CurrencyEditDialog dialog)
	{
		super();
		this.dialog								= dialog;
	}
}
