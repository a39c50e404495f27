/*
 * Imports item records from a parsed spreadsheet or CSV file into the item table, with all the
 * work done inside the constructor against state held by the SpreadsheetImporter host. It first
 * indexes the stored items by trimmed, lowercased input ID. It then picks a column layout,
 * validates the header row and maps each data row's cells onto a new Item by matching header
 * names. Each item is inserted, overwritten or skipped depending on host.duplicateMode, and any
 * photo file is copied into the resource item directory under a name built from the item ID. All
 * writes share one connection that is committed after the last row, and the log buffer is written
 * to host.logFile on both the normal and the exception path.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Has no methods besides its constructor, so creating an instance runs the whole import
 * synchronously on the calling thread.
 */
final class ImportFileProcessor {

	/**
	 * CSV layout used when the header has 6 cells, and also the fallback for any header count
	 * other than 7 or 8.
	 */
	private final String[] defaultColumns = { "Category", 
						"ID",
						"Description",
						"Unit",
						"Cost",
						"Price" };

	/**
	 * CSV layout used when the header has 7 cells; it differs from the default only by the Size
	 * column between Description and Unit.
	 */
	private final String[] columnsWithSize = { "Category", 
						"ID",
						"Description",
						"Size",
						"Unit",
						"Cost",
						"Price" };

	/**
	 * Set only in the CSV branch, where it drives both the header check and the column-to-field
	 * mapping of every row.
	 */
	private String[] activeColumns;

	/**
	 * Reads host.sourceFile, rows or csvValues/csvMetadata and duplicateMode, and fills
	 * host.indexMap, results, processedCount, logBuffer, errorOccurred and failed. Any Exception
	 * thrown during the import is caught below, so it is logged rather than passed to the caller.
	 */
	ImportFileProcessor(SpreadsheetImporter host) {
		try {
			host.logBuffer.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "] Import file : " + host.sourceFile.getAbsolutePath() + "\r\n");

			// Keys are trimmed and lowercased, so "AB-1 " and "ab-1" count as the same ID. Stored
			// items whose ID is blank are left out of the index, and if two stored items share a
			// key, the later one in the loaded list wins.
			ArrayList<Item> items = Item.loadAll();
			host.indexMap = new HashMap<String, Item>();
			for(Item ele:items) {
				if(ele.getInputId().trim().toLowerCase().trim().length() > 0) {
					host.indexMap.put(ele.getInputId().trim().toLowerCase(), ele);
				}
			}
			
			if(host.spreadsheet) { // spread sheet importer
				String[] headersToUse = SpreadsheetImporter.BASIC_HEADERS_2;

				// Counts the rows before the header; once the header is found it holds the
				// header's index, and it is bumped again below to point at the first data row.
				int level = 0;
				boolean valid = false;
				// locate the header row; the header layout is chosen by the row's column count
				for(ArrayList<String> row:host.rows) {
					// The layout is chosen from each candidate row's own length, so a 15-cell row
					// is tested against TAXABLE_HEADERS. A row whose length is not listed keeps
					// the layout chosen for the previous row, or BASIC_HEADERS_2 for the first
					// row.
					if(row.size() == 8) {
						headersToUse = SpreadsheetImporter.BASIC_HEADERS_2;
					} else if(row.size() == 9) {
						headersToUse = SpreadsheetImporter.PHOTO_HEADERS;
					} else if(row.size() == 10) {
						headersToUse = SpreadsheetImporter.WEIGHT_PHOTO_HEADERS;
					} else if(row.size() == 14) {
						headersToUse = SpreadsheetImporter.DISCOUNT_HEADERS;
					} else if(row.size() == 15) {
						headersToUse = SpreadsheetImporter.TAXABLE_HEADERS;
					} else if(row.size() == 19) {
						headersToUse = SpreadsheetImporter.DIMENSION_HEADERS;
					} else if(row.size() == 20) {
						headersToUse = SpreadsheetImporter.VOLUME_PRICING_HEADERS;
					}

					int matched = 0;
					// Counts the leading cells that equal the layout exactly, case and spaces
					// included, and stops at the first mismatch. Positions past the end of the row
					// add nothing, so a row shorter than its layout can never match, while extra
					// trailing cells are ignored.
					for(int ii=0; ii<headersToUse.length; ii++) {
						if(ii >= row.size()) {
							continue;
						}
						String s = headersToUse[ii];
						if(s.equals(row.get(ii))) {
							matched++;
							continue;
						}
						break;
					}
					// The first fully matching row is the header, and every row above it, such as
					// a title or blank line, is passed over.
					if(matched == headersToUse.length) {
						valid = true;
						break;
					}
					level++;
				}

				// When no row matches, no items are written; only the message and the log file
				// output below happen.
				if(valid == false) {
					host.logBuffer.append("Missing or Mismatch column header. File parsing cannot be further processed.\r\n");
					host.failed = true;
					host.errorOccurred = true;
				}

				if(host.errorOccurred == false) {
					level++;
					// Both lookup maps are loaded once per import, and a single connection carries
					// every insert and update until the commit after the loop.
					HashMap<String, Long> categoryIds = LookupEntry.nameToIdMap();
					HashMap<String, Long> supplierIds = Supplier.loadIdByName();
					Connection connection = DatabaseManager.connectExisting("easydoc-item");
					int newCounts = 0;
					int updateCounts = 0;
					int skipCounts = 0;
					// Every row after the header is processed, blank ones included, and each one
					// advances processedCount.
					for(int row=level; row<host.rows.size(); row++) {
						ArrayList<String> values = host.rows.get(row);
						Item item = new Item();
						String cell;
						// Cells beyond the layout are ignored, and when a row has fewer cells than
						// the layout the remaining fields keep the Item's defaults.
						for(int j=0; j<values.size(); j++) {
							if(j >= headersToUse.length) {
								break;
							}
							// Description is only trimmed, while every other cell also loses
							// characters in Unicode category C (control, format and similar
							// characters) before it is matched or stored.
							if(headersToUse[j].equals("Description")) {
								cell = values.get(j).trim();
							} else {
								cell = values.get(j).trim().replaceAll("\\p{C}", "");
							}
							// Category names must match a lookup name exactly, including case; an
							// unknown or empty name leaves the category ID at 0.
							if(headersToUse[j].equals("Category")) {
								item.setCategoryId(0);
								Long id = categoryIds.get(cell);
								if(id != null) {
									item.setCategoryId(id);
								}
								continue;
							}
							// Suppliers resolve the same way as categories, with 0 meaning no
							// supplier was found.
							if(headersToUse[j].equals("Supplier")) {
								item.setSupplierId(0);
								Long id = supplierIds.get(cell);
								if(id != null) {
									item.setSupplierId(id);
								}
								continue;
							}
							if(headersToUse[j].equals("ID")) {
								item.setInputId(cell);
								continue;
							}
							if(headersToUse[j].equals("Description")) {
								item.setDescription(cell);
								continue;
							}
							if(headersToUse[j].equals("Size")) {
								item.setSize(cell);
								continue;
							}
							if(headersToUse[j].equals("Length")) {
								item.setItemLength(cell);
								continue;
							}
							if(headersToUse[j].equals("Width")) {
								item.setItemWidth(cell);
								continue;
							}
							if(headersToUse[j].equals("Height")) {
								item.setItemHeight(cell);
								continue;
							}
							// Both "Weight" and "Gross Weight" fill the same weight field, while
							// "Net Weight" has a field of its own.
							if(headersToUse[j].equals("Weight")) {
								item.setWeight(cell);
								continue;
							}
							if(headersToUse[j].equals("Net Weight")) {
								item.setNetWeight(cell);
								continue;
							}
							if(headersToUse[j].equals("Gross Weight")) {
								item.setWeight(cell);
								continue;
							}
							if(headersToUse[j].equals("Unit")) {
								item.setUnit(cell);
								continue;
							}
							// Thousands separators are removed before the value is stored as text,
							// so "1,234.50" becomes "1234.50".
							if(headersToUse[j].equals("Cost")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								item.setCost(cell);
								continue;
							}
							if(headersToUse[j].equals("Price")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								item.setPrice(cell);
								continue;
							}
							// The tier text is parsed by Item and formatted back, so the stored
							// value takes Item's own tier format rather than the spreadsheet's
							// spelling.
							if(headersToUse[j].equals("Volume Pricing")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								TreeMap tierMap = Item.parseTierMap(cell);
								item.setVolumePricing(Item.formatTierMap(tierMap));
								continue;
							}
							if(headersToUse[j].equals("Photo")) {
								item.setPhoto(cell);
								continue;
							}
							// After commas are removed, "1,5" becomes "15" and parses to 15.0,
							// whereas "10%" or an empty cell throws NumberFormatException and
							// falls back to 0.0.
							if(headersToUse[j].equals("Discount %")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								try {
									item.setDiscount(Double.parseDouble(cell));
								} catch(NumberFormatException ex) {
									item.setDiscount(0.0);
								}
								continue;
							}
							if(headersToUse[j].equals("Additional Info1")) {
								item.setInfo1(cell);
								continue;
							}
							if(headersToUse[j].equals("Additional Info2")) {
								item.setInfo2(cell);
								continue;
							}
							if(headersToUse[j].equals("Additional Info3")) {
								item.setInfo3(cell);
								continue;
							}
							// Only "yes", in any case, marks the item taxable; "Y", "true" or a
							// blank cell all give false.
							if(headersToUse[j].equals("Taxable")) {
								if(cell.equalsIgnoreCase("yes")) {
									item.setTaxable(true);
								} else {
									item.setTaxable(false);
								}
								continue;
							}
						}

						// The duplicate test uses the same trim-and-lowercase key as the index, so
						// it also catches repeats within this file once an earlier row has been
						// added to the map.
						if(host.indexMap.containsKey(item.getInputId().trim().toLowerCase())) {
							// Adds a second record even though the ID already exists, then points
							// the index at the new item.
							if(host.duplicateMode.equals("DUPLICATE_IMPORT")) {
								// Insert comes first so that getItemId is known for the photo
								// name; for item 42 the copy is named "item-42." plus the source
								// file's extension. The second write saves the rewritten photo
								// name, or an empty one when the source file does not exist.
								item.insert(connection);
								if(item.getPhoto().length() > 0) {
									File photo = new File(item.getPhoto());
									if(photo.exists()) {
										File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
										target.getParentFile().mkdirs();
										FileOps.copyFile(photo, target);
										item.setPhoto(target.getName());
									} else {
										item.setPhoto("");
									}
								}
								item.update(connection);
								host.results.add(item);
								newCounts++;
								host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
							} else if(host.duplicateMode.equals("DUPLICATE_OVERWRITE")) {
								// Takes the stored item's ID so the update writes over that
								// record; overwritten items are counted but not added to
								// host.results.
								long id = host.indexMap.get(item.getInputId().trim().toLowerCase()).getItemId();
								item.setItemId(id);
								item.update(connection);
								if(item.getPhoto().length() > 0) {
									File photo = new File(item.getPhoto());
									if(photo.exists()) {
										File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
										target.getParentFile().mkdirs();
										FileOps.copyFile(photo, target);
										item.setPhoto(target.getName());
									} else {
										item.setPhoto("");
									}
								}
								item.update(connection);
								host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
								updateCounts++;
							} else if(host.duplicateMode.equals("DUPLICATE_SKIP")) {
								skipCounts++;
							}
						} else {
							// An ID not yet in the index follows the same insert, photo copy and
							// update sequence as a duplicate import.
							item.insert(connection);
							if(item.getPhoto().length() > 0) {
								File photo = new File(item.getPhoto());
								if(photo.exists()) {
									File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
									target.getParentFile().mkdirs();
									FileOps.copyFile(photo, target);
									item.setPhoto(target.getName());
								} else {
									item.setPhoto("");
								}
							}
							item.update(connection);
							host.results.add(item);
							newCounts++;
							host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
						}
						host.processedCount++;
					}
					// An exception in any row jumps to the catch block before this commit is
					// reached.
					connection.commit();
					connection.close();
					// Only non-zero totals appear, joined by "; ": 3 new, 0 updated and 2 skipped
					// gives "***3 items imported; 2 records skipped. Import Finished***". If all
					// totals are zero, only "***. Import Finished***" is logged.
					String text = "";
					if(newCounts > 0) {
						text += newCounts + " items imported";
					}
					if(updateCounts > 0) {
						if(text.length() > 0) {
							text += "; ";
						}
						text += updateCounts + " items updated";
					}
					if(skipCounts > 0) {
						if(text.length() > 0) {
							text += "; ";
						}
						text += skipCounts + " records skipped";
					}
					host.logBuffer.append("***" + text + ". Import Finished***");
					host.logBuffer.append("\r\n\r\n");
				}
			} else { // csv importer
				// The CSV layout is chosen by the number of header cells: 6 gives the default, 7
				// adds Size, 8 uses BASIC_HEADERS and any other count falls back to the default.
				if(host.csvValues.size() == 6) {
					activeColumns = defaultColumns;
				} else if(host.csvValues.size() == 7) {
					activeColumns = columnsWithSize;
				} else if(host.csvValues.size() == 8) {
					activeColumns = SpreadsheetImporter.BASIC_HEADERS;
				} else {
					activeColumns = defaultColumns;
				}
				
				// Each header cell is trimmed and compared exactly with the layout, and every
				// mismatched or missing position is logged, so one run reports all header errors
				// at once.
				for(int ii=0; ii<activeColumns.length; ii++) {
					if(ii < host.csvValues.size()) {
						if(activeColumns[ii].equals(host.csvValues.get(ii).trim())) {
							continue;
						}
						host.logBuffer.append("Mismatch column headers : \"" + activeColumns[ii] + "\" against \"" + host.csvValues.get(ii) + "\"\r\n");
						host.logBuffer.append("	File parsing cannot be further processed.\r\n");
						host.failed = true;
						host.errorOccurred = true;
					} else {
						host.logBuffer.append("Mismatch column headers : \"" + activeColumns[ii] + "\" against \"\"\r\n");
						host.logBuffer.append("	File parsing cannot be further processed.\r\n");
						host.failed = true;
						host.errorOccurred = true;
					}
				}
				
				if(host.errorOccurred == false) {
					HashMap<String, Long> categoryIds = LookupEntry.nameToIdMap();
					HashMap<String, Long> supplierIds = Supplier.loadIdByName();
					int newCounts = 0;
					int skipCounts = 0;
					int updateCounts = 0;
					Connection connection = DatabaseManager.connectExisting("easydoc-item");
					// Unlike the spreadsheet branch, this loop runs over the layout rather than
					// the row, missing cells become "", and cells are used without trimming. For
					// example, " Tools" with a leading space finds no category.
					for(ArrayList<String> values:host.csvMetadata) {
						Item item = new Item();
						for(int col=0; col<activeColumns.length; col++) {
							String cell = "";
							if(col < values.size()) {
								cell = values.get(col);
							}
							if(activeColumns[col].equals("Category")) {
								item.setCategoryId(0);
								Long id = categoryIds.get(cell);
								if(id != null) {
									item.setCategoryId(id);
								}
								continue;
							}
							if(activeColumns[col].equals("Supplier")) {
								item.setSupplierId(0);
								Long id = supplierIds.get(cell);
								if(id != null) {
									item.setSupplierId(id);
								}
								continue;
							}
							if(activeColumns[col].equals("ID")) {
								item.setInputId(cell);
								continue;
							}
							if(activeColumns[col].equals("Description")) {
								item.setDescription(cell);
								continue;
							}
							if(activeColumns[col].equals("Size")) {
								item.setSize(cell);
								continue;
							}
							if(activeColumns[col].equals("Length")) {
								item.setItemLength(cell);
								continue;
							}
							if(activeColumns[col].equals("Width")) {
								item.setItemWidth(cell);
								continue;
							}
							if(activeColumns[col].equals("Height")) {
								item.setItemHeight(cell);
								continue;
							}
							if(activeColumns[col].equals("Weight")) {
								item.setWeight(cell);
								continue;
							}
							if(activeColumns[col].equals("Net Weight")) {
								item.setNetWeight(cell);
								continue;
							}
							if(activeColumns[col].equals("Gross Weight")) {
								item.setWeight(cell);
								continue;
							}
							if(activeColumns[col].equals("Unit")) {
								item.setUnit(cell);
								continue;
							}
							// As in the spreadsheet branch, commas are removed so that "2,000" is
							// stored as "2000".
							if(activeColumns[col].equals("Cost")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								item.setCost(cell);
								continue;
							}
							if(activeColumns[col].equals("Price")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								item.setPrice(cell);
								continue;
							}
							if(activeColumns[col].equals("Photo")) {
								item.setPhoto(cell);
								continue;
							}
							if(activeColumns[col].equals("Discount %")) {
								if(cell.indexOf(",") >= 0) {
									cell = DateUtils.replaceText(cell, ",", "");
								}
								try {
									item.setDiscount(Double.parseDouble(cell));
								} catch(NumberFormatException ex) {
									item.setDiscount(0.0);
								}
								item.setPhoto(cell);
								continue;
							}
							if(activeColumns[col].equals("Additional Info1")) {
								item.setInfo1(cell);
								continue;
							}
							if(activeColumns[col].equals("Additional Info2")) {
								item.setInfo2(cell);
								continue;
							}
							if(activeColumns[col].equals("Additional Info3")) {
								item.setInfo3(cell);
								continue;
							}
							if(activeColumns[col].equals("Taxable")) {
								if(cell.equalsIgnoreCase("yes")) {
									item.setTaxable(true);
								} else {
									item.setTaxable(false);
								}
								item.setInfo3(cell);
								continue;
							}
						}
						
						// Duplicates are handled exactly as in the spreadsheet branch, keyed on
						// the trimmed, lowercased ID.
						if(host.indexMap.containsKey(item.getInputId().trim().toLowerCase())) {
							if(host.duplicateMode.equals("DUPLICATE_IMPORT")) {
								item.insert(connection);
								if(item.getPhoto().length() > 0) {
									File photo = new File(item.getPhoto());
									if(photo.exists()) {
										File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
										target.getParentFile().mkdirs();
										FileOps.copyFile(photo, target);
										item.setPhoto(target.getName());
									} else {
										item.setPhoto("");
									}
								}
								item.update(connection);
								host.results.add(item);
								newCounts++;
								host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
							} else if(host.duplicateMode.equals("DUPLICATE_OVERWRITE")) {
								// Reuses the stored record's ID so the update targets it instead
								// of adding a row.
								long id = host.indexMap.get(item.getInputId().trim().toLowerCase()).getItemId();
								item.setItemId(id);
								item.update(connection);
								if(item.getPhoto().length() > 0) {
									File photo = new File(item.getPhoto());
									if(photo.exists()) {
										File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
										target.getParentFile().mkdirs();
										FileOps.copyFile(photo, target);
										item.setPhoto(target.getName());
									} else {
										item.setPhoto("");
									}
								}
								item.update(connection);
								host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
								updateCounts++;
							} else if(host.duplicateMode.equals("DUPLICATE_SKIP")) {
								skipCounts++;
							}
						} else {
							item.insert(connection);
							if(item.getPhoto().length() > 0) {
								File photo = new File(item.getPhoto());
								if(photo.exists()) {
									File target = new File(ProductInfo.getDirectory("resource") + File.separator + "item" + File.separator + "item-" + item.getItemId() + "." + DateUtils.getFileExtension(photo));
									target.getParentFile().mkdirs();
									FileOps.copyFile(photo, target);
									item.setPhoto(target.getName());
								} else {
									item.setPhoto("");
								}
							}
							item.update(connection);
							host.results.add(item);
							newCounts++;
							host.indexMap.put(item.getInputId().trim().toLowerCase(), item);
						}
						// Counts every CSV data row, including skipped duplicates.
						host.processedCount++;
					}
					// Reached only when every row was written without an exception.
					connection.commit();
					connection.close();
					// The summary text follows the same rule as the spreadsheet branch: only
					// non-zero totals, separated by "; ".
					String text = "";
					if(newCounts > 0) {
						text += newCounts + " items imported";
					}
					if(updateCounts > 0) {
						if(text.length() > 0) {
							text += "; ";
						}
						text += updateCounts + " items updated";
					}
					if(skipCounts > 0) {
						if(text.length() > 0) {
							text += "; ";
						}
						text += skipCounts + " records skipped";
					}
					host.logBuffer.append("***" + text + ". Import Finished***");
					host.logBuffer.append("\r\n\r\n");
				}
			}
			
			// createNewFile creates the file only when it is absent and does not empty an existing
			// one, so this run's log is added after any earlier content.
			host.logFile.createNewFile();
			FileOps.appendText(host.logFile, host.logBuffer.toString());
			host.failed = true;
		} catch(Exception ex) {
			// The log records the exception's toString, so a reader sees the exception type and
			// message but not the stack trace, which goes to standard error.
			ex.printStackTrace();
			host.errorOccurred = true;
			host.logBuffer.append("Import stopped by an error : " + ex + "\r\n\r\n");
			// A nested try keeps a failure while writing the log from skipping the flag assignment
			// below.
			try {
				host.logFile.createNewFile();
				FileOps.appendText(host.logFile, host.logBuffer.toString());
			} catch(Exception logEx) {
				logEx.printStackTrace();
			}
			// Set last, as on success: the progress timer ends the import once it reads failed.
			host.failed = true;
		}
		
		return;
	}

}
