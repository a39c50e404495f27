/*
 * Builds one customer's purchase history as rows, one per line item, from invoice or tax invoice
 * files stored in the report's folders, and writes it to and reads it back from XML. toXmlWithPath
 * returns the cached XML unless asked to refresh. A refresh runs refreshRows, which works out the
 * date window, splits each folder's files across worker threads and fills the shared concurrent
 * map collectedRows through addRows. It then swaps in a sorted copy as rows and wakes callers
 * waiting on flag. parseHistories goes the other way, stripping row elements and walking the
 * parsed JDOM tree to rebuild one instance per customer_purchase_history element.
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
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/** Generates a customer purchase history report. */
public final class CustomerPurchaseHistory extends Report {
    /**
     * Lower bound of the date window; collectFromFiles applies it only when its time is above
     * DateUtils.minTime, so a value at or below that means no lower bound.
     */
    private Timestamp startDate;
    /**
     * Upper bound of the date window, with the same DateUtils.minTime rule as startDate.
     */
    private Timestamp endDate;
    /**
     * Item descriptions to filter by; addRows keeps every line item when this is empty, otherwise
     * only those whose whitespace-stripped description matches an entry.
     */
    public ArrayList items;
    /**
     * Rows sorted by ReportRow2.fullKey(); refreshRows replaces the whole map at the end instead
     * of editing it, so serialization reads either the old or the new set.
     */
    private TreeMap rows = new TreeMap();
    /**
     * Filled by addRows during a refresh; a concurrent map lets several collecting threads put
     * rows at once, and a row with an existing fullKey replaces the earlier one.
     */
    private ConcurrentHashMap collectedRows;
    /**
     * One of CUSTOM, CURRENT, PREVIOUS, TODAY or YESTERDAY, compared case-insensitively;
     * refreshRows recomputes both dates for the named ranges, and any other value keeps the stored
     * dates as CUSTOM does.
     */
    private String dateRange;
    /**
     * Compared case-insensitively with each document's trimmed bill-to name, so only that
     * customer's documents give rows.
     */
    private String customer;
    private boolean showDetails = true;

    public CustomerPurchaseHistory() {
        // The "cph" code is the same one toXmlWithPath passes to DocumentRecord.findByExt.
        super("cph");
        startDate = new Timestamp(0L);
        endDate = new Timestamp(0L);
        items = new ArrayList();
        collectedRows = new ConcurrentHashMap();
        dateRange = "CUSTOM";
        customer = "";
        // the fields of the window's search combos (RangeReportBuilder.searchOptions), by index
        fieldLabels = new String[] {"", "customer", "line_item_list", "notes", "stamp", "comment"};
    }

    @Override
    public final String toShortXml() {
        StringBuffer buffer;
        (buffer = new StringBuffer()).append(new StringBuilder(
                "<date_range>").append(dateRange).append("</date_range>").toString());
        // Named ranges are recomputed on every refresh, so only CUSTOM needs its explicit bounds
        // saved.
        if (dateRange.equalsIgnoreCase("CUSTOM")) {
            buffer.append(new StringBuilder("<start_date>").append(startDate).append("</start_date>").toString());
            buffer.append(new StringBuilder("<end_date>").append(endDate).append("</end_date>").toString());
        }
        buffer.append(new StringBuilder("<customer>").append(DateUtils.escapeXml(customer)).append("</customer>").toString());
        for (String item : (ArrayList<String>) items) {
            buffer.append(new StringBuilder("<item>").append(DateUtils.escapeXml(item)).append("</item>").toString());
        }
        buffer.append(new StringBuilder("<show_details>").append(showDetails).append("</show_details>").toString());
        // The base report's settings go last, after this report's own elements.
        buffer.append(super.toShortXml());
        return buffer.toString();
    }

    @Override
    public final String toXml(boolean pretty, boolean refresh) {
        return toXmlWithPath(pretty, refresh, null);
    }

    /**
     * Full XML with settings, status list, rows and base report data; on refresh the rows are
     * rebuilt first and the result is cached in rawContent for later calls.
     */
    @Override
    public final String toXmlWithPath(boolean pretty, boolean refresh, String path) {
        // A cached result is reused only when no refresh is asked and the cache is non-empty, so
        // the first call always builds.
        if (!refresh && rawContent.length() > 0) {
            return rawContent;
        }
        if (refresh) {
            refreshRows();
            // refreshRows sets enabled back to true and notifies flag when done; the loop checks
            // enabled again after each wake-up, and an interrupt is swallowed so waiting goes on.
            synchronized (flag) {
                while (!enabled) {
                    try {
                        flag.wait();
                    } catch (InterruptedException _ex) {
                    }
                }
            }
        }
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("<customer_purchase_history>");
        buffer.append(DocumentRecord.findByExt("cph").toXml());
        buffer.append(new StringBuilder("<start_date>").append(startDate).append("</start_date>").toString());
        buffer.append(new StringBuilder("<end_date>").append(endDate).append("</end_date>").toString());
        buffer.append(Status.toStatusListXml());
        if (path != null) {
            // When a path is given, the sibling ".files" name is built from that file's name and
            // extension and written escaped.
            File file;
            String dotFilePath = DateUtils.replace((file = new File(path)).getName(), new StringBuilder(".").append(DateUtils.getExtension(
                    file)).toString(), ".files");
            buffer.append(new StringBuilder("<dot_file_path>").append(DateUtils.escapeXml(dotFilePath)).append("</dot_file_path>").toString());
        }
        buffer.append(new StringBuilder("<customer>").append(DateUtils.escapeXml(customer)).append("</customer>").toString());
        for (String item : (ArrayList<String>) items) {
            buffer.append(new StringBuilder("<item>").append(DateUtils.escapeXml(item)).append("</item>").toString());
        }
        // With no item filter, each distinct trimmed item from the current rows is listed, sorted
        // and deduplicated by the TreeSet, then an input_item of blank follows; walkNode clears
        // items when it reaches that marker, so these listed items do not become a filter on
        // reload.
        if (items.size() == 0) {
            TreeSet set = new TreeSet();
            for (String key : (Set<String>) rows.keySet()) {
                set.add(((ReportRow2) rows.get(key)).getItem().trim());
            }
            for (String item : (TreeSet<String>) set) {
                buffer.append(new StringBuilder("<item>").append(DateUtils.escapeXml(item)).append("</item>").toString());
            }
            buffer.append("<input_item>blank</input_item>");
        }
        // Rows come out in fullKey order because rows is a TreeMap.
        for (String key : (Set<String>) rows.keySet()) {
            buffer.append(((ReportRow2) rows.get(key)).toXml());
        }
        buffer.append(new StringBuilder("<date_range>").append(dateRange).append("</date_range>").toString());
        buffer.append(new StringBuilder("<show_details>").append(showDetails).append("</show_details>").toString());
        buffer.append(super.toXmlWithPath(pretty, refresh, path));
        buffer.append("</customer_purchase_history>");
        // The cache is only updated here, so a call with refresh false and an empty cache still
        // builds but does not rebuild rows.
        rawContent = buffer.toString();
        return buffer.toString();
    }

    /**
     * Synchronized so two refreshes of one instance cannot interleave their changes to the dates,
     * pendingJobs, collectedRows and rows.
     */
    private synchronized void refreshRows() {
        // A fresh set per refresh; collectFromFiles handles a path only when adding it here
        // succeeds, so each file gives rows at most once per refresh even if it is in more than
        // one list.
        pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
        ArrayList list = new ArrayList();
        // Paths of the top-level documents from the database; if loading fails the error is
        // printed and the list stays empty, so no folder matches and the refresh ends with no
        // rows.
        try {
            Connection connection;
            ArrayList list1 = Document2.loadTopLevel(connection = DatabaseManager.connectExisting("easydoc"));
            connection.close();
            for (Document2 document : (ArrayList<Document2>) list1) {
                list.add(document.getFile().getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CURRENT spans the whole current month: day 1 at 00:00:00.000 to the last day at
        // 23:59:59.999, for example day 30 in a 30-day month.
        if (dateRange.equalsIgnoreCase("CURRENT")) {
            Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(calendar.getTimeInMillis());
            (calendar = Calendar.getInstance()).set(Calendar.DAY_OF_MONTH, 1);
            // Going to day 1 before adding a month stops the add from clamping a day 31 into a
            // shorter month; stepping back one day then gives the current month's last day.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(calendar.getTimeInMillis());
        } else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
            Calendar calendar;
            (calendar = Calendar.getInstance()).set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(calendar.getTimeInMillis());
            (calendar = Calendar.getInstance()).set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(calendar.getTimeInMillis());
        } else if (dateRange.equalsIgnoreCase("TODAY")) {
            Calendar calendar;
            (calendar = Calendar.getInstance()).set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(calendar.getTimeInMillis());
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(calendar.getTimeInMillis());
        } else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
            Calendar calendar;
            (calendar = Calendar.getInstance()).add(Calendar.DAY_OF_MONTH, -1);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startDate = new Timestamp(calendar.getTimeInMillis());
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            endDate = new Timestamp(calendar.getTimeInMillis());
        }
        // Rows from the previous refresh are dropped before any collecting thread starts.
        collectedRows.clear();
        ArrayList descriptions = new ArrayList();
        for (Item item : (ArrayList<Item>) Item.loadAll()) {
            descriptions.add(item.getDescription());
        }
        // The folder setting can hold several paths joined by ":_:_:".
        String[] folders = folder.split(":_:_:");
        for (int i = 0; i < folders.length; i++) {
            File file = resolveFile(new File(folders[i]));
            // A folder is scanned only if its resolved absolute path is among the top-level
            // document paths loaded above.
            if (list.contains(file.getAbsolutePath())) {
                ArrayList files = new ArrayList();
                if (file.exists() && file.isDirectory()) {
                    FileOps.collectFilesWithSuffix(file, files, typeCode);
                    // Cleared before the threads start and set again after rows are swapped in, so
                    // toXmlWithPath callers block on flag in between.
                    enabled = false;
                    // One thread for fewer than 10 files, otherwise five. With 23 files the chunk
                    // is 23 / 5 = 4, so threads get 0–4, 4–8, 8–12, 12–16 and, as the last one,
                    // 16–23 with the remainder.
                    if (files.size() < 10) {
                        maxLength = 1;
                    } else {
                        maxLength = 5;
                    }
                    Thread[] threads = new Thread[maxLength];
                    int chunk = files.size() / maxLength;
                    for (int t = 0; t < maxLength; t++) {
                        int start = t * chunk;
                        int end = Math.min((t + 1) * chunk, files.size());
                        if (t == maxLength - 1) {
                            end = files.size();
                        }
                        // Each worker gets a subList view of its slice; files is not changed again
                        // while the threads run.
                        List part = files.subList(start, end);
                        threads[t] = new Thread(new CollectWorker(this, part));
                    }
                    for (int t = 0; t < maxLength; t++) {
                        threads[t].start();
                    }
                    // Every worker is joined before rows are built; an interrupted join is printed
                    // and the loop goes on to the next thread.
                    for (int t = 0; t < maxLength; t++) {
                        try {
                            threads[t].join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // A new TreeMap copy sorts the collected rows by key and is assigned in one step.
        rows = new TreeMap();
        rows.putAll(collectedRows);
        enabled = true;
        synchronized (flag) {
            flag.notifyAll();
        }
        // The report's date records when this refresh finished.
        date = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Handles a list of files: cache and status checks first, then reading, parsing and date
     * checks, and finally addRows for documents that pass.
     */
    void collectFromFiles(List files) {
        for (File file : (List<File>) files) {
            // The path is recorded in pendingJobs before the extension test, so a file is claimed
            // even when its extension differs from typeCode.
            if (pendingJobs.add(file.getAbsolutePath()) && DateUtils.getExtension(file).equalsIgnoreCase(typeCode)) {
                try {
                    if (false) throw (IOException) null; {
                        // The cache key is the parent folder name joined directly to the file
                        // name, for example "sales" and "a.inv" give "salesa.inv".
                        String key = new StringBuilder(String.valueOf(file.getParentFile().getName())).append(file.getName()).toString();
                        String text;
                        // Cached data is used to skip files early: the cached timestamp lies
                        // outside the active bounds, or a status filter is set and the cached
                        // status is known but different. Files with no cached value pass on to the
                        // full checks below.
                        if ((startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime ? FileCache.getTimestamp(key) != null
                                && (FileCache.getTimestamp(key).before(startDate) || FileCache.getTimestamp(key).after(endDate))
                                : startDate.getTime() > DateUtils.minTime ? FileCache.getTimestamp(key) != null
                                        && FileCache.getTimestamp(key).before(startDate)
                                        : endDate.getTime() > DateUtils.minTime && FileCache.getTimestamp(key) != null
                                                && FileCache.getTimestamp(key).after(endDate))
                                || statusId != -99L && FileCache.getStatus(key) != FileCache.noValue
                                        && FileCache.getStatus(key) != statusId) {
                            continue;
                        }
                        // Empty files give no rows.
                        if ((text = FileOps.readText(file)).length() <= 0) {
                            continue;
                        }
                        // The first line is a header split on ":_:_:"; with four or more parts,
                        // the fourth without its first seven characters is read as the status id.
                        String[] parts = text.substring(0, text.indexOf("\n")).split(":_:_:");
                        int match = 0;
                        // A statusId of -99 accepts any status. Otherwise a three-part header
                        // gives -1, and a failed parse is printed and also leaves -1.
                        if (statusId == -99L) {
                            match = 1;
                        } else {
                            long id = -1L;
                            if (parts.length == 3) {
                                id = -1L;
                            } else {
                                if (parts.length >= 4) {
                                    try {
                                        id = Long.parseLong(parts[3].substring(7));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (statusId == id) {
                                match = 1;
                            }
                        }
                        // Search criteria from buildFieldSummary are applied only to files that
                        // passed the status check, and only when there are criteria.
                        if (match != 0 && buildFieldSummary().length() > 0) {
                            if (FileOps.matchesCriteria(text, buildFieldSummary())) {
                                match = 1;
                            } else {
                                match = 0;
                            }
                        }
                        if (match != 0) {
                            // "inv" files are parsed as Invoice and "int" files as TaxInvoice; any
                            // other type adds nothing. The body after the header must give exactly
                            // one document.
                            if (typeCode.equalsIgnoreCase("inv")) {
                                ArrayList invoices;
                                if ((invoices = Invoice.renderText(text.substring(text.indexOf("\n")).trim())).size() == 1) {
                                    Invoice invoice;
                                    // The document counts only if its trimmed bill-to equals
                                    // customer ignoring case, its footer is not hidden and its
                                    // currency text equals the report's section.
                                    if ((invoice = (Invoice) invoices.get(0)).customer.getBillTo().trim().equalsIgnoreCase(customer)
                                            && !invoice.isHideFooter() && invoice.currency.toString().equalsIgnoreCase(section.toString())) {
                                        // after and before are exclusive, so a timestamp exactly
                                        // equal to a bound is left out, for example one at exactly
                                        // 00:00:00.000 of the start day.
                                        if (startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
                                            if (invoice.timestamp.after(startDate) && invoice.timestamp.before(endDate)) {
                                                addRows(invoice.number.trim(), invoice.timestamp, invoice.items2, invoice.docVersion);
                                            }
                                        } else if (startDate.getTime() > DateUtils.minTime) {
                                            if (invoice.timestamp.after(startDate)) {
                                                addRows(invoice.number.trim(), invoice.timestamp, invoice.items2, invoice.docVersion);
                                            }
                                        } else if (endDate.getTime() > DateUtils.minTime) {
                                            if (invoice.timestamp.before(endDate)) {
                                                addRows(invoice.number.trim(), invoice.timestamp, invoice.items2, invoice.docVersion);
                                            }
                                        } else {
                                            addRows(invoice.number.trim(), invoice.timestamp, invoice.items2, invoice.docVersion);
                                        }
                                    }
                                }
                            } else {
                                ArrayList taxInvoices;
                                if (typeCode.equalsIgnoreCase("int") && (taxInvoices = TaxInvoice.renderText(text.substring(text.indexOf("\n")).trim())).size() == 1) {
                                    TaxInvoice taxInvoice;
                                    // The same customer, footer and currency tests as for
                                    // invoices, applied to the single tax invoice.
                                    if ((taxInvoice = (TaxInvoice) taxInvoices.get(0)).customer.getBillTo().trim().equalsIgnoreCase(customer)
                                            && !taxInvoice.isHideFooter() && taxInvoice.currency.toString().equalsIgnoreCase(section.toString())) {
                                        // Bounds are applied as for invoices, exclusive on both
                                        // sides and each used only when above DateUtils.minTime.
                                        if (startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
                                            if (taxInvoice.timestamp.after(startDate) && taxInvoice.timestamp.before(endDate)) {
                                                addRows(taxInvoice.number.trim(), taxInvoice.timestamp, taxInvoice.items2, taxInvoice.docVersion);
                                            }
                                        } else if (startDate.getTime() > DateUtils.minTime) {
                                            if (taxInvoice.timestamp.after(startDate)) {
                                                addRows(taxInvoice.number.trim(), taxInvoice.timestamp, taxInvoice.items2, taxInvoice.docVersion);
                                            }
                                        } else if (endDate.getTime() > DateUtils.minTime) {
                                            if (taxInvoice.timestamp.before(endDate)) {
                                                addRows(taxInvoice.number.trim(), taxInvoice.timestamp, taxInvoice.items2, taxInvoice.docVersion);
                                            }
                                        } else {
                                            addRows(taxInvoice.number.trim(), taxInvoice.timestamp, taxInvoice.items2, taxInvoice.docVersion);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // A read failure is printed and only that file is skipped; the loop goes on
                    // with the next one.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds reports from saved XML, giving one instance per customer_purchase_history element.
     * Blank input gives an empty list, and a parse failure is printed and also gives an empty
     * list.
     */
    public static ArrayList parseHistories(String s) {
        // walkNode uses this shared static outputter to turn row elements back into text for
        // ReportRow2.parseRows.
        xmlOutputter = new XMLOutputter();
        ArrayList list = new ArrayList();
        if (s.trim().length() > 0) {
            try {
                Pattern pattern;
                Matcher matcher;
                // With Pattern.DOTALL, row elements spanning several lines are removed
                // too. Parsed reports start without rows; a refresh rebuilds them.
                String cleaned = (matcher = (pattern = Pattern.compile("<row>(.*?)</row>", Pattern.DOTALL)).matcher(s)).replaceAll("");
                // Parsing the text with its rows already removed keeps row data out of the tree.
                StringReader reader = new StringReader(cleaned);
                SAXBuilder builder = new SAXBuilder();
                // Do not resolve external entities or DTDs
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document document = builder.build(reader);
                // The placeholder instance only receives values found before a
                // customer_purchase_history element, which starts a fresh one.
                walkNode(list, new CustomerPurchaseHistory(), "", document, 0, cleaned);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Recursive walk; name carries the enclosing element's name down to its text nodes, which
     * choose the field to set. Because history is passed as a parameter, an instance created for
     * one report element is filled only by that element's descendants.
     */
    private static void walkNode(ArrayList list, CustomerPurchaseHistory history, String name, Object node, int depth, String raw) {
        if (node instanceof Element) {
            Element element;
            if ((element = (Element) node).getName().equals("customer_purchase_history")) {
                history = new CustomerPurchaseHistory();
            }
            String elementName;
            // A row element is turned back into ReportRow2 objects and keyed by fullKey, replacing
            // the instance's rows.
            if ((elementName = element.getName()).equals("row")) {
                ArrayList rowList = ReportRow2.parseRows(xmlOutputter.outputString(element));
                TreeMap map = new TreeMap();
                for (ReportRow2 row : (ArrayList<ReportRow2>) rowList) {
                    map.put(row.fullKey(), row);
                }
                history.rows = map;
            } else if (!elementName.equals("currency")) {
                List content;
                for (Object child : content = element.getContent()) {
                    walkNode(list, history, elementName, child, depth + 1, raw);
                }
            } else {
                history.section = Currency2.fromXml(element);
            }
            // The instance is added only after all its children have been walked, so the list
            // holds fully filled reports.
            if (element.getName().equalsIgnoreCase("customer_purchase_history")) {
                list.add(history);
                return;
            }
        } else {
            // The document node itself only forwards its children.
            if (node instanceof Document) {
                Document document;
                List content;
                for (Object child : content = (document = (Document) node).getContent()) {
                    walkNode(list, history, name, child, depth + 1, raw);
                }
                return;
            }
            // Text is handled by its parent element's name; whitespace between elements has a
            // parent such as customer_purchase_history and matches no field.
            if (node instanceof Text) {
                Text text = (Text) node;
                if (name.equals("name")) {
                    history.name = text.getText();
                    return;
                }
                if (name.equals("customer")) {
                    history.customer = text.getText();
                    return;
                }
                // Only "0" and "1" set generated; any other text leaves it unchanged.
                if (name.equals("generated")) {
                    if (text.getText().equalsIgnoreCase("0")) {
                        history.generated = 0;
                        return;
                    }
                    if (text.getText().equalsIgnoreCase("1")) {
                        history.generated = 1;
                        return;
                    }
                } else {
                    if (name.equals("password")) {
                        history.password = text.getText();
                        return;
                    }
                    if (name.equals("date")) {
                        try {
                            history.date = Timestamp.valueOf(text.getText());
                            return;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (name.equals("date_range")) {
                        history.dateRange = text.getText();
                        return;
                    }
                    // A value with a space keeps only its date part and sets midnight, so a saved
                    // start time is widened to the start of that day.
                    if (name.equals("start_date")) {
                        try {
                            if (text.getText().indexOf(" ") > 0) {
                                String[] parts = text.getText().split(" ");
                                Timestamp timestamp = Timestamp.valueOf(new StringBuilder(String.valueOf(parts[0])).append(" 00:00:00.0").toString());
                                history.startDate = timestamp;
                                return;
                            }
                            // Values without a space go straight to Timestamp.valueOf; a rejected
                            // value is printed and startDate is kept.
                            history.startDate = Timestamp.valueOf(text.getText());
                            return;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // As with start_date, a value with a space keeps its date part but is set to
                    // 23:59:59.999, the end of that day.
                    if (name.equals("end_date")) {
                        try {
                            if (text.getText().indexOf(" ") > 0) {
                                String[] parts = text.getText().split(" ");
                                Timestamp timestamp = Timestamp.valueOf(new StringBuilder(String.valueOf(parts[0])).append(" 23:59:59.999").toString());
                                history.endDate = timestamp;
                                return;
                            }
                            history.endDate = Timestamp.valueOf(text.getText());
                            return;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // An unparsable status id is printed and statusId keeps its value.
                    if (name.equals("status_id")) {
                        try {
                            history.statusId = Long.parseLong(text.getText());
                            return;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (name.equals("folder")) {
                        history.folder = text.getText();
                        return;
                    }
                    if (name.equals("folder_name")) {
                        history.folderName = text.getText();
                        return;
                    }
                    // Items are appended in document order and build up the filter list.
                    if (name.equals("item")) {
                        history.items.add(text.getText());
                        return;
                    }
                    if (name.equals("type")) {
                        history.setTypeCode(text.getText());
                        return;
                    }
                    if (name.equals("show_details")) {
                        if (text.getText().equalsIgnoreCase("true")) {
                            history.showDetails = true;
                            return;
                        }
                        history.showDetails = false;
                        return;
                    }
                    // The blank marker that toXmlWithPath writes after listing derived items
                    // clears them, so a report saved with no filter reloads with no filter.
                    if (name.equals("input_item") && text.getText().equals("blank")) {
                        history.items.clear();
                    }
                    // Non-numeric box indices are printed and the field keeps its value.
                    try {
                        if (name.equals("box1")) {
                            history.box1Index = Integer.parseInt(text.getText());
                        }
                        if (name.equals("box2")) {
                            history.box2Index = Integer.parseInt(text.getText());
                        }
                        if (name.equals("box3")) {
                            history.box3Index = Integer.parseInt(text.getText());
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // Text box values are taken as written, with no trimming.
                    if (name.equals("txtbox1")) {
                        history.txtBox1 = text.getText();
                    }
                    if (name.equals("txtbox2")) {
                        history.txtBox2 = text.getText();
                    }
                    if (name.equals("txtbox3")) {
                        history.txtBox3 = text.getText();
                    }
                }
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

    public final String getDateRange() {
        return dateRange;
    }

    /**
     * Changing the range takes effect on the next refresh; for a named range, refreshRows then
     * overwrites both dates.
     */
    public final void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    private void addRows(String docNum, Timestamp date, ArrayList lineItems, int decimals) {
        ArrayList filters = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            filters.add(((String) items.get(i)).replaceAll("[\\s\\u00A0\\u200B]+", "").trim());
        }
        // With an empty filter every line item becomes a row; otherwise an item with no matching
        // entry is skipped.
        for (LineItem lineItem : (ArrayList<LineItem>) lineItems) {
            if (filters.size() != 0 && !filters.contains(lineItem.getDescription().replaceAll("[\\s\\u00A0\\u200B]+", "").trim())) {
                continue;
            }
            ReportRow2 row;
            (row = new ReportRow2()).setDocNum(docNum);
            row.setDate(date);
            row.setItem(lineItem.getDescription().trim());
            row.setUnit(lineItem.getUnit());
            row.setQty(lineItem.getQtyValue());
            // The total comes from the line item using the report's typeCode and the decimals
            // value passed in.
            row.setTotal(lineItem.getAmount(typeCode, decimals));
            // Rows with the same fullKey replace each other, so one key keeps only one row.
            collectedRows.put(row.fullKey(), row);
        }
    }

    public final String getCustomer() {
        return customer;
    }

    public final void setCustomer(String customer) {
        this.customer = customer;
    }

    public final boolean isShowDetails() {
        return showDetails;
    }

    public final void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
}
