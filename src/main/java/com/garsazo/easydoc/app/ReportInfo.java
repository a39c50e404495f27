/*
 * Holds the type, name and timestamp shown for one report row, parsed from the first line of the
 * report file.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;

import java.io.File;
import java.sql.Timestamp;

public final class ReportInfo {
	String title = "";
	String description = "";
	Timestamp timestamp = null;

	/**
	 * Reads the file of the same name from the report directory. For the first line "Q3
	 * totals:_:_:0", the name is "Q3 totals" and the timestamp stays null; any other second part
	 * must be in java.sql.Timestamp format. The type is the translated source field of the record
	 * matching the extension. Any exception is printed, and the fields filled so far are returned.
	 */
	public static ReportInfo read(File file) {
		ReportInfo info = new ReportInfo();
		Messages messages = new Messages();
		try {
			String fileText = FileOps.readText(new File(ProductInfo.getDirectory("Report"), file.getName()));
			// first line holds "name:_:_:timestamp"
			if (fileText.indexOf("\n") > 0) {
				String infoText = fileText.substring(0, fileText.indexOf("\n"));
				String[] content = infoText.split(":_:_:");
				info.title = messages.translate(DocumentRecord.findByExt(DateUtils.getExtension(file)).getSourceField());
				info.description = content[0];
				if (content[1].equals("0")) {
					info.timestamp = null;
				} else {
					info.timestamp = java.sql.Timestamp.valueOf(content[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
