package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedAction implements ActionListener {

	private ReportFormBuilder owner;

	 RemoveSelectedAction(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// The selection is copied to an array before removal, so removing entries does not disturb
		// the loop.
		Object[] values = owner.frame.list.getSelectedValuesList()
				.toArray();
		for (int i = 0; i < values.length; i++) {
			String label = (String) values[i];
			// Each label is removed from both the visible list model and report.items,
			// keeping the two in step.
			owner.frame.listModel.removeElement(label);
			owner.frame.report.items.remove(label);
		}

	}

}
