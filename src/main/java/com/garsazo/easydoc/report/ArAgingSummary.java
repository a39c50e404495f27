/*
 * Builds an accounts-receivable aging report by scanning invoice or tax-invoice files in the
 * report's folders and totalling each customer's balance due by age. A rebuild first loads the
 * paths of registered top-level documents, then splits each matching folder's files among worker
 * threads. Each worker filters files by cache entries, header status, field criteria and currency,
 * and merges balances into a shared per-customer map. The sorted map then becomes row XML plus
 * grand totals. Callers that ask for a reload block on a lock until the rebuild signals
 * completion. Saved report XML is parsed back into records by a recursive walk that fills fields
 * from element text.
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
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Report subtype registered under the "aas" extension; its rendered rows live in rowsXml rather
 * than in superclass fields.
 */
public final class ArAgingSummary extends Report {

    /**
     * Row XML for the list element: one row per customer followed by the sum_* totals, rebuilt by
     * rebuildSummary or copied verbatim from saved XML.
     */
    private String rowsXml;
    /**
     * Bill-to customer key mapped to its AgingSummary; replaced with a new map at every rebuild,
     * and worker threads update it only inside a block synchronized on the map itself.
     */
    private ConcurrentHashMap customerTotals = new ConcurrentHashMap();

    public ArAgingSummary() {
        super("aas");
        fieldLabels = new String[]{"", "line_item_list", "notes", "stamp", "comment"};
        rowsXml = "";
    }

    @Override
    public final String toShortXml() {
        final StringBuffer buffer;
        (buffer = new StringBuffer()).append(super.toShortXml());
        return buffer.toString();
    }

    @Override
    public final String toXml(final boolean print, final boolean reload) {
        return this.toXmlWithPath(print, reload, null);
    }

    @Override
    public final String toXmlWithPath(final boolean print, final boolean reload, final String s) {
        if (!reload && this.rawContent.length() > 0) {
            return this.rawContent;
        }
        if (reload) {
            this.rebuildSummary();
            // Blocks until a rebuild sets enabled to true. The rebuild wakes waiters through
            // notifyAll on the same lock.
            synchronized (this.flag) {
                while (!this.enabled) {
                    try {
                        this.flag.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
        final StringBuffer buffer = new StringBuffer();
        buffer.append("<ar_aging_summary>");
        buffer.append(DocumentRecord.findByExt("aas").toXml());
        if (s != null) {
            // Only the file name is used, not its directory; the extension is passed with a
            // leading dot so DateUtils.replaceEnding can swap that ending for ".files", and the
            // result is escaped for XML.
            buffer.append("<dot_file_path>" + DateUtils.escapeXml(DateUtils.replaceEnding(new File(s).getName(), "." + DateUtils.getExtension(new File(s)), ".files")) + "</dot_file_path>");
        }
        buffer.append(super.toXmlWithPath(print, reload, s));
        buffer.append("<list>");
        buffer.append(this.rowsXml);
        buffer.append("</list>");
        buffer.append("</ar_aging_summary>");
        // Caching here lets later calls with reload false skip the whole folder scan.
        this.rawContent = buffer.toString();
        return buffer.toString();
    }

    /**
     * Synchronized so two rebuilds cannot interleave their writes to customerTotals, pendingJobs
     * and rowsXml. Until the workers finish, readers of rowsXml see the empty string set below.
     */
    private synchronized void rebuildSummary() {
        int customerCount = 0;
        int invoiceCount = 0;
        double sumTotalAmount = 0.0;
        double sumAmount0 = 0.0;
        double sumAmount31 = 0.0;
        double sumAmount61 = 0.0;
        double sumAmount91 = 0.0;
        double sumAmount181 = 0.0;
        this.customerTotals = new ConcurrentHashMap();
        // Absolute paths already claimed by a worker during this rebuild; because add returns
        // false for a path that is already present, each file is counted at most once even if
        // folders overlap or threads race.
        this.pendingJobs = Collections.newSetFromMap (new ConcurrentHashMap());
        final ArrayList<String> list = new ArrayList<String>();
        // If loading fails, the exception is printed and the list stays empty, so no folder passes
        // the check below and the report shows zero customers and zero totals.
        try {
            final Connection connectExisting;
            final ArrayList topLevel = Document2.loadTopLevel(connectExisting = DatabaseManager.connectExisting("easydoc"));
            connectExisting.close();
            final Iterator iterator = topLevel.iterator();
            while (iterator.hasNext()) {
                list.add(((Document2) iterator.next()).getFile().getAbsolutePath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.rowsXml = "";
        // One cutoff instant is shared by every worker, so all invoice ages are measured from the
        // same moment.
        final Timestamp date = Timestamp.from(Instant.now());
        List<File> paths;
        Thread[] threads;

        // folder holds one or more folders separated by ":_:_:";
        // only folders registered as top-level documents are scanned
        String[] commonPathPrefixes = this.folder.split(":_:_:");
        for (String commonPathPrefix : commonPathPrefixes) {
            File thisFolder = new File(commonPathPrefix);
            File startPathsFile = resolveFile(thisFolder);
            // Folders that do not resolve to a registered top-level document are skipped silently.
            if(list.contains(startPathsFile.getAbsolutePath())) {
                paths = new ArrayList();
                File folder = startPathsFile;
                if (folder.exists() && folder.isDirectory()) {
                    FileOps.collectFilesWithSuffix(folder, (ArrayList) paths, this.typeCode);
                    // Clearing enabled makes toXmlWithPath callers wait until the end of this
                    // rebuild; it is cleared only when a folder is actually scanned.
                    this.enabled = false;

                    // Fewer than 10 files are handled by a single thread; any larger count is
                    // split across 5.
                    if (paths.size() < 10) {
                        this.maxLength = 1;
                    } else {
                        this.maxLength = 5;
                    }
                    threads = new Thread[this.maxLength];
                    // Integer division sets the chunk size. For example, 23 files over 5 threads
                    // gives a chunkSize of 4, so the ranges are 0-4, 4-8, 8-12, 12-16, and the
                    // last range is 16-23 with 7 files. With 0 files there is one thread with the
                    // empty range 0-0.
                    final int chunkSize = paths.size() / this.maxLength;
                    int index;
                    for (int i = 0; i < this.maxLength; ++i) {
                        index = i * chunkSize;
                        int end = Math.min((i + 1) * chunkSize, paths.size());
                        // the last thread takes the remainder
                        if (i == this.maxLength - 1) {
                            end = paths.size();
                        }
                        // subList returns views backed by paths, which is not modified while the
                        // threads run.
                        final List<File> chunk = paths.subList(index, end);
                        final Timestamp cutoff = date;
                        threads[i] = new Thread(new Runnable() {
                            public void run() {
                                collectInvoices(cutoff, chunk);
                            }
                        });
                    }

                    for (index = 0; index < this.maxLength; ++index) {
                        threads[index].start();
                    }

                    // All workers must finish before customerTotals is read below. An interrupted
                    // join is printed, and the loop moves on to the next thread.
                    for (index = 0; index < this.maxLength; ++index) {
                        try {
                            threads[index].join();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        final List customers;
        // Natural String ordering makes the row order alphabetical by customer key, whatever order
        // the threads finished in.
        Collections.sort(customers = new ArrayList(this.customerTotals.keySet()));
        for (final String key : (List<String>) customers) {
            final AgingSummary summary = (AgingSummary) this.customerTotals.get (key);
            this.rowsXml = this.rowsXml + "<row>";
            this.rowsXml = this.rowsXml + "<customer>" + DateUtils.escapeXml(key) + "</customer>";
            this.rowsXml = this.rowsXml + summary.toXml();
            this.rowsXml = this.rowsXml + "</row>";
            ++customerCount;
            invoiceCount += summary.getInvoiceCount();
            sumTotalAmount += summary.getTotalAmount();
            sumAmount0 += summary.getAmount0();
            sumAmount31 += summary.getAmount31();
            sumAmount61 += summary.getAmount61();
            sumAmount91 += summary.getAmount91();
            sumAmount181 += summary.getAmount181();
        }

        // Grand totals are sums over all customers; for example, customers with 3 and 2 invoices
        // give a sum_invoice of 5. Doubles use Java's default formatting, such as 1500.0.
        this.rowsXml = this.rowsXml + "<sum_customer>" + customerCount + "</sum_customer>";
        this.rowsXml = this.rowsXml + "<sum_invoice>" + invoiceCount + "</sum_invoice>";
        this.rowsXml = this.rowsXml + "<sum_total_amount>" + sumTotalAmount + "</sum_total_amount>";
        this.rowsXml = this.rowsXml + "<sum_amount0>" + sumAmount0 + "</sum_amount0>";
        this.rowsXml = this.rowsXml + "<sum_amount31>" + sumAmount31 + "</sum_amount31>";
        this.rowsXml = this.rowsXml + "<sum_amount61>" + sumAmount61 + "</sum_amount61>";
        this.rowsXml = this.rowsXml + "<sum_amount91>" + sumAmount91 + "</sum_amount91>";
        this.rowsXml = this.rowsXml + "<sum_amount181>" + sumAmount181 + "</sum_amount181>";
        // enabled is set before notifyAll under the flag lock, so a waiter that wakes sees true
        // and leaves its wait loop.
        this.enabled = true;
        synchronized (this.flag) {
            this.flag.notifyAll();
        }
        // The report date records when the rebuild finished, not the cutoff used for ages.
        this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Worker body. It takes a file only when it first claims the path and the extension matches
     * typeCode, ignoring case, then applies filters that skip the file on the first failure. Each
     * failure of an IOException is printed, and only that file is skipped.
     */
    private void collectInvoices(final Timestamp timestamp, final List list) {
        for (final File file : (List<File>) list) {
            if (this.pendingJobs.add(file.getAbsolutePath()) && DateUtils.getExtension(file).equalsIgnoreCase(this.typeCode)) {
                try {
                    // The cache key is the parent folder name joined directly to the file name,
                    // for example "clients" + "a.inv" gives "clientsa.inv".
                    final String cacheKey = file.getParentFile().getName() + file.getName();
                    // Files whose cache entry is stamped after the cutoff are left out of this
                    // run.
                    if (FileCache.getTimestamp(cacheKey) != null && FileCache.getTimestamp(cacheKey).after(timestamp)) {
                        continue;
                    }
                    // A statusId of -99 means no status filter. Otherwise a cached status that
                    // differs rules the file out without reading it, while a cache hit equal to
                    // noValue falls through to the header check.
                    if (this.statusId != -99L && FileCache.getStatus(cacheKey) != FileCache.noValue && FileCache.getStatus(cacheKey) != this.statusId) {
                        continue;
                    }
                    final String text = FileOps.readText(file);
                    // Files that are empty, or have no newline separating the header from the
                    // body, are skipped.
                    if (text.length() <= 0 || text.indexOf("\n") < 0) {
                        continue;
                    }
                    // the first line is a ":_:_:"-separated header; the fourth part carries the status id after a 7-character prefix
                    final String[] split = text.substring(0, text.indexOf("\n")).split(":_:_:");
                    boolean accepted = false;
                    if (this.statusId == -99L) {
                        accepted = true;
                    } else {
                        long documentStatus = -1L;
                        // A three-part header counts as status -1, and so does a header with fewer
                        // parts or a fourth part that fails to parse. For example, a fourth part
                        // whose text from index 7 onward is "12" yields status 12.
                        if (split.length == 3) {
                            documentStatus = -1L;
                        } else if (split.length >= 4) {
                            try {
                                documentStatus = Long.parseLong(split[3].substring(7));
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (this.statusId == documentStatus) {
                            accepted = true;
                        }
                    }
                    // Non-empty field criteria from buildFieldSummary must also match the whole
                    // file text through FileOps.matchesCriteria.
                    if (accepted && this.buildFieldSummary().length() > 0) {
                        if (FileOps.matchesCriteria(text, this.buildFieldSummary())) {
                            accepted = true;
                        } else {
                            accepted = false;
                        }
                    }
                    if (!accepted) {
                        continue;
                    }
                    // Only the "inv" and "int" type codes contribute amounts; files of any other
                    // type are skipped after all filters pass.
                    if (this.typeCode.equalsIgnoreCase("inv")) {
                        final ArrayList documents = Invoice.renderText(text.substring(text.indexOf("\n")).trim());
                        // The body must render to exactly one invoice, must not hide its footer,
                        // and must be in the report's currency (section), compared by string and
                        // ignoring case.
                        if (documents.size() != 1 || ((Invoice) documents.get(0)).isHideFooter() || !((Invoice) documents.get(0)).currency.toString().equalsIgnoreCase(this.section.toString())) {
                            continue;
                        }
                        final Invoice invoice = (Invoice) documents.get(0);
                        // Age in days from the invoice timestamp to the cutoff. A negative value
                        // means the invoice is dated after the cutoff, and it is skipped.
                        final long days = DateUtils.daysBetween(invoice.timestamp, timestamp);
                        final String customerKey = invoice.customer.getBillTo();
                        final double balance = invoice.getBalanceDue();
                        if (days < 0L) {
                            continue;
                        }
                        AgingSummary agingSummary = new AgingSummary(this);
                        // The get-or-create followed by addAmount and put must run as one step.
                        // Without the lock, two threads handling the same customer could each
                        // start a new summary, and one would overwrite the other's amounts.
                        synchronized (this.customerTotals) {
                            if (this.customerTotals.keySet().contains(customerKey)) {
                                agingSummary = (AgingSummary) this.customerTotals.get(customerKey);
                            }
                            agingSummary.addAmount(days, balance);
                            this.customerTotals.put(customerKey, agingSummary);
                        }
                    } else {
                        if (!this.typeCode.equalsIgnoreCase("int")) {
                            continue;
                        }
                        // Same handling as the invoice branch, but the body is rendered as a tax
                        // invoice.
                        final ArrayList taxDocuments = TaxInvoice.renderText(text.substring(text.indexOf("\n")).trim());
                        if (taxDocuments.size() != 1 || ((TaxInvoice) taxDocuments.get(0)).isHideFooter() || !((TaxInvoice) taxDocuments.get(0)).currency.toString().equalsIgnoreCase(this.section.toString())) {
                            continue;
                        }
                        final TaxInvoice taxInvoice = (TaxInvoice) taxDocuments.get(0);
                        final long taxDays = DateUtils.daysBetween(taxInvoice.timestamp, timestamp);
                        final String taxCustomerKey = taxInvoice.customer.getBillTo();
                        final double taxBalance = taxInvoice.getBalanceDue();
                        if (taxDays < 0L) {
                            continue;
                        }
                        AgingSummary agingSummary2 = new AgingSummary(this);
                        synchronized (this.customerTotals) {
                            if (this.customerTotals.keySet().contains(taxCustomerKey)) {
                                agingSummary2 = (AgingSummary) this.customerTotals.get(taxCustomerKey);
                            }
                            agingSummary2.addAmount(taxDays, taxBalance);
                            this.customerTotals.put(taxCustomerKey, agingSummary2);
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty list for blank input, or when parsing fails, after printing the error. Each
     * ar_aging_summary element in the input becomes one record.
     */
    public static ArrayList parseReport(final String s) {
        xmlOutputter = new XMLOutputter();
        final ArrayList<ArAgingSummary> list = new ArrayList<ArAgingSummary>();
        if (s.trim().length() > 0) {
            try {
                // The list contents are removed, tags included, before parsing, so row markup is
                // never walked as report fields.
                final Pattern listPattern = Pattern.compile("<list>(.*?)</list>", Pattern.DOTALL);
                final String s2 = listPattern.matcher(s).replaceAll("");
                final SAXBuilder builder = new SAXBuilder();
                // Input containing a DOCTYPE declaration is rejected by the parser, which ends up
                // in the JDOMException branch.
                builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                walkXml(list, new ArAgingSummary(), "", builder.build(new StringReader(s2)), 0, s2);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JDOMException ex) {
                ex.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Recursive walk in which name carries the nearest enclosing element name down to text nodes,
     * so a text node knows which field it fills. For example,
     * <ar_aging_summary><name>Q1</name></ar_aging_summary> yields one record with name "Q1". A new
     * record starts at each ar_aging_summary element and is added once its children are done.
     */
    private static void walkXml(final ArrayList list, ArAgingSummary currentRecord, String name, final Object o, final int n, final String s) {
        if (o instanceof Element) {
            final Element element;
            if ((element = (Element) o).getName().equals("ar_aging_summary")) {
                currentRecord = new ArAgingSummary();
            }
            if ((name = element.getName()).equals("currency")) {
                // The whole currency element is handed to Currency2.fromXml, and its children are
                // not walked.
                currentRecord.section = Currency2.fromXml(element);
            } else if (name.equals("list")) {
                final String substring;
                // Copies the raw text between the first <list> and </list> in s into rowsXml,
                // skipping the 6 characters of the opening tag.
                currentRecord.rowsXml = (substring = s.substring(s.indexOf("<list>"))).substring(6, substring.indexOf("</list>"));
            } else {
                final Iterator iterator = element.getContent().iterator();
                while (iterator.hasNext()) {
                    walkXml(list, currentRecord, name, iterator.next(), n + 1, s);
                }
            }
            if (element.getName().equalsIgnoreCase("ar_aging_summary")) {
                list.add(currentRecord);
            }
        } else {
            if (o instanceof Document) {
                final Iterator iterator2 = ((Document) o).getContent().iterator();
                while (iterator2.hasNext()) {
                    walkXml(list, currentRecord, name, iterator2.next(), n + 1, s);
                }
                return;
            }
            if (o instanceof Text) {
                final Text text = (Text) o;
                if (name.equals("name")) {
                    currentRecord.name = text.getText();
                } else if (name.equals("generated")) {
                    // Only the texts "0" and "1" change generated; any other text leaves the field
                    // as it was.
                    if (text.getText().equalsIgnoreCase("0")) {
                        currentRecord.generated = 0;
                    } else if (text.getText().equalsIgnoreCase("1")) {
                        currentRecord.generated = 1;
                    }
                } else if (name.equals("status_id")) {
                    try {
                        currentRecord.statusId = Long.parseLong(text.getText());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                } else if (name.equals("password")) {
                    currentRecord.password = text.getText();
                } else if (name.equals("date")) {
                    try {
                        // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss[.fffffffff] form;
                        // other text is printed and ignored.
                        currentRecord.date = Timestamp.valueOf(text.getText());
                    } catch (IllegalArgumentException ex2) {
                        ex2.printStackTrace();
                    }
                } else if (name.equals("type")) {
                    currentRecord.setTypeCode(text.getText());
                } else if (name.equals("folder")) {
                    currentRecord.folder = text.getText();
                } else if (name.equals("folder_name")) {
                    currentRecord.folderName = text.getText();
                } else if (name.equals("box1")) {
                    try {
                        // An unparsable box index is printed, and the field keeps its previous
                        // value; the same holds for box2 and box3.
                        currentRecord.box1Index = Integer.parseInt(text.getText());
                    } catch (NumberFormatException ex3) {
                        ex3.printStackTrace();
                    }
                } else if (name.equals("box2")) {
                    try {
                        currentRecord.box2Index = Integer.parseInt(text.getText());
                    } catch (NumberFormatException ex4) {
                        ex4.printStackTrace();
                    }
                } else if (name.equals("box3")) {
                    try {
                        currentRecord.box3Index = Integer.parseInt(text.getText());
                    } catch (NumberFormatException ex5) {
                        ex5.printStackTrace();
                    }
                } else if (name.equals("txtbox1")) {
                    currentRecord.txtBox1 = text.getText();
                } else if (name.equals("txtbox2")) {
                    currentRecord.txtBox2 = text.getText();
                } else if (name.equals("txtbox3")) {
                    currentRecord.txtBox3 = text.getText();
                }
            }
        }
    }
}
