/*
 * Keeps settings.setTxtBox3 in step with footerField by writing the field's trimmed text after
 * every insert, removal or attribute change in its document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CommentTextListener implements DocumentListener {

	private ReportFrameBuilder7 builder;

	CommentTextListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent documentevent) {
		updateComment();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent) {
		updateComment();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent) {
		updateComment();
	}

	private void updateComment() {
		// Because of the trim, leading or trailing spaces in the field are never stored.
		builder.frame.settings.setTxtBox3(builder.frame.footerField.getText().trim());
	}

}
