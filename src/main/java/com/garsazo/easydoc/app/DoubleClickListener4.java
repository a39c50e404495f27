/*
 * In the picker, a double click on the table clicks the load button, which runs the same
 * LoadActionListener code as a button press.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener4 extends MouseAdapter
{
	private CustomerDialog dialog;

	DoubleClickListener4(CustomerDialog dialog)
    {
	    this.dialog = dialog;
	}
	
	@Override
	public final void mouseClicked(MouseEvent event)
    {
	    if(event.getClickCount() == 2) {
            dialog.loadButton.doClick();
		}
	}
}
