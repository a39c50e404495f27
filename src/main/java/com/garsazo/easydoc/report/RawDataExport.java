/*
 * Gathers stored document files of one type, filters them by folder, status, date range and field
 * criteria, strips layout markup from each, and writes the ones that remain into a single XML
 * export. exportToFile drives the work: loadRawData resolves the date range, then writeFiles
 * streams each kept document body into a temporary raw list file, which exportToFile copies
 * between header sections and then deletes. toShortXml and toXmlWithPath serialize the settings,
 * and parseExports with collectExports rebuild instances from that XML. Instance state such as the
 * resolved dates, the column flags and the raw list file links these steps, so loadRawData must
 * run before the raw list is copied.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
  ***************************************
    a report entity for raw data export.
  ***************************************
 */
public final class RawDataExport extends Report {
   /**
    * Lower bound of the export; writeFiles treats a value at or below DateUtils.minTime as no
    * lower bound, and the four named ranges in loadRawData overwrite it.
    */
   private Timestamp startDate;
   /**
    * Upper bound, with the same unset rule as startDate; the named ranges set it to 23:59:59.999
    * on the last day they cover.
    */
   private Timestamp endDate;
   /**
    * Selected column identifiers; as a HashSet it collapses duplicates, and its iteration order,
    * used when serializing, need not match insertion order.
    */
   private HashSet columns;
   /**
    * Sort column names written to sort_columns_list; blank entries are skipped on output.
    */
   private ArrayList sortColumns;
   /**
    * Range keyword compared case-insensitively; CURRENT, PREVIOUS, TODAY and YESTERDAY are
    * recomputed from the clock on each load, and any other value keeps the stored bounds.
    */
   private String dateRange;
   private boolean alternateRow;
   /**
    * Type code used to find files, load labels and check file types; it differs from typeCode only
    * for pai and pat, see setTypeCode.
    */
   private String docType;
   /**
    * These four flags are set by writeFiles from the column names and decide which optional
    * sections stay in each document; they are only ever set to true, so once on they stay on for
    * the life of the instance.
    */
   private boolean hasCurrency = false;
   private boolean hasNotes = false;
   private boolean hasBillingAddress = false;
   private boolean hasShippingAddress = false;
   /**
    * Keeps line_item_list elements in the export when true.
    */
   private boolean hasLineItemColumn = false;
   /**
    * Temporary raw list written by loadRawData, then copied and deleted by exportToFile; null
    * until the first load.
    */
   private File rawListFile;

   /**
    * Starts with both bounds at epoch zero, no columns, the CUSTOM range and docType copied from
    * the typeCode left by the superclass constructor.
    */
   public RawDataExport() {
      super("raw");
      // Index 0 holds an empty label, so the named labels start at index 1.
      this.fieldLabels = new String[]{""
         , "customer"
         , "line_item_list"
         , "notes"
         , "stamp"
         , "comment"};
      startDate = new Timestamp(0L);
      endDate = new Timestamp(0L);
      columns = new HashSet();
      sortColumns = new ArrayList();
      dateRange = "CUSTOM";
      alternateRow = false;
      docType = typeCode;
   }

   /**
    * Compact settings form: date_range, the bounds only for CUSTOM because the named ranges are
    * recomputed at load, the column list and alternate_row, then the superclass fields. Columns
    * are joined with tildes and wrapped in them, so columns a and b give ~a~b~ and an empty set
    * gives ~.
    */
   @Override
   public final String toShortXml() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("<date_range>" + dateRange + "</date_range>");
      if (dateRange.equalsIgnoreCase("CUSTOM")) {
         buffer.append("<start_date>" + startDate + "</start_date>");
         buffer.append("<end_date>" + endDate + "</end_date>");
      }

      buffer.append("<columns>");
      StringBuffer columnBuffer = new StringBuffer();
      columnBuffer.append("~");
      Iterator columnIterator = columns.iterator();

      while(columnIterator.hasNext()) {
         String column = (String)columnIterator.next();
         columnBuffer.append(column);
         columnBuffer.append("~");
      }

      buffer.append(columnBuffer.toString());
      buffer.append("</columns>");
      buffer.append("<alternate_row>" + alternateRow + "</alternate_row>");
      buffer.append(super.toShortXml());
      return buffer.toString();
   }

   /**
    * Delegates to toXmlWithPath with a null path.
    */
   @Override
   public final String toXml(boolean complete, boolean detailed) {
      return toXmlWithPath(complete, detailed, null);
   }

   /**
    * Builds the full settings document in memory, without the raw list that exportToFile adds.
    * Each call also stamps date with the current time and fetches the label list and status list
    * afresh.
    */
   @Override
   public final String toXmlWithPath(boolean complete, boolean detailed, String path) {
      date = new Timestamp(Calendar.getInstance().getTimeInMillis());
      StringBuffer buffer = new StringBuffer();
      buffer.append("<raw_data_export>");

      /*
         Include the label list in the exported xml file
       */
      try {
         // If the database cannot be reached or the labels fail to load, the label list is left
         // out and the rest of the document is still built.
         Connection connection = DatabaseManager.connectExisting("easydoc");
         ArrayList labels = DocLabel.loadLabels(connection, docType);
         buffer.append(DocLabel.toLabelListXml(labels));
         connection.close();
      } catch (SQLException ex) {
      } catch (DatabaseException ex) {
         ex.printStackTrace();
      }

      buffer.append(Status.toStatusListXml());
      /*
         Include the price calculation setting
       */
      buffer.append("<price_calculation>" + AppSettings.calcUnit + "</price_calculation>");
      // Bounds are written here whatever the range, unlike toShortXml.
      buffer.append("<start_date>" + startDate + "</start_date>");
      buffer.append("<end_date>" + endDate + "</end_date>");
      buffer.append("<columns>");
      StringBuffer columnBuffer = new StringBuffer();
      columnBuffer.append("~");
      Iterator iterator = columns.iterator();

      while(iterator.hasNext()) {
         String column = (String)iterator.next();
         columnBuffer.append(column);
         columnBuffer.append("~");
      }

      buffer.append(columnBuffer.toString());
      buffer.append("</columns>");
      buffer.append("<sort_columns_list>");
      // Blank sort entries are skipped; non-blank ones are written as stored, with surrounding
      // spaces kept.
      iterator = sortColumns.iterator();

      while(iterator.hasNext()) {
         String sortColumn = ((String)iterator.next());
         String trimmed;
         if ((trimmed = sortColumn).trim().length() > 0) {
            buffer.append("<column>" + trimmed + "</column>");
         }
      }

      buffer.append("</sort_columns_list>");
      buffer.append("<has_line_item_column>" + hasLineItemColumn + "</has_line_item_column>");
      buffer.append("<date_range>" + dateRange + "</date_range>");
      buffer.append("<alternate_row>" + alternateRow + "</alternate_row>");
      // Superclass fields go inside the raw_data_export wrapper, so a parser reading this element
      // sees them as its descendants.
      buffer.append(super.toXmlWithPath(complete, detailed, path));
      buffer.append("</raw_data_export>");
      return buffer.toString();
   }

   /**
    * Produces the export as a new temporary file under MainLauncher.instancePath and returns it;
    * nothing here deletes it. loadRawData runs first, so the dates written below are the resolved
    * ones and the raw list exists. Through SneakyThrows, checked I/O failures such as a failed
    * temp file creation reach the caller unchecked.
    */
   @SneakyThrows
   public final File exportToFile(boolean complete, boolean detailed) {
      this.loadRawData();
      File exportFile = Files.createTempFile(MainLauncher.instancePath, "rawdata_", ".xml").toFile();

      try {
         // UTF-8 is used for this writer and for the raw list reader below, matching the encoding
         // loadRawData wrote with, so characters survive the copy.
         try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(exportFile), "UTF-8"))) {
            writer.write("<raw_data_export>");

            try {
               Connection connection = DatabaseManager.connectExisting("easydoc");
               ArrayList labels = DocLabel.loadLabels(connection, docType);
               writer.write(DocLabel.toLabelListXml(labels));
               connection.close();
            } catch (SQLException ex) {
            } catch (DatabaseException ex) {
               ex.printStackTrace();
            }

            writer.write(Status.toStatusListXml());
            writer.write("<price_calculation>" + AppSettings.calcUnit + "</price_calculation>");
            writer.write("<start_date>" + startDate + "</start_date>");
            writer.write("<end_date>" + endDate + "</end_date>");
            writer.write("<raw_list>");
            writer.flush();
            // copy the raw list collected by loadRawData into the export
            if (this.rawListFile != null && this.rawListFile.exists()) {
               // Copies in 8192-character chunks so a large raw list is never held in memory at
               // once; a missing raw list leaves raw_list empty.
               try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.rawListFile), "UTF-8"))) {
                  char[] chunk = new char[8192];

                  int count;
                  while((count = reader.read(chunk)) != -1) {
                     writer.write(chunk, 0, count);
                  }
               }
            }

            writer.write("</raw_list>" + "\n");
            writer.write("<columns>");
            writer.write("~");
            Iterator iterator = columns.iterator();

            while(iterator.hasNext()) {
               String column = (String)iterator.next();
               writer.write(column);
               writer.write("~");
            }

            writer.write("</columns>");
            writer.write("<sort_columns_list>");
            iterator = sortColumns.iterator();

            while(iterator.hasNext()) {
               String column = ((String)iterator.next());
               String trimmed;
               if ((trimmed = column).trim().length() > 0) {
                  writer.write("<column>" + trimmed + "</column>");
               }
            }

            writer.write("</sort_columns_list>");
            writer.write("<has_line_item_column>" + hasLineItemColumn + "</has_line_item_column>");
            writer.write("<date_range>" + dateRange + "</date_range>");
            writer.write("<alternate_row>" + alternateRow + "</alternate_row>");
            // Superclass fields are written in full here, with complete and detailed forced to
            // true and no path, whatever flags the caller passed.
            writer.write(super.toXmlWithPath(true, true, null));
            writer.write("</raw_data_export>");
            writer.flush();
         }
      } finally {
         // Deletion sits in finally, so the raw list is removed even when writing the export
         // fails; rawListFile keeps pointing at the deleted file, and the exists check stops a
         // later call from tripping over it.
         if (this.rawListFile != null && this.rawListFile.exists()) {
            this.rawListFile.delete();
         }
      }

      return exportFile;
   }

   /**
    * Counts files with the docType suffix in each path listed in folder, where the paths are
    * joined by :_:_:. Paths that do not resolve to an existing directory add nothing, and a null
    * or blank folder gives 0. The count skips the status, date and criteria filters and the
    * duplicate check of writeFiles, so it can exceed the number of documents an export writes.
    */
   public final int countExportedFiles() {
      int fileCount = 0;
      if (super.folder != null && !super.folder.trim().isEmpty()) {
         String[] folders = super.folder.split(":_:_:");
         int folderCount = folders.length;

         for(int i = 0; i < folderCount; i++) {
            String folderPath = folders[i];
            File resolved;
            if ((resolved = resolveFile(new File(folderPath))).exists() && resolved.isDirectory()) {
               ArrayList files = new ArrayList();
               FileOps.collectFilesWithSuffix(resolved, files, docType);
               fileCount += files.size();
            }
         }

         return fileCount;
      }

      return 0;
   }

   /**
    * Resolves the date range, then writes the cleaned bodies of every qualifying file from all
    * listed folders into a new rawListFile. It is synchronized, so two loads on the same instance
    * cannot interleave their shared state. folder must be non-null before this runs. Whether or
    * not writing the raw list succeeds, enabled is set and waiters on flag are woken; date is
    * stamped last.
    */
   @SneakyThrows
   private synchronized void loadRawData() {
      // A fresh concurrent set for each load; writeFiles adds each file path and skips paths
      // already present, so a file reachable through two listed folders is written once.
      pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
      ArrayList topLevels = new ArrayList();

      // If the top-level documents cannot be loaded, the list stays empty, and writeFiles then
      // skips every file because none can match a top-level entry.
      try {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         topLevels = Document2.loadTopLevel(connection);
         connection.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      Calendar tempCalendar;
      Timestamp timestamp;
      if (dateRange.equalsIgnoreCase("CURRENT")) {
         tempCalendar = Calendar.getInstance();
         // DAY_OF_MONTH is set to 1, and YEAR, MONTH and MILLISECOND are used to
         // truncate to midnight. The start is day 1 of the current month at 00:00:00.000.
         tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
         tempCalendar.set(Calendar.MILLISECOND, 0);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         startDate = timestamp;
         // End of the month: from day 1, add one month and step back one day, which lands on the
         // last day whatever the month length. Starting from day 1 avoids the clamping Calendar
         // applies when a later day moves into a shorter month. On the 15th of a 30-day month this
         // gives the 30th at 23:59:59.999.
         tempCalendar = Calendar.getInstance();
         tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
         tempCalendar.add(Calendar.MONTH, 1);
         tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
         tempCalendar.set(Calendar.MILLISECOND, 999);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         endDate = timestamp;
      } else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
         // Previous month: day 1 of this month minus one month gives its first day at midnight,
         // and day 1 of this month minus one day gives its last day, closed at 23:59:59.999. Run
         // on the 10th of any month, the range covers the whole month before.
         Calendar calendar = Calendar.getInstance();
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.add(Calendar.MONTH, -1);
         calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
         calendar.set(Calendar.MILLISECOND, 0);
         timestamp = new Timestamp(calendar.getTimeInMillis());
         startDate = timestamp;
         calendar = Calendar.getInstance();
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
         calendar.set(Calendar.MILLISECOND, 999);
         timestamp = new Timestamp(calendar.getTimeInMillis());
         endDate = timestamp;
      } else if (dateRange.equalsIgnoreCase("TODAY")) {
         // Both bounds come from one calendar for today: 00:00:00.000 through 23:59:59.999.
         tempCalendar = Calendar.getInstance();
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
         tempCalendar.set(Calendar.MILLISECOND, 0);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         startDate = timestamp;
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
         tempCalendar.set(Calendar.MILLISECOND, 999);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         endDate = timestamp;
      } else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
         // Same as TODAY after moving back one day; add rolls month and year as needed, so on the
         // 1st it yields the last day of the previous month.
         tempCalendar = Calendar.getInstance();
         tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
         tempCalendar.set(Calendar.MILLISECOND, 0);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         startDate = timestamp;
         tempCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
         tempCalendar.set(Calendar.MILLISECOND, 999);
         timestamp = new Timestamp(tempCalendar.getTimeInMillis());
         endDate = timestamp;
      }

      // Each path joined by :_:_: in folder is scanned in turn.
      String[] folders = folder.split(":_:_:");

      try {
         this.rawListFile = Files.createTempFile(MainLauncher.instancePath, "rawlist_", ".xml").toFile();

         // Opened in append mode on a just-created file, so output starts at the beginning; all
         // folders share this one writer.
         try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.rawListFile, true), "UTF-8"))) {
            for(int i = 0; i < folders.length; ++i) {
               File resolved;
               if ((resolved = resolveFile(new File(folders[i]))).exists() && (resolved.isDirectory())) {
                  ArrayList files = new ArrayList();
                  FileOps.collectFilesWithSuffix(resolved, files, docType);
                  writeFiles(topLevels, files, writer);
               }
            }

            writer.flush();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Runs whether or not the raw list was written, so anything waiting on flag is released.
         enabled = true;
         synchronized(flag) {
            flag.notifyAll();
         }
      }

      date = new Timestamp(Calendar.getInstance().getTimeInMillis());
   }

   /**
    * Filters files and appends each qualifying document body to writer. A file is written only if
    * it was not seen earlier in this load, its parent folder path ends with the file name of a
    * top-level document whose status is OK, its type equals docType, its status and field criteria
    * match, it is not a draft and its header creation time lies within the range. The body is then
    * stripped of layout and empty markup before writing.
    */
   @SneakyThrows
   private void writeFiles(ArrayList topLevels, List files, BufferedWriter writer) {
      // Columns switch on the optional sections kept below: any column ending in currency or
      // Notes, or containing one of the listed shipping or billing address names.
      Iterator columnIterator = columns.iterator();

      while(columnIterator.hasNext()) {
         String column = (String)columnIterator.next();
         if (column.endsWith("currency")) {
            hasCurrency = true;
         }

         if (column.endsWith("Notes")) {
            hasNotes = true;
         }

         if (column.contains("recPayerAddress") || column.contains("DeliveryToAddress") || column.contains("ShipToAddress")) {
            hasShippingAddress = true;
         }

         if (column.contains("crdToAddress") || column.contains("debToAddress") || column.contains("BillToAddress") || column.contains("puoSupplierToAddress") || column.contains("quoQuoteToAddress")) {
            hasBillingAddress = true;
         }
      }

      Iterator fileIterator = files.iterator();

      while(fileIterator.hasNext()) {
         File f = (File)fileIterator.next();
         // add returns false for a path already handled during this load, which skips it.
         if (!pendingJobs.add(f.getAbsolutePath())) {
            continue;
         }

         boolean found = false;
         Iterator topLevelIterator = topLevels.iterator();

         while(topLevelIterator.hasNext()) {
            Document2 doc2 = (Document2)topLevelIterator.next();
            if (doc2.getStatus().equalsIgnoreCase("OK") && f.getParent().endsWith(doc2.getFileName())) {
               found = true;
               break;
            }
         }

         if (!found || !DateUtils.getFileType(f).equalsIgnoreCase(docType)) {
            continue;
         }

         // Cache key is the parent folder name followed directly by the file name, with no
         // separator, used for both FileCache lookups.
         String key = f.getParentFile().getName() + f.getName();
         Timestamp createdDate;
         // Quick rejection from the cached creation time before reading the file: with both bounds
         // set, skip when it is before start or after end; with only end set, skip when it is
         // after end; with only start set, skip when it is before start. With neither bound, or
         // with no cached time, the file goes on to the full check. A bound at or below
         // DateUtils.minTime counts as unset.
         if ((startDate.getTime() <= DateUtils.minTime || endDate.getTime() <= DateUtils.minTime) ? (startDate.getTime() <= DateUtils.minTime ? (endDate.getTime() > DateUtils.minTime ? ((createdDate = FileCache.getTimestamp(key)) != null && createdDate.after(endDate) ? true : false) : false) : ((createdDate = FileCache.getTimestamp(key)) != null && createdDate.before(startDate) ? true : false)) : ((createdDate = FileCache.getTimestamp(key)) != null && (createdDate.before(startDate) || createdDate.after(endDate)) ? true : false))
         {
            continue;
         }

         // A statusId of -99 selects any status; otherwise a file is read when the cache has no
         // status for it or its cached status equals statusId, and the header is checked again
         // below.
         if (statusId == -99L || FileCache.getStatus(key) == FileCache.noValue || FileCache.getStatus(key) == statusId) {
            String content = FileOps.readText(f);
            boolean isDraft = false;
            long statusIdInFile = -1L;
            // The first line is a header of fields joined by :_:_:, so content without a newline
            // has no body and is skipped.
            if (content.length() <= 0 || content.indexOf("\n") < 0) {
               continue;
            }

            String[] headerFields;
            if ((headerFields = content.substring(0, content.indexOf("\n")).split(":_:_:"))[0].equals("DRAFT")) {
               isDraft = true;
            }

            boolean matchStatus = false;
            if (statusId == -99L) {
               matchStatus = true;
            } else {
               // A header with three fields carries no status and gets -1; with four or more
               // fields, the text after the first seven characters of the fourth field is parsed.
               // A parse failure leaves -1, so the file then matches only a statusId of -1.
               if (headerFields.length == 3) {
                  statusIdInFile = -1L;
               } else if (headerFields.length >= 4) {
                  try {
                     statusIdInFile = Long.parseLong(headerFields[3].substring(7));
                  } catch (NumberFormatException e) {
                     e.printStackTrace();
                  }
               }

               if (statusId == statusIdInFile) {
                  matchStatus = true;
               }
            }

            // When field criteria are set, the whole file content must also satisfy them.
            if (matchStatus && buildFieldSummary().length() > 0) {
               if (FileOps.matchesCriteria(content, buildFieldSummary())) {
                  matchStatus = true;
               } else {
                  matchStatus = false;
               }
            }

            if (matchStatus && !isDraft) {
               boolean inRange = false;
               // The second header field is the creation time in Timestamp text form; a malformed
               // value throws, ends this call and is caught in loadRawData.
               createdDate = Timestamp.valueOf(headerFields[1]);
               // Full range test on the header time, with strict comparisons, so a creation time
               // equal to a bound is out of range. With only one bound set, only that side is
               // tested; with neither, every time is in range.
               if ((startDate.getTime() <= DateUtils.minTime || endDate.getTime() <= DateUtils.minTime) ? (startDate.getTime() <= DateUtils.minTime ? (endDate.getTime() > DateUtils.minTime ? createdDate.before(endDate) : true) : createdDate.after(startDate)) : createdDate.after(startDate) && createdDate.before(endDate)) {
                  inRange = true;
               }

               if (inRange) {
                  // The body after the header line is trimmed and passed to sanitizeXmlTags before
                  // the pattern removals below.
                  content = FileOps.sanitizeXmlTags(content.substring(content.indexOf("\n")).trim(), FileOps.debug, true);
                  if (typeCode.equalsIgnoreCase("pai") || typeCode.equalsIgnoreCase("pat")) {
                     // For pai and pat, the line items and the listed layout and totals blocks are
                     // removed. Lazy patterns remove each block separately, and because the dot
                     // does not match line breaks, a block is removed only when it sits on one
                     // line.
                     content = content.replaceAll("<line_item_list.+?</line_item_list>", "");
                     content = content.replaceAll("<column_order_list.+?</column_order_list>", "");
                     content = content.replaceAll("<documentation.+?</documentation>", "");
                     content = content.replaceAll("<attachment_border.+?</show_third_tax>", "");
                     content = content.replaceAll("<margin_left>.+?</payment_term>", "");
                     content = content.replaceAll("<subtotal>.+?</tax_amount3>", "");
                  }

                  boolean withNotes = hasNotes;
                  boolean withBillingAddress = hasBillingAddress;
                  boolean withShippingAddress = hasShippingAddress;
                  boolean withLineItems = hasLineItemColumn;
                  boolean withCurrency = hasCurrency;
                  // These greedy patterns remove everything from the first opening tag to the last
                  // matching closing tag on the same line, so text between two such runs on one
                  // line goes too; blocks spread over several lines stay.
                  content = content.replaceAll("<left_chop>.+</right_sign_64>", "");
                  content = content.replaceAll("<left_chop_pal>.+</right_sign_pal>", "");
                  content = content.replaceAll("<trim_number>.+</is_draft>", "");
                  content = content.replaceAll("<header>.+</header>", "");
                  content = content.replaceAll("<column_order_list>.+</column_order_list>", "");
                  content = content.replaceAll("<attachment_border>.+</attachment_layout>", "");
                  content = content.replaceAll("<margin_left>.+</color_page>", "");
                  content = content.replaceAll("<show_left_signbox>.+</right_sign_date>", "");
                  content = content.replaceAll("<show_left_signbox_pal>.+</right_sign_date_pal>", "");
                  content = content.replaceAll("<footer_l>.+</footer_image>", "");
                  content = content.replaceAll("<amount_in_words>.+</show_amount_in_words_default>", "");
                  content = content.replaceAll("<cus_discount>.+</itm_cat_id>", "");
                  content = content.replaceAll("<hide_empty_field>.+</hide_empty_field>", "");
                  content = content.replaceAll("<font_size>.+</font>", "");
                  content = content.replaceAll("<default>.+</showDefault>", "");
                  content = content.replaceAll("<min_notes_height>.+</min_notes_height>", "");
                  content = content.replaceAll("<editor>.+</editor>", "");
                  // Empty line items are dropped first and the others lose their isEmpty
                  // attribute, so the empty-element removal below sees plain tags.
                  content = content.replaceAll("<line_item isEmpty=\"true\">.+?</line_item>", "");
                  content = content.replaceAll("<line_item isEmpty=\"true\"/>", "");
                  content = content.replaceAll("<line_item isEmpty=\"false\">", "<line_item>");
                  // Removes elements with nothing between matching tags, such as <fax></fax>, and
                  // self-closed ones such as <fax/>; a tag with attributes or with whitespace
                  // inside is kept.
                  content = content.replaceAll("<(\\w+)></\\1>|<\\w+/>", "");
                  content = content.replaceAll("<tax_amount>0</tax_amount>", "");
                  content = content.replaceAll("<tax_amount2>0</tax_amount2>", "");
                  content = content.replaceAll("<highlight_color>.+</doc_link_id_manual>", "");
                  content = content.replaceAll("<extra_empty_line>.+</extra_empty_line>", "");
                  content = content.replaceAll("<show_rounding_adjustment_default>.+</show_rounding_adjustment_default>", "");
                  content = content.replaceAll("<show_packaging_default>.+</show_packaging_default>", "");
                  content = content.replaceAll("<show_insurance_default>.+</show_insurance_default>", "");
                  content = content.replaceAll("<show_third_tax>.+</show_third_tax>", "");
                  content = content.replaceAll("<has_custom_field>false</has_custom_field><has_custom_field2>false</has_custom_field2>", "");
                  content = content.replaceAll("<discount_amount>0</discount_amount>", "");
                  // Optional sections follow the flags captured above: the notes and line item
                  // patterns span line breaks, while the address and currency patterns work within
                  // one line.
                  if (!withNotes) {
                     content = content.replaceAll("<notes\\s*(?:num_new_lines=\"\\d+\")?.*?>[\\s\\S]+?</notes>", "");
                  }

                  if (!withLineItems) {
                     content = content.replaceAll("<line_item_list>[\\s\\S]+?</line_item_list>", "");
                  }

                  if (!withShippingAddress) {
                     content = content.replaceAll("<shipping_address1>.+</shipping_address1>", "");
                     content = content.replaceAll("<shipping_address2>.+</shipping_address2>", "");
                     content = content.replaceAll("<shipping_address3>.+</shipping_address3>", "");
                     content = content.replaceAll("<shipping_address4>.+</shipping_address4>", "");
                     content = content.replaceAll("<shipping_address5>.+</shipping_address5>", "");
                     content = content.replaceAll("<shipping_address6>.+</shipping_address6>", "");
                     content = content.replaceAll("<shippingb_address1>.+</shippingb_address1>", "");
                     content = content.replaceAll("<shippingb_address2>.+</shippingb_address2>", "");
                     content = content.replaceAll("<shippingb_address3>.+</shippingb_address3>", "");
                     content = content.replaceAll("<shippingb_address4>.+</shippingb_address4>", "");
                     content = content.replaceAll("<shippingb_address5>.+</shippingb_address5>", "");
                     content = content.replaceAll("<shippingb_address6>.+</shippingb_address6>", "");
                     content = content.replaceAll("<shippingc_address1>.+</shippingc_address1>", "");
                     content = content.replaceAll("<shippingc_address2>.+</shippingc_address2>", "");
                     content = content.replaceAll("<shippingc_address3>.+</shippingc_address3>", "");
                     content = content.replaceAll("<shippingc_address4>.+</shippingc_address4>", "");
                     content = content.replaceAll("<shippingc_address5>.+</shippingc_address5>", "");
                     content = content.replaceAll("<shippingc_address6>.+</shippingc_address6>", "");
                  }

                  if (!withBillingAddress) {
                     content = content.replaceAll("<billing_address1>.+</billing_address1>", "");
                     content = content.replaceAll("<billing_address2>.+</billing_address2>", "");
                     content = content.replaceAll("<billing_address3>.+</billing_address3>", "");
                     content = content.replaceAll("<billing_address4>.+</billing_address4>", "");
                     content = content.replaceAll("<billing_address5>.+</billing_address5>", "");
                     content = content.replaceAll("<billing_address6>.+</billing_address6>", "");
                  }

                  if (!withCurrency) {
                     content = content.replaceAll("<currency>.+</currency>", "");
                  }

                  // The cleaned body is passed through Document3.fillDynamicJson and appended to
                  // the shared writer, with no separator between documents.
                  content = Document3.fillDynamicJson(content);
                  writer.write(content);
               }
            }
         }
      }

   }

   /**
    * Parses XML holding one or more raw_data_export elements and returns one new RawDataExport per
    * element, in the order each element finishes. Blank input gives an empty list. Input that
    * fails to parse, including any with a DOCTYPE declaration, which the SAXBuilder feature
    * rejects, prints the error and returns an empty list.
    */
   public static ArrayList parseExports(String xml) {
      xmlOutputter = new XMLOutputter();
      ArrayList result = new ArrayList();
      if (xml.trim().length() > 0) {
         try {
            StringReader sr = new StringReader(xml);
            SAXBuilder sb = new SAXBuilder();
            sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document xmlDoc = sb.build(sr);
            // This instance only absorbs text found outside any raw_data_export element and is
            // never added to the result.
            collectExports(result, new RawDataExport(), "", xmlDoc, 0, xml);
         } catch (IOException e) {
            e.printStackTrace();
         } catch (JDOMException e) {
            e.printStackTrace();
         }
      }

      return result;
   }

   /**
    * Walks the JDOM tree recursively, carrying the name of the parent element so each text node
    * can be assigned to the field it belongs to. Meeting a raw_data_export element starts a fresh
    * instance for its subtree, which is added to result only after all its children are processed.
    * Unknown element names are ignored, and depth and source are passed along without being read.
    */
   private static void collectExports(ArrayList result, RawDataExport export, String parentName, Object node, int depth, String source) {
      RawDataExport re = export;
      if (node instanceof Element) {
         Element element;
         if ((element = (Element)node).getName().equals("raw_data_export")) {
            re = new RawDataExport();
         }

         String name = element.getName();
         List list;
         Iterator iterator = (list = element.getContent()).iterator();

         Object child;
         while(iterator.hasNext()) {
            child = iterator.next();
            collectExports(result, re, name, child, depth + 1, source);
         }

         if (element.getName().equalsIgnoreCase("raw_data_export")) {
            result.add(re);
         }
      } else if (node instanceof Document) {
         Document document;
         List content;
         Iterator iterator = (content = (document = (Document)node).getContent()).iterator();

         while(iterator.hasNext()) {
            Object child = iterator.next();
            collectExports(result, re, parentName, child, depth + 1, source);
         }
      } else if (node instanceof Text) {
         Text text = (Text)node;
         // Each field takes the text of any element with the matching name inside the current
         // raw_data_export, not just its direct children, and a later element of the same name
         // overwrites an earlier one.
         if (parentName.equals("name")) {
            re.name = text.getText();
         } else if (parentName.equals("generated")) {
            // Values other than 0 or 1 leave generated unchanged.
            if (text.getText().equalsIgnoreCase("0")) {
               re.generated = 0;
            } else if (text.getText().equalsIgnoreCase("1")) {
               re.generated = 1;
            }
         } else if (parentName.equals("password")) {
            re.password = text.getText();
         } else if (parentName.equals("date")) {
            try {
               re.date = Timestamp.valueOf(text.getText());
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("date_range")) {
            re.dateRange = text.getText();
         } else if (parentName.equals("start_date")) {
            try {
               // Text without a space, or starting with one, goes straight to Timestamp.valueOf.
               // Text with a space keeps only its date part and gets midnight, so a value written
               // by toXmlWithPath, whose Timestamp text contains a space, loses its time. An
               // unparseable value prints the error and keeps the previous start.
               if (text.getText().indexOf(" ") <= 0) {
                  re.startDate = Timestamp.valueOf(text.getText());
               } else {
                  String[] parts = text.getText().split(" ");
                  re.startDate = Timestamp.valueOf(parts[0] + " 00:00:00.0");
               }
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("end_date")) {
            try {
               // Same as start_date, but a value with a time part is widened to 23:59:59.999 on
               // its day.
               if (text.getText().indexOf(" ") <= 0) {
                  re.endDate = Timestamp.valueOf(text.getText());
               } else {
                  String[] parts = text.getText().split(" ");
                  re.endDate = Timestamp.valueOf(parts[0] + " 23:59:59.999");
               }
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("status_id")) {
            try {
               re.statusId = Long.parseLong(text.getText());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("folder")) {
            re.folder = text.getText();
         } else if (parentName.equals("folder_name")) {
            re.folderName = text.getText();
         } else if (parentName.equals("type")) {
            // Goes through setTypeCode so docType is remapped for pai and pat.
            re.setTypeCode(text.getText());
         } else if (parentName.equals("alternate_row")) {
            if (text.getText().equalsIgnoreCase("true")) {
               re.alternateRow = true;
            } else {
               re.alternateRow = false;
            }
         } else if (parentName.equals("columns")) {
            // Splitting the serialized form drops trailing empty pieces but not the leading one,
            // so ~a~b~ yields an empty column name plus a and b. The set is replaced each time a
            // columns element is read.
            String[] columnNames = text.getText().split("~");
            re.columns = new HashSet();

            for(int i = 0; i < columnNames.length; ++i) {
               re.addColumn(columnNames[i]);
            }
         } else if (parentName.equals("box1")) {
            // A non-numeric value prints the error and keeps the previous index.
            try {
               re.box1Index = Integer.parseInt(text.getText());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("box2")) {
            try {
               re.box2Index = Integer.parseInt(text.getText());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("box3")) {
            try {
               re.box3Index = Integer.parseInt(text.getText());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("txtbox1")) {
            re.txtBox1 = text.getText();
         } else if (parentName.equals("txtbox2")) {
            re.txtBox2 = text.getText();
         } else if (parentName.equals("txtbox3")) {
            re.txtBox3 = text.getText();
         }
      }

   }

   public final Timestamp getEndDate() {
      return endDate;
   }

   public final void setEndDate(Timestamp endDate) {
      this.endDate = endDate;
   }

   public final Timestamp getStartDate() {
      return startDate;
   }

   public final void setStartDate(Timestamp startDate) {
      this.startDate = startDate;
   }

   /**
    * Keeps the requested code in typeCode but maps pai to inv and pat to int for docType, matched
    * case-insensitively, so these report types read the files, labels and file types of inv and
    * int while writeFiles can still tell them apart through typeCode. Any other code is used as
    * given.
    */
   @Override
   public final void setTypeCode(String typeCode) {
      super.typeCode = typeCode;
      this.docType = typeCode;
      if (typeCode.equalsIgnoreCase("pai")) {
         this.docType = "inv";
      } else if (typeCode.equalsIgnoreCase("pat")) {
         this.docType = "int";
      }

   }

   public final void addColumn(String column) {
      columns.add(column);
   }

   public final void removeColumn(String column) {
      columns.remove(column);
   }

   /**
    * Returns the set itself, so changes made by the caller affect this report.
    */
   public final HashSet getColumns() {
      return columns;
   }

   public final void clearColumns() {
      columns.clear();
   }

   public final String getDateRange() {
      return dateRange;
   }

   public final void setDateRange(String dateRange) {
      this.dateRange = dateRange;
   }

   /**
    * Stores the given list itself, so later changes by the caller show up in serialized output.
    */
   public final void setSortColumns(ArrayList sortColumns) {
      this.sortColumns = sortColumns;
   }

   public final void enableLineItemColumn(boolean enabled) {
      hasLineItemColumn = true;
   }
}
