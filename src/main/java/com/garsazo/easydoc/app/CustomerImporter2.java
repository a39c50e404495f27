/*
 * Imports customer records held by a CustomerImporter into the customer database, doing all of the
 * work inside the constructor. It first indexes the customers already stored by their customer ID,
 * trimmed and lower-cased. Non-spreadsheet input is checked against the 19 basic headers, and each
 * entry of customerRecords is then mapped by column position. Spreadsheet input is searched for a
 * header row that matches one of the known layouts, and each later row is mapped by the matched
 * header names. Depending on importer.sourceName, a customer whose ID is already known is inserted
 * again, written over the stored one, or skipped, and all writes are committed at the end.
 * Progress, a count summary and any error go into importer.buffer, which is appended to
 * importer.logFile, and the importer's aborted and readFailed flags report the outcome.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

/**
 * Keeps no results of its own: everything it produces goes into the CustomerImporter passed to the
 * constructor or into the database.
 */
final class CustomerImporter2
{
   /**
    * The importer whose rows, customerRecords, headers, lookup, buffer, messages, counters and
    * flags are read and updated; it is the same object as the constructor's importer argument.
    */
   private CustomerImporter importState;
   /**
    * Index into importState.rows of the header row found by matchHeaders, so data rows start at
    * headerRow + 1; when no row matches, it ends equal to rows.size().
    */
   private int headerRow;
   /**
    * True once matchHeaders has found a row for the layout it was last given; the constructor
    * tests it to decide whether to try the next layout.
    */
   private boolean headerMatched;

   // Find the row that holds the given headers
   private void matchHeaders( final String[] headers )
   {
      // Both are reset so that the result for an earlier layout does not carry over when the
      // constructor calls this again with another header set.
      headerRow = 0;
      headerMatched = false;

      // Rows are scanned from the top and the first row that matches wins.
      for (final ArrayList<String> values : importState.rows) {
         int cnt = 0;

         // A column counts when its cell equals the expected header exactly (case-sensitive,
         // untrimmed). An expected "Customer" is the exception: it accepts "ID" or "Customer" in
         // any case, and any other cell under it rejects the row at once. Columns past the end of
         // the row never count, so a row shorter than headers cannot match. Example: headers
         // {"Customer", "Phone"} match the row {"id", "Phone", "x"} with cnt 2, but not {"Name",
         // "Phone"}.
         for (int i = 0; i < headers.length; ++i) {
            if (i < values.size() &&
                headers[i].equalsIgnoreCase("Customer") &&
                !values.get(i).equalsIgnoreCase("ID") &&
                !values.get(i).equalsIgnoreCase("Customer"))
            {
               break;
            }
            else if (i < values.size() &&
                     ((headers[i].equalsIgnoreCase("Customer") &&
                       (values.get(i).equalsIgnoreCase("ID") ||
                        values.get(i).equalsIgnoreCase("Customer"))) ||
                      headers[i].equals(values.get(i))))
            {
               ++cnt;
            }
         }

         // Only the first headers.length cells are compared and extra cells to the right are
         // ignored. A layout that forms the leading part of a longer layout therefore also matches
         // the longer layout's header row.
         if (cnt == headers.length) {
            this.headerMatched = true;
            break;
         }

         ++headerRow;
      }
   }

   /**
    * Runs the whole import while the object is built, leaving each outcome on the importer
    * (buffer, messages, lookup, errorCount, aborted, readFailed) and in the database.
    */
   CustomerImporter2( final CustomerImporter importer )
   {
      importState = importer;
      headerRow = 0;
      headerMatched = false;

      try
      {
         // Opens this import's log entry with the current time and the source path; every later
         // step appends to the same buffer.
         importer.buffer.append("[" + new Timestamp(Calendar.getInstance().getTimeInMillis()) + "] Import file : " + importer.sourceFile.getAbsolutePath() + "\r\n");

         final ArrayList list = Customer.loadAll();
         // Replaces any earlier lookup, so duplicate checks reflect the database as loaded here
         // plus the records added during this run.
         importer.lookup = new HashMap();

         for (final Iterator iter = list.iterator(); iter.hasNext();) {
            final Customer customer = (Customer) iter.next();
            // Keys are trimmed and lower-cased, so " C001 " in the file and "c001" in the database
            // count as the same customer.
            final String key = customer.getCustomerId().trim().toLowerCase();
            // Blank IDs are not indexed, so a record with no ID never counts as a duplicate and is
            // always inserted.
            if (key.trim().length() > 0) {
               importer.lookup.put(key, customer);
            }
         }

         // Non-spreadsheet input: headers come from importer.headers, records come from
         // importer.customerRecords, and the layout is fixed to headersBasic.
         if (!importer.isSpreadsheet) {
            // The basic layout is checked over its first 19 columns.
            for (int i = 0; i < 19; ++i) {
               if (i < importer.headers.size()) {
                  // Each header is trimmed and then compared exactly and case-sensitively. The
                  // loop does not stop at the first mismatch, so every wrong column up to the 19th
                  // gets its own log line, each followed by the abort notice.
                  if (!CustomerImporter.headersBasic[i].equals(importer.headers.get(i)
                                     .trim()))
                  {
                     importer.buffer.append("Mismatch column headers : \"" +
                        CustomerImporter.headersBasic[i] + "\" against \"" +
                        importer.headers.get(i) + "\"\r\n");

                     importer.buffer
                        .append("\tFile parsing cannot be further processed.\r\n");

                     importer.readFailed = true;
                     importer.aborted = true;
                  }
               }
               else {
                  // A file with fewer than 19 headers logs each missing column against an empty
                  // name.
                  importer.buffer.append("Mismatch column headers : \"" +
                     CustomerImporter.headersBasic[i] + "\" against \"" + "\"\r\n");

                  importer.buffer.append("\tFile parsing cannot be further processed.\r\n");

                  importer.readFailed = true;
                  importer.aborted = true;
               }
            }

            if (!importer.aborted) { // Read now the contents of the file.
               HashMap mappedCats = new HashMap();

               // Category names are mapped to IDs once here and reused for every record.
               mappedCats = Category.mapNameToId();

               int imported = 0;
               int duplicates = 0;
               int errors = 0;

               // One connection serves every record, and the writes made through it are committed
               // together after the loop.
               final Connection conn = DatabaseManager.connectExisting("easydoc-customer");

               // Fields are taken by position: column i is mapped through headersBasic[i], and
               // cells missing from a short record are treated as the empty string.
               for (final ArrayList store : importState.customerRecords) {
                  final Customer customer = new Customer();

                  for (int i = 0; i < 19; ++i) {
                     String value = "";

                     if (i < store.size()) {
                        // Values on this path are used as they are, without the trimming and
                        // control-character removal done for spreadsheets.
                        value = (String) store.get(i);
                     }

                     if (CustomerImporter.headersBasic[i].equals("Category")) {
                        customer.setCatId(0); // Default to no category.

                        // The category is looked up by the exact cell text; an unknown or empty
                        // name leaves catId at 0.
                        final Long catId = (Long) mappedCats.get(value);
                        if (catId != null) {
                           customer.setCatId(catId);
                        }
                     }
                     else if (CustomerImporter.headersBasic[i].equals("ID")) {
                        customer.setCustomerId(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Customer")) {
                        customer.setInputId(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Phone")) {
                        customer.setPhone(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Fax")) {
                        customer.setFax(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Email")) {
                        customer.setEmail(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Bill To")) {
                        customer.setBillTo(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address1")) {
                        customer.setBillingAddress1(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address2")) {
                        customer.setBillingAddress2(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address3")) {
                        customer.setBillingAddress3(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address4")) {
                        customer.setBillingAddress4(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address5")) {
                        customer.setBillingAddress5(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Billing Address6")) {
                        customer.setBillingAddress6(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Ship To")) {
                        customer.setShipTo(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address1")) {
                        customer.setShippingAddress1(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address2")) {
                        customer.setShippingAddress2(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address3")) {
                        customer.setShippingAddress3(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address4")) {
                        customer.setShippingAddress4(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address5")) {
                        customer.setShippingAddress5(value);
                     }
                     else if (CustomerImporter.headersBasic[i].equals("Shipping Address6")) {
                        customer.setShippingAddress6(value);
                     }
                  }

                  // The duplicate check uses the same trimmed, lower-cased key as the lookup.
                  // importer.sourceName decides what happens to a duplicate: DUPLICATE_IMPORT
                  // inserts it as an additional record, DUPLICATE_OVERWRITE updates the stored
                  // one, and DUPLICATE_SKIP writes nothing and counts it as skipped.
                  if (importer.lookup.containsKey(customer.getCustomerId().trim().toLowerCase())) {
                     if (importer.sourceName.equals("DUPLICATE_IMPORT")) {
                        // The record is inserted as a new row and the lookup entry then points to
                        // it, so a later row with the same ID is still treated as a duplicate.
                        customer.insert(conn);
                        importer.messages.add(customer);
                        ++imported;
                        importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                            customer);
                     }
                     else if (importer.sourceName.equals("DUPLICATE_OVERWRITE"))
                     {
                        final Customer oldCustomer = (Customer) importer.lookup.get(customer
                                                                                       .getCustomerId().trim().toLowerCase());

                        // Taking the database id of the stored customer makes update() write over
                        // that record. The lookup then holds this customer with that same id, so a
                        // second row with the same ID in the file overwrites the same record
                        // again.
                        customer.setId(oldCustomer.getId());
                        customer.update(conn);
                        importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                            customer);
                        ++duplicates;
                     }
                     else if (importer.sourceName.equals("DUPLICATE_SKIP"))
                     {
                        // The record is dropped without touching the database; errors counts these
                        // skipped rows for the summary.
                        ++errors;
                     }
                  }
                  else {
                     // A new ID is inserted, listed in messages, and indexed, so any later row in
                     // this file with the same ID counts as a duplicate.
                     customer.insert(conn);
                     importer.messages.add(customer);
                     ++imported;
                     // As when the lookup is built, a blank customer ID is not indexed.
                     if (customer.getCustomerId().trim().length() > 0)
                     importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                         customer);
                  }

                  // Incremented once for every record handled, whichever branch ran above.
                  ++importer.errorCount;
               }

               // Commits every insert and update of this run at once; an exception raised earlier
               // jumps to the catch block, which does not commit.
               conn.commit();
               conn.close();

               // The summary joins the non-zero counts with "; ". Example: imported 3, duplicates
               // 0 and errors 2 give "***3 customers imported; 2 records skipped. Import
               // Finished***". With all counts at zero only "***. Import Finished***" is written.
               String message = "";

               if (imported > 0) {
                  message += imported + " customers imported";
               }

               if (duplicates > 0) {
                  if (message.length() > 0) {
                     message += "; ";
                  }

                  message += duplicates + " customers updated";
               }

               if (errors > 0) {
                  if (message.length() > 0) {
                     message += "; ";
                  }

                  message += errors + " records skipped";
               }

               importer.buffer.append("***" + message + ". Import Finished***");
               importer.buffer.append("\r\n\r\n");
            }
         }
         else {
            // Spreadsheet input: importer.rows holds every row of the sheet, header rows included,
            // and the header row is found by its content rather than its position.
            String[] headers = CustomerImporter.headersWithId;
            // The first layout that matches wins, and only each layout's leading columns are
            // compared, so the order of these attempts decides which layout a sheet is read with.
            // After the chain, headers holds the layout that matched and headerRow holds its row.
            matchHeaders(headers);

            // Try each supported header layout in turn until one matches.
            if (!headerMatched) {
               headers = CustomerImporter.headersWithNotes;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersWithItemCategory;
               matchHeaders(headers);
            }

            if (!headerMatched) {
               headers = CustomerImporter.headersWithShippingTerm;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersWithVatDiscount;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMultiShipTo;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersWithVat;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersWithTel;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersWithPaymentTerm;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersBasicAlt;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMultiShipWithId;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMultiShipWithNotes;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMultiShipWithItemCategory;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMultiShip;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimalWithShippingTerm;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimalWithDiscount;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimalWithVat;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimalWithTel;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimalWithTerm;
               matchHeaders(headers);
            }
            if (!headerMatched) {
               headers = CustomerImporter.headersMinimal;
               matchHeaders(headers);
            }

            // No layout matched any row, so the importer is marked failed and aborted and only the
            // log is written.
            if (!headerMatched) {
               importer.buffer.append("Missing or Mismatch column header. File parsing cannot be further processed.\r\n");

               importer.readFailed = true;
               importer.aborted = true;
            }

            if (!importer.aborted) { // Read now the contents of the file.
               // Two name-to-id maps, one for sheet categories and one for preferred item
               // categories, both looked up by the cleaned cell text.
               final HashMap mappedCats = Category.mapNameToId();
               final HashMap itemCategoryPreferred = LookupEntry.nameToIdMap();

               final Connection conn = DatabaseManager
                  .connectExisting("easydoc-customer");

               int imported = 0;
               int duplicates = 0;
               int errors = 0;

               // Data starts on the row after the matched header; any rows above it are ignored.
               for (int i = headerRow + 1; i < importer.rows.size(); ++i) {
                  String value;
                  final ArrayList store = (ArrayList) importer.rows.get(i);
                  final Customer customer = new Customer();

                  // Columns are mapped by the matched layout's header names, so the same field can
                  // sit at different positions in different layouts. Cells past the layout's width
                  // are ignored, and fields whose cells are missing from a short row are left
                  // unset.
                  for (int j = 0; j < store.size() && j < headers.length; j++) {
                     // Each cell is trimmed and then stripped of every \p{C} character (control,
                     // format, private-use and unassigned code points), which also removes line
                     // breaks inside the cell.
                     value = ((String) store.get(j)).trim().replaceAll("\\p{C}", "");

                     if (headers[j].equals("Category")) {
                        customer.setCatId(0); // Default to no category.

                        final Long catId = (Long) mappedCats.get(value);

                        if (catId != null) {
                           customer.setCatId(catId);
                        }
                     }
                     else if (headers[j].equals("ID")) {
                        customer.setCustomerId(value);
                     }
                     else if (headers[j].equals("Customer")) {
                        customer.setInputId(value);
                     }
                     else if (headers[j].equals("Phone")) {
                        customer.setPhone(value);
                     }
                     else if (headers[j].equals("Fax")) {
                        customer.setFax(value);
                     }
                     else if (headers[j].equals("Email")) {
                        customer.setEmail(value);
                     }
                     else if (headers[j].equals("Bill To")) {
                        customer.setBillTo(value);
                     }
                     else if (headers[j].equals("Billing Address1")) {
                        customer.setBillingAddress1(value);
                     }
                     else if (headers[j].equals("Billing Address2")) {
                        customer.setBillingAddress2(value);
                     }
                     else if (headers[j].equals("Billing Address3")) {
                        customer.setBillingAddress3(value);
                     }
                     else if (headers[j].equals("Billing Address4")) {
                        customer.setBillingAddress4(value);
                     }
                     else if (headers[j].equals("Billing Address5")) {
                        customer.setBillingAddress5(value);
                     }
                     else if (headers[j].equals("Billing Address6")) {
                        customer.setBillingAddress6(value);
                     }
                     else if (headers[j].equals("Billing Tel")) {
                        customer.setBillingTel(value);
                     }
                     else if (headers[j].equals("Billing VAT")) {
                        customer.setBillingVat(value);
                     }
                     else if (headers[j].equals("Billing Address")) {
                        // Do additional parsing here. Assume lines for values.
                        final String[] lines = ((String) store.get(j)).trim().replaceAll("[\\p{C}&&[^\\n]]", "").split("\\n");
                        // collapse lines that exceeds 6
                        for (int k = 6; k < lines.length; ++k) {
                           // Lines from the seventh onward are joined onto the sixth with single
                           // spaces. Example: a cell of 8 lines ends with lines[5] = L6 + " " + L7
                           // + " " + L8.
                           lines[5] += " " + lines[k];
                        }

                        // copy into customer
                        for (int k = 0; k < 6 && k < lines.length; ++k) {
                           // This uses the raw cell, not value. Every \p{C} character except \n is
                           // removed, which drops the \r of CRLF breaks, and the text is then
                           // split at \n. Up to six lines fill Address1 to Address6 in order. A
                           // cell with fewer lines leaves the remaining address fields unset, and
                           // an empty cell sets only Address1, to the empty string.
                           switch (k) {
                              case 0:
                                 customer.setBillingAddress1(lines[k]);
                                 break;
                              case 1:
                                 customer.setBillingAddress2(lines[k]);
                                 break;
                              case 2:
                                 customer.setBillingAddress3(lines[k]);
                                 break;
                              case 3:
                                 customer.setBillingAddress4(lines[k]);
                                 break;
                              case 4:
                                 customer.setBillingAddress5(lines[k]);
                                 break;
                              case 5:
                                 customer.setBillingAddress6(lines[k]);
                                 break;
                           }
                        }
                     }
                     else if (headers[j].equals("Ship To") ||
                        headers[j].equals("Ship To #1"))
                     {
                        // "Ship To" and "Ship To #1" both feed the primary ship-to fields; the
                        // "#2" and "#3" columns further down go to the B and C sets.
                        customer.setShipTo(value);
                     }
                     else if (headers[j].equals("Shipping Address1")) {
                        customer.setShippingAddress1(value);
                     }
                     else if (headers[j].equals("Shipping Address2")) {
                        customer.setShippingAddress2(value);
                     }
                     else if (headers[j].equals("Shipping Address3")) {
                        customer.setShippingAddress3(value);
                     }
                     else if (headers[j].equals("Shipping Address4")) {
                        customer.setShippingAddress4(value);
                     }
                     else if (headers[j].equals("Shipping Address5")) {
                        customer.setShippingAddress5(value);
                     }
                     else if (headers[j].equals("Shipping Address6")) {
                        customer.setShippingAddress6(value);
                     }
                     else if (headers[j].equals("Shipping Tel") ||
                        headers[j].equals("Shipping Tel #1"))
                     {
                        customer.setShippingTel(value);
                     }
                     else if (headers[j].equals("Shipping VAT") ||
                        headers[j].equals("Shipping VAT #1"))
                     {
                        customer.setShippingVat(value);
                     }
                     else if (headers[j].equals("Shipping Address") ||
                        headers[j].equals("Shipping Address #1"))
                     {
                        // Do additional parsing here. Assume lines for values.
                        final String[] lines = ((String) store.get(j)).trim().replaceAll("[\\p{C}&&[^\\n]]", "").split("\\n");
                        // collapse lines that exceeds 6
                        for (int k = 6; k < lines.length; ++k) {
                           // Same line splitting as the billing address, filling Shipping Address1
                           // to Address6.
                           lines[5] += " " + lines[k];
                        }

                        // copy into customer
                        for (int k = 0; k < 6 && k < lines.length; ++k) {
                           switch (k) {
                              case 0:
                                 customer.setShippingAddress1(lines[k]);
                                 break;
                              case 1:
                                 customer.setShippingAddress2(lines[k]);
                                 break;
                              case 2:
                                 customer.setShippingAddress3(lines[k]);
                                 break;
                              case 3:
                                 customer.setShippingAddress4(lines[k]);
                                 break;
                              case 4:
                                 customer.setShippingAddress5(lines[k]);
                                 break;
                              case 5:
                                 customer.setShippingAddress6(lines[k]);
                                 break;
                           }
                        }
                     }
                     else if (headers[j].equals("Ship To #2")) {
                        customer.setShipToB(value);
                     }
                     else if (headers[j].equals("Shipping Address #2")) {
                        // Do additional parsing here. Assume lines for values.
                        final String[] lines = ((String) store.get(j)).trim().replaceAll("[\\p{C}&&[^\\n]]", "").split("\\n");
                        // collapse lines that exceeds 6
                        for (int k = 6; k < lines.length; ++k) {
                           // Same line splitting, filling the second ship-to address set.
                           lines[5] += " " + lines[k];
                        }

                        // copy into customer
                        for (int k = 0; k < 6 && k < lines.length; ++k) {
                           switch (k) {
                              case 0:
                                 customer.setShippingbAddress1(lines[k]);
                                 break;
                              case 1:
                                 customer.setShippingbAddress2(lines[k]);
                                 break;
                              case 2:
                                 customer.setShippingbAddress3(lines[k]);
                                 break;
                              case 3:
                                 customer.setShippingbAddress4(lines[k]);
                                 break;
                              case 4:
                                 customer.setShippingbAddress5(lines[k]);
                                 break;
                              case 5:
                                 customer.setShippingbAddress6(lines[k]);
                                 break;
                           }
                        }
                     }
                     else if (headers[j].equals("Shipping Tel #2")) {
                        customer.setShippingbTel(value);
                     }
                     else if (headers[j].equals("Shipping VAT #2")) {
                        customer.setShippingbVat(value);
                     }
                     else if (headers[j].equals("Ship To #3")) {
                        customer.setShipToC(value);
                     }
                     else if (headers[j].equals("Shipping Address #3")) {
                        // Do additional parsing here. Assume lines for values.
                        final String[] lines = ((String) store.get(j)).trim().replaceAll("[\\p{C}&&[^\\n]]", "").split("\\n");
                        // collapse lines that exceeds 6
                        for (int k = 6; k < lines.length; ++k) {
                           // Same line splitting, filling the third ship-to address set.
                           lines[5] += " " + lines[k];
                        }

                        // copy into customer
                        for (int k = 0; k < 6 && k < lines.length; ++k) {
                           switch (k) {
                              case 0:
                                 customer.setShippingcAddress1(lines[k]);
                                 break;
                              case 1:
                                 customer.setShippingcAddress2(lines[k]);
                                 break;
                              case 2:
                                 customer.setShippingcAddress3(lines[k]);
                                 break;
                              case 3:
                                 customer.setShippingcAddress4(lines[k]);
                                 break;
                              case 4:
                                 customer.setShippingcAddress5(lines[k]);
                                 break;
                              case 5:
                                 customer.setShippingcAddress6(lines[k]);
                                 break;
                           }
                        }
                     }
                     else if (headers[j].equals("Shipping Tel #3")) {
                        customer.setShippingcTel(value);
                     }
                     else if (headers[j].equals("Shipping VAT #3")) {
                        customer.setShippingcVat(value);
                     }
                     else if (headers[j].equals("Preferred Shipping Term")) {
                        customer.setCusShippingTerm(value);
                     }
                     else if (headers[j].equals("Preferred Payment Term")) {
                        customer.setCusPaymentTerm(value);
                     }
                     else if (headers[j].equals("Preferred Item Category")) {
                        // Default to -1 if the category is unknown.
                        customer.setItmCatId(-1);

                        // Unlike Category, which falls back to 0, an unknown preferred item
                        // category leaves -1.
                        final Long id = (Long) itemCategoryPreferred.get(value);
                        if (id != null) {
                           customer.setItmCatId(id);
                        }
                     }
                     else if (headers[j].equals("Sales Discount %")) {
                        try {
                           // Parsed from the cleaned text: "12.5" gives 12.5, while "" or "12.5%"
                           // throws and the discount becomes 0.0.
                           customer.setDiscount(Double.parseDouble(value));
                        }
                        catch (final NumberFormatException nfe) {
                           customer.setDiscount(0.0);
                        }
                     }
                     else if (headers[j].equals("Notes")) {
                        customer.setCusNotes(value);
                     }
                  }

                  // Duplicate handling and counting work the same way as on the non-spreadsheet
                  // path above.
                  if (importer.lookup.containsKey(customer.getCustomerId().trim().toLowerCase())) {
                     if (importer.sourceName.equals("DUPLICATE_IMPORT")) {
                        customer.insert(conn);
                        importer.messages.add(customer);
                        ++imported;
                        importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                            customer);
                     }
                     else if (importer.sourceName.equals("DUPLICATE_OVERWRITE"))
                     {
                        final Customer oldCustomer = (Customer) importer.lookup.get(customer
                                                                                       .getCustomerId().trim().toLowerCase());

                        customer.setId(oldCustomer.getId());
                        customer.update(conn);
                        importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                            customer);
                        ++duplicates;
                     }
                     else if (importer.sourceName.equals("DUPLICATE_SKIP"))
                     {
                        ++errors;
                     }
                  }
                  else {
                     customer.insert(conn);
                     importer.messages.add(customer);
                     ++imported;
                     // As when the lookup is built, a blank customer ID is not indexed.
                     if (customer.getCustomerId().trim().length() > 0)
                     importer.lookup.put(customer.getCustomerId().trim().toLowerCase(),
                                         customer);
                  }

                  ++importer.errorCount;
               }

               // Commits every row of the sheet at once.
               conn.commit();
               conn.close();

               String message = "";

               if (imported > 0) {
                  message += imported + " customers imported";
               }

               if (duplicates > 0) {
                  if (message.length() > 0) {
                     message += "; ";
                  }

                  message += duplicates + " customers updated";
               }

               if (errors > 0) {
                  if (message.length() > 0) {
                     message += "; ";
                  }

                  message += errors + " records skipped";
               }

               importer.buffer.append("***" + message + ". Import Finished***");
               importer.buffer.append("\r\n\r\n");
            }
         }

         // Creates the log file if it is absent, then appends the whole buffer, including any
         // header-mismatch lines from an aborted run.
         importer.logFile.createNewFile();
         FileOps.appendText(importer.logFile, importer.buffer.toString());

         // Set on the success path too, after the log has been written.
         importer.readFailed = true;
      }
      catch (final Exception ex) {
         // Database and file errors from any step end here. The import is marked aborted, the
         // error goes into the log, and readFailed is set last so the progress timer ends.
         ex.printStackTrace();
         importer.aborted = true;
         importer.buffer.append("Import stopped by an error : " + ex + "\r\n\r\n");
         // A failure while writing the log is only printed, so readFailed below is still set.
         try {
            importer.logFile.createNewFile();
            FileOps.appendText(importer.logFile, importer.buffer.toString());
         } catch (final Exception logEx) {
            logEx.printStackTrace();
         }
         importer.readFailed = true;
      }
   }
}
