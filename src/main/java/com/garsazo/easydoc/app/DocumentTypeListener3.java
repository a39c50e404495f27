/*
 * Saves the extension of the document type chosen in documentTypeBox as the report's type code
 * whenever the box fires an action.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class DocumentTypeListener3 implements ActionListener {

	private ReportFrameBuilder7 builder;

	DocumentTypeListener3(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
		// The builder adds this listener only after preselecting the stored type, so that
		// preselection is not written back.
		builder.frame.settings.setTypeCode(((DocumentRecord) builder.frame.documentTypeBox.getSelectedItem()).getExt());
	}
}
