/*
 * Limits the macOS save dialog to names ending in a dot plus the input file's extension, compared
 * case-insensitively; the extension is re-read on every call.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.FilenameFilter;

import com.garsazo.easydoc.util.DateUtils;

final class ExtensionFilenameFilter implements FilenameFilter
{
	private BrowseButtonListener chooserAction;
	
	ExtensionFilenameFilter(BrowseButtonListener chooserAction)
	{
		this.chooserAction = chooserAction;
	}

	public final boolean accept(File dir, String name)
	{
		String ext = DateUtils.getFileExtension(chooserAction.dialog.file).toLowerCase();
		if(name.toLowerCase().endsWith("." + ext))
			return true;
		else
			return false;
	}
}
