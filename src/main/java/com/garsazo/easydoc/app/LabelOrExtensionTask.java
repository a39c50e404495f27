/*
 * Picks one of two editors by the given name: a rename dialog for one fixed key, or a label editor
 * keyed by the name's last three characters.
 */
package com.garsazo.easydoc.app;

import java.util.Locale;

/**
 * For "LABEL_HEADER": opens RenameCustomerDialog. For anything else: opens
 * LabelEditorFrame for the given file extension.
 */
final class LabelOrExtensionTask implements Runnable {

	private ActionHandler2 frame;
	private final String fileName;

	LabelOrExtensionTask(ActionHandler2 frame, String fileName) {
		this.frame = frame;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// The key is compared without regard to case, so "label_header" also opens the rename
		// dialog.
		if (this.fileName.equalsIgnoreCase("LABEL_HEADER")) {
			com.garsazo.easydoc.app.RenameCustomerDialog renameCustomerDialog = new com.garsazo.easydoc.app.RenameCustomerDialog(
					this.frame.frame, this.frame.frame.messages);
			renameCustomerDialog.initializeContent();
		} else {
			// English lowercasing, so "doc.INV" gives "inv"; a name under three characters throws
			// StringIndexOutOfBoundsException.
			String extension = this.fileName
					.substring(this.fileName.length() - 3)
					.toLowerCase(Locale.forLanguageTag("en"));
			if (extension.length() > 0) {
				com.garsazo.easydoc.app.LabelEditorFrame labelEditorFrame = new com.garsazo.easydoc.app.LabelEditorFrame(
						this.frame.frame, this.frame.frame.messages, extension);
				labelEditorFrame.buildUi();
			}
		}
	}
}
