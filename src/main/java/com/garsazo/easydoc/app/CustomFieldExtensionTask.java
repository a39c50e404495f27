/*
 * Opens a CustomFieldFrame for the extension taken from the end of a file name, using the owner
 * frame and its messages reached through ActionHandler2.
 */
package com.garsazo.easydoc.app;

import java.util.Locale;

/**
 * Opens the extension-specific CustomFieldFrame.
 */
final class CustomFieldExtensionTask implements Runnable {

	private ActionHandler2 frame;
	private final String fileName;

	CustomFieldExtensionTask(ActionHandler2 frame, String fileName) {
		this.frame = frame;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// English lowercasing avoids locale-specific case rules, so "a.INV" gives "inv"; a name
		// shorter than three characters throws StringIndexOutOfBoundsException.
		String extension = this.fileName.substring(this.fileName.length() - 3)
				.toLowerCase(Locale.forLanguageTag("en"));
		if (extension.length() > 0) {
			com.garsazo.easydoc.app.CustomFieldFrame customFieldFrame = new com.garsazo.easydoc.app.CustomFieldFrame(
					this.frame.frame, this.frame.frame.messages, extension);
			customFieldFrame.buildUi();
		}
	}
}
