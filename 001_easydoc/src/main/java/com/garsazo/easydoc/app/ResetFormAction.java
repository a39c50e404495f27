package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class ResetFormAction implements ActionListener {

    private PackingListBuilder owner;


	ResetFormAction(PackingListBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Hands handleRecord a new, empty Customer rather than clearing each field here.
		owner.frame.handleRecord(new Customer());
	}
}
