/*
 * Copies the extension of the DocumentRecord picked in the frame's type box into the report model
 * as its type code each time the box fires an action.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DocumentTypeItemListener implements ActionListener {
	private ReportFrameBuilder4 builder;
	DocumentTypeItemListener(ReportFrameBuilder4 builder)
	{
		this.builder = builder;
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		// The cast assumes every item in typeBox is a DocumentRecord; with no selection,
		// getSelectedItem returns null and getExt throws.
		builder.frame.reportModel.setTypeCode(((com.garsazo.easydoc.report.DocumentRecord) builder.frame.typeBox.getSelectedItem()).getExt());
	}
}
