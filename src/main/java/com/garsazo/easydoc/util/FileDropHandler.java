package com.garsazo.easydoc.util;

import java.io.File;

/**
 * Receives the files that the user drops onto a component.
 */
public interface FileDropHandler {

	/**
	 * @param files the dropped files and folders
	 */
	void filesDropped(File[] files);
}
