/*
 * Contract for writers that fill Apache POI XSSF sheets, passing an int context into each write
 * call.
 */
package com.garsazo.easydoc.report;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

interface SheetWriter {
	
	int writeSheet(XSSFWorkbook workbook, XSSFSheet parentSheet, int userContext);
	int writeSheetRows(XSSFSheet parentSheet, int userContext);
	void flush();

}
