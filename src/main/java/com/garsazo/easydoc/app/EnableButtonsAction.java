/*
 * Switches the report from all suppliers to a hand-picked set. It clears the all-suppliers flag
 * and enables the two buttons it was given. The current supplier list and the visible list model
 * are left untouched.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class EnableButtonsAction implements ActionListener {

	private ReportFrameBuilder6 owner;
	private final JButton firstButton;
	private final JButton secondButton;


	EnableButtonsAction(ReportFrameBuilder6 owner, 
								JButton firstButton, 
								JButton secondButton) {
		this.owner = owner;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.settings.setAllSuppliers(false);
		this.firstButton.setEnabled(true);
		this.secondButton.setEnabled(true);
	}
}
