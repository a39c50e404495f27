/*
 * Resets the editor by handing a fresh Customer to the frame's handleRecord; the builder
 * constructor only passes the builder's frame on to the frame constructor.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

class ResetFormAction implements ActionListener {

    private DocumentFrame frame;


	ResetFormAction(PackingListBuilder builder) {
		this(builder.frame);
	}

	// The same for any editor.
	ResetFormAction(DocumentFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		frame.handleRecord(new Customer());
	}
}
