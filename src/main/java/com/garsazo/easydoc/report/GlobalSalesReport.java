/*
 * Builds a sales summary over invoice or tax-invoice files kept in folders. It totals the document
 * count, overall total, deposit and balance due, and splits documents into time buckets by year,
 * month, week or day. calculateTotals resolves the date range and builds the buckets. It then
 * splits each selected folder's matching files among worker threads that call back into sumFiles,
 * and adds up their per-slice results. toXmlWithPath triggers that recalculation on request, waits
 * on the inherited flag until enabled is true again, then renders settings, database labels and
 * each bucket, caching the text in rawContent. parse and parseNode rebuild report objects from
 * that XML.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * The report type code is "gsr". The settings (date range, grouping, display switches) drive the
 * calculation, while the result fields and the bucket map hold the outcome of the latest run.
 */
public final class GlobalSalesReport extends Report {
    private Timestamp endDate;
    private Timestamp startDate;
    /**
     * Buckets keyed by "startMillis:_:_:endMillis". calculateTotals swaps in a fresh map before
     * any worker starts, so workers only read entries added in that run.
     */
    private ConcurrentHashMap groupsByKey = new ConcurrentHashMap();
    /**
     * Keys of groupsByKey, sorted as strings. Both toXmlWithPath and sumFiles walk buckets in this
     * order. Every key begins with its start time in milliseconds, so string order follows time
     * order as long as all starts have the same number of digits.
     */
    private List groupKeys;
    /**
     * Totals across every folder handled in the last run. They are reset to zero before the folder
     * loop and increased from groupTotals after each folder's workers finish.
     */
    private long resultNumber;
    private double resultTotal;
    private double resultDeposit;
    private double resultBalanceDue;
    /**
     * Compared case-insensitively with CURRENT, PREVIOUS, TODAY and YESTERDAY, which make
     * calculateTotals recompute startDate and endDate from the clock. Any other value, such as the
     * default CUSTOM, keeps the dates as set.
     */
    private String dateRange;
    /**
     * Matched by a case-sensitive switch against YEARLY, MONTHLY, WEEKLY and DAILY. Any other
     * value builds no buckets, so documents still count in the totals but land in no group.
     */
    private String groupBy;
    /**
     * Like the other show flags, this is written to XML and read back by parseNode. Of these
     * flags, the calculation reads only showDescription, which is passed to each bucket's
     * accumulate.
     */
    private boolean showDiscount;
    private boolean showShipping;
    private boolean showTax1;
    private boolean showTax2;
    private boolean showTax3;
    private boolean showDescription;
    private boolean showItemQty;
    private boolean showItemTotal;
    /**
     * One four-slot row per worker: document count, total, deposit and balance due, in the same
     * order as the array sumFiles returns. Rows are created zeroed before the threads start and
     * are summed after all joins.
     */
    double[][] groupTotals;

    /**
     * Compact form of the settings: grouping, display switches and date range. The explicit start
     * and end are added only for CUSTOM, since the named ranges are recomputed anyway, and the
     * superclass fragment goes last. Dates appear in Timestamp.toString form, which the start_date
     * and end_date branches of parseNode accept.
     */
    @Override
    public final String toShortXml() {
        StringBuffer sbXml = new StringBuffer();
        
        sbXml.append("<group>"+this.groupBy+"</group>");
        sbXml.append("<show_discount>"+this.showDiscount+"</show_discount>");
        sbXml.append("<show_shipping>"+this.showShipping+"</show_shipping>");
        sbXml.append("<show_tax1>"+this.showTax1+"</show_tax1>");
        sbXml.append("<show_tax2>"+this.showTax2+"</show_tax2>");
        sbXml.append("<show_tax3>"+this.showTax3+"</show_tax3>");
        sbXml.append("<show_description>"+this.showDescription+"</show_description>");
        sbXml.append("<show_item_qty>"+this.showItemQty+"</show_item_qty>");
        sbXml.append("<show_item_total>"+this.showItemTotal+"</show_item_total>");

        sbXml.append("<date_range>"+this.dateRange+"</date_range>");
        if (this.dateRange.equalsIgnoreCase("CUSTOM")) {
            sbXml.append("<start_date>"+this.startDate+"</start_date>");
            sbXml.append("<end_date>"+this.endDate+"</end_date>");
        }

        sbXml.append(super.toShortXml());

        return sbXml.toString();
    }
    /**
     * Same as toXmlWithPath with no document path, so no dot_file_path element is written.
     */
    @Override
    public final String toXml(boolean raw, boolean recalc) {
        return this.toXmlWithPath(raw, recalc, null);
    }
    /**
     * Returns the cached text when no recalculation is asked and a previous render exists.
     * Otherwise it optionally recomputes, renders, and stores the new text in rawContent. The raw
     * flag is only passed through to the superclass.
     */
    @Override
    public final String toXmlWithPath(boolean raw, boolean recalc, String path) {
        // An empty rawContent means nothing has been rendered yet, so even with recalc false a
        // first call renders from whatever the fields currently hold.
        if (recalc == false && this.rawContent.length() > 0)
            return this.rawContent;

        if (recalc == true) {
            this.calculateTotals();
            // calculateTotals sets enabled back to true in its finally block and calls notifyAll
            // on flag. This loop re-checks the field after each wake-up, and an interrupt is
            // ignored so waiting simply resumes.
            synchronized (this.flag) {
                while (this.enabled == false)
                    try {
                        this.flag.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }    

        StringBuffer sbXml = new StringBuffer("<global_sales_report>");
        sbXml.append(DocumentRecord.findByExt("gsr").toXml());
        sbXml.append("<start_date>"+this.startDate+"</start_date>");
        sbXml.append("<end_date>"+this.endDate+"</end_date>");
        sbXml.append(Status.toStatusListXml());
        // The suffix made of a dot plus the document's extension is replaced by ".files". For
        // example, "sales.gsr" becomes "sales.files" when getExtension gives "gsr". The result is
        // escaped because it becomes element text.
        if (path != null) {
            File document = new File(path);
            String docName = document.getName();
            String dotname = DateUtils.replaceSuffix(docName, "."+DateUtils.getExtension(document), ".files");
            sbXml.append("<dot_file_path>" + DateUtils.escapeXml(dotname) + "</dot_file_path>");
        }
        // These values come from the last calculateTotals run or, for a parsed report, from the
        // result_* elements read in parseNode.
        sbXml.append("<result_number>"+this.resultNumber+"</result_number>");
        sbXml.append("<result_total>"+this.resultTotal+"</result_total>");
        sbXml.append("<result_deposit>"+this.resultDeposit+"</result_deposit>");
        sbXml.append("<result_balance_due>"+this.resultBalanceDue+"</result_balance_due>");
        sbXml.append("<date_range>"+this.dateRange+"</date_range>");

        sbXml.append(super.toXmlWithPath(raw, recalc, path));

        sbXml.append("<group_by>"+this.groupBy+"</group_by>");
        sbXml.append("<show_discount>"+this.showDiscount+"</show_discount>");
        sbXml.append("<show_shipping>"+this.showShipping+"</show_shipping>");
        sbXml.append("<show_tax1>"+this.showTax1+"</show_tax1>");
        sbXml.append("<show_tax2>"+this.showTax2+"</show_tax2>");
        sbXml.append("<show_tax3>"+this.showTax3+"</show_tax3>");
        sbXml.append("<show_description>"+this.showDescription+"</show_description>");
        sbXml.append("<show_item_qty>"+this.showItemQty+"</show_item_qty>");
        sbXml.append("<show_item_total>"+this.showItemTotal+"</show_item_total>");

        // Get the shipping, discount, tax, description, qty, total labels.
        Connection conn = null;
        // Starts as an empty map, so if the connection or the lookup throws, each label lookup
        // below simply finds no entry.
        HashMap map = new HashMap();
        try { conn = DatabaseManager.connectExisting("easydoc");
        // Label keys are the type code followed by a field name; with type code "inv", for
        // example, the discount label is looked up under "invDiscount".
        map = DocLabel.loadPlainLabelMap(conn, this.typeCode);
        conn.close();
        } catch (DatabaseException de) { de.printStackTrace();
        } catch (SQLException se) { se.printStackTrace(); }

        sbXml.append("<show_discount_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Discount")) + "</show_discount_label>");
        sbXml.append("<show_shipping_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Shipping")) + "</show_shipping_label>");
        sbXml.append("<show_tax1_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Tax")) + "</show_tax1_label>");
        sbXml.append("<show_tax2_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Tax2")) + "</show_tax2_label>");
        sbXml.append("<show_tax3_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Tax3")) + "</show_tax3_label>");
        sbXml.append("<show_total_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"OverallTotal")) + "</show_total_label>");
        sbXml.append("<show_description_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Description")) + "</show_description_label>");
        sbXml.append("<show_item_qty_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Qty")) + "</show_item_qty_label>");
        sbXml.append("<show_item_total_label>" + DateUtils.escapeXml((String)map.get(this.typeCode+"Total")) + "</show_item_total_label>");

        // Buckets are written in sorted groupKeys order; each key was taken from groupsByKey in
        // the same run, so every lookup finds its group. For a parsed report never recalculated,
        // groupKeys is the constructor's empty list and the group list is empty.
        sbXml.append("<group_list>");
        Iterator iter = groupKeys.iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            SalesGroup group = (SalesGroup) groupsByKey.get(key);
            sbXml.append(group.toXml());
        }
        sbXml.append("</group_list>");

        sbXml.append("</global_sales_report>");

        // Cached so a later call with recalc false returns this text without touching the database
        // or any files.
        this.rawContent = sbXml.toString();
        return sbXml.toString();
    }
    /**
     * Synchronized on the report, so two recalculations of the same report cannot overlap. The
     * order of steps matters: resolve the date range, build buckets from it, then sum the files.
     * sumFiles reads startDate, endDate, groupKeys and groupsByKey, so all of them must be ready
     * before any worker starts.
     */
    private synchronized void calculateTotals() {
        // A fresh concurrent set for this run. sumFiles adds each file's absolute path and skips
        // any path already present, so a file reached again through another selected folder is
        // counted once.
        this.pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        // Get all folder absolute paths.
        ArrayList listofFolders = new ArrayList();
        Connection connection = null;

        // Only folders listed as top-level documents may be summed. If the lookup throws, the list
        // stays empty and the folder loop below skips every folder, leaving all totals at zero.
        try {
           connection = DatabaseManager.connectExisting("easydoc");
            ArrayList toplevel = Document2.loadTopLevel(connection);
            connection.close();
           connection = null;
            Iterator iter = toplevel.iterator();
            while (iter.hasNext()) {
               Document2 d = (Document2)iter.next();
                
                File file = d.getFile();
                listofFolders.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Process the date range first.
        if (this.dateRange.equalsIgnoreCase("CURRENT")) {
            // The current month.  Set the start date to the beginning of the
            // month, and the end date to the end of the month.
            Calendar cal = Calendar.getInstance();
            // Moving to day 1 before any month arithmetic keeps Calendar from clamping; from the
            // 31st, adding a month would otherwise land on the last day of a shorter month. Here
            // the start becomes the first of this month at 00:00:00.000.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Setting year, month, day and time leaves the milliseconds untouched, which is why
            // the next line clears them.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            this.startDate = new Timestamp(cal.getTimeInMillis());
            cal = Calendar.getInstance();
            // Month end: from the 1st, one month ahead then one day back gives the last day of
            // this month, e.g. the 30th in a 30-day month. The time is then pushed to
            // 23:59:59.999.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            this.endDate = new Timestamp(cal.getTimeInMillis());
        } else if (this.dateRange.equalsIgnoreCase("PREVIOUS")) {
            // The previous month.  Set the start date to the beginning of the
            // month, and the end date to the end of the month.
            Calendar cal = Calendar.getInstance();
            // Previous month start: day 1 of this month moved back one month gives the 1st of last
            // month. From January the year rolls back too.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, -1);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            this.startDate = new Timestamp(cal.getTimeInMillis());
            cal = Calendar.getInstance();
            // Previous month end: the day before the 1st of this month is the last day of last
            // month, whatever its length.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            this.endDate = new Timestamp(cal.getTimeInMillis());
        } else if (this.dateRange.equalsIgnoreCase("TODAY")) {
            // The current day.  Set the start date to the beginning of the
            // day, and the end date to the end of the day.
            Calendar cal = Calendar.getInstance();
            // Today runs from midnight to 23:59:59.999 on the same calendar object; the second set
            // changes only the time, since year, month and day are read back unchanged.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            this.startDate = new Timestamp(cal.getTimeInMillis());
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            this.endDate = new Timestamp(cal.getTimeInMillis());
        } else if (this.dateRange.equalsIgnoreCase("YESTERDAY")) {
            // The previous day.  Set the start date to the beginning of the
            // day, and the end date to the end of the day.
            Calendar cal = Calendar.getInstance();
            // Stepping back one day crosses month and year boundaries; on the 1st it lands on the
            // last day of the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0,0,0);
            cal.set(Calendar.MILLISECOND, 0);
            this.startDate = new Timestamp(cal.getTimeInMillis());
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23,59,59);
            cal.set(Calendar.MILLISECOND, 999);
            this.endDate = new Timestamp(cal.getTimeInMillis());
        }

        // First, populate the group list.
        Calendar cal = Calendar.getInstance();
        // Replaced rather than cleared, so buckets from an earlier run never mix with the new
        // ones.
        this.groupsByKey = new ConcurrentHashMap();
        switch (this.groupBy) {
        case "YEARLY":
            // Buckets start at 1 January of the start year, and the first and last are clipped to
            // startDate and endDate. For example, a range from mid-March of one year to end of
            // June of the next gives two buckets: mid-March to 31 December, and 1 January to the
            // range's end.
            cal.setTimeInMillis(this.startDate.getTime());
            cal.set(cal.get(Calendar.YEAR), 0, 1, 0, 0, 0);
            // Loop by the year.
            while (cal.getTimeInMillis() < this.endDate.getTime()) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(cal.getTimeInMillis());
                cal2.set(cal2.get(Calendar.YEAR), 11, 31, 23, 59, 59);
                cal2.set(Calendar.MILLISECOND, 999);

                // Create a report group record.
                SalesGroup group = new SalesGroup(new Timestamp(cal.getTimeInMillis()), new Timestamp(cal2.getTimeInMillis()));
                // Clipping happens before the key is built on the following line, so each key
                // reflects the range the bucket really covers.
                if ((new Timestamp(cal.getTimeInMillis())).before(this.startDate))
                    group.setStart(this.startDate);
                if ((new Timestamp(cal2.getTimeInMillis())).after(this.endDate))
                    group.setEnd(this.endDate);
                this.groupsByKey.put(group.getStart().getTime()+":_:_:"+group.getEnd().getTime(), group);

                // Add a year.
                cal.add(Calendar.YEAR, 1);
            }
            break;
        case "MONTHLY":
            // Monthly buckets start on the 1st of the start month. The loop stops as soon as a
            // bucket start is no longer before endDate, so every bucket begins inside or before
            // the range.
            cal.setTimeInMillis(this.startDate.getTime());
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
            // Loop by the month.
            while (cal.getTimeInMillis() < this.endDate.getTime()) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(cal.getTimeInMillis());
                // Bucket end is one month ahead, one day back, at the end of that day; a bucket
                // starting on the 1st of a 28-day month ends on the 28th at 23:59:59.999. Because
                // cal always sits on the 1st, adding a month never clamps.
                cal2.add(Calendar.MONTH, 1);
                cal2.add(Calendar.DAY_OF_MONTH, -1);
                cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                cal2.set(Calendar.MILLISECOND, 999);

                // Create a report group record.
                SalesGroup group = new SalesGroup(new Timestamp(cal.getTimeInMillis()), new Timestamp(cal2.getTimeInMillis()));
                if ((new Timestamp(cal.getTimeInMillis())).before(this.startDate))
                    group.setStart(this.startDate);
                if ((new Timestamp(cal2.getTimeInMillis())).after(this.endDate))
                    group.setEnd(this.endDate);
                this.groupsByKey.put(group.getStart().getTime()+":_:_:"+group.getEnd().getTime(), group);

                // Add a month.
                cal.add(Calendar.MONTH, 1);
            }
            break;
        case "WEEKLY":
            cal.setTimeInMillis(this.startDate.getTime());
            // Weeks run Monday to Sunday. Setting DAY_OF_WEEK to Monday, with Monday as the first
            // day, moves the calendar back to the Monday of startDate's week; a Thursday start,
            // for example, moves back three days.
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            // Loop by the week.
            while (cal.getTimeInMillis() < this.endDate.getTime()) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(cal.getTimeInMillis());
                // The week ends six days after its Monday at 23:59:59.999, and the next bucket
                // starts seven days after the previous one.
                cal2.add(Calendar.DAY_OF_MONTH, 6);
                cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                cal2.set(Calendar.MILLISECOND, 999);

                // Create a report group record.
                SalesGroup group = new SalesGroup(new Timestamp(cal.getTimeInMillis()), new Timestamp(cal2.getTimeInMillis()));
                if ((new Timestamp(cal.getTimeInMillis())).before(this.startDate))
                    group.setStart(this.startDate);
                if ((new Timestamp(cal2.getTimeInMillis())).after(this.endDate))
                    group.setEnd(this.endDate);
                this.groupsByKey.put(group.getStart().getTime()+":_:_:"+group.getEnd().getTime(), group);

                // Add a week.
                cal.add(Calendar.DAY_OF_MONTH, 7);
            }
            break;
        case "DAILY":
            // Each daily bucket runs from the start of its day to 23:59:59.999 of the same day.
            // cal2 takes month and day from cal, which holds the same instant, so the values
            // agree.
            cal.setTimeInMillis(this.startDate.getTime());
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // Loop by the day.
            while (cal.getTimeInMillis() < this.endDate.getTime()) {
                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(cal.getTimeInMillis());
                cal2.set(cal2.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                cal2.set(Calendar.MILLISECOND, 999);

                // Create a report group record.
                SalesGroup group = new SalesGroup(new Timestamp(cal.getTimeInMillis()), new Timestamp(cal2.getTimeInMillis()));
                if ((new Timestamp(cal.getTimeInMillis())).before(this.startDate))
                    group.setStart(this.startDate);
                if ((new Timestamp(cal2.getTimeInMillis())).after(this.endDate))
                    group.setEnd(this.endDate);
                this.groupsByKey.put(group.getStart().getTime()+":_:_:"+group.getEnd().getTime(), group);

                // Add a day.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            break;
        }

        // Keys are snapshotted and sorted once, before any worker starts, so every worker tries
        // buckets in the same order.
        this.groupKeys = new ArrayList(groupsByKey.keySet());
        Collections.sort(this.groupKeys);

        // Loop through all of the folders and any qualifying files.
        this.resultNumber = 0;
        this.resultTotal = 0;
        this.resultDeposit = 0;
        this.resultBalanceDue = 0;

        // The folder setting may hold several paths joined by ":_:_:". Each path is resolved,
        // checked against the top-level list and summed, and the totals of all folders add up.
        String[] folderPaths = this.folder.split(":_:_:");
        try {
        for (int pathCt = 0; pathCt < folderPaths.length; pathCt++) {

            File document = resolveFile(new File(folderPaths[pathCt]));
            // The comparison is on absolute path strings, so a folder is accepted only when its
            // resolved path equals one of the top-level paths exactly.
            if (listofFolders.contains(document.getAbsolutePath()) == false)
                continue;

            ArrayList fileList = new ArrayList();
            if (document.exists() && document.isDirectory())
                FileOps.collectFilesWithSuffix(document, fileList, this.typeCode);
            else
                continue;

            // Marks a calculation in progress; a toXmlWithPath call waiting on flag stays blocked
            // until the finally block below sets it back to true.
            this.enabled = false;

            // One worker for fewer than ten files, five otherwise. The count is kept in maxLength
            // so the loops below and the rows of groupTotals agree.
            if (fileList.size() < 10)
                this.maxLength = 1;
            else
                this.maxLength = 5;

            Thread thread[] = new Thread[this.maxLength];
            // Slices are step files long and the last one takes the remainder. With 23 files and 5
            // workers, step is 4 and the slices are 0-3, 4-7, 8-11, 12-15 and 16-22. With no
            // files, the single worker gets an empty slice.
            int step = fileList.size() / this.maxLength;
            this.groupTotals = new double[this.maxLength][];

            for (int ct = 0; ct < this.maxLength; ct++) {
                int startPoint = ct * step;
                int endPoint = Math.min((ct + 1) * step, fileList.size());
                if (ct == this.maxLength - 1)
                    endPoint = fileList.size();

                // subList gives a view of fileList, and this method does not change fileList while
                // the workers run.
                List sublist = fileList.subList(startPoint, endPoint);
                // Row ct starts at zero for this folder; the summing loop reads row ct only after
                // the join on worker ct.
                this.groupTotals[ct] = new double[]{0, 0, 0, 0};
                thread[ct] = new Thread(new GlobalSalesWorker(this, ct, sublist));   
            }

            // All workers are started before any join, so the slices are processed in parallel.
            for (int ct = 0; ct < this.maxLength; ct++)
                thread[ct].start();

            // An interrupted join is printed, and the loop carries on with the next thread.
            for (int ct = 0; ct < this.maxLength; ct++)
                try { thread[ct].join();
                } catch (InterruptedException ie) { ie.printStackTrace(); }

            for (int ct = 0; ct < this.maxLength; ct++) {
                // Slot 0 carries the document count as a double and is cast back to long here.
                this.resultNumber += (long)this.groupTotals[ct][0];
                this.resultTotal += this.groupTotals[ct][1];
                this.resultDeposit += this.groupTotals[ct][2];
                this.resultBalanceDue += this.groupTotals[ct][3];
            }
        }
        } finally {
            // Runs even when a folder step throws, so threads waiting in toXmlWithPath are
            // released.
            this.enabled = true;
            synchronized (this.flag) {
                this.flag.notifyAll();
            }
        }

        // Records when these totals were computed.
        this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }
    /**
     * Sums one slice of files and returns {count, total, deposit, balance due}; bucket
     * accumulation happens as a side effect through SalesGroup.accumulate. It runs on worker
     * threads and relies on the fields calculateTotals set before starting them. A file is dropped
     * as early as possible: first by cache checks, then by its header line, then by field
     * criteria, and only then is its XML parsed.
     */
    double[] sumFiles(List fileList) {
        long resultNumber = 0;
        double resultTotal = 0;
        double resultDeposit = 0;
        double resultBalanceDue = 0;

        // Process the folder, grabbing any files matching the type code.
        Iterator iter = fileList.iterator();
        while (iter.hasNext()) {
            File item = (File)iter.next();

            // The first worker to claim a path counts it. Any later attempt in the same run sees
            // add return false and skips the file.
            if (this.pendingJobs.add(item.getAbsolutePath()) == false)
                continue;

            // Files were gathered by suffix, but the extension is checked again here against the
            // type code.
            if (DateUtils.getExtension(item).equalsIgnoreCase(this.typeCode)) {
                try {
                    // Check for cached data for what we need...we'll
                    // check the date range first...
                    String folderKey = item.getParentFile().getName() + item.getName();
                    // A bound counts as set only when it is later than DateUtils.minTime. A file
                    // is dropped here only if the cache has a timestamp for it outside the set
                    // bounds, or a known status (not FileCache.noValue) that differs from
                    // statusId; -99 accepts any status. Without cache entries, the file is read
                    // and checked in full below. The cache key joins the parent folder name
                    // directly to the file name, e.g. "a" and "b.inv" give "ab.inv".
                    if ((this.startDate.getTime() > DateUtils.minTime) &&
                        (this.endDate.getTime() > DateUtils.minTime)) {
                        if (FileCache.getTimestamp(folderKey) != null &&
                           (FileCache.getTimestamp(folderKey).before(this.startDate) ||
                            FileCache.getTimestamp(folderKey).after(this.endDate))
                           ) continue;
                    } else if ((this.startDate.getTime() > DateUtils.minTime)) {
                        if ((FileCache.getTimestamp(folderKey) != null) &&
                            (FileCache.getTimestamp(folderKey).before(this.startDate) == true))
                            continue;
                    } else if ((this.endDate.getTime() > DateUtils.minTime)) {
                        if ((FileCache.getTimestamp(folderKey) != null) &&
                            (FileCache.getTimestamp(folderKey).after(this.endDate) == true))
                           continue;
                    }
                   // ...then check the status id.
                    if (this.statusId != -99 &&
                        this.statusId != FileCache.getStatus(folderKey) &&
                        FileCache.getStatus(folderKey) != FileCache.noValue)
                        continue;

                    // Grab the contents of the file, as a raw text string, and check it
                    // against the date range, status id, and field criteria summary.
                    String contents = FileOps.readText(item);

                    // A usable file has a header line, a newline, then the XML; empty files and
                    // files without a newline are skipped.
                    if (contents.length() <= 0 || contents.indexOf("\n") < 0)
                        continue;

                    // Verify the status id first.
                    boolean success = true;
                    // The header line is split on ":_:_:". With exactly three parts there is no
                    // status. From four parts on, the fourth part, past its first seven
                    // characters, holds the status number; if that parse fails, statusIdNum stays
                    // -1.
                    String contentString = contents.substring(0, contents.indexOf("\n"));
                    String parts[] = contentString.split(":_:_:");
                    long statusIdNum = -1;
                    if (this.statusId != -99) {
                        if (parts.length == 3) {
                            // Doesn't have a status id.
                            statusIdNum = -1;
                        } else if (parts.length >= 4) {
                            // Has a status id...
                            try {
                                statusIdNum = Long.parseLong(parts[3].substring(7));
                            } catch (NumberFormatException nfe) {
                                nfe.printStackTrace();
                            }
                        }
                        // With fewer than three parts or a failed parse, statusIdNum stays -1, so
                        // the file matches only when statusId itself is -1.
                        if (statusIdNum != this.statusId)
                            success = false;
                    }

                    // Verify that it matches the field criteria, if we've got 
                    // any.
                    if (success == true && this.buildFieldSummary().length() > 0) {
                        // Runs only when the summary is non-empty, and it matches the whole text,
                        // header line included, against the criteria.
                        if (FileOps.matchesCriteria(contents, this.buildFieldSummary()) == false) {
                            success = false;
                        }
                    }
                    if (success == false) continue;

                    // If it passed all criteria, then parse the XML.
                    if (this.typeCode.equalsIgnoreCase("inv")) {
                        // The substring starts at the newline, and trim removes it before parsing.
                        // The file counts only when exactly one invoice is parsed from it.
                        String xml = contents.substring(contents.indexOf("\n"));
                        ArrayList list = Invoice.renderText(xml.trim());
                        if (list.size() == 1) {
                            Invoice document = (Invoice)list.get(0);
                            // Skipped when the footer is hidden or the invoice's currency text
                            // differs from the report's section, compared case-insensitively.
                            if (document.isHideFooter() == false &&
                                document.currency.toString().equalsIgnoreCase(this.section.toString())) {
                            // With both bounds set, after and before are strict, so an invoice
                            // stamped exactly at startDate or endDate is left out.
                            if ((this.startDate.getTime() > DateUtils.minTime) &&
                                (this.endDate.getTime() > DateUtils.minTime)) {
                                if (document.timestamp.after(this.startDate) &&
                                    document.timestamp.before(this.endDate)) {
                                    // Determine which group this should go in.  (Should
                                    // have at least one group...)
                                    Iterator groups = groupKeys.iterator();
                                    // The first bucket in key order whose accumulate returns true
                                    // takes the invoice, and the loop stops so no invoice goes
                                    // into two buckets. The totals below increase whether or not
                                    // any bucket accepted it.
                                    while (groups.hasNext()) {
                                        String key = (String)groups.next();
                                        SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                        if (group.accumulate(document, this.showDescription))
                                           break;
                                    }

                                    resultNumber++;
                                    resultTotal += document.getTotal();
                                    // Deposit and balance due are added only for invoices flagged
                                    // to show them; the total is added for every counted invoice.
                                    if (document.isShowDeposit())
                                        resultDeposit += document.getDeposit();
                                    if (document.isShowBalanceDue())
                                        resultBalanceDue += document.getBalanceDue();
                                }
                                continue;
                            } else if (this.startDate.getTime() > DateUtils.minTime) {
                                if (document.timestamp.after(this.startDate)) {
                                Iterator groups = groupKeys.iterator();
                                while (groups.hasNext()) {
                                    String key = (String)groups.next();
                                    SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                    if (group.accumulate(document, this.showDescription))
                                        break;
                                }

                                resultNumber++;
                                resultTotal += document.getTotal();
                                if (document.isShowDeposit())
                                    resultDeposit += document.getDeposit();
                                if (document.isShowBalanceDue())
                                    resultBalanceDue += document.getBalanceDue();
                                }
                                continue;
                            } else if (this.endDate.getTime() > DateUtils.minTime) {
                                if (document.timestamp.before(this.endDate)) {
                                Iterator groups = groupKeys.iterator();
                                while (groups.hasNext()) {
                                    String key = (String)groups.next();
                                    SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                    if (group.accumulate(document, this.showDescription))
                                        break;
                                }

                                resultNumber++;
                                resultTotal += document.getTotal();
                                if (document.isShowDeposit())
                                    resultDeposit += document.getDeposit();
                                if (document.isShowBalanceDue())
                                    resultBalanceDue += document.getBalanceDue();
                                }
                                continue;
                            } else {
                                // With neither bound set, every invoice that passed the earlier
                                // checks is counted.
                                Iterator groups = groupKeys.iterator();
                                while (groups.hasNext()) {
                                    String key = (String)groups.next();
                                    SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                    if (group.accumulate(document, this.showDescription))
                                        break;
                                }

                                resultNumber++;
                                resultTotal += document.getTotal();
                                if (document.isShowDeposit())
                                    resultDeposit += document.getDeposit();
                                if (document.isShowBalanceDue())
                                    resultBalanceDue += document.getBalanceDue();
                                continue;
                            }
                            }
                        }
                    } else if (this.typeCode.equalsIgnoreCase("int")) {
                        // Tax invoices follow the same steps as invoices above: exactly one parsed
                        // document, the footer and currency check, the same four bound cases, and
                        // the first bucket that accepts it.
                        String xml = contents.substring(contents.indexOf("\n"));
                        ArrayList list = TaxInvoice.renderText(xml.trim());
                        if (list.size() == 1) {
                            TaxInvoice document = (TaxInvoice)list.get(0);
                            if (document.isHideFooter() == false &&
                                document.currency.toString().equalsIgnoreCase(this.section.toString())) {
                                if ((this.startDate.getTime() > DateUtils.minTime) &&
                                    (this.endDate.getTime() > DateUtils.minTime)) {
                                    if (document.timestamp.after(this.startDate) &&
                                        document.timestamp.before(this.endDate)) {
                                        // Determine which group this should go in.  (Should
                                        // have at least one group...)
                                        Iterator groups = groupKeys.iterator();
                                        while (groups.hasNext()) {
                                            String key = (String)groups.next();
                                            SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                            if (group.accumulate(document, this.showDescription))
                                                break;
                                        }

                                        resultNumber++;
                                        resultTotal += document.getTotal();
                                        if (document.isShowDeposit())
                                            resultDeposit += document.getDeposit();
                                        if (document.isShowBalanceDue())
                                            resultBalanceDue += document.getBalanceDue();
                                    }
                                    continue;
                                } else if (this.startDate.getTime() > DateUtils.minTime) {
                                if (document.timestamp.after(this.startDate)) {
                                Iterator groups = groupKeys.iterator();
                                while (groups.hasNext()) {
                                    String key = (String)groups.next();
                                    SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                    if (group.accumulate(document, this.showDescription))
                                        break;
                                }

                                resultNumber++;
                                resultTotal += document.getTotal();
                                if (document.isShowDeposit())
                                    resultDeposit += document.getDeposit();
                                if (document.isShowBalanceDue())
                                    resultBalanceDue += document.getBalanceDue();
                                }
                                continue;
                                } else if (this.endDate.getTime() > DateUtils.minTime) {
                                    if (document.timestamp.before(this.endDate)) {
                                    Iterator groups = groupKeys.iterator();
                                    while (groups.hasNext()) {
                                        String key = (String)groups.next();
                                        SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                        if (group.accumulate(document, this.showDescription))
                                            break;
                                    }

                                    resultNumber++;
                                    resultTotal += document.getTotal();
                                    if (document.isShowDeposit())
                                        resultDeposit += document.getDeposit();
                                    if (document.isShowBalanceDue())
                                        resultBalanceDue += document.getBalanceDue();
                                    }
                                    continue;
                                } else {
                                    Iterator groups = groupKeys.iterator();
                                    while (groups.hasNext()) {
                                        String key = (String)groups.next();
                                        SalesGroup group = (SalesGroup) this.groupsByKey.get(key);
                                        if (group.accumulate(document, this.showDescription))
                                            break;
                                    }

                                    resultNumber++;
                                    resultTotal += document.getTotal();
                                    if (document.isShowDeposit())
                                        resultDeposit += document.getDeposit();
                                    if (document.isShowBalanceDue())
                                        resultBalanceDue += document.getBalanceDue();
                                    continue;
                                }
                            }
                        }
                    }
                } catch (IOException ioe) { ioe.printStackTrace(); }
            }
        }

        // The count is stored as a double so all four values fit one array; calculateTotals casts
        // it back.
        double[] rt = {resultNumber, resultTotal, resultDeposit, resultBalanceDue};
        return rt;
    }

    /**
     * Returns every report found in the XML, in document order. Empty or whitespace-only input
     * gives an empty list, and a build error is printed and also yields an empty list.
     */
    public static ArrayList parse(String xml) {
        // Assigns a new outputter to the static xmlOutputter field on every call.
        xmlOutputter = new XMLOutputter();
        ArrayList objs = new ArrayList();

        if (xml.trim().length() > 0) {
            try {
                StringReader reader = new StringReader(xml);
                SAXBuilder parser = new SAXBuilder();
                // Reject DOCTYPE declarations so no external entities get resolved.
                parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document doc = parser.build(reader);
                // The report passed in here is only a placeholder; each global_sales_report
                // element creates its own object.
                parseNode(objs, new GlobalSalesReport(), "", doc, 0, xml);
            } catch (IOException ioe) { ioe.printStackTrace();
            } catch (JDOMException je) { je.printStackTrace(); }
        }
        return objs;
    }
    private static void parseNode(ArrayList objs, GlobalSalesReport obj, String name, Object o, int level, String xml)
    {
        if(o instanceof Element) {
            Element c = (Element)o;

            // A new report starts at each global_sales_report element. Since obj is a parameter,
            // only that element's subtree sees the new object, and it is added to objs after all
            // its children are handled.
            if (c.getName().equals("global_sales_report"))
                obj = new GlobalSalesReport();
                String currentName = c.getName();
            // The currency element is handed whole to Currency2.fromXml and its children are not
            // walked, so its inner text never reaches the branches below.
            if(!currentName.equals("currency")) {
                List list = c.getContent();

                Iterator iterator = list.iterator();
                while(iterator.hasNext())
                    parseNode(objs, obj, currentName, iterator.next(), level + 1, xml);
            } else {
                obj.section = Currency2.fromXml(c);
            }

            if(c.getName().equalsIgnoreCase("global_sales_report"))
                objs.add(obj);
        } else if(o instanceof Document) {
            // The document root passes the placeholder report down unchanged.
            Document doc = (Document)o;
            List children = doc.getContent();
            Iterator iterator = children.iterator();
            while(iterator.hasNext())
                parseNode(objs, obj, name, iterator.next(), level + 1, xml);
        } else if(o instanceof Text) {
            // Text is applied according to the name of its parent element. Whitespace between
            // elements carries the container's name, such as global_sales_report, which matches no
            // branch and is ignored.
            Text t = (Text)o;
            if(name.equals("name")) {
                obj.name = t.getText();
            } else if(name.equals("generated")) {
                // Only "0" and "1" change generated; any other text leaves the previous value.
                if(t.getText().equalsIgnoreCase("0"))
                    obj.generated = 0;
                else if(t.getText().equalsIgnoreCase("1"))
                    obj.generated = 1;
            } else if(name.equals("password")) {
                obj.password = t.getText();
            } else if(name.equals("date_range")) {
                // Only the range name is stored; a named range's dates are recomputed when totals
                // are calculated.
                obj.setDateRange(t.getText());
            } else if(name.equals("date")) {
                try {
                    obj.date = java.sql.Timestamp.valueOf(t.getText());
                } catch(IllegalArgumentException iae) { iae.printStackTrace(); }
            } else if(name.equals("start_date")) {
                // A value with a space keeps only its date part and becomes the start of that day,
                // so "yyyy-mm-dd hh:mm:ss.f" turns into that day at 00:00:00.0. Text without a
                // space must already be a full timestamp; otherwise valueOf throws, the error is
                // printed and the date is left unchanged.
                try {
                    if (t.getText().indexOf(" ") > 0) {
                        String parts[] = t.getText().split(" ");
                        obj.setStartDate(java.sql.Timestamp.valueOf(parts[0]+" 00:00:00.0"));
                    } else
                        obj.setStartDate(java.sql.Timestamp.valueOf(t.getText()));
                } catch(IllegalArgumentException iae) { iae.printStackTrace(); }
            } else if(name.equals("end_date")) {
                // Mirror of start_date: a value with a space moves to 23:59:59.999 of its day, so
                // the whole end day is included.
                try {
                    if (t.getText().indexOf(" ") > 0) {
                        String parts[] = t.getText().split(" ");
                        obj.setEndDate(java.sql.Timestamp.valueOf(parts[0]+" 23:59:59.999"));
                    } else
                        obj.setEndDate(java.sql.Timestamp.valueOf(t.getText()));
                } catch(IllegalArgumentException iae) { iae.printStackTrace(); }
            } else if(name.equals("status_id")) {
                try {
                    // A non-numeric value is printed and leaves statusId unchanged.
                    obj.statusId = Long.parseLong(t.getText());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            } else if(name.equals("group_by")) {
                obj.setGroupBy(t.getText());
            } else if(name.equals("show_discount")) {
                // Any text other than "true", in any case, turns the switch off; the same holds
                // for every show_* branch.
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowDiscount(true);
                else
                    obj.setShowDiscount(false);
            } else if(name.equals("show_shipping")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowShipping(true);
                else
                    obj.setShowShipping(false);
            } else if(name.equals("show_tax1")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowTax1(true);
                else
                    obj.setShowTax1(false);
            } else if(name.equals("show_tax2")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowTax2(true);
                else
                    obj.setShowTax2(false);
            } else if(name.equals("show_tax3")) {
                // showTax3 has no setter, so the field is assigned directly.
                if(t.getText().equalsIgnoreCase("true"))
                    obj.showTax3 = true;
                else
                    obj.showTax3 = false;
            } else if(name.equals("show_description")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowDescription(true);
                else
                    obj.setShowDescription(false);
            } else if(name.equals("show_item_qty")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowItemQty(true);
                else
                    obj.setShowItemQty(false);
            } else if(name.equals("show_item_total")) {
                if(t.getText().equalsIgnoreCase("true"))
                    obj.setShowItemTotal(true);
                else
                    obj.setShowItemTotal(false);
            } else if(name.equals("folder")) {
                // The raw folder setting, possibly several paths joined by ":_:_:", as split in
                // calculateTotals.
                obj.folder = t.getText();
            } else if(name.equals("folder_name")) {
                obj.folderName = t.getText();
            } else if(name.equals("result_number")) {
                try {
                    // Result values that fail to parse fall back to zero rather than keeping an
                    // earlier value.
                    obj.resultNumber = Long.parseLong(t.getText());
                } catch (NumberFormatException nfe) {
                    obj.resultNumber = 0;
                }
            } else if(name.equals("result_total")) {
                try {
                    obj.resultTotal = Double.parseDouble(t.getText());
                } catch (NumberFormatException nfe) {
                    obj.resultTotal = 0;
                }
            } else if(name.equals("result_deposit")) {
                try {
                    obj.resultDeposit = Double.parseDouble(t.getText());
                } catch (NumberFormatException nfe) {
                    obj.resultDeposit = 0;
                }
            } else if(name.equals("result_balance_due")) {
                try {
                    obj.resultBalanceDue = Double.parseDouble(t.getText());
                } catch (NumberFormatException nfe) {
                    obj.resultBalanceDue = 0;
                }
            } else if(name.equals("type")) {
                obj.setTypeCode(t.getText());
            } else if(name.equals("box1")) {
                try {
                    // Box indexes that fail to parse are printed and keep their previous value.
                    obj.box1Index = Integer.parseInt(t.getText());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            } else if(name.equals("box2")) {
                try {
                    obj.box2Index = Integer.parseInt(t.getText());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            } else if(name.equals("box3")) {
                try {
                    obj.box3Index = Integer.parseInt(t.getText());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            } else if(name.equals("txtbox1")) {
                obj.txtBox1 = t.getText();
            } else if(name.equals("txtbox2")) {
                obj.txtBox2 = t.getText();
            } else if(name.equals("txtbox3")) {
                obj.txtBox3 = t.getText();
            }
        }
    }

    /**
     * Defaults are epoch timestamps for both dates, the CUSTOM range, yearly buckets, all display
     * switches off, zero totals and no buckets, so a fresh report renders an empty group list.
     */
    public GlobalSalesReport() {
        super("gsr");

        this.groupKeys = new ArrayList();
        this.startDate = new Timestamp(0);
        this.endDate = new Timestamp(0);
        this.resultNumber = 0;
        this.resultTotal = 0;
        this.resultDeposit = 0;
        this.resultBalanceDue = 0;
        this.dateRange = "CUSTOM";
        this.groupBy = "YEARLY";
        this.showDiscount = false;
        this.showShipping = false;
        this.showTax1 = false;
        this.showTax2 = false;
        this.showTax3 = false;
        this.showDescription = false;
        this.showItemQty = false;
        this.showItemTotal = false;

        String labels[] = {"",
                           "customer",
                           "line_item_list",
                           "notes",
                           "stamp",
                           "comment"};
        this.fieldLabels = labels;
    }

    public final Timestamp getEndDate() {
        return this.endDate;
    }
    /**
     * The value is used in calculation only when dateRange is none of the four named ranges, since
     * those overwrite both dates.
     */
    public final void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }
    public final Timestamp getStartDate() {
        return this.startDate;
    }
    public final void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public final String getDateRange() {
        return this.dateRange;
    }
    /**
     * Dates are not recomputed here; a new range takes effect on the next calculateTotals.
     */
    public final void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }
        
    public final boolean getShowDiscount() {
        return this.showDiscount;
    }
    public final void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }
    public final boolean getShowShipping() {
        return this.showShipping;
    }
    public final void setShowShipping(boolean showShipping) {
        this.showShipping = showShipping;
    }
    public final boolean getShowTax1() {
        return this.showTax1;
    }
    public final void setShowTax1(boolean showTax1) {
        this.showTax1 = showTax1;
    }
    public final boolean getShowTax2() {
        return this.showTax2;
    }
    public final void setShowTax2(boolean showTax2) {
        this.showTax2 = showTax2;
    }
    /**
     * There is no matching setter; parseNode writes the field directly.
     */
    public final boolean getShowTax3() {
        return this.showTax3;
    }
    public final boolean getShowDescription() {
        return this.showDescription;
    }
    public final void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }
    public final boolean getShowItemQty() {
        return this.showItemQty;
    }
    public final void setShowItemQty(boolean showItemQty) {
        this.showItemQty = showItemQty;
    }
    public final boolean getShowItemTotal() {
        return this.showItemTotal;
    }
    public final void setShowItemTotal(boolean showItemTotal) {
        this.showItemTotal = showItemTotal;
    }

    public final String getGroupBy() {
        return this.groupBy;
    }
    /**
     * The value must match a switch label in calculateTotals exactly, including case, to produce
     * buckets on the next recalculation.
     */
    public final void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }
}
