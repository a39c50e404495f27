/*
 * Holds one private file name and converts lists of them to and from XML: toXmlList writes a
 * private_file_list string with one escaped private_filename per entry, and fromXmlList reads the
 * private_file children of a JDOM element back into PrivateFile objects.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

public final class PrivateFile {

	private String fileName;
	
	
	public PrivateFile() {
		this.fileName = "";
	}

	
	/**
	 * Every element must be a PrivateFile or the cast throws; an empty list yields only the open
	 * and close tags.
	 */
	protected static String toXmlList(ArrayList fileList) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<private_file_list>");
		Iterator iter = fileList.iterator();
		while (iter.hasNext()) {
			PrivateFile file = (PrivateFile) iter.next();
			StringBuffer b = new StringBuffer();
			b.append("<private_file>");
			b.append("<private_filename>").append(DateUtils.escapeXml(file.fileName)).append("</private_filename>");
			b.append("</private_file>");
			buffer.append(b.toString());
		}

		buffer.append("</private_file_list>");
		return buffer.toString();
	}

	
	public static ArrayList fromXmlList(Element parent) {
		ArrayList fileList = new ArrayList();
		
		// A missing parent gives an empty list instead of an exception.
		if (parent == null) {
			return fileList;
		}

		List list = parent.getChildren("private_file");
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			PrivateFile file = new PrivateFile();
			Element e = (Element) iter.next();

			// Without a private_filename child the name stays empty; otherwise its text is
			// whitespace-normalized.
			if (e.getChild("private_filename") != null) {
				file.fileName = e.getChildTextNormalize("private_filename");
			}

			fileList.add(file);
		}

		return fileList;
	}
	
	
	public final String getFileName() {
		return this.fileName;
	}
	
	
	public final void setFileName(String newValue) {
		this.fileName = newValue;
	}

}
