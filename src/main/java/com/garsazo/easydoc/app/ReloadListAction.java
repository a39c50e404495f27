/*
 * Resets the supplier selection to every supplier. The settings' list is replaced with the bill-to
 * value of each supplier from Supplier.loadAll. It then clears the visible list model, sets the
 * all-suppliers flag and disables both buttons it was given.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Supplier;

final class ReloadListAction implements ActionListener {

	private ReportFrameBuilder6 owner;
	private final JButton firstButton;
	private final JButton secondButton;


	ReloadListAction(ReportFrameBuilder6 owner, 
							JButton firstButton, 
							JButton secondButton) {
		this.owner = owner;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.settings.suppliers = new ArrayList<String>();
		this.owner.frame.itemListModel.clear();

		// Only the settings' list is filled, while the visible list model stays empty.
		ArrayList<Supplier> suppliers = Supplier.loadAll();

		for (Supplier supplier: suppliers) {
			this.owner.frame.settings.suppliers.add(supplier.getBillto());
		}

		this.owner.frame.settings.setAllSuppliers(true);
		
		this.firstButton.setEnabled(false);
		this.secondButton.setEnabled(false);
	}
}
