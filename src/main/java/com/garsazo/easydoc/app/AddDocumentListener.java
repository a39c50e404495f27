/*
 * Button handler that passes a newly constructed Customer to the owner frame's handleRecord on
 * every click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class AddDocumentListener implements ActionListener {

	private MainFrame owner;

	AddDocumentListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.handleRecord(new Customer());
	}
}
