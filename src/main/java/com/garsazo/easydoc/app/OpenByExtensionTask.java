package com.garsazo.easydoc.app;

import java.util.Locale;

/**
 * Opens a ColumnSettingsFrame for the extension taken from the last three
 * characters of the given name.
 */
final class OpenByExtensionTask implements Runnable {

	private ActionHandler2 frame;
	private final String fileName;

	OpenByExtensionTask(ActionHandler2 frame, String fileName) {
		this.frame = frame;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// The extension is the last three characters, lower-cased in English so the default locale
		// cannot change it. "Report.DOC" gives "doc"; names shorter than three characters throw.
		String extension = this.fileName.substring(this.fileName.length() - 3)
				.toLowerCase(Locale.forLanguageTag("en"));
		if (extension.length() > 0) {
			com.garsazo.easydoc.app.ColumnSettingsFrame columnSettingsFrame = new com.garsazo.easydoc.app.ColumnSettingsFrame(
					this.frame.frame, this.frame.frame.messages, extension);
			columnSettingsFrame.buildFrame();
		}
	}
}
