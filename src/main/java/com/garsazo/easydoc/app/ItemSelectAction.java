/*
 * Action handler for the type combo box that copies the selected DocumentRecord's getExt value
 * into the report's type code.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class ItemSelectAction implements ActionListener {

	private ReportFormBuilder owner;

	 ItemSelectAction(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	// Handle selection
	public final void actionPerformed(ActionEvent e) {
		// The cast means the combo box must hold only DocumentRecord items.
		owner.frame.report
				.setTypeCode(((DocumentRecord) owner.frame.typeCombo
						.getSelectedItem()).getExt());
	}

}
