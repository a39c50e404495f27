/*
 * Shows a ColumnOrderDialog for the extension taken from the end of a file name, over the owner
 * frame and messages from ActionHandler2.
 */
package com.garsazo.easydoc.app;

import java.util.Locale;

/**
 * Opens the extension-specific column order dialog.
 */
final class OpenByExtensionWithOptionsTask implements Runnable {

	private ActionHandler2 frame;
	private final String fileName;

	OpenByExtensionWithOptionsTask(ActionHandler2 frame, String fileName) {
		this.frame = frame;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// English lowercasing, so "x.DOC" gives "doc"; a name shorter than three characters throws
		// StringIndexOutOfBoundsException.
		String extension = this.fileName.substring(this.fileName.length() - 3)
				.toLowerCase(Locale.forLanguageTag("en"));
		if (extension.length() > 0) {
			com.garsazo.easydoc.app.ColumnOrderDialog columnOrderDialog = new com.garsazo.easydoc.app.ColumnOrderDialog(
					this.frame.frame, this.frame.frame.messages, extension);
			columnOrderDialog.showDialog();
		}
	}
}
