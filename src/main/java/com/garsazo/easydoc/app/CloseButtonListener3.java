/*
 * Closes the customer dialog from its close button, first calling saveWindowSize, which stores the
 * size only in pick mode.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener3 implements ActionListener
{	
	private CustomerDialog dialog;

	CloseButtonListener3(CustomerDialog dialog)
    {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent listener)
    {
        dialog.saveWindowSize();
        this.dialog.dispose();
	}
}
