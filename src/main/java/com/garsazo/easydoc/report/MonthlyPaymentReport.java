/*
 * Builds a yearly report that counts documents of given types per month and sums their amounts,
 * and turns it to and from XML. calculateTotals walks each listed folder that is also a top-level
 * document from the database and splits its matching files among one or five ReportWorker2
 * threads. It then adds each thread's 13-slot arrays from threadResults into resultNumbers and
 * resultTotals. toXmlWithPath either reuses the cached rawContent or recounts, waiting on flag
 * until enabled is set again, then writes the arrays. parseReports rebuilds reports from an index
 * XML string by walking its tree and storing each text under its element name.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Subclasses made through the protected constructor change the extension, root element and counted
 * types, and can override renderDocuments and totalOf from the same package to read other document
 * kinds.
 */
public class MonthlyPaymentReport
  extends Report
{
  /**
   * Only the calendar year of this timestamp matters to calculateTotals, which rebuilds January 1
   * to December 31 from it; it is written with Timestamp.toString and read back with
   * Timestamp.valueOf.
   */
  private Timestamp year;
  // index 1..12 holds the month, index 0 is unused
  private long[] resultNumbers;
  /**
   * Same indexing as resultNumbers, holding the summed amounts of the counted documents per month.
   */
  private double[] resultTotals;
  // per worker thread: { long[] numbers, double[] totals }
  Object[][] threadResults;
  // the report's own extension, its XML element, and the document types it counts
  private final String reportExt;
  private final String rootElement;
  /**
   * Compared with a file's extension after lower-casing, so entries must be lower case to match; a
   * file whose extension is not listed is never counted.
   */
  private final String[] documentExts;

  public MonthlyPaymentReport()
  {
    // The default report counts rec files under an mpr record and a monthly_payment_report root
    // element.
    this("mpr", "monthly_payment_report", "rec");
  }

  protected MonthlyPaymentReport(String reportExt, String rootElement, String... documentExts)
  {
    super(reportExt);
    this.reportExt = reportExt;
    this.rootElement = rootElement;
    this.documentExts = documentExts;
    this.fieldLabels = new String[] { "", "customer", "line_item_list", "notes", "stamp", "comment" };

    Calendar cal = Calendar.getInstance();
    // A new report starts at the current
    // year's January 1, 00:00:00.
    cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
    this.year = new Timestamp(cal.getTimeInMillis());
    // Thirteen entries so that a month number from 1 to 12 can be used as the index directly.
    this.resultNumbers = new long[13];
    this.resultTotals = new double[13];
  }

  @Override
  public final String toShortXml() {
    // The year comes first, then the base class's short XML.
    StringBuffer xml = new StringBuffer();
    xml.append("<year>" + this.year + "</year>");
    xml.append(super.toShortXml());

    return xml.toString();
  }

  @Override
  public final String toXml(boolean includePassword, boolean regenerate) {
    // A null path leaves out the dot_file_path element.
    return toXmlWithPath(includePassword, regenerate, null);
  }

  @Override
  public final String toXmlWithPath(boolean includePassword, boolean regenerate, String path) {
    // Without regenerate, a non-empty cached rawContent is returned as is; an empty cache falls
    // through and builds XML from the current arrays without recounting.
    if ((!regenerate) && (this.rawContent.length() > 0)) {
      return this.rawContent;
    }
    if (regenerate) {
      // Once this returns, enabled is true unless another call has started a new count since; the
      // loop then waits on flag for that count's notifyAll, and an interrupt just loops back to
      // the check.
      calculateTotals();

      synchronized (this.flag) {
        while (!this.enabled) {
          try {
            this.flag.wait();
          }
          catch (InterruptedException localInterruptedException1) {}
        }
      }
    }

    StringBuffer xml = new StringBuffer();
    xml.append("<" + this.rootElement + ">");
    xml.append(DocumentRecord.findByExt(this.reportExt).toXml());
    xml.append(Status.toStatusListXml()); byte b;

    if (path != null) {
      // The folder name is built from the path's file name by having DateUtils.replace put
      // ".files" where "." plus its extension stands.
      File dotFile = new File(path);
      String dotFileName = dotFile.getName();

      String dotFileFolderName = DateUtils.replace(dotFileName, "." + DateUtils.getExtension(dotFile), ".files");
      xml.append("<dot_file_path>" + DateUtils.escapeXml(dotFileFolderName) + "</dot_file_path>");
    }

    // Months 1 to 12 each get a result_number_N element and index 0 is never written; a receipt
    // dated in March, for instance, was counted at index 3 and appears as result_number_3.
    xml.append("<year>" + this.year + "</year>");b=1;xml.append("<result_number_" + b + ">" + this.resultNumbers[b] + "</result_number_" + b + ">");b=2;xml.append("<result_number_" + b + ">" + this.resultNumbers[b] + "</result_number_" + b + ">");b=3;xml.append("<result_number_" + b + ">" + this.resultNumbers[b] + "</result_number_" + b + ">");for (b = 4; b < 13; b++) xml.append("<result_number_" + b + ">" + this.resultNumbers[b] + "</result_number_" + b + ">");

    // result_total_N follows the same numbering, printed as Java's default double text, which
    // parseNode reads back with Double.parseDouble.
    b=1;xml.append("<result_total_" + b + ">" + this.resultTotals[b] + "</result_total_" + b + ">");b=2;xml.append("<result_total_" + b + ">" + this.resultTotals[b] + "</result_total_" + b + ">");b=3;xml.append("<result_total_" + b + ">" + this.resultTotals[b] + "</result_total_" + b + ">");for (b = 4; b < 13; b++) xml.append("<result_total_" + b + ">" + this.resultTotals[b] + "</result_total_" + b + ">");

    // Both maxima start at zero, so an all-zero year gives max_number 0 and max_total 0.0; the
    // loop also scans index 0, which a count leaves at zero.
    long maxNumber = 0L;
    double maxTotal = 0.0D;
    for (int i = 0; i < this.resultNumbers.length; i++) {
      if (this.resultNumbers[i] > maxNumber) maxNumber = this.resultNumbers[i];
      if (this.resultTotals[i] > maxTotal) { maxTotal = this.resultTotals[i];
      }
    }
    xml.append("<max_number>" + maxNumber + "</max_number>");
    xml.append("<max_total>" + maxTotal + "</max_total>");

    xml.append(super.toXmlWithPath(includePassword, regenerate, path));
    xml.append("</" + this.rootElement + ">");
    // Cached so that a later call without regenerate returns this text unchanged.
    this.rawContent = xml.toString();

    return xml.toString();
  }

  /**
   * Recounts the year from the files; being synchronized, counts for one report run one at a time.
   */
  private synchronized void calculateTotals()
  {
    // A fresh set for each run: collectTotals claims each absolute path in it, so a file reached
    // through two folders or by two workers is counted once per run. It is concurrent because the
    // worker threads add to it at the same time.
    this.pendingJobs = Collections.newSetFromMap(
        new ConcurrentHashMap());

    // customers holds the absolute paths of the top-level documents in the easydoc database; if
    // loading fails the error is printed, the list stays empty or partial, and folders not in it
    // are skipped below.
    List customers = new ArrayList();
    try {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      ArrayList<Document2> docList = Document2.loadTopLevel(conn);
      conn.close();
      for (Document2 d2 : docList) {
        customers.add(d2.getFile().getAbsolutePath());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Totals are zeroed first, so values loaded from XML are replaced rather than added to.
    for (int i = 0; i < this.resultNumbers.length; i++) {
      this.resultNumbers[i] = 0L;
      this.resultTotals[i] = 0.0D;
    }

    // folder holds several paths joined by the :_:_: separator; a value with no separator gives a
    // one-entry array.
    String[] folderList = this.folder.split(":_:_:");
    try {
      for (int i = 0; i < folderList.length; i++) {
        File dir = new File(folderList[i]);
        dir = resolveFile(dir);

        // Only folders that are also top-level documents are counted.
        if (!customers.contains(dir.getAbsolutePath()))
          continue;
        List<File> receiptList = new ArrayList<File>();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.year.getTime());
        // Start is exactly January 1, 00:00:00.000 and stop is
        // December 31, 23:59:59.999 of the year in year.
        cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        // MILLISECOND is set on its own because Calendar.set with six fields leaves it unchanged.
        cal.set(Calendar.MILLISECOND, 0);
        Timestamp start = new Timestamp(cal.getTimeInMillis());

        cal.set(cal.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
        cal.set(Calendar.MILLISECOND, 999);
        Timestamp stop = new Timestamp(cal.getTimeInMillis());

        // A folder that is missing or not a directory adds nothing.
        if ((dir.exists()) && (dir.isDirectory())) {
          for (String ext : this.documentExts) FileOps.collectFilesWithSuffix(dir, (ArrayList) receiptList, ext);

          this.enabled = false;
          // small folders are handled by one thread, larger ones split over five
          if (receiptList.size() < 10) {
            this.maxLength = 1;
          } else {
            this.maxLength = 5;
          }
          Thread[] threads = new Thread[this.maxLength];
          // span is the slice size and the last thread also takes the remainder: with 23 files and
          // 5 threads span is 4 and the slices are 0-4, 4-8, 8-12, 12-16 and 16-23; with 0 to 9
          // files the one thread takes the whole list.
          int span = receiptList.size() / this.maxLength;
          this.threadResults = new Object[this.maxLength][];
          for (int t = 0; t < this.maxLength; t++) {
            int min = t * span;
            int max = Math.min((t + 1) * span, receiptList.size());
            if (t == this.maxLength - 1) { max = receiptList.size();
            }
            List workerList = receiptList.subList(min, max);
            // The merge below reads entries 0 to 12 of each slot, so by then each slot must hold a
            // 13-entry long and double pair like the one collectTotals returns.
            this.threadResults[t] = new Object[] { new long[0], new double[0] };

            threads[t] = new Thread(new ReportWorker2(this, t, start, stop, workerList));
          }
          // All threads are started before any join, so the slices are counted at the same time.
          for (int t = 0; t < this.maxLength; t++) {
            threads[t].start();
          }
          // An interrupted join is printed and the merge goes on with whatever that slot holds.
          for (int t = 0; t < this.maxLength; t++) {
            try {
              threads[t].join();
            }
            catch (InterruptedException e) {
              e.printStackTrace();
            }
          }

          for (int t = 0; t < this.maxLength; t++) {
            // Each worker's per-month deltas are added index by index, 0 through 12.
            long[] numberDelta = (long[])this.threadResults[t][0];
            double[] totalDelta = (double[])this.threadResults[t][1];

            for (int j = 0; j < this.resultNumbers.length; j++) {
              this.resultNumbers[j] += numberDelta[j];
              this.resultTotals[j] += totalDelta[j];
            }
          }
        }
      }
    } finally {
      // Runs even when an exception escapes, so threads waiting on flag in toXmlWithPath are
      // released.
      this.enabled = true;
      synchronized (this.flag) {
        this.flag.notifyAll();
      }
    }

    // The report date is set to now only after a run that ends without an exception.
    this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
  }

  /**
   * Counts one slice of files: each file must pass the claim, cached-date, status, field and
   * currency filters before its month is raised by one and its amount added. Returns a fresh pair
   * of 13-entry arrays, index 0 never set, shaped for a worker's slot.
   */
  Object[] collectTotals(Timestamp start, Timestamp stop, List fileList) {
    long[] numberDelta = new long[13];
    double[] totalDelta = new double[13];
    for (int i = 0; i < 13; i++) {
      numberDelta[i] = 0L; totalDelta[i] = 0.0D; }

    for (int i = 0; i < fileList.size(); i++) {
      File file = (File)fileList.get(i);
      // add returns false for a path already claimed in this run, so no receipt is counted by two
      // workers. Only files of the report's document types (documentExts) go on.
      if ((this.pendingJobs.add(file.getAbsolutePath())) &&
          (Arrays.asList(this.documentExts).contains(DateUtils.getExtension(file).toLowerCase())))
      {
        try {
          // The cache key is the parent folder's name joined directly to the file name.
          String id = file.getParentFile().getName() + file.getName();
          // A file with no cached timestamp is read; one whose cached timestamp falls outside
          // start..stop, both ends included, is skipped without reading.
          if ((FileCache.getTimestamp(id) == null) || ((!FileCache.getTimestamp(id).before(start)) && (!FileCache.getTimestamp(id).after(stop)))) {
            // a status id of -99 accepts every status
            if ((this.statusId == -99L) || (FileCache.getStatus(id) == FileCache.noValue) || (FileCache.getStatus(id) == this.statusId))
            {
              String data = FileOps.readText(file);
              // A file with no newline has no body after its header line and is skipped.
              if ((data.length() > 0) && (data.indexOf("\n") >= 0)) {
                String meta = data.substring(0,
                  data.indexOf("\n"));
                // The header line is split on the same :_:_: separator used for folder lists.
                String[] metaParts = meta.split(":_:_:");

                boolean userMatch = false;
                if (this.statusId == -99L) {
                  userMatch = true;
                }
                else {
                  // With a specific statusId, the status comes from the fourth header part after
                  // dropping its first seven characters; three parts, fewer parts or a part that
                  // does not parse leave -1, which matches only a statusId of -1.
                  long statusIndex = -1L;
                  if (metaParts.length == 3)
                    statusIndex = -1L; else
                    if (metaParts.length >= 4) {
                      try {
                        statusIndex = Long.parseLong(metaParts[3].substring(7));
                      }
                      catch (NumberFormatException e) {
                        e.printStackTrace();
                      }
                    }
                  if (this.statusId == statusIndex) {
                    userMatch = true;
                  }
                }

                boolean matches = false;
                if (userMatch)
                {
                  // An empty field summary accepts every file; otherwise FileOps.matchesCriteria
                  // decides on the whole text, header line included.
                  if (buildFieldSummary().length() > 0) {
                    if (FileOps.matchesCriteria(data, buildFieldSummary())) {
                      matches = true;
                    } else {
                      matches = false;
                    }
                  } else
                    matches = true;
                }
                List items;
                if ((matches) && (data.length() > 0))
                {
                  // The body is everything after the first newline, trimmed; a file rendering to
                  // zero or several documents is not counted.
                  items = renderDocuments(file, data.substring(data.indexOf("\n")).trim());
                  if (items.size() == 1) {
                    Document3 receipt = (Document3)items.get(0);
                    if (!receipt.isHideFooter())
                    {
                      // The receipt's currency must match the report's section, ignoring case.
                      if (receipt.currency.toString().equalsIgnoreCase(this.section.toString()))
                      {
                        // Both ends are included, so a receipt dated exactly at start or stop is
                        // counted, as in the inclusive index check above.
                        if ((!receipt.timestamp.before(start)) && (!receipt.timestamp.after(stop))) {
                          Calendar cal = Calendar.getInstance();
                          cal.setTimeInMillis(receipt.timestamp.getTime());
                          // Calendar.MONTH is 0-based, so January maps to index 1.
                          int month = cal.get(Calendar.MONTH) + 1;
                          // One more document and its amount for that month.
                          numberDelta[month] += 1L;
                          totalDelta[month] += totalOf(receipt);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        catch (IOException e) { e.printStackTrace();
        }
      }
    }

    return new Object[] { numberDelta, totalDelta };
  }

  /** The documents a counted file's body renders to. */
  List renderDocuments(File file, String body) {
    // totalOf casts each rendered document to Receipt, so a subclass that renders other document
    // types here must also override totalOf.
    return Receipt.renderText(body);
  }

  /** The amount a counted document adds to its month. */
  double totalOf(Document3 document) {
    return ((Receipt) document).getTotal();
  }

  public static ArrayList parseReports(String indexString) {
    // Uses the default constructor, so the root element looked for is monthly_payment_report.
    return parseReports(indexString, MonthlyPaymentReport::new);
  }

  /**
   * Resets the shared xmlOutputter, then parses the index with external entities turned off; blank
   * input, or text that fails to parse, gives an empty list after printing any error.
   */
  static ArrayList parseReports(String indexString, java.util.function.Supplier<MonthlyPaymentReport> factory) { xmlOutputter = new XMLOutputter();
    ArrayList<MonthlyPaymentReport> fileList = new ArrayList();
    if (indexString.trim().length() > 0)
      try {
        StringReader reader = new StringReader(indexString);
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document index = sb.build(reader);
        // The first factory.get() only holds text found outside any root element and is never
        // added to the list.
        parseNode(fileList, factory, factory.get(), "", index, 0, indexString);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      catch (JDOMException e)
      {
        e.printStackTrace();
      }
    return fileList;
  }

  /**
   * Walks the JDOM tree depth first, passing each text node's parent element name along so the
   * text lands in the matching field of the current report.
   */
  private static void parseNode(ArrayList fileList, java.util.function.Supplier<MonthlyPaymentReport> factory, MonthlyPaymentReport report, String parentNodeName, Object obj, int level, String indexString)
  {
    if ((obj instanceof Element)) {
      Element element = (Element) obj;
      // Each root element starts a fresh report that its children fill and that is added after
      // them; the caller's report is untouched, since only the local variable changes.
      if (element.getName().equals(report.rootElement))
      {
        report = factory.get();
      }
      String name = element.getName();
      // A currency element is read whole by Currency2.fromXml and its children are not walked.
      if (name.equals("currency")) {
        report.section = Currency2.fromXml(element);
      }
      else {
        for (Object o : element.getContent())
          parseNode(fileList, factory, report, name, o, level + 1, indexString);
      }
      if (element.getName().equalsIgnoreCase(report.rootElement))
      {
        fileList.add(report);
      }
    }
    else if ((obj instanceof Document)) {
      Document d = (Document) obj;
      for (Object o : d.getContent()) {
        parseNode(fileList, factory, report, parentNodeName, o, level + 1, indexString);
      }
    }
    else if ((obj instanceof Text)) {
      Text text = (Text) obj;
      if (parentNodeName.equals("name"))
      {
        report.name = text.getText();
      } else if (parentNodeName.equals("generated")) {
        // Only the texts 0 and 1 set generated; anything else leaves it as it was.
        if (text.getText().equalsIgnoreCase("0")) {
          report.generated = 0;
        }
        else if (text.getText().equalsIgnoreCase("1")) {
          report.generated = 1;
        }
      }
      else if (parentNodeName.equals("status_id")) {
        try {
          // A status_id that does not parse is printed and the earlier value stays.
          report.statusId = Long.parseLong(text.getText());
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
      else if (parentNodeName.equals("password")) {
        report.password = text.getText();
      } else if (parentNodeName.equals("date")) {
        try {
          // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form that Timestamp.toString
          // writes in toXmlWithPath, so stored dates and years read back unchanged.
          report.date = Timestamp.valueOf(text.getText());
        }
        catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      } else if (parentNodeName.equals("year")) {
        try {
          report.year = Timestamp.valueOf(text.getText());
        }
        catch (IllegalArgumentException e) {
          e.printStackTrace();
        }
      } else if (parentNodeName.equals("folder")) {
        report.folder = text.getText();
      } else if (parentNodeName.equals("folder_name")) {
        report.folderName = text.getText();
      }
      else if (parentNodeName.equals("result_number_1")) {
        try {
          // A month count that does not parse is stored as 0, whereas status_id, the dates and the
          // box indexes keep their earlier value.
          report.resultNumbers[1] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[1] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_2")) {
        try {
          report.resultNumbers[2] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[2] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_3")) {
        try {
          report.resultNumbers[3] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[3] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_4")) {
        try {
          report.resultNumbers[4] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[4] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_5")) {
        try {
          report.resultNumbers[5] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[5] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_6")) {
        try {
          report.resultNumbers[6] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[6] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_7")) {
        try {
          report.resultNumbers[7] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[7] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_8")) {
        try {
          report.resultNumbers[8] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[8] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_9")) {
        try {
          report.resultNumbers[9] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[9] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_10")) {
        try {
          report.resultNumbers[10] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[10] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_11")) {
        try {
          report.resultNumbers[11] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[11] = 0L;
        }
      }
      else if (parentNodeName.equals("result_number_12")) {
        try {
          report.resultNumbers[12] = Long.parseLong(text.getText()); } catch (NumberFormatException e) { report.resultNumbers[12] = 0L;
        }
      }
      else if (parentNodeName.equals("result_total_1")) {
        try {
          // Month totals likewise fall back to 0.0 on text that does not parse.
          report.resultTotals[1] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[1] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_2")) {
        try {
          report.resultTotals[2] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[2] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_3")) {
        try {
          report.resultTotals[3] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[3] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_4")) {
        try {
          report.resultTotals[4] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[4] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_5")) {
        try {
          report.resultTotals[5] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[5] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_6")) {
        try {
          report.resultTotals[6] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[6] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_7")) {
        try {
          report.resultTotals[7] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[7] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_8")) {
        try {
          report.resultTotals[8] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[8] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_9")) {
        try {
          report.resultTotals[9] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[9] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_10")) {
        try {
          report.resultTotals[10] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[10] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_11")) {
        try {
          report.resultTotals[11] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[11] = 0.0D;
        }
      }
      else if (parentNodeName.equals("result_total_12")) {
        try {
          report.resultTotals[12] = Double.parseDouble(text.getText()); } catch (NumberFormatException e) { report.resultTotals[12] = 0.0D;
        }
      }
      else if (parentNodeName.equals("box1")) {
        try {
          // Box indexes must be whole numbers; bad text is printed and ignored.
          report.box1Index = Integer.parseInt(text.getText());
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (parentNodeName.equals("box2")) {
        try {
          report.box2Index = Integer.parseInt(text.getText());
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (parentNodeName.equals("box3")) {
        try {
          report.box3Index = Integer.parseInt(text.getText());
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      } else if (parentNodeName.equals("txtbox1")) {
        // Text box values are stored exactly as read, with no trimming.
        report.txtBox1 = text.getText();
      } else if (parentNodeName.equals("txtbox2")) {
        report.txtBox2 = text.getText();
      } else if (parentNodeName.equals("txtbox3")) {
        report.txtBox3 = text.getText();
      }
    }
  }

  public final Timestamp getYear()
  {
    return this.year;
  }

  public final void setYear(Timestamp year)
  {
    // Changing the year does not recount; the next toXml call with regenerate set uses the new
    // year, and until then rawContent still holds the old XML.
    this.year = year;
  }
}
