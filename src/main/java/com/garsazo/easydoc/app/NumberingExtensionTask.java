/*
 * Opens a NumberingDialog for the extension taken from the end of a file name, using the owner
 * frame and messages from ActionHandler2.
 */
package com.garsazo.easydoc.app;

import java.util.Locale;

/**
 * Opens the extension-specific NumberingDialog.
 */
final class NumberingExtensionTask implements Runnable {

	private ActionHandler2 frame;
	private final String fileName;

	NumberingExtensionTask(ActionHandler2 frame, String fileName) {
		this.frame = frame;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// English lowercasing, so "a.INV" gives "inv"; a name shorter than three characters throws
		// StringIndexOutOfBoundsException.
		String extension = this.fileName.substring(this.fileName.length() - 3)
				.toLowerCase(Locale.forLanguageTag("en"));
		if (extension.length() > 0) {
			com.garsazo.easydoc.app.NumberingDialog numberingDialog = new com.garsazo.easydoc.app.NumberingDialog(
					this.frame.frame, this.frame.frame.messages, extension);
			numberingDialog.showDialog();
		}
	}
}
