/*
 * Builds the payment-received report XML from invoice or tax-invoice files. On refresh,
 * loadEntries works out a one-month window from monthType and loads the payment label list. It
 * then scans each configured folder that is also a top-level document path, using one or five
 * threads. filterFiles, which takes the same window and a list of files, keeps documents that
 * match currency, customer, status and field criteria and stores them in entries, or per bill-to
 * in consolidatedEntries. The sorted results become rawList, which buildXml wraps with settings,
 * letterhead and customer XML; toXmlWithPath caches that in rawContent. parseReports rebuilds
 * report objects from this XML, and the enabled flag with its monitor makes callers wait until
 * loading has finished.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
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
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public final class PaymentReceivedReport extends Report
{
	/**
	 * Absolute paths of the top-level documents read from the database; toXmlWithPath appends to
	 * it on each call and loadEntries skips any folder whose path is not listed here.
	 */
	private ArrayList filePaths = new ArrayList();
	/**
	 * Non-consolidated rows keyed "A" + timestamp + "-" + number + "-" + current millis, each
	 * value being stripped invoice XML; concurrent because several worker threads write to it at
	 * once.
	 */
	private ConcurrentHashMap entries = new ConcurrentHashMap();
	/**
	 * Bill-to name mapped to an inner concurrent map of row key to PaymentReceivedReport2, filled
	 * only when consolidate is set.
	 */
	private ConcurrentHashMap consolidatedEntries = new ConcurrentHashMap();
	/**
	 * Payment label list XML loaded by loadEntries; filterFiles puts it in place of each invoice's
	 * label_list.
	 */
	private String payments = "";
	
	/**
	 * Year and zero-based Calendar month (January is 0), used for the window only when monthType
	 * is neither CURRENT nor PREVIOUS.
	 */
	private int year;
	private int month;
	private String customerName;
	private Customer customer;
	/**
	 * Concatenated entry XML, written unescaped inside raw_list because it already holds markup.
	 */
	private String rawList;
	/**
	 * "CURRENT", "PREVIOUS" or any other value, which means the explicit year and month; compared
	 * ignoring case.
	 */
	private String monthType;
	/**
	 * Year and month actually covered by the last load, copied from the clock or from year/month.
	 */
	private int realYear;
	private int realMonth;
	/**
	 * When true the customer filter in filterFiles is not applied.
	 */
	private boolean fullList;
	private boolean pprYearFlag;
	private int pprYear;
	private boolean pprRangeFlag;
	/**
	 * Range bounds use months 1 to 12, unlike the zero-based month field.
	 */
	private int pprRangeYear1;
	private int pprRangeMonth1;
	private int pprRangeYear2;
	private int pprRangeMonth2;
	private boolean consolidate;
	
	/**
	 * Defaults to the current month, all customers, any consolidation off.
	 */
	public PaymentReceivedReport()
	{
		super("prr");
		this.fieldLabels = new String[] {"", "line_item_list", "notes", "stamp", "comment"};
		
		Calendar cal = Calendar.getInstance();
		
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		
		this.realYear = Calendar.getInstance().get(Calendar.YEAR);
		this.realMonth = Calendar.getInstance().get(Calendar.MONTH);
		
		this.setCustomerName("");
		this.customer = new Customer();
		this.rawList = "";
		this.monthType = "CURRENT";
		this.fullList = true;
		
		this.pprYearFlag = false;
		this.pprYear = Calendar.getInstance().get(Calendar.YEAR);
		
		this.pprRangeFlag = false;
		this.pprRangeYear1 = Calendar.getInstance().get(Calendar.YEAR);
		this.pprRangeMonth1 = 1;
		this.pprRangeYear2 = Calendar.getInstance().get(Calendar.YEAR);
		this.pprRangeMonth2 = 12;
		this.consolidate = false;
	}
	
	/**
	 * Compact settings form that parseReports can read back; only customerName is escaped, so
	 * monthType must contain no XML markup.
	 */
	@Override
	public final String toShortXml()
	{
		StringBuffer xml = new StringBuffer();
		
		xml.append("<full_list>" + this.fullList + "</full_list>");
		xml.append("<customer_name>" + DateUtils.escapeXml(this.customerName) + "</customer_name>");
		xml.append("<month_type>" + this.monthType + "</month_type>");
		xml.append("<real_year>" + this.realYear + "</real_year>");
		xml.append("<real_month>" + this.realMonth + "</real_month>");
		xml.append("<year>" + this.year + "</year>");
		xml.append("<month>" + this.month + "</month>");
		xml.append("<ppr_year_flag>" + this.pprYearFlag + "</ppr_year_flag>");
		xml.append("<ppr_year>" + this.pprYear + "</ppr_year>");
		xml.append("<ppr_range_flag>" + this.pprRangeFlag + "</ppr_range_flag>");
		xml.append("<ppr_range_year1>" + this.pprRangeYear1 + "</ppr_range_year1>");
		xml.append("<ppr_range_month1>" + this.pprRangeMonth1 + "</ppr_range_month1>");
		xml.append("<ppr_range_year2>" + this.pprRangeYear2 + "</ppr_range_year2>");
		xml.append("<ppr_range_month2>" + this.pprRangeMonth2 + "</ppr_range_month2>");
		xml.append("<ppr_consolidate>" + this.consolidate + "</ppr_consolidate>");
		
		xml.append(super.toShortXml());
		
		return xml.toString();
	}
	
	@Override
	public final String toXml(boolean print, boolean refresh)
	{
		return this.toXmlWithPath(print, refresh, null);
	}
	
	/**
	 * The cached rawContent is returned only when no refresh is asked, a cache exists and no
	 * filePath is given, since dot_file_path depends on filePath.
	 */
	@Override
	public final String toXmlWithPath(boolean print, boolean refresh, String filePath)
	{
		if (!refresh && this.rawContent.length() > 0 && filePath == null)
			return this.rawContent;
		
		try
		{
			// Any failure here is printed and ignored, so filePaths keeps only what earlier calls
			// added and loadEntries may then skip every folder.
			Connection con = DatabaseManager.connectExisting("easydoc");
			ArrayList docs = Document2.loadTopLevel(con);
			con.close();
			
			for (int i = 0; i < docs.size(); i++)
				this.filePaths.add(((Document2)docs.get(i)).getFile().getAbsolutePath());
		}
		catch (Exception e) { e.printStackTrace(); }
		
		this.rawContent = this.buildXml(print, refresh, filePath);
		
		return this.rawContent;
	}
	
	private String buildXml(boolean print, boolean refresh, String filePath)
	{
		String xml = "";
		
		// loadEntries sets enabled back to true at its end, so this wait only blocks while another
		// thread's load is still running; an interrupt is swallowed and the loop checks again.
		if (refresh)
		{
			this.loadEntries();
			
			synchronized (this.flag)
			{
				while (!this.enabled)
				{
					try
					{
						this.flag.wait();
					}
					catch (InterruptedException ie) {}
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<payment_received_report>");
		sb.append("<ppr_consolidate>" + this.consolidate + "</ppr_consolidate>");
		
		sb.append(DocumentRecord.findByExt("prr").toXml());
		sb.append(Status.toStatusListXml());
		
		if (filePath != null)
		{
			File file = new File(filePath);
			// For a file "report.prr" the extension "prr" gives ".prr", which is replaced to form
			// "report.files".
			String dotFilePath = DateUtils.replaceText(file.getName(),
					"." + DateUtils.getExtension(file),
					".files");
			sb.append("<dot_file_path>" + DateUtils.escapeXml(dotFilePath) + "</dot_file_path>");
		}
		
		sb.append(new CompanyLetterhead(AppSettings.activeDocument).toXml());
		sb.append(this.customer.toXml());
		
		sb.append("<month_type>" + this.monthType + "</month_type>");
		sb.append("<real_year>" + this.realYear + "</real_year>");
		sb.append("<real_month>" + this.realMonth + "</real_month>");
		sb.append("<year>" + this.year + "</year>");
		sb.append("<month>" + this.month + "</month>");
		sb.append("<full_list>" + this.fullList + "</full_list>");
		sb.append("<raw_list>" + this.rawList + "</raw_list>");
		
		// The base class output is appended last, after this report's own fields.
		sb.append(super.toXmlWithPath(print, refresh, filePath));
		
		sb.append("</payment_received_report>");
		xml = sb.toString();
		
		return xml;
	}
	
	/**
	 * Synchronized, so two refreshes on one report run one after the other rather than mixing
	 * their maps.
	 */
	private synchronized void loadEntries()
	{
		// Fresh containers per load; pendingJobs lets filterFiles claim each path only once across
		// all worker threads.
		this.pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
		this.entries = new ConcurrentHashMap();
		this.consolidatedEntries = new ConcurrentHashMap();
		this.rawList = "";
		
		Calendar cal = Calendar.getInstance();
		
		// The start is midnight on the first day of the chosen month; in January, PREVIOUS rolls
		// back to December of the prior year because Calendar.add carries the year.
		if (this.monthType.equalsIgnoreCase("CURRENT"))
		{
			this.realYear = cal.get(Calendar.YEAR);
			this.realMonth = cal.get(Calendar.MONTH);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
		}
		else if (this.monthType.equalsIgnoreCase("PREVIOUS"))
		{
			cal.add(Calendar.MONTH, -1);
			this.realYear = cal.get(Calendar.YEAR);
			this.realMonth = cal.get(Calendar.MONTH);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
		}
		else
		{
			this.realYear = this.year;
			this.realMonth = this.month;
			cal.set(this.year, this.month, 1, 0, 0, 0);
		}
		
		cal.set(Calendar.MILLISECOND, 0);
		Timestamp startDate = new Timestamp(cal.getTimeInMillis());
		
		if (this.monthType.equalsIgnoreCase("CURRENT"))
		{
			// The end is 23:59:59 on the last day, with daysInMonth given the year and the
			// zero-based month.
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), DateUtils.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)), 23, 59, 59);
		}
		else if (this.monthType.equalsIgnoreCase("PREVIOUS"))
		{
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), DateUtils.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)), 23, 59, 59);
		}
		else
		{
			cal.set(this.year,
					this.month,
					DateUtils.daysInMonth(this.year, this.month),
					23,
					59,
					59);
		}
		
		Timestamp endDate = new Timestamp(cal.getTimeInMillis());
		ArrayList pats = new ArrayList();
		
		try
		{
			Connection con = DatabaseManager.connectExisting("easydoc");
			
			// "inv" loads labels of type "pai" and "int" loads "pat"; any other type code leaves
			// the list empty.
			if (this.typeCode.equalsIgnoreCase("inv"))
				pats = DocLabel.loadLabels(con, "pai");
			else if (this.typeCode.equalsIgnoreCase("int"))
				pats = DocLabel.loadLabels(con, "pat");
			
			con.close();
		}
		catch (DatabaseException de) { de.printStackTrace(); }
		catch (SQLException sqle) { sqle.printStackTrace(); }
		
		this.payments = DocLabel.toLabelListXml(pats);
		
		// The folder setting joins several paths with ":_:_:".
		String[] folders = this.folder.split(":_:_:");
		
		for (int i = 0; i < folders.length; i++)
		{
			File dir = resolveFile(new File(folders[i]));
			
			if (!this.filePaths.contains(dir.getAbsolutePath()))
				continue;
			
			ArrayList files = new ArrayList();
			
			if (dir.exists() && dir.isDirectory())
			{
				FileOps.collectFilesWithSuffix(dir, files, this.typeCode);
				
				// Cleared before workers start so buildXml calls on other threads wait until the
				// final notifyAll.
				this.enabled = false;
				
				// Fewer than 10 files use a single thread; otherwise five threads share the work.
				if (files.size() < 10)
					this.maxLength = 1;
				else
					this.maxLength = 5;
				
				Thread[] t = new Thread[this.maxLength];
				int count = 0;
				// With 23 files and 5 threads batch is 4, so the slices are [0,4), [4,8), [8,12),
				// [12,16) and [16,23); with 0 files one thread gets the empty slice [0,0).
				int batch = files.size() / t.length;
				
				// the last thread also takes the remainder of the division
				while (count < t.length)
				{
					int start = count * batch;
					int end = Math.min((count + 1) * batch, files.size());
					
					if (count == (t.length - 1))
						end = files.size();
					
					t[count] = new Thread(new ReportWorker3(this,
							startDate,
							endDate,
							files.subList(start, end)));
					count++;
				}
				
				// All threads start before any join, so the slices run in parallel and loading
				// continues only after each has finished.
				for (int j = 0; j < t.length; j++)
					t[j].start();
				
				for (int j = 0; j < t.length; j++)
				{
					try
					{
						t[j].join();
					}
					catch (InterruptedException ie) { ie.printStackTrace(); }
				}
			}
		}
		
		// One consolidate_prr block is written per bill-to, in sorted name order, each with its
		// own letterhead and label list.
		if (this.consolidate)
		{
			StringBuffer buf = new StringBuffer();
			List<String> keys = new ArrayList(this.consolidatedEntries.keySet());
			Collections.<String>sort(keys);
			
			for (String namePlusType : keys)
			{
				String customerXml = "";
				double grandTotal = 0.0;
				double grandReceived = 0.0;
				double grandOutstanding = 0.0;
				
				buf.append("<consolidate_prr>");
				buf.append(new CompanyLetterhead(AppSettings.activeDocument).toXml());
				int addressMargin = 0;
				
				// ADDRESS_MARGIN is read as an integer; an empty setting gives 0 and non-numeric
				// text throws NumberFormatException out of loadEntries.
				if (AppSettings.products.getIgnoreCase("ADDRESS_MARGIN").length() != 0)
					addressMargin = Integer.parseInt(AppSettings.products.getIgnoreCase("ADDRESS_MARGIN"));
				
				buf.append("<address_margin>" + addressMargin + "</address_margin>");
				// Label codes prefixed "pat" are rewritten to "pai", so both document types emit
				// the same codes.
				buf.append(DateUtils.replaceAllText(this.payments, "<code>pat", "<code>pai"));
				
				ConcurrentHashMap lines = (ConcurrentHashMap)this.consolidatedEntries.get(namePlusType);
				keys = new ArrayList(lines.keySet());
				Collections.<String>sort(keys);
				
				buf.append("<prr_lines>");
				
				for (String labelsPlusInvoice : keys)
				{
					PaymentReceivedReport2 prr = (PaymentReceivedReport2)lines.get(labelsPlusInvoice);
					
					// Customer XML comes from the last row in sorted order, and the totals are
					// summed as doubles across all rows for this bill-to.
					customerXml = prr.customerXml;
					buf.append(prr.toXml());
					grandTotal += prr.total;
					grandReceived += prr.received;
					grandOutstanding += prr.outstanding;
				}
				
				buf.append("</prr_lines>");
				
				buf.append(customerXml);
				buf.append("<consolidate_total>" + grandTotal + "</consolidate_total>");
				buf.append("<consolidate_received>" + grandReceived + "</consolidate_received>");
				buf.append("<consolidate_outstanding>" + grandOutstanding + "</consolidate_outstanding>");
				
				buf.append("</consolidate_prr>");
			}
			
			this.rawList = buf.toString();
		}
		else
		{
			// Keys begin with "A" and Timestamp.toString (yyyy-mm-dd hh:mm:ss.fffffffff), so a
			// string sort orders rows by date, then by number.
			List<String> keys = new ArrayList(this.entries.keySet());
			Collections.<String>sort(keys);
			
			for (String invoiceXml : keys)
				this.rawList += this.entries.get(invoiceXml);
		}
		
		// Set before notifyAll inside the monitor so woken waiters see the loop condition
		// satisfied.
		this.enabled = true;
		
		synchronized (this.flag)
		{
			this.flag.notifyAll();
		}
		
		// Records when this report was generated.
		this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
	
	/**
	 * Each check below uses continue to drop the file, cheapest checks first, before the file is
	 * read and parsed.
	 */
	void filterFiles(Timestamp startDate, Timestamp endDate, List files)
	{
		for (File file : (List<File>)files)
		{
			// add returns false when another thread already claimed the path, so each file is
			// handled once per load; the extension must also equal the type code.
			if (!this.pendingJobs.add(file.getAbsolutePath()) ||
					!DateUtils.getExtension(file).equalsIgnoreCase(this.typeCode))
				continue;
			
			try
			{
				// The cache key joins parent folder name and file name with no separator, e.g.
				// "Sales" + "A1.inv" gives "SalesA1.inv".
				String key = file.getParentFile().getName() + file.getName();
				Timestamp date = FileCache.getTimestamp(key);
				
				// A cached date outside the window drops the file without reading it; with no
				// cached date the file is read and checked below.
				if (date != null &&
						(date.before(startDate) || date.after(endDate)))
					continue;
				
				// noValue means no cached status, so such files are read and checked from their
				// header instead.
				long status = FileCache.getStatus(key);
				
				// a status id of -99 selects documents of any status
				if (this.statusId != -99L &&
						status != FileCache.noValue && status != this.statusId)
					continue;
				
				String text = FileOps.readText(file);
				
				// A file needs text and a first header line ending in a newline; the document body
				// follows that line.
				if (text.length() <= 0 || text.indexOf("\n") < 0)
					continue;
				
				// The header fields are split on ":_:_:"; the fourth field, after its first seven
				// characters, holds the status id.
				String[] lines = text.substring(0, text.indexOf("\n")).split(":_:_:");
				boolean flag = false;
				
				if (this.statusId == -99L)
				{
					flag = true;
				}
				else
				{
					long lineStatus = -1;
					
					// Three header fields mean the file carries no status, so it matches only a
					// statusId of -1; a parse failure also leaves -1.
					if (lines.length == 3)
					{
						lineStatus = -1;
					}
					else if (lines.length >= 4)
					{
						try
						{
							lineStatus = Long.parseLong(lines[3].substring(7));
						}
						catch (NumberFormatException nfe) { nfe.printStackTrace(); }
					}
					
					if (this.statusId == lineStatus)
						flag = true;
				}
				
				// The field criteria are matched against the whole file text, header included.
				if (flag &&
						this.buildFieldSummary().length() > 0)
				{
					String content = text;
					
					if (FileOps.matchesCriteria(content, this.buildFieldSummary()))
						flag = true;
					else
						flag = false;
				}
				
				if (!flag)
					continue;
				
				if (this.typeCode.equalsIgnoreCase("inv"))
				{
					// The body after the header must render to exactly one invoice, otherwise the
					// file is dropped.
					ArrayList invoices = Invoice.renderText(text.substring(text.indexOf("\n")).trim());
					
					if (invoices.size() != 1)
						continue;
					
					Invoice invoice = (Invoice)invoices.get(0);
					Timestamp invDate = invoice.timestamp;
					
					// The comparisons are inclusive, so an invoice dated exactly on startDate or
					// endDate is kept. The customer filter applies only when fullList is false.
					if (invoice.isHideFooter() ||
							!invoice.currency.toString().equalsIgnoreCase(this.section.toString()) ||
							(!invoice.customer.getBillTo().equals(this.customerName) &&
									!this.fullList) ||
							invDate.before(startDate) ||
							invDate.after(endDate))
						continue;
					
					// The current-millis suffix separates two invoices that share a date and
					// number.
					if (!this.consolidate)
					{
						this.entries.put("A" + invoice.timestamp + "-" + invoice.number.trim() + "-" + System.currentTimeMillis(),
								stripSections(invoice.getText(true), this.payments));
						continue;
					}
					
					// The label list is removed with an empty replacement here, since the
					// consolidated block carries its own label list.
					PaymentReceivedReport2 prr = new PaymentReceivedReport2(this, stripSections(invoice.getText(true), ""));
					ConcurrentHashMap customerInvoices = new ConcurrentHashMap();
					
					// putIfAbsent makes concurrent threads share one inner map per bill-to; when
					// another map was already present, that one is used instead.
					if (this.consolidatedEntries.putIfAbsent(prr.billTo, customerInvoices) != null)
						customerInvoices = (ConcurrentHashMap)this.consolidatedEntries.get(prr.billTo);
					
					customerInvoices.put("A" + prr.date + "-" + prr.number + "-" + System.currentTimeMillis(),
							prr);
					this.consolidatedEntries.put(prr.billTo, customerInvoices);
					continue;
				}
				
				// Type codes other than "inv" and "int" produce no entries.
				if (!this.typeCode.equalsIgnoreCase("int"))
					continue;
				
				// Tax invoices go through the same checks and storage as invoices above.
				ArrayList taxInvoices = TaxInvoice.renderText(text.substring(text.indexOf("\n")).trim());
				
				if (taxInvoices.size() != 1)
					continue;
				
				TaxInvoice taxInvoice = (TaxInvoice)taxInvoices.get(0);
				Timestamp invDate = taxInvoice.timestamp;
				
				if (taxInvoice.isHideFooter() ||
						!taxInvoice.currency.toString().equalsIgnoreCase(this.section.toString()) ||
						(!taxInvoice.customer.getBillTo().equals(this.customerName) &&
								!this.fullList) ||
						invDate.before(startDate) ||
						invDate.after(endDate))
					continue;
				
				if (!this.consolidate)
				{
					this.entries.put("A" + taxInvoice.timestamp + "-" + taxInvoice.number.trim() + "-" + System.currentTimeMillis(),
							stripSections(taxInvoice.getText(true), this.payments));
					continue;
				}
				
				PaymentReceivedReport2 prr = new PaymentReceivedReport2(this, stripSections(taxInvoice.getText(true), ""));
				ConcurrentHashMap customerInvoices = new ConcurrentHashMap();
				
				if (this.consolidatedEntries.putIfAbsent(prr.billTo, customerInvoices) != null)
					customerInvoices = (ConcurrentHashMap)this.consolidatedEntries.get(prr.billTo);
				
				customerInvoices.put("A" + prr.date + "-" + prr.number + "-" + System.currentTimeMillis(),
						prr);
				this.consolidatedEntries.put(prr.billTo, customerInvoices);
				continue;
			}
			catch (IOException ioe) { ioe.printStackTrace(); }
		}
	}
	
	/**
	 * Blank input returns an empty list; on a parse error the stack trace is printed and an empty
	 * list comes back.
	 */
	public static ArrayList parseReports(String data)
	{
		Document document = null;
		xmlOutputter = new XMLOutputter();
		ArrayList reports = new ArrayList();
		
		if (data.trim().length() <= 0)
			return reports;
		
		try
		{
			StringReader sr = new StringReader(data);
			SAXBuilder builder = new SAXBuilder();
			// External general and parameter entities and the external DTD are switched off on
			// this parser.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = builder.build(sr);
			
			// The first report only catches text outside any payment_received_report; each such
			// element starts a fresh report that is added once its children are processed.
			collectReports(reports, new PaymentReceivedReport(), "", (Object)document, 0, data);
		}
		catch (IOException ioe) { ioe.printStackTrace(); }
		catch (JDOMException jdome) { jdome.printStackTrace(); }
		
		return reports;
	}
	
	/**
	 * Walks the JDOM tree recursively, passing the parent element name down so each Text node
	 * knows which field it sets.
	 */
	private static void collectReports(ArrayList reports,
			PaymentReceivedReport report,
			String elemName,
			Object o,
			int depth,
			String originalXml)
	{
		if (o instanceof Element)
		{
			Element e = (Element)o;
			
			if (e.getName().equals("payment_received_report"))
				report = new PaymentReceivedReport();
			
			String elementName = e.getName();
			
			// Currency and customer elements go to their own parsers and are not descended into.
			if (elementName.equals("currency"))
			{
				report.section = Currency2.fromXml(e);
			}
			else if (elementName.equals("customer"))
			{
				report.setCustomer(Customer.fromXml(e));
			}
			else if (elementName.equals("raw_list"))
			{
				// Copied from the original string rather than the tree so the inner markup stays
				// verbatim: the text between the first "<raw_list>" (10 characters) and the next
				// "</raw_list>".
				String sub = originalXml.substring(originalXml.indexOf("<raw_list>"));
				report.rawList = sub.substring(10, sub.indexOf("</raw_list>"));
			}
			else if (!elementName.equals("list"))
			{
				List children = e.getContent();
				
				for (Object child : children)
					collectReports(reports, report, elementName, child, depth + 1, originalXml);
			}
			else if (elementName.equals("list"))
			{
				// Same copy for "<list>", which is 6 characters long.
				String sub = originalXml.substring(originalXml.indexOf("<list>"));
				report.rawList = sub.substring(6, sub.indexOf("</list>"));
			}
			
			if (e.getName().equalsIgnoreCase("payment_received_report"))
				reports.add(report);
		}
		else if (o instanceof Document)
		{
			Document d = (Document)o;
			List children = d.getContent();
			
			for (Object child : children)
				collectReports(reports, report, elemName, child, depth + 1, originalXml);
		}
		else if (o instanceof Text)
		{
			Text t = (Text)o;
			
			// Fields are assigned from Text children, so an empty element such as
			// <customer_name></customer_name> has no Text child and leaves the field unchanged.
			if (elemName.equals("name"))
			{
				report.name = t.getText();
			}
			else if (elemName.equals("generated"))
			{
				// Only "0" or "1" change generated; other text leaves it unchanged.
				if (t.getText().equalsIgnoreCase("0"))
					report.generated = 0;
				else if (t.getText().equalsIgnoreCase("1"))
					report.generated = 1;
			}
			else if (elemName.equals("ppr_year_flag"))
			{
				if (t.getText().equalsIgnoreCase("true"))
					report.pprRangeFlag = true;
				else
					report.pprYearFlag = false;
			}
			else if (elemName.equals("ppr_year"))
			{
				try
				{
					// A year also resets the range to months 1 to 12 of that year; toShortXml
					// writes ppr_year before the range fields, so range values read later override
					// it.
					int year = Integer.parseInt(t.getText());
					report.pprYear = year;
					
					report.pprRangeYear1 = year;
					report.pprRangeMonth1 = 1;
					report.pprRangeYear2 = year;
					report.pprRangeMonth2 = 12;
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("ppr_range_flag"))
			{
				if (t.getText().equalsIgnoreCase("true"))
					report.pprRangeFlag = true;
				else
					report.pprRangeFlag = false;
			}
			else if (elemName.equals("ppr_range_year1"))
			{
				try
				{
					report.pprRangeYear1 = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("ppr_range_month1"))
			{
				try
				{
					report.pprRangeMonth1 = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("ppr_range_year2"))
			{
				try
				{
					report.pprRangeYear2 = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("ppr_range_month2"))
			{
				try
				{
					report.pprRangeMonth2 = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("status_id"))
			{
				try
				{
					report.statusId = Long.parseLong(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("password"))
			{
				report.password = t.getText();
			}
			else if (elemName.equals("customer_name"))
			{
				// A non-empty customer name also turns fullList off, and because toShortXml writes
				// full_list first, a named customer ends with fullList false.
				report.customerName = t.getText();
				report.fullList = false;
			}
			else if (elemName.equals("month_type"))
			{
				report.monthType = t.getText();
			}
			else if (elemName.equals("full_list"))
			{
				if (t.getText().equalsIgnoreCase("true"))
					report.fullList = true;
				else
					report.fullList = false;
			}
			else if (elemName.equals("ppr_consolidate"))
			{
				if (t.getText().equalsIgnoreCase("true"))
					report.consolidate = true;
				else
					report.consolidate = false;
			}
			else if (elemName.equals("date"))
			{
				try
				{
					// Timestamp.valueOf needs the form yyyy-[m]m-[d]d hh:mm:ss[.f...]; other text
					// is printed and ignored.
					report.date = Timestamp.valueOf(t.getText());
				}
				catch (IllegalArgumentException iae) { iae.printStackTrace(); }
			}
			else if (elemName.equals("year"))
			{
				try
				{
					report.year = Integer.parseInt(t.getText());
				}
				catch (IllegalArgumentException iae) { iae.printStackTrace(); }
			}
			else if (elemName.equals("month"))
			{
				try
				{
					report.month = Integer.parseInt(t.getText());
				}
				catch (Exception e) { e.printStackTrace(); }
			}
			else if (elemName.equals("real_year"))
			{
				try
				{
					report.realYear = Integer.parseInt(t.getText());
				}
				catch (IllegalArgumentException iae) { iae.printStackTrace(); }
			}
			else if (elemName.equals("real_month"))
			{
				try
				{
					report.realMonth = Integer.parseInt(t.getText());
				}
				catch (IllegalArgumentException iae) { iae.printStackTrace(); }
			}
			else if (elemName.equals("type"))
			{
				// Set through setTypeCode, which selects "inv" or "int" handling in loadEntries
				// and filterFiles.
				report.setTypeCode(t.getText());
			}
			else if (elemName.equals("folder"))
			{
				report.folder = t.getText();
			}
			else if (elemName.equals("folder_name"))
			{
				report.folderName = t.getText();
			}
			else if (elemName.equals("box1"))
			{
				try
				{
					report.box1Index = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("box2"))
			{
				try
				{
					report.box2Index = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("box3"))
			{
				try
				{
					report.box3Index = Integer.parseInt(t.getText());
				}
				catch (NumberFormatException nfe) { nfe.printStackTrace(); }
			}
			else if (elemName.equals("txtbox1"))
			{
				report.txtBox1 = t.getText();
			}
			else if (elemName.equals("txtbox2"))
			{
				report.txtBox2 = t.getText();
			}
			else if (elemName.equals("txtbox3"))
			{
				report.txtBox3 = t.getText();
			}
		}
	}
	
	public final int getYear()
	{
		return this.year;
	}
	
	public final void setYear(int year)
	{
		this.year = year;
	}
	
	public final int getMonth()
	{
		return this.month;
	}
	
	public final void setMonth(int month)
	{
		this.month = month;
	}
	
	public final String getCustomerName()
	{
		return this.customerName;
	}
	
	public final void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}
	
	/**
	 * Keeps customerName equal to the bill-to, which filterFiles compares exactly and
	 * case-sensitively.
	 */
	public final void setCustomer(Customer customer)
	{
		this.customer = customer;
		this.customerName = this.customer.getBillTo();
	}
	
	public final String getMonthType()
	{
		return this.monthType;
	}
	
	public final void setMonthType(String monthType)
	{
		this.monthType = monthType;
	}
	
	public final boolean isFullList()
	{
		return this.fullList;
	}
	
	public final void setFullList(boolean fullList)
	{
		this.fullList = fullList;
	}
	
	public final boolean isPprYearFlag()
	{
		return this.pprYearFlag;
	}
	
	public final void setPprYearFlag(boolean pprYearFlag)
	{
		this.pprYearFlag = false;
	}
	
	public final boolean isPprRangeFlag()
	{
		return this.pprRangeFlag;
	}
	
	public final void setPprRangeFlag(boolean pprRangeFlag)
	{
		this.pprRangeFlag = pprRangeFlag;
	}
	
	public final boolean isConsolidate()
	{
		return this.consolidate;
	}
	
	public final void setConsolidate(boolean consolidate)
	{
		this.consolidate = consolidate;
	}
	
	/**
	 * Each pattern removes everything from an opening tag to a possibly different closing tag. +?
	 * stops at the first closing tag and "." does not cross line breaks. The single fields
	 * (doc_name, show, id) are removed only with a text value, so "<id></id>" stays.
	 */
	private static String stripSections(String text, String newLabels)
	{
		text = text.replaceAll("<dynamic_json>.+?</dynamic_json>", "");
		text = text.replaceAll("<custom_field_list>.+?</has_custom_field2>", "");
		text = text.replaceAll("<line_item_list>.+?</line_item_list>", "");
		// newLabels is quoted, so any $ or \ in it is kept literally.
		text = text.replaceAll("<label_list>.+?</label_list>", Matcher.quoteReplacement(newLabels));
		// Each of these spans from one tag to a different closing tag; when that closing tag does
		// not follow on the same line, the text is left unchanged.
		text = text.replaceAll("<attachment_border>.+?</stamp>", "");
		text = text.replaceAll("<duplicate_label>.+?</show_third_tax>", "");
		text = text.replaceAll("<show_left_sign_date>.+?</right_sign_date>", "");
		text = text.replaceAll("<left_chop>.+?</right_sign_64>", "");
		text = text.replaceAll("<discount>.+?</tax_amount3>", "");
		text = text.replaceAll("<show_note>.+?</show_tax3>", "");
		text = text.replaceAll("<doc_name>[^<]+</doc_name>", "");
		text = text.replaceAll("<show>[^<]+</show>", "");
		text = text.replaceAll("<id>[^<]+</id>", "");
		// Only a width of exactly 0 is removed; the page placeholder is then rewritten from
		// "{$pageXY}" to "{$page}".
		text = text.replaceAll("<width>0</width>", "");
		text = DateUtils.replaceAllText(text, "{$pageXY}", "{$page}");
		
		return text;
	}
}
