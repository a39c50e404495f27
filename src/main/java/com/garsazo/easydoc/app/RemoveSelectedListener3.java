/*
 * Removes the customers selected in the frame's customer list from both the list model and the
 * report's customer collection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class RemoveSelectedListener3 implements ActionListener {
	private ReportFrameInitializer2 initializer;

	RemoveSelectedListener3(ReportFrameInitializer2 initializer) {
		this.initializer = initializer;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The selection is copied first because removing elements from the model changes the live
		// selection; with nothing selected the loop does nothing.
		Vector<?> names = new Vector(initializer.frame.customerJList.getSelectedValuesList());
		for (int a = 0; a < names.size(); a++) {
			String name = (String) names.get(a);
			initializer.frame.listModel.removeElement(name);
			initializer.frame.report.customers.remove(name);
		}

	}
}
