package com.garsazo.easydoc.util;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;

/**
 * Uses the look and feel's directory icon for folders.
 *
 */
final class FolderFileView extends FileView {

	/**
	 * The caller argument is not kept or used.
	 */
	FolderFileView(FileChooserAction caller) {

	}

	@Override
	public final Icon getIcon(File f) {
		// Folders get the look-and-feel directory icon; other files fall back to the FileView
		// default, which lets the UI choose.
		if (f.isDirectory())
			return UIManager.getIcon("FileView.directoryIcon");
		return super.getIcon(f);
	}
}
