package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class TableSelectionListener5 implements ActionListener {

    private PurchaseOrderFrameBuilder owner;


	TableSelectionListener5(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Hands handleRecord a new, empty Customer rather than clearing each field here.
		owner.frame.handleRecord(new Customer());
	}
}
