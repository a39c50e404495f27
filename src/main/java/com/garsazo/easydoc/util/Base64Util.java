/*
 * Converts image files to Base64 text and back with the JDK's Base64 codec, so binary images can
 * travel as XML text; both directions hold the whole file in memory at once.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Carries the chop and signature images of a document inside its XML: encodeFile turns an image
 * file into Base64 text, decodeToFile writes such text back into a file.
 */
public class Base64Util {

	/**
	 * @param path the file to read
	 * @return the file's contents in Base64, or "" when there is no such file
	 */
	public static String encodeFile(String path) throws IOException {
		File file = new File(path);
		// A directory or a missing path is not a regular file, so it yields the empty string
		// instead of an exception.
		if (!file.isFile()) {
			return "";
		}
		return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Decodes the Base64 text (line breaks allowed) and writes the bytes into the given file,
	 * replacing what it held.
	 */
	public static void decodeToFile(String base64, String path) throws IOException {
		// The MIME decoder ignores line separators and other characters outside the Base64
		// alphabet; bad padding throws IllegalArgumentException before any file is touched.
		byte[] bytes = Base64.getMimeDecoder().decode(base64);
		File file = new File(path);
		// A bare file name has no parent, so no folder is created for it.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			// Closing in finally releases the file handle even when write fails.
			out.close();
		}
	}
}
