/*
 * Empties the supplier filter when the button is pressed. It turns off the all-suppliers flag,
 * gives the settings a fresh empty supplier list and clears the visible list model. It then
 * disables both buttons passed to the constructor, whatever their state was.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class ClearFiltersAction implements ActionListener {

	private ReportFrameBuilder6 owner;
	private final JButton firstButton;
	private final JButton secondButton;


	ClearFiltersAction(ReportFrameBuilder6 owner, 
								JButton firstButton, 
								JButton secondButton) {
		this.owner = owner;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.settings.setAllSuppliers(false);
		// A new list is assigned rather than the old one being cleared.
		this.owner.frame.settings.suppliers = new ArrayList<String>();
		this.owner.frame.itemListModel.clear();
		
		this.firstButton.setEnabled(false);
		this.secondButton.setEnabled(false);
	}
}
