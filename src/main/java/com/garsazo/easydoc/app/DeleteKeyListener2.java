/*
 * Forwards the Delete key in the report table to the listener ReportDialog was given for deletes,
 * as a synthetic ActionEvent with the command DELETE_REPORT and a new JButton as its source.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

final class DeleteKeyListener2 implements KeyListener {
	private ReportDialog dialog;

	DeleteKeyListener2(ReportDialog dialog) {
		this.dialog = dialog;
	}

	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			dialog.deleteListener.actionPerformed(new ActionEvent(new JButton(), -1, "DELETE_REPORT"));
		}
	}

	public final void keyReleased(KeyEvent e) {}

	public final void keyTyped(KeyEvent e) {}
}
