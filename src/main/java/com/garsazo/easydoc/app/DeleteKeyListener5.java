/*
 * Turns a Delete key press on the customer table into an action event sent to the dialog's delete
 * listener, with the command "DELETE_CUSTOMER". buildTable attaches it only when that listener is
 * non-null.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

final class DeleteKeyListener5 implements KeyListener
{
    private CustomerDialog dialog;

    DeleteKeyListener5(CustomerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void keyTyped(KeyEvent e)
    {
    }

	@Override
	public final void keyPressed(KeyEvent event)
    {
		if (event.getKeyCode() == KeyEvent.VK_DELETE) {
			dialog.deleteListener.actionPerformed(new ActionEvent(new JButton(), -1, "DELETE_CUSTOMER"));
		}
	}

	@Override
	public final void keyReleased(KeyEvent event)
    {
    }

}
