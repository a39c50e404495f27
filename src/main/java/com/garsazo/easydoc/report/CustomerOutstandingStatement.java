/*
 * Builds and reads back a statement of one customer's unpaid invoices: those in the statement's
 * currency, billed to customerName, and at least cosRange days old. A call to toXmlWithPath with
 * sync set runs rebuild. rebuild picks the report's folders that are also top-level documents and
 * splits each folder's matching files into slices, one per InvoiceScanTask thread, each given this
 * statement and the scan time. collectInvoices takes that same time and a file list, filters each
 * file, and adds InvoiceRow objects to the shared synchronized invoices list. After the threads
 * join, rebuild sorts and renders the rows with their balance total into listXml, then sets
 * enabled and notifies flag so waiting callers can proceed. parseStatements and parseNode turn
 * saved statement XML back into statement objects.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Customer outstanding statement report: lists the unpaid invoices of one customer.
 */
public final class CustomerOutstandingStatement extends Report {
    /**
     * Row markup built by rebuild, or read back by parseNode, and written between the list tags;
     * it ends with a total_outstanding element.
     */
    private String listXml;
    /**
     * Compared, trimmed and ignoring case, with each invoice's bill-to name to decide whether the
     * invoice belongs on this statement.
     */
    private String customerName;
    private Customer customer;
    /**
     * Minimum invoice age in days; an invoice is listed only when its age is greater than or equal
     * to this value, so 0 admits every non-negative age.
     */
    private int cosRange;
    /**
     * Written concurrently by the scan threads, so every add, sort and iteration in this class
     * holds the list's own lock.
     */
    private List invoices;

    /**
     * Starts with an empty name and list, a fresh Customer and a zero range, so a statement parsed
     * from XML keeps these defaults for any element it lacks or fails to parse.
     */
    public CustomerOutstandingStatement() {
        super("cos");

        invoices = Collections.synchronizedList(new ArrayList());

        // Labels indexed by field position; index 0 is left blank.
        super.fieldLabels = new String[]{
                "",
                "line_item_list",
                "notes",
                "stamp",
                "comment"
        };

        listXml = "";
        customerName = "";
        customer = new Customer();
        cosRange = 0;
    }

    /**
     * Emits the escaped customer name and the range ahead of the superclass's short form, so both
     * survive a short round trip through parseNode.
     */
    @Override
    public final String toShortXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<customer_name>" + DateUtils.escapeXml(customerName) + "</customer_name>");
        sb.append("<cos_range>" + cosRange + "</cos_range>");
        sb.append(super.toShortXml());
        return sb.toString();
    }

    @Override
    public final String toXml(boolean withDocList, boolean sync) {
        return toXmlWithPath(withDocList, sync, null);
    }

    /**
     * Without sync, any earlier output cached in rawContent is returned as is, so changes since
     * the last build do not show until a sync call or an empty cache forces a rebuild.
     */
    @Override
    public final String toXmlWithPath(boolean withDocList, boolean sync, String path) {
        String str = "";
        if (!sync && rawContent.length() > 0) {
            str = rawContent;
        } else {
            if (sync) {
                rebuild();
                // rebuild runs on this thread and sets enabled to true with a notifyAll on flag
                // when it ends; the loop blocks only while enabled is still false.
                synchronized (flag) {
                    while (!enabled) {
                        try {
                            flag.wait();
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            }
            StringBuffer sb = new StringBuffer();
            sb.append("<customer_outstanding_statement>");
            // Elements are appended in a fixed order: document record, status list, optional
            // dot-file path, letterhead, customer, customer_name, cos_range, superclass content,
            // and finally the rendered list.
            DocumentRecord rec = DocumentRecord.findByExt("cos");
            sb.append(rec.toXml());
            sb.append(Status.toStatusListXml());
            // The path is only used to derive a name from the file name, its extension and the
            // suffix .files through DateUtils.joinName; the file itself is not opened.
            if (path != null) {
                File f = new File(path);
                String p = DateUtils.joinName(f.getName(), "." + DateUtils.getExtension(f), ".files");
                sb.append("<dot_file_path>" + DateUtils.escapeXml(p) + "</dot_file_path>");
            }

            CompanyLetterhead letterHead = new CompanyLetterhead(AppSettings.activeDocument);
            sb.append(letterHead.toXml());

            sb.append(customer.toXml());
            sb.append("<customer_name>" + DateUtils.escapeXml(customerName) + "</customer_name>");
            sb.append("<cos_range>" + cosRange + "</cos_range>");

            sb.append(super.toXmlWithPath(withDocList, sync, path));

            sb.append("<list>" + listXml + "</list>");

            sb.append("</customer_outstanding_statement>");

            str = sb.toString();
            // Caching the result here is what lets later non-sync calls skip the scan.
            rawContent = str;
        }
        return str;

    }

    /**
     * Synchronized on this statement, so two rebuilds never overlap and never interleave their
     * writes to invoices, pendingJobs and listXml.
     */
    private synchronized void rebuild() {
        // Fresh collections for each run; pendingJobs records the paths already claimed in this
        // run, so clearing it lets every file be scanned again.
        invoices = Collections.synchronizedList(new ArrayList());
        pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());

        ArrayList files = new ArrayList();
        ArrayList listTopFile = new ArrayList();
        try {
            // If the database step throws, files stays empty, no folder passes the check below,
            // and listXml ends up holding only a total of 0.0.
            Connection con = DatabaseManager.connectExisting("easydoc");
            listTopFile = Document2.loadTopLevel(con);
            con.close();

            for (Iterator i = listTopFile.iterator(); i.hasNext();) {
                Document2 doc = (Document2) i.next();
                files.add(doc.getFile().getAbsolutePath());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only entries collected after this point are rendered, so rows from an earlier run never
        // appear twice.
        this.listXml = "";
        
        // A single scan time is shared by every worker, so all ages and cache-freshness checks use
        // the same instant.
        Timestamp t = Timestamp.from(Instant.now());
        // folder may hold several folder paths joined by the same separator used for file headers;
        // each one is resolved and checked on its own.
        String[] str = folder.split(":_:_:");
        for (int i = 0; i < str.length; i++) {
            File folderFile = resolveFile(new File(str[i]));
            // A folder is scanned only when its resolved absolute path equals the path of a
            // top-level document loaded above.
            if (files.contains(folderFile.getAbsolutePath())) {
                ArrayList list = new ArrayList();
                if (folderFile.exists() && folderFile.isDirectory()) {
                    FileOps.collectFilesWithSuffix(folderFile, list, typeCode);
                    // Cleared before the workers start, so a caller waiting on flag keeps blocking
                    // until the rows are rendered below.
                    enabled = false;
                    // Scan the collected files in parallel worker threads
                    if (list.size() < 10) {
                        // Fewer than ten files use one thread, otherwise five.
                        maxLength = 1;
                    } else {
                        maxLength = 5;
                    }
                    Thread[] threads = new Thread[maxLength];
                    // Slice size is the integer quotient; with 23 files and 5 threads it is 4,
                    // giving slices 0 to 4, 4 to 8, 8 to 12, 12 to 16 and 16 to 23.
                    int length = list.size() / maxLength;
                    for (int j = 0; j < maxLength; j++) {
                        int from = j * length;
                        int to = Math.min((j + 1) * length, list.size());
                        // The last slice always runs to the end of the list, so the remainder from
                        // the integer division is never dropped.
                        if (j == (maxLength - 1)) {
                            to = list.size();
                        }
                        List perm = list.subList(from, to);
                        threads[j] = new Thread(new InvoiceScanTask(this, t, perm));
                    }

                    for (int k = 0; k < maxLength; k++) {
                        threads[k].start();
                    }

                    // Joining every thread before sorting ensures all rows are in the list before
                    // it is read.
                    for (int l = 0; l < maxLength; l++) {
                        try {
                            threads[l].join();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        double totalOutstanding = 0;
        // Orders by age and then by invoice number; reversed, the oldest invoice comes first and
        // equal ages put the higher number first, so ages 40, 12, 40 with numbers A2, B1, A1 sort
        // as A2, A1, B1.
        Comparator<InvoiceRow> comparator
                = Comparator
                        .comparingLong(InvoiceRow::getAge)
                        .thenComparing(invoice -> invoice.getInvoiceNumber());

        // Sorting and iterating hold the list's lock because a synchronized list does not lock
        // iteration on its own.
        synchronized (invoices) {
            invoices.sort(comparator.reversed());

            for (Iterator it = invoices.iterator(); it.hasNext();) {
                InvoiceRow invoiceRow = (InvoiceRow) it.next();
                this.listXml += "<row>";
                this.listXml += invoiceRow.toXml();
                this.listXml += "</row>";
                // Balances are summed as double, so the total shows in Java's default double text
                // form, for example 150.5.
                totalOutstanding += invoiceRow.getBalance();
            }
        }

        this.listXml += "<total_outstanding>" + totalOutstanding + "</total_outstanding>";

        // Published only after listXml is complete, so a woken waiter reads the finished list.
        enabled = true;
        synchronized (flag) {
            flag.notifyAll();
        }

        // Records when this run finished.
        date = new Timestamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * For each file in the list, claims its path, checks the file-name cache and header line,
     * parses the body as an invoice or tax invoice depending on typeCode, and adds a row when
     * currency, customer and age all match; the time t is both the cache cutoff and the age
     * reference.
     */
    void collectInvoices(Timestamp t, List list) {
        String line;

        for (Iterator it = list.iterator(); it.hasNext();) {
            File invoiceFile = (File) it.next();

            // Set.add returns false for a path already claimed in this run, so the same file
            // listed twice is only processed once.
            if (pendingJobs.add(invoiceFile.getAbsolutePath())) {
                // The extension is matched ignoring case, so INV and inv are treated alike.
                if (DateUtils.getExtension(invoiceFile).equalsIgnoreCase(typeCode)) {
                    try {
                        // Skip files cached as newer than the scan time or cached with another status
                        if (FileCache.getTimestamp(invoiceFile.getParentFile().getName() + invoiceFile.getName()) == null
                                || !FileCache.getTimestamp(invoiceFile.getParentFile().getName() + invoiceFile.getName()).after(t)) {
                            // A statusId of -99 accepts any status; otherwise a file whose cached
                            // status is the no-value marker still gets read, and its header
                            // decides below.
                            if (statusId == -99L
                                    || FileCache.getStatus(invoiceFile.getParentFile().getName() + invoiceFile.getName()) == FileCache.noValue
                                    || FileCache.getStatus(invoiceFile.getParentFile().getName() + invoiceFile.getName()) == statusId) {

                                line = FileOps.readText(invoiceFile);

                                // Empty files and files without a newline are skipped, since the
                                // first line is the header and the invoice text follows it.
                                if (line.length() > 0) {
                                    if (line.indexOf("\n") >= 0) {
                                        String preValidate = line.substring(0, line.indexOf("\n"));
                                        // The header is split on the same separator used for the
                                        // folder list; a header with three parts counts as status
                                        // -1, and one with four or more parts carries the status
                                        // in its fourth part after its first seven characters.
                                        String[] properties = preValidate.split(":_:_:");
                                        boolean statusEquals = false;

                                        if (statusId == -99L) {
                                            statusEquals = true;
                                        } else {
                                            long currentStatusId = -1;
                                            if (properties.length == 3) {
                                                currentStatusId = -1;
                                            } else if (properties.length >= 4) {
                                                try {
                                                    currentStatusId = Long.parseLong(properties[3].substring(7));
                                                } catch (NumberFormatException ex) {
                                                    // On a bad number the status stays -1, so the file
                                                    // matches only a statusId of -1.
                                                    ex.printStackTrace();
                                                }
                                            }

                                            if (statusId == currentStatusId) {
                                                statusEquals = true;
                                            }
                                        }

                                        // A non-empty field summary works as a further filter: the
                                        // whole file text must satisfy FileOps.matchesCriteria, or
                                        // the file is dropped.
                                        if (statusEquals && this.buildFieldSummary().length() > 0) {
                                            if (FileOps.matchesCriteria(line, this.buildFieldSummary())) {
                                                statusEquals = true;
                                            } else {
                                                statusEquals = false;
                                            }
                                        }

                                        if (statusEquals) {
                                            if (typeCode.equalsIgnoreCase("inv")) {
                                                String invoiceLine = line;
                                                // Keeps only the text after the header line;
                                                // trimming removes the newline itself.
                                                invoiceLine = invoiceLine.substring(invoiceLine.indexOf("\n")).trim();
                                                ArrayList arr = Invoice.renderText(invoiceLine);
                                                // A parse that yields zero or several invoices is
                                                // ignored, so only a file holding exactly one
                                                // invoice can add a row.
                                                if (arr.size() == 1) {
                                                    Invoice invoice = (Invoice) arr.get(0);
                                                    // Invoices flagged to hide their footer are left off
                                                    // the statement.
                                                    if (!invoice.isHideFooter()) {
                                                        // Currency2 must match this statement's section, and
                                                        // the bill-to name must equal customerName ignoring
                                                        // case and surrounding spaces.
                                                        if (invoice.currency.toString().equalsIgnoreCase(this.section.toString())) {
                                                            if (invoice.customer.getBillTo().trim().equalsIgnoreCase(this.customerName.trim())) {
                                                                // Days from the invoice timestamp to the scan time;
                                                                // with cosRange 30, an invoice 45 days old is listed
                                                                // and one 10 days old is not.
                                                                long age = DateUtils.daysBetween(invoice.timestamp, t);
                                                                if (age >= cosRange) {
                                                                    InvoiceRow invoiceRow = new InvoiceRow(this, invoice.number.trim(), invoice.timestamp, age, invoice.getTotal(), invoice.getPalPaymentReceived(), invoice.getPalOutstandingBalance());
                                                                    // Locks the list while adding, because several
                                                                    // workers append at once.
                                                                    synchronized (invoices) {
                                                                        invoices.add(invoiceRow);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (typeCode.equalsIgnoreCase("int")) {
                                                // Same checks as the invoice branch above, using tax
                                                // invoices instead; any other typeCode adds no rows.
                                                String invoiceLine = line;
                                                invoiceLine = invoiceLine.substring(invoiceLine.indexOf("\n")).trim();
                                                ArrayList arr = TaxInvoice.renderText(invoiceLine);
                                                if (arr.size() == 1) {
                                                    TaxInvoice invoice = (TaxInvoice) arr.get(0);
                                                    if (!invoice.isHideFooter()) {
                                                        if (invoice.currency.toString().equalsIgnoreCase(this.section.toString())) {
                                                            if (invoice.customer.getBillTo().trim().equalsIgnoreCase(this.customerName.trim())) {
                                                                long age = DateUtils.daysBetween(invoice.timestamp, t);
                                                                if (age >= cosRange) {
                                                                    InvoiceRow invoiceRow = new InvoiceRow(this, invoice.number.trim(), invoice.timestamp, age, invoice.getTotal(), invoice.getPalPaymentReceived(), invoice.getPalOutstandingBalance());
                                                                    synchronized (invoices) {
                                                                        invoices.add(invoiceRow);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns one statement for each customer_outstanding_statement element found, and an empty
     * list for blank input or when parsing throws, since errors are only printed.
     */
    public static ArrayList parseStatements(String xml) {
        xmlOutputter = new XMLOutputter();
        ArrayList statements = new ArrayList();
        if (xml.trim().length() > 0) {
            try {
                // Everything from an opening list tag to the next closing one is removed before
                // parsing, across line breaks because of DOTALL, so row markup is never parsed as
                // statement fields.
                Pattern pattern = Pattern.compile("<list>(.*?)</list>", Pattern.DOTALL);
                Matcher matcher = pattern.matcher(xml);
                String newXml = matcher.replaceAll("");

                StringReader sr = new StringReader(newXml);
                SAXBuilder sb = new SAXBuilder();
                // These features turn off external general and parameter entities and external DTD
                // loading, so parsing reads only the given string.
                sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
                sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document doc = sb.build(sr);
                int depth = 0;
                // This placeholder only receives text found outside any statement element and is
                // never added to the result.
                CustomerOutstandingStatement statement = new CustomerOutstandingStatement();

                parseNode(statements, statement, "", doc, depth, newXml);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            }
        }
        return statements;
    }

    /**
     * Recursive walk: nodeName is the name of the enclosing element, so a text node is assigned
     * according to the element that holds it.
     */
    private static void parseNode(ArrayList statements, CustomerOutstandingStatement statement, String nodeName, Object obj, int depth, String xml) {
        if (obj instanceof Element) {
            Element node = (Element) obj;
            if (node.getName().equals("customer_outstanding_statement")) {
                // The new object is local to this call and is passed down to the children, so
                // their text fills it before it is added to statements below.
                statement = new CustomerOutstandingStatement();
            }
            String name = node.getName();

            // Currency2 and customer elements are read whole and their children are not walked.
            // This keeps their inner tags, such as a nested name, from overwriting statement
            // fields.
            if (name.equals("currency")) {
                statement.section = Currency2.fromXml(node);
            } else if (name.equals("customer")) {
                statement.customer = Customer.fromXml(node);
            } else if (name.equals("list")) {
                String xmlClean = xml;
                xmlClean = xmlClean.substring(xmlClean.indexOf("<list>"));
                statement.listXml = xmlClean.substring(6, xmlClean.indexOf("</list>"));
            } else {
                // Any other element is walked through all of its content, including text, under
                // its own name.
                List list = node.getContent();
                for (Iterator i = list.iterator(); i.hasNext();) {
                    Object next = i.next();
                    parseNode(statements, statement, name, next, depth + 1, xml);
                }
            }

            // Added after its children are walked, so the statement is complete when it enters the
            // result.
            if (node.getName().equalsIgnoreCase("customer_outstanding_statement")) {
                statements.add(statement);
            }
        } else if (obj instanceof Document) {
            Document node = (Document) obj;
            List list = node.getContent();
            for (Iterator i = list.iterator(); i.hasNext();) {
                Object next = i.next();
                parseNode(statements, statement, nodeName, next, depth + 1, xml);
            }
        } else if (obj instanceof Text) {
            Text node = (Text) obj;
            if (nodeName.equals("name")) {
                statement.name = node.getText();
            } else if (nodeName.equals("generated")) {
                // Only the texts 0 and 1 change generated; any other value leaves it as it was.
                if (node.getText().equalsIgnoreCase("0")) {
                    statement.generated = 0;
                } else if (node.getText().equalsIgnoreCase("1")) {
                    statement.generated = 1;
                }
            } else if (nodeName.equals("status_id")) {
                // A bad number is printed and the field keeps its earlier value; the same applies
                // to the box indexes and cos_range below.
                try {
                    statement.statusId = Long.parseLong(node.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (nodeName.equals("password")) {
                statement.password = node.getText();
            } else if (nodeName.equals("customer_name")) {
                statement.customerName = node.getText();
            } else if (nodeName.equals("date")) {
                try {
                    // Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss with optional fractional
                    // seconds; any other form is printed and leaves date unchanged.
                    statement.date = Timestamp.valueOf(node.getText());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (nodeName.equals("type")) {
                // Set through the setter rather than the field, unlike the other text fields.
                statement.setTypeCode(node.getText());
            } else if (nodeName.equals("folder")) {
                statement.folder = node.getText();
            } else if (nodeName.equals("folder_name")) {
                statement.folderName = node.getText();
            } else if (nodeName.equals("box1")) {
                try {
                    statement.box1Index = Integer.parseInt(node.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (nodeName.equals("box2")) {
                try {
                    statement.box2Index = Integer.parseInt(node.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (nodeName.equals("box3")) {
                try {
                    statement.box3Index = Integer.parseInt(node.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            } else if (nodeName.equals("txtbox1")) {
                statement.txtBox1 = node.getText();
            } else if (nodeName.equals("txtbox2")) {
                statement.txtBox2 = node.getText();
            } else if (nodeName.equals("txtbox3")) {
                statement.txtBox3 = node.getText();
            } else if (nodeName.equals("cos_range")) {
                try {
                    statement.cosRange = Integer.parseInt(node.getText());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public final String getCustomerName() {
        return customerName;
    }

    public final void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public final void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public final int getCosRange() {
        return cosRange;
    }

    public final void setCosRange(int cosRange) {
        this.cosRange = cosRange;
    }
}
