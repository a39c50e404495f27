/*
 * Imports supplier records from a file already read into a SupplierSheetReader, doing all its work
 * in the constructor. It first indexes existing suppliers by trimmed, lower-cased supplier id. It
 * then checks column headers: plain data against the twelve fixed HEADERS_V1 names, and a
 * spreadsheet against a series of header layouts tried in turn. Each data row becomes a Supplier
 * that is saved, updated or skipped according to reader.duplicateMode, all on one connection
 * committed at the end. Counts and errors are collected in reader.logBuffer and appended to
 * reader.logFile, while reader.progress, failed and aborted report the outcome.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

final class SupplierSheetImporter {

    /**
     * All input and output goes through this reader: rows, the supplier index, the log buffer and
     * file, the progress counter and the failed/aborted flags.
     */
    private SupplierSheetReader reader;
    /**
     * Index into reader.sheetRows of the header row that matchHeaders found; data rows start at
     * headerRow + 1.
     */
    private int headerRow;
    /**
     * Whether the latest matchHeaders call found a matching row; the spreadsheet branch tries
     * layouts until this turns true.
     */
    private boolean headerMatched;

    // Finds the first sheet row whose cells match the given header columns; sets headerRow and headerMatched.
    private void matchHeaders(String[] headerColumns) {
        // Both fields are reset, so a call that finds nothing leaves headerMatched false
        // regardless of earlier calls.
        this.headerRow = 0;
        this.headerMatched = false;
        Iterator<ArrayList<String>> it = this.reader.sheetRows.iterator();
        while (it.hasNext()) {
            ArrayList<String> cellValues = it.next();
            int matchedCount = 0;
            // A row matches when each header column equals the cell at the same position. The test
            // is exact and case-sensitive, except for a "Supplier" column, which accepts a cell of
            // "ID" or "Supplier" in any case.
            for (int colIndex = 0; colIndex < headerColumns.length; colIndex++) {
                // Missing cells are not counted, so a row shorter than headerColumns can never
                // reach the full count and never matches.
                if (colIndex < cellValues.size()) {
                    if (headerColumns[colIndex].equalsIgnoreCase("Supplier") && !cellValues.get(colIndex).equalsIgnoreCase("ID")
                            && !cellValues.get(colIndex).equalsIgnoreCase("Supplier")
                            || !headerColumns[colIndex].equalsIgnoreCase("Supplier") && !headerColumns[colIndex].equals(cellValues.get(colIndex))) {
                        // The first mismatching cell ends the scan of this row.
                        break;
                    }
                    matchedCount++;
                }
            }
            // Example: header {"Supplier", "Phone"} matches the row ["id", "Phone", "x"], since
            // extra cells are ignored, but not ["id", "phone"], because "Phone" is compared with
            // case.
            if (matchedCount == headerColumns.length) {
                this.headerMatched = true;
                return;
            }
            // headerRow counts the rows passed over, so on a match it holds the matching row's
            // index.
            this.headerRow++;
        }
    }

    /**
     * Performs the whole import at construction. The reader's file, data rows, duplicateMode and
     * logFile must be set beforehand.
     */
    SupplierSheetImporter(SupplierSheetReader reader) {
        this.reader = reader;
        this.headerRow = 0;
        this.headerMatched = false;
        try {
            // Each run's log starts with the current timestamp and the file's absolute path, ended
            // with CRLF.
            StringBuilder timestamp = new StringBuilder("[").append(new Timestamp(Calendar.getInstance().getTimeInMillis()).toString()).append("] Import file : ").append(this.reader.file.getAbsolutePath()).append("\r\n");
            this.reader.logBuffer.append(timestamp.toString());
            ArrayList<Supplier> allSuppliers = Supplier.loadAll();
            this.reader.index = new HashMap<>();
            Iterator<Supplier> it = allSuppliers.iterator();
            while (it.hasNext()) {
                Supplier s = it.next();
                // Keys are trimmed and lower-cased, so " AB1 " and "ab1" are the same supplier.
                // Blank ids are never indexed, so they never count as duplicates.
                String normalizedId = s.getSupplierId().trim().toLowerCase();
                if (normalizedId.trim().length() > 0) {
                    this.reader.index.put(normalizedId, s);
                }
            }
            // The non-spreadsheet path: reader.data holds the header cells, which must equal
            // HEADERS_V1 position by position after trimming.
            if (!this.reader.spreadsheet) {
                // All 12 positions are checked and every mismatch is logged, so one bad file can
                // log several lines. A missing cell is reported as a mismatch against "".
                for (int i = 0; i < 12; i++) {
                    if (i < this.reader.data.size()) {
                        if (!SupplierSheetReader.HEADERS_V1[i].equals(this.reader.data.get(i).trim())) {
                            this.reader.logBuffer.append("Mismatch column headers : \"").append(SupplierSheetReader.HEADERS_V1[i]).append("\" against \"").append(this.reader.data.get(i)).append("\"\r\n");
                            this.reader.logBuffer.append("\tFile parsing cannot be further processed.\r\n");
                            this.reader.failed = true;
                            this.reader.aborted = true;
                        }
                    } else {
                        this.reader.logBuffer.append("Mismatch column headers : \"").append(SupplierSheetReader.HEADERS_V1[i]).append("\" against \"\"\r\n");
                        this.reader.logBuffer.append("\tFile parsing cannot be further processed.\r\n");
                        this.reader.failed = true;
                        this.reader.aborted = true;
                    }
                }
                if (!this.reader.aborted) {
                    // Maps category names to ids; a name not in the map leaves catId at 0.
                    HashMap<String, Long> categoryIndex = SupplierCategory.indexIdByName();
                    int added = 0;
                    int updated = 0;
                    int duplicate = 0;
                    // One connection serves every row, and the rows are committed together after
                    // the loop.
                    Connection connection = DatabaseManager.connectExisting("easydoc-supplier");
                    Iterator<ArrayList<String>> it2 = this.reader.headers.iterator();
                    while (it2.hasNext()) {
                        ArrayList<String> line = it2.next();
                        Supplier rec = new Supplier();
                        // A row shorter than 12 cells passes "" for its missing columns, so each
                        // of the 12 columns still reaches its setter.
                        for (int i2 = 0; i2 < 12; i2++) {
                            String data = "";
                            if (i2 < line.size()) {
                                data = line.get(i2);
                            }
                            // A cell's meaning comes from its position in HEADERS_V1; header names
                            // with no branch here are ignored.
                            if (SupplierSheetReader.HEADERS_V1[i2].equals("Category")) {
                                rec.setCatId(0L);
                                Long catid = categoryIndex.get(data);
                                if (catid != null) {
                                    rec.setCatId(catid.longValue());
                                }
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Supplier ID")) {
                                rec.setSupplierId(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("ID")) {
                                rec.setInputId(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Supplier")) {
                                rec.setInputId(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Phone")) {
                                rec.setPhone(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Fax")) {
                                rec.setFax(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Email")) {
                                rec.setEmail(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Supplier Name")) {
                                rec.setBillto(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address1")) {
                                rec.setBillingAddress1(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address2")) {
                                rec.setBillingAddress2(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address3")) {
                                rec.setBillingAddress3(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address4")) {
                                rec.setBillingAddress4(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address5")) {
                                rec.setBillingAddress5(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address6")) {
                                rec.setBillingAddress6(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Address Tel")) {
                                rec.setBillingTel(data);
                            } else if (SupplierSheetReader.HEADERS_V1[i2].equals("Vat")) {
                                rec.setBillingVat(data);
                            }
                        }
                        // The duplicate test uses the same trimmed, lower-cased key as the index,
                        // so a blank supplier id never counts as a duplicate.
                        if (this.reader.index.containsKey(rec.getSupplierId().trim().toLowerCase())) {
                            // DUPLICATE_IMPORT saves a second record and points the index at the
                            // newest one.
                            if (this.reader.duplicateMode.equals("DUPLICATE_IMPORT")) {
                                rec.save(connection);
                                this.reader.importedRows.add(rec);
                                added++;
                                this.reader.index.put(rec.getSupplierId().trim().toLowerCase(), rec);
                            } else if (this.reader.duplicateMode.equals("DUPLICATE_OVERWRITE")) {
                                // DUPLICATE_OVERWRITE copies the existing record's database id
                                // onto the new one, so update replaces that record; the index then
                                // holds the new data.
                                rec.setId(this.reader.index.get(rec.getSupplierId().trim().toLowerCase()).getId());
                                rec.update(connection);
                                this.reader.index.put(rec.getSupplierId().trim().toLowerCase(), rec);
                                updated++;
                            } else if (this.reader.duplicateMode.equals("DUPLICATE_SKIP")) {
                                // DUPLICATE_SKIP only counts the row. A duplicateMode matching
                                // none of the three strings drops the row without counting it.
                                duplicate++;
                            }
                        } else {
                            // New ids are indexed right after saving, so a later row in the same
                            // file with the same id is handled by duplicateMode.
                            rec.save(connection);
                            this.reader.importedRows.add(rec);
                            added++;
                            // As when the index is built, a blank supplier id is not indexed.
                            if (rec.getSupplierId().trim().length() > 0)
                            this.reader.index.put(rec.getSupplierId().trim().toLowerCase(), rec);
                        }
                        // Counts every processed row, whether it was saved, updated or skipped.
                        this.reader.progress++;
                    }
                    // The commit happens only after every row has been handled.
                    connection.commit();
                    connection.close();
                    // The summary lists only the nonzero counts. For example, 3 added and 1
                    // skipped gives "***3 suppliers imported; 1 records skipped. Import
                    // Finished***"; with all counts at zero it reads "***. Import Finished***".
                    String format = "";
                    if (added > 0) {
                        format = new StringBuilder(String.valueOf(format)).append(added).append(" suppliers imported").toString();
                    }
                    if (updated > 0) {
                        if (format.length() > 0) {
                            format = new StringBuilder(String.valueOf(format)).append("; ").toString();
                        }
                        format = new StringBuilder(String.valueOf(format)).append(updated).append(" suppliers updated").toString();
                    }
                    if (duplicate > 0) {
                        if (format.length() > 0) {
                            format = new StringBuilder(String.valueOf(format)).append("; ").toString();
                        }
                        format = new StringBuilder(String.valueOf(format)).append(duplicate).append(" records skipped").toString();
                    }
                    this.reader.logBuffer.append(new StringBuilder("***").append(format).append(". Import Finished***").toString());
                    this.reader.logBuffer.append("\r\n\r\n");
                }
            } else {
                // The spreadsheet path tries header layouts in a fixed order, and the first layout
                // that matches any row wins. header keeps that layout for mapping columns, so the
                // order decides between two layouts that both fit.
                String[] header = SupplierSheetReader.HEADERS_WITH_SUPPLIER_ID;
                matchHeaders(SupplierSheetReader.HEADERS_WITH_SUPPLIER_ID);
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_WITH_NOTES;
                    matchHeaders(SupplierSheetReader.HEADERS_WITH_NOTES);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_WITH_VAT;
                    matchHeaders(SupplierSheetReader.HEADERS_WITH_VAT);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_WITH_ADDRESS_TEL;
                    matchHeaders(SupplierSheetReader.HEADERS_WITH_ADDRESS_TEL);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_WITH_TERMS;
                    matchHeaders(SupplierSheetReader.HEADERS_WITH_TERMS);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_V2;
                    matchHeaders(SupplierSheetReader.HEADERS_V2);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT_WITH_SUPPLIER_ID;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT_WITH_SUPPLIER_ID);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT_WITH_NOTES;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT_WITH_NOTES);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT_WITH_VAT;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT_WITH_VAT);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT_WITH_ADDRESS_TEL;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT_WITH_ADDRESS_TEL);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT_WITH_TERMS;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT_WITH_TERMS);
                }
                if (!this.headerMatched) {
                    header = SupplierSheetReader.HEADERS_SHORT;
                    matchHeaders(SupplierSheetReader.HEADERS_SHORT);
                }
                // If no layout matched any row, the import stops here, logs the reason, and sets
                // both flags.
                if (!this.headerMatched) {
                    this.reader.logBuffer.append("Missing or Mismatch column header. File parsing cannot be further processed.\r\n");
                    this.reader.failed = true;
                    this.reader.aborted = true;
                }
                if (!this.reader.aborted) {
                    // Same category lookup as the non-spreadsheet path; an unknown name leaves
                    // catId 0.
                    HashMap<String, Long> categoryIndex2 = SupplierCategory.indexIdByName();
                    Connection connection2 = DatabaseManager.connectExisting("easydoc-supplier");
                    int added2 = 0;
                    int updated2 = 0;
                    int duplicate2 = 0;
                    // Only rows after the matched header row are imported; rows above it, such as
                    // titles, are skipped.
                    for (int r = this.headerRow + 1; r < this.reader.sheetRows.size(); r++) {
                        ArrayList<String> line2 = this.reader.sheetRows.get(r);
                        Supplier rec2 = new Supplier();
                        int i3 = 0;
                        // Cells past the header width are ignored. Columns the row lacks are never
                        // set and keep whatever new Supplier() gave them.
                        while (i3 < line2.size() && i3 < header.length) {
                            // Trims the cell, then \p{C} strips control and other non-printing
                            // characters. The Address branch re-reads the raw cell because this
                            // cleaning would also remove its line breaks.
                            String data2 = line2.get(i3).trim().replaceAll("\\p{C}", "");
                            if (header[i3].equals("Category")) {
                                rec2.setCatId(0L);
                                Long catid2 = categoryIndex2.get(data2);
                                if (catid2 != null) {
                                    rec2.setCatId(catid2.longValue());
                                }
                            } else if (header[i3].equals("Supplier ID")) {
                                rec2.setSupplierId(data2);
                            } else if (header[i3].equals("ID")) {
                                rec2.setInputId(data2);
                            } else if (header[i3].equals("Supplier")) {
                                rec2.setInputId(data2);
                            } else if (header[i3].equals("Phone")) {
                                rec2.setPhone(data2);
                            } else if (header[i3].equals("Fax")) {
                                rec2.setFax(data2);
                            } else if (header[i3].equals("Email")) {
                                rec2.setEmail(data2);
                            } else if (header[i3].equals("Supplier Name")) {
                                rec2.setBillto(data2);
                            } else if (header[i3].equals("Address")) {
                                // A multi-line address cell: lines beyond the sixth are joined onto the sixth
                                String[] parts = line2.get(i3).trim().split("\\r?\\n");
                                // Splitting on line breaks happens first, then \p{C} cleaning runs
                                // on each part, so stray CRs and other invisible characters are
                                // removed line by line.
                                for (int i6 = 0; i6 < parts.length; i6++) {
                                    parts[i6] = parts[i6].replaceAll("\\p{C}", "");
                                }
                                // Example: a seven-line address cell leaves parts[5] as "line6
                                // line7", which becomes billing address 6.
                                for (int i4 = 6; i4 < parts.length; i4++) {
                                    parts[5] = new StringBuilder(String.valueOf(parts[5])).append(" ").append(parts[i4]).toString();
                                }
                                // An address cell with fewer than six lines sets only that many
                                // billing-address fields.
                                for (int i5 = 0; i5 < 6 && i5 < parts.length; i5++) {
                                    switch (i5) {
                                        case 0:
                                            rec2.setBillingAddress1(parts[i5]);
                                            break;
                                        case 1:
                                            rec2.setBillingAddress2(parts[i5]);
                                            break;
                                        case 2:
                                            rec2.setBillingAddress3(parts[i5]);
                                            break;
                                        case 3:
                                            rec2.setBillingAddress4(parts[i5]);
                                            break;
                                        case 4:
                                            rec2.setBillingAddress5(parts[i5]);
                                            break;
                                        case 5:
                                            rec2.setBillingAddress6(parts[i5]);
                                            break;
                                    }
                                }
                            } else if (header[i3].equals("Address1")) {
                                rec2.setBillingAddress1(data2);
                            } else if (header[i3].equals("Address2")) {
                                rec2.setBillingAddress2(data2);
                            } else if (header[i3].equals("Address3")) {
                                rec2.setBillingAddress3(data2);
                            } else if (header[i3].equals("Address4")) {
                                rec2.setBillingAddress4(data2);
                            } else if (header[i3].equals("Address5")) {
                                rec2.setBillingAddress5(data2);
                            } else if (header[i3].equals("Address6")) {
                                rec2.setBillingAddress6(data2);
                            } else if (header[i3].equals("Address Tel")) {
                                rec2.setBillingTel(data2);
                            } else if (header[i3].equals("Vat No")) {
                                rec2.setBillingVat(data2);
                            } else if (header[i3].equals("Preferred Payment Term")) {
                                rec2.setPaymentTerm(data2);
                            } else if (header[i3].equals("Notes")) {
                                rec2.setNotes(data2);
                            }
                            i3++;
                        }
                        // Duplicate handling matches the non-spreadsheet path: same normalized
                        // key, same three modes, and same counters.
                        if (this.reader.index.containsKey(rec2.getSupplierId().trim().toLowerCase())) {
                            if (this.reader.duplicateMode.equals("DUPLICATE_IMPORT")) {
                                rec2.save(connection2);
                                this.reader.importedRows.add(rec2);
                                added2++;
                                this.reader.index.put(rec2.getSupplierId().trim().toLowerCase(), rec2);
                            } else if (this.reader.duplicateMode.equals("DUPLICATE_OVERWRITE")) {
                                rec2.setId(this.reader.index.get(rec2.getSupplierId().trim().toLowerCase()).getId());
                                rec2.update(connection2);
                                this.reader.index.put(rec2.getSupplierId().trim().toLowerCase(), rec2);
                                updated2++;
                            } else if (this.reader.duplicateMode.equals("DUPLICATE_SKIP")) {
                                duplicate2++;
                            }
                        } else {
                            // As in the other path, indexing a newly saved id makes repeats later
                            // in the file follow duplicateMode.
                            rec2.save(connection2);
                            this.reader.importedRows.add(rec2);
                            added2++;
                            // As when the index is built, a blank supplier id is not indexed.
                            if (rec2.getSupplierId().trim().length() > 0)
                            this.reader.index.put(rec2.getSupplierId().trim().toLowerCase(), rec2);
                        }
                        // Advanced once per data row, whatever happened to the row.
                        this.reader.progress++;
                    }
                    // All saved and updated rows on this path are committed together here.
                    connection2.commit();
                    connection2.close();
                    // Builds the same count summary as the other path, from nonzero counts only.
                    String format2 = "";
                    if (added2 > 0) {
                        format2 = new StringBuilder(String.valueOf(format2)).append(added2).append(" suppliers imported").toString();
                    }
                    if (updated2 > 0) {
                        if (format2.length() > 0) {
                            format2 = new StringBuilder(String.valueOf(format2)).append("; ").toString();
                        }
                        format2 = new StringBuilder(String.valueOf(format2)).append(updated2).append(" suppliers updated").toString();
                    }
                    if (duplicate2 > 0) {
                        if (format2.length() > 0) {
                            format2 = new StringBuilder(String.valueOf(format2)).append("; ").toString();
                        }
                        format2 = new StringBuilder(String.valueOf(format2)).append(duplicate2).append(" records skipped").toString();
                    }
                    this.reader.logBuffer.append(new StringBuilder("***").append(format2).append(". Import Finished***").toString());
                    this.reader.logBuffer.append("\r\n\r\n");
                }
            }
            // createNewFile does nothing when the file already exists, so each run's log is
            // appended to any earlier content.
            this.reader.logFile.createNewFile();
            FileOps.appendText(this.reader.logFile, this.reader.logBuffer.toString());
            this.reader.failed = true;
        } catch (Exception ex) {
            // Any exception ends the import: both flags are set, the error text is appended, and
            // the whole buffer, including lines logged before the failure, is written to the log
            // file.
            ex.printStackTrace();
            this.reader.failed = true;
            this.reader.aborted = true;
            this.reader.logBuffer.append("Import error : ").append(ex).append("\r\n");
            try {
                this.reader.logFile.createNewFile();
                FileOps.appendText(this.reader.logFile, this.reader.logBuffer.toString());
            } catch (Exception ex2) {
                // A failure while writing the log is only printed, so the log file may be missing
                // this run.
                ex2.printStackTrace();
            }
        }
    }
}
