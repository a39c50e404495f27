package com.garsazo.easydoc.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Limits accepted file extensions.
 *
 */
final class ExtensionFilter implements FilenameFilter {
	private FileChooserAction chooser;

	ExtensionFilter(FileChooserAction chooser) {
		this.chooser = chooser;
	}

	@Override
	public final boolean accept(File currentDirectory, String currentFileName) {
		// Matches only when DateUtils.getExtension's result equals a list entry exactly. The list is
		// read on every call, so later changes apply.
		if (this.chooser.extensions.contains(
				DateUtils.getExtension(currentFileName)))
			return true;
		return false;
	}
}
