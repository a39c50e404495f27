package com.garsazo.easydoc.util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that filters electronic documents having the supplied
 * extensions. This filter is used for the JFileChooser class.
 * 
 */
public final class ExtensionFileFilter extends javax.swing.filechooser.FileFilter {
	/** Creates new ExtensionFileFilter */
	public ExtensionFileFilter(ArrayList extensions, String description) {
		// The list is kept by reference, so later changes to it change what is accepted.
		this.extensions = extensions;
		this.description = description;
	}

	/**
	 * @see FileFilter#accept(File)
	 */
	@Override
	public final boolean accept(File r_F) {
		// Directories are always accepted so the chooser can still navigate into them.
		if (r_F.isDirectory()) {
			return true;
		}

		if (this.extensions == null || this.extensions.isEmpty()) {
			// With no extensions and no directories to worry about, we accept
			// everything else.
			return true;
		}

		// Get file's extension
		String t_sExtension = DateUtils.getExtension(r_F);

		// Extensions must be stored exactly as DateUtils.getExtension returns them, case included; a
		// null extension is rejected.
		return (t_sExtension != null && this.extensions.contains(t_sExtension));
	}

	/**
	 * @see FileFilter#getDescription()
	 */
	@Override
	public final String getDescription() {
		return this.description;
	}

	/*****************************************************************************
	 * private section
	 * 
	 ****************************************************************************/
	private ArrayList extensions;

	private String description;
}
