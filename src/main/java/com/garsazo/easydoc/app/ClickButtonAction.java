/*
 * Action that fires a button through doClick, so a key binding triggers the same listeners as a
 * mouse click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class ClickButtonAction extends AbstractAction {
	private JButton button;
	public ClickButtonAction(JButton button) {
		super();
		this.button = button;
	}
	public final void actionPerformed(ActionEvent e) {
		button.doClick();
	}
}
