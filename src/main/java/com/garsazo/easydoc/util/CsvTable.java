/*
 * Parses a CSV file character by character into a list of string rows. Across characters it keeps
 * the field being built, whether a quote is open and whether the current line has any character
 * yet. load reads the whole file and replaces any earlier result. addRow takes each completed row
 * as the header, drops it as blank or stores it. Call useHeader before load, since the header is
 * chosen while loading.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a CSV file (comma separated, fields optionally in double quotes, a doubled quote standing
 * for one quote inside a quoted field, line breaks allowed inside quotes) into rows of strings.
 * The file's character set is detected first (AppUtils.detectCharset).
 */
public class CsvTable {

	private final File file;
	private boolean header;
	private ArrayList<String> headerRow = new ArrayList<String>();
	private ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

	public CsvTable(File file) {
		this.file = file;
	}

	/**
	 * @param header true when the first line holds the column names rather than a record
	 */
	public void useHeader(boolean header) {
		this.header = header;
	}

	public void load() throws IOException {
		headerRow = new ArrayList<String>();
		rows = new ArrayList<ArrayList<String>>();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(file), AppUtils.detectCharset(file)));
		try {
			ArrayList<String> row = new ArrayList<String>();
			StringBuilder field = new StringBuilder();
			boolean quoted = false;
			// any is false at the start of each line, so a byte order mark is dropped wherever it
			// opens a line, and an empty last line adds no row.
			boolean any = false;
			int c;
			while ((c = reader.read()) != -1) {
				char ch = (char) c;
				if (!any && ch == '\uFEFF') {
					// byte order mark
					continue;
				}
				any = true;
				if (quoted) {
					if (ch == '"') {
						// Looks one character ahead: a doubled quote inside quotes stands for one
						// quote, so "a""b" reads as a"b. Any other character is pushed back and
						// ends the quoted part.
						reader.mark(1);
						int next = reader.read();
						if (next == '"') {
							field.append('"');
						} else {
							quoted = false;
							// At end of file there is nothing to push back.
							if (next != -1) {
								reader.reset();
							}
						}
					} else {
						field.append(ch);
					}
				} else if (ch == '"') {
					quoted = true;
				} else if (ch == ',') {
					row.add(field.toString());
					field.setLength(0);
				} else if (ch == '\r' || ch == '\n') {
					// CR LF counts as one line break; a lone CR or a lone LF also ends the line.
					if (ch == '\r') {
						reader.mark(1);
						if (reader.read() != '\n') {
							reader.reset();
						}
					}
					row.add(field.toString());
					field.setLength(0);
					addRow(row);
					row = new ArrayList<String>();
					any = false;
				} else {
					field.append(ch);
				}
			}
			// The last line is kept even with no trailing line break.
			if (any) {
				row.add(field.toString());
				addRow(row);
			}
		} finally {
			reader.close();
		}
	}

	private void addRow(ArrayList<String> row) {
		// Only the first completed row becomes the header, even a blank one. Afterwards a line of
		// one empty field is dropped, but "," gives two empty fields and is kept.
		if (header && headerRow.isEmpty() && rows.isEmpty()) {
			headerRow = row;
		} else if (!(row.size() == 1 && row.get(0).length() == 0)) {
			// blank lines are skipped
			rows.add(row);
		}
	}

	/** The column names of the first line; empty unless useHeader(true). */
	public ArrayList<String> getHeader() {
		return headerRow;
	}

	/** The records, each a list of its fields. */
	public ArrayList<ArrayList<String>> getRows() {
		return rows;
	}

	/** The number of records, the header line not counted. */
	public int getRowCount() {
		return rows.size();
	}
}
