/*
 * Both methods compile the stylesheet anew from a fresh TransformerFactory on every call, so
 * nothing is cached or shared between calls. transformToString reads XML from a string into the
 * caller's writer; transformToFile reads and writes files.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import lombok.SneakyThrows;

/**
 * Applies an XSL stylesheet to the XML of a document or report.
 */
public class XsltTransformer {

	private static Transformer newTransformer(File xslFile) throws TransformerException {
		TransformerFactory factory = TransformerFactory.newInstance();
		return factory.newTransformer(new StreamSource(xslFile));
	}

	/**
	 * Transforms the XML text with the stylesheet into the given writer.
	 *
	 * @return the text of the writer after the transformation; a TransformerException comes back
	 *         as a DatabaseException, which every caller catches
	 */
	public static String transformToString(String xml, File xslFile, StringWriter writer) throws DatabaseException {
		try {
			newTransformer(xslFile).transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new DatabaseException(e);
		}
		// Anything the writer held before comes back as part of the returned text, since the
		// result is written after it.
		return writer.toString();
	}

	/**
	 * Transforms the XML file with the stylesheet into a new temporary file beside it; the caller
	 * deletes that file when done.
	 *
	 * @return the file holding the result; an IOException or TransformerException escapes
	 *         unchecked, as its callers declare none
	 */
	@SneakyThrows
	public static File transformToFile(File xmlFile, File xslFile) {
		// getAbsoluteFile lets a bare relative name still yield a parent directory, so the
		// temporary .html file sits in the XML file's folder.
		File out = File.createTempFile("transform", ".html", xmlFile.getAbsoluteFile().getParentFile());
		newTransformer(xslFile).transform(new StreamSource(xmlFile), new StreamResult(out));
		return out;
	}
}
