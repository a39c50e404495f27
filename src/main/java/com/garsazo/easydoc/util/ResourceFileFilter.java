/*
 * Accepts every directory, so subfolders are never filtered out, and any file whose lower-cased
 * name ends in .xml, .ttf or .otf, so FONT.TTF passes too.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks what ReportRenderer copies from the resource folder: the FOP configuration and the fonts
 * (xml, ttf and otf files), with the folders that hold them.
 */
final class ResourceFileFilter implements FileFilter {

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		return name.endsWith(".xml") || name.endsWith(".ttf") || name.endsWith(".otf");
	}
}
