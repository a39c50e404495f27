/*
 * Builds statement XML that lists invoice or tax invoice files from configured folders. Listed
 * files fall in a month or month range and pass status, currency, customer and field filters; the
 * XML carries column flags and summed amounts, and saved statement settings can be rebuilt from
 * XML. toXmlWithPath caches its output in rawContent and emits either one block or one block per
 * month for year and unconsolidated range statements. Each refreshed block runs collectInvoices,
 * which sets the date window, splits files across up to five threads and merges their rows and
 * totals into rawList. parseStatements parses stored XML, and parseNode walks it to fill
 * MonthlyStatement fields by tag name.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Report registered under the "mns" extension. Its settings fields feed both toShortXml and the
 * generated XML, while collectInvoices rewrites rawList, realYear, realMonth and the shared
 * invoiceRows on each refresh.
 */
public final class MonthlyStatement extends Report {
	
	/**
	 * Year and zero-based month (0 is January, as in Calendar.MONTH), used when monthType is
	 * neither CURRENT nor PREVIOUS; buildMonthlyStatementXml overwrites both for each month it
	 * lists.
	 */
	private int year;
	private int month;
	/**
	 * Bill-to name that each invoice's customer must equal exactly when fullList is false.
	 */
	private String customerName;
	private Customer customer;
	/**
	 * XML fragment of sorted invoice rows followed by the five total tags, rebuilt by
	 * collectInvoices and written unescaped inside raw_list.
	 */
	private String rawList;
	/**
	 * CURRENT and PREVIOUS, in any case, pick this or last month from the clock; any other value,
	 * such as CUSTOM, uses year and month.
	 */
	private String monthType;
	/**
	 * Year and zero-based month of the window last computed by collectInvoices, echoed into the
	 * output.
	 */
	private int realYear;
	private int realMonth;
	
	/**
	 * True lists every customer with a billto column; false keeps only rows for customerName and
	 * adds the customer details element.
	 */
	private boolean fullList;
	private boolean showOrderNo;
	private boolean showPaymentTerm;
	private boolean showStatus;
	private boolean showDeposit;
	private boolean showBalanceDue;
	private boolean showPayment;
	private boolean showOutstanding; 
	
	/**
	 * DOC_DATE or SHIP_DATE. Only SHIP_DATE changes which date sumInvoices tests for inv files,
	 * and only DOC_DATE enables the cached-timestamp pre-check.
	 */
	private String againstDate;
	private String orderNoName;
	/**
	 * With this flag set, the range fields drive a per-month list; parseNode copies mnsYear into
	 * the range when reading a statement back.
	 */
	private boolean mnsYearFlag;
	private int mnsYear;
	
	private boolean mnsRangeFlag;
	/**
	 * Range ends are one-based months from 1 to 12, unlike month, and both ends are inclusive.
	 */
	private int mnsRangeYear1, mnsRangeMonth1, mnsRangeYear2, mnsRangeMonth2;
	/**
	 * Together with mnsRangeFlag, true gathers the whole range into one block under a single date
	 * window instead of one block per month.
	 */
	private boolean consolidate;
	/**
	 * Only echoed into the XML as mns_v2 and restored by parseNode.
	 */
	private boolean mnsV2 = false;
	
	/**
	 * Absolute paths of top-level documents, appended on each refresh in toXmlWithPath;
	 * collectInvoices ignores any folder whose resolved path is not listed here.
	 */
	private ArrayList allowedPaths = new ArrayList();
	
	/**
	 * Maps sort keys to invoice XML rows. It is concurrent because worker threads can add rows at
	 * the same time, and it is replaced with a new map at the start of each collection.
	 */
	private ConcurrentHashMap invoiceRows = new ConcurrentHashMap();
	
	// per-thread totals: lumpsum, deposit, balance due, payment, outstanding
	double[][] threadTotals;
	
	/**
	 * Defaults to the current month as a full customer list with every optional column off, dated
	 * against the document date, with a January-to-December range in the current year.
	 */
	public MonthlyStatement() {
		
		super("mns");
		
		fieldLabels = new String[]{"", "line_item_list", "notes", "stamp", "comment"};
		
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH);
		realYear = Calendar.getInstance().get(Calendar.YEAR);
		realMonth = Calendar.getInstance().get(Calendar.MONTH);
		
		customerName = "";
		customer = new Customer();
		rawList = "";
		monthType = "CURRENT";
		
		fullList = true;
		showOrderNo = false;
		showPaymentTerm = false;
		showStatus = false;
		showDeposit = false;
		showBalanceDue = false;
		showPayment = false;
		showOutstanding = false;
		
		orderNoName = "";
		againstDate = "DOC_DATE";
		mnsYearFlag = false;
		
		Calendar cal = Calendar.getInstance();
		mnsYear = cal.get(Calendar.YEAR);
		
		mnsRangeFlag = false;
		mnsRangeYear1 = cal.get(Calendar.YEAR);
		mnsRangeMonth1 = 1;
		mnsRangeYear2 = cal.get(Calendar.YEAR);
		mnsRangeMonth2 = 12;
		
		consolidate = false;
		
	}
	
	/**
	 * Serializes settings only, without invoice data, then appends the base class part. Each tag
	 * has a matching case in parseNode, and the mns_range tags follow mns_year so stored range
	 * values replace the January-to-December range that mns_year sets on read.
	 */
	@Override
	public final String toShortXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<full_list>" + fullList + "</full_list>");
		sb.append("<customer_name>" + DateUtils.escapeXml(customerName) + "</customer_name>");
		sb.append("<month_type>" + monthType + "</month_type>");
		sb.append("<real_year>" + realYear + "</real_year>");
		sb.append("<real_month>" + realMonth + "</real_month>");
		sb.append("<year>" + year + "</year>");
		sb.append("<month>" + month + "</month>");
		sb.append("<mns_year_flag>" + mnsYearFlag + "</mns_year_flag>");
		sb.append("<mns_year>" + mnsYear + "</mns_year>");
		sb.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
		sb.append("<mns_range_year1>" + mnsRangeYear1 + "</mns_range_year1>");
		sb.append("<mns_range_month1>" + mnsRangeMonth1 + "</mns_range_month1>");
		sb.append("<mns_range_year2>" + mnsRangeYear2 + "</mns_range_year2>");
		sb.append("<mns_range_month2>" + mnsRangeMonth2 + "</mns_range_month2>");
		sb.append("<against_date>" + againstDate + "</against_date>");
		sb.append("<order_no_name>" + DateUtils.escapeXml(orderNoName) + "</order_no_name>");
		
		sb.append("<show_payment_term>" + showPaymentTerm + "</show_payment_term>");
		sb.append("<show_order_no>" + showOrderNo + "</show_order_no>");
		sb.append("<show_status>" + showStatus + "</show_status>");
		sb.append("<show_deposit>" + showDeposit + "</show_deposit>");
		sb.append("<show_balance_due>" + showBalanceDue + "</show_balance_due>");
		sb.append("<show_payment>" + showPayment + "</show_payment>");
		sb.append("<show_outstanding>" + showOutstanding + "</show_outstanding>");
		
		sb.append(super.toShortXml());
		return sb.toString();
	}
	
	/**
	 * Same as toXmlWithPath with no document path, so no dot_file_path tag is written.
	 */
	@Override
	public final String toXml(boolean showLetterhead, boolean forceRefresh) {
		
		return toXmlWithPath(showLetterhead, forceRefresh, null);
		
	}
	
	/**
	 * Returns the cached rawContent unless forceRefresh is set or nothing has been built yet.
	 */
	@Override
	public final String toXmlWithPath(boolean showLetterhead, boolean forceRefresh, String documentPath) {
		
		if (forceRefresh || rawContent.length() == 0) {
			
			// Registers each top-level document's file path in allowedPaths. On any failure the
			// stack trace is printed and the build goes on with the paths already listed.
			try {
				Connection connection = DatabaseManager.connectExisting("easydoc");
				ArrayList docs = Document2.loadTopLevel(connection);
				connection.close();
				Document2 doc;
				for (int i=0; i<docs.size(); i++) {
					doc = (Document2)docs.get(i);
					allowedPaths.add(doc.getFile().getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Year statements and unconsolidated ranges produce one sub-block per month.
			// Consolidated ranges and single months produce one block, whose window
			// collectInvoices chooses.
			if (mnsYearFlag) {
				rawContent = buildMonthlyStatementXml(showLetterhead, forceRefresh, documentPath);
			} else if (mnsRangeFlag && !consolidate) {
				rawContent = buildMonthlyStatementXml(showLetterhead, forceRefresh, documentPath);
			} else if (mnsRangeFlag && consolidate) {
				rawContent = buildXmlBlock(showLetterhead, forceRefresh, documentPath, "monthly_statement");
			} else {
				rawContent = buildXmlBlock(showLetterhead, forceRefresh, documentPath, "monthly_statement");
			}
			
		}
		
		return rawContent;
		
	}
	
	/**
	 * Writes one statement element whose name is closingTag, used for both the opening and closing
	 * tag. rawList is refreshed only when forceRefresh is set; otherwise the rows from the last
	 * collection are reused.
	 */
	private String buildXmlBlock(boolean showLetterhead, boolean forceRefresh, String documentPath, String closingTag) {
		
		if (forceRefresh) {
			collectInvoices();
			// Blocks until enabled is true. collectInvoices clears it while its worker threads run
			// and sets it again, with notifyAll on flag, when it finishes.
			synchronized (flag) {
				while (!enabled) {
					try { flag.wait(); } catch (InterruptedException e) {}
				}
			}
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<" + closingTag + ">");
		
		DocumentRecord record = DocumentRecord.findByExt("mns");
		sb.append(record.toXml());
		sb.append("<mns_v2>" + mnsV2 + "</mns_v2>");
		
		sb.append(Status.toStatusListXml());
		
		// The dot-file name is the document's file name with "." plus its extension replaced by
		// ".files" through replaceText, as report.mns would become report.files.
		if (documentPath != null) {
	    	File file = new File(documentPath);
			String dotFilePath = DateUtils.replaceText(file.getName(), "." + DateUtils.getExtension(file), ".files");
			sb.append("<dot_file_path>" + DateUtils.escapeXml(dotFilePath) + "</dot_file_path>");
        }
		
		CompanyLetterhead letterhead = new CompanyLetterhead(AppSettings.activeDocument);
		sb.append(letterhead.toXml());
		
		// Customer details appear only in single-customer statements.
		if (!fullList) {
			sb.append(customer.toXml());
			sb.append("<customer_name>" + DateUtils.escapeXml(customerName) + "</customer_name>");
		}
		
		sb.append("<month_type>" + monthType + "</month_type>");
		sb.append("<real_year>" + realYear + "</real_year>");
		sb.append("<real_month>" + realMonth + "</real_month>");
		sb.append("<year>" + year + "</year>");
		sb.append("<month>" + month + "</month>");
		sb.append("<against_date>" + againstDate + "</against_date>");
		
		sb.append("<full_list>" + fullList + "</full_list>");
		sb.append("<show_payment_term>" + showPaymentTerm + "</show_payment_term>");
		
		sb.append("<show_order_no>" + showOrderNo + "</show_order_no>");
		sb.append("<show_status>" + showStatus + "</show_status>");
		sb.append("<show_deposit>" + showDeposit + "</show_deposit>");
		sb.append("<show_balance_due>" + showBalanceDue + "</show_balance_due>");
		sb.append("<show_payment>" + showPayment + "</show_payment>");
		sb.append("<show_outstanding>" + showOutstanding + "</show_outstanding>");
		
		sb.append("<consolidate>" + consolidate + "</consolidate>");
		
		// Range fields are written here only for consolidated blocks; per-month sub-blocks get
		// them once from the enclosing monthly_statement.
		if (consolidate) {
			
			sb.append("<mns_year_flag>" + mnsYearFlag + "</mns_year_flag>");
			sb.append("<mns_year>" + mnsYear + "</mns_year>");
			sb.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
			sb.append("<mns_range_year1>" + mnsRangeYear1 + "</mns_range_year1>");
			sb.append("<mns_range_month1>" + mnsRangeMonth1 + "</mns_range_month1>");
			sb.append("<mns_range_year2>" + mnsRangeYear2 + "</mns_range_year2>");
			sb.append("<mns_range_month2>" + mnsRangeMonth2 + "</mns_range_month2>");
			
		}
		
		sb.append("<order_no_name>" + DateUtils.escapeXml(orderNoName) + "</order_no_name>");
		
		// rawList is already markup, so it is appended without escaping.
		sb.append("<raw_list>" + rawList + "</raw_list>");
		
		sb.append(super.toXmlWithPath(showLetterhead, forceRefresh, documentPath));
		
		sb.append("</" + closingTag + ">");
		
		return sb.toString();
		
	}
	
	/**
	 * Wraps one monthly_statement_single block per month inside list. The range fields bound the
	 * loop, not mnsYear, so a year statement relies on them holding January to December of that
	 * year.
	 */
	private String buildMonthlyStatementXml(boolean showLetterhead, boolean forceRefresh, String documentPath) {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<monthly_statement>");
		
		DocumentRecord record = DocumentRecord.findByExt("mns");
		sb.append(record.toXml());
		
		sb.append("<mns_v2>" + mnsV2 + "</mns_v2>");
		
		sb.append("<mns_year_flag>" + mnsYearFlag + "</mns_year_flag>");
		sb.append("<mns_year>" + mnsYear + "</mns_year>");
		sb.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
		sb.append("<mns_range_year1>" + mnsRangeYear1 + "</mns_range_year1>");
		sb.append("<mns_range_month1>" + mnsRangeMonth1 + "</mns_range_month1>");
		sb.append("<mns_range_year2>" + mnsRangeYear2 + "</mns_range_year2>");
		sb.append("<mns_range_month2>" + mnsRangeMonth2 + "</mns_range_month2>");
		
		sb.append(Status.toStatusListXml());

		if (documentPath != null) {
	    	File file = new File(documentPath);
			String dotFilePath = DateUtils.replaceText(file.getName(), "." + DateUtils.getExtension(file), ".files");
			sb.append("<dot_file_path>" + DateUtils.escapeXml(dotFilePath) + "</dot_file_path>");
        }
		
		CompanyLetterhead letterhead = new CompanyLetterhead(AppSettings.activeDocument);
		sb.append(letterhead.toXml());
		
		if (!fullList) {
			sb.append(customer.toXml());
			sb.append("<customer_name>" + DateUtils.escapeXml(customerName) + "</customer_name>");
		}
		
		sb.append("<month_type>" + monthType + "</month_type>");
		sb.append("<real_year>" + realYear + "</real_year>");
		sb.append("<real_month>" + realMonth + "</real_month>");
		sb.append("<year>" + year + "</year>");
		sb.append("<month>" + month + "</month>");
		sb.append("<against_date>" + againstDate + "</against_date>");
		
		sb.append("<full_list>" + fullList + "</full_list>");
		sb.append("<show_payment_term>" + showPaymentTerm + "</show_payment_term>");
		
		sb.append("<show_order_no>" + showOrderNo + "</show_order_no>");
		sb.append("<show_status>" + showStatus + "</show_status>");
		sb.append("<show_deposit>" + showDeposit + "</show_deposit>");
		sb.append("<show_balance_due>" + showBalanceDue + "</show_balance_due>");
		sb.append("<show_payment>" + showPayment + "</show_payment>");
		sb.append("<show_outstanding>" + showOutstanding + "</show_outstanding>");
		
		sb.append("<order_no_name>" + DateUtils.escapeXml(orderNoName) + "</order_no_name>");
		
		sb.append("<consolidate>" + consolidate + "</consolidate>");
		
		sb.append("<list>");
		
		// Walks months inclusively from mnsRangeYear1/mnsRangeMonth1 to
		// mnsRangeYear2/mnsRangeMonth2; for 2023/11 to 2024/2 it emits 2023-11, 2023-12, 2024-1
		// and 2024-2. When the start year is after the end year, the list stays empty.
		for (int y=mnsRangeYear1; y<=mnsRangeYear2; y++) {
			for (int m=1; m<=12; m++) {
				
				if (y == mnsRangeYear1 && m < mnsRangeMonth1) {
					continue;
				}
				
				// break leaves only the month loop, but the year loop ends too because y is
				// already the last year.
				if (y == mnsRangeYear2 && m > mnsRangeMonth2) {
					break;
				}
				
				// Forcing CUSTOM with year and a zero-based month makes collectInvoices target
				// exactly this month. These fields keep the last month's values after the loop.
				monthType = "CUSTOM";
				year = y;
				month = m - 1;
				
				// A sub-block collects its own rows only when forceRefresh is set; without it,
				// every sub-block repeats the current rawList.
				sb.append(buildXmlBlock(showLetterhead, forceRefresh, documentPath, "monthly_statement_single"));
				
			}
		}
		
		sb.append("</list>");
		
		sb.append(super.toXmlWithPath(showLetterhead, forceRefresh, documentPath));
		
		sb.append("</monthly_statement>");
		
		return sb.toString();
		
	}
	
	/**
	 * Synchronized on this statement, so two collections on the same object run one after another
	 * instead of interleaving writes to invoiceRows, pendingJobs and rawList.
	 */
	private synchronized void collectInvoices() {
		
		invoiceRows = new ConcurrentHashMap();
		// pendingJobs records each file path claimed during this run, so a file is summed at most
		// once even when it is listed in several folders or slices.
		pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		rawList = "";
		Timestamp start, end;
		double lumpsum = 0;
		double sumDeposit = 0;
		double sumBalanceDue = 0;
		double sumPayment = 0;
		double sumOutstanding = 0;
		
		Calendar cal = Calendar.getInstance();
		
		//===do the dates
		if (monthType.equalsIgnoreCase("CURRENT")) {
			realYear = cal.get(Calendar.YEAR);
			realMonth = cal.get(Calendar.MONTH);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
		} else if (monthType.equalsIgnoreCase("PREVIOUS")) {
			cal.add(Calendar.MONTH, -1);
			realYear = cal.get(Calendar.YEAR);
			realMonth = cal.get(Calendar.MONTH);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0);
		} else {
			realYear = year;
			realMonth = month;
			cal.set(year, month, 1, 0, 0, 0);
		}
		cal.set(Calendar.MILLISECOND, 0);
		
		start = new Timestamp(cal.getTimeInMillis());
		
		// end becomes 23:59:59.999 on the day daysInMonth gives for that month; for CUSTOM with
		// year 2024 and month 1, the window covers February 2024.
		if (monthType.equalsIgnoreCase("CURRENT")) {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), DateUtils.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)), 23, 59, 59);
		} else if (monthType.equalsIgnoreCase("PREVIOUS")) {
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), DateUtils.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)), 23, 59, 59);
		} else {
			cal.set(year, month, DateUtils.daysInMonth(year, month), 23, 59, 59);
		}
		cal.set(Calendar.MILLISECOND, 999);
		
		end = new Timestamp(cal.getTimeInMillis());
		
		// A consolidated range replaces the window with the first day of mnsRangeMonth1 through
		// the last day of mnsRangeMonth2, both shifted to zero-based. Example: 2024/1 to 2024/3
		// starts at 1 Jan 00:00:00.000; end is set to 1 Mar 23:59:59.999, moved a month to 1 Apr,
		// then back a day to 31 Mar 23:59:59.999.
		if (mnsRangeFlag && consolidate) {
			Calendar startCal = Calendar.getInstance();
			startCal.set(mnsRangeYear1, mnsRangeMonth1 - 1, 1, 0, 0, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			start = new Timestamp(startCal.getTimeInMillis());
			
			Calendar endCal = Calendar.getInstance();
			endCal.set(mnsRangeYear2, mnsRangeMonth2 - 1, 1, 23, 59, 59);
			endCal.set(Calendar.MILLISECOND, 999);
			endCal.add(Calendar.MONTH, 1);
			endCal.add(Calendar.DAY_OF_MONTH, -1);
			end = new Timestamp(endCal.getTimeInMillis());
		}
		
		// folder holds one or more folder paths joined by ":_:_:".
		String[] folders = folder.split(":_:_:");
		
		for (int f=0; f<folders.length; f++) {
			
			File parentDir = new File(folders[f]);
			
			File dotFilesDir = resolveFile(parentDir);
			
			// Folders that do not resolve to a registered top-level document path are skipped
			// entirely.
			if (!allowedPaths.contains(dotFilesDir.getAbsolutePath()))
				continue;
			
			ArrayList fileList = new ArrayList();
			
			if (dotFilesDir.exists() && dotFilesDir.isDirectory()) {
				
				FileOps.collectFilesWithSuffix(dotFilesDir, fileList, typeCode);
				
				// Cleared while worker threads run, so buildXmlBlock callers waiting on flag stay
				// blocked until the rows are merged.
				enabled = false;
				
				//single or multi threaded
				if (fileList.size() < 10) {
					maxLength = 1;
				} else {
					maxLength = 5;
				}
				
				Thread[] thread = new Thread[maxLength];
				// Each thread gets step files and the last one also takes the remainder: 23 files
				// give step 4 and slices 0-4, 4-8, 8-12, 12-16 and 16-23. With no files, one
				// thread gets an empty slice.
				int step = fileList.size() / maxLength;
				int startAt, endAt;
				double[] t;
				List sublist;
				threadTotals = new double[maxLength][];
				
				for (int i=0; i<maxLength; i++) {
					
					startAt = i * step;
					endAt = Math.min(((i + 1) * step), fileList.size());
					if (i == maxLength - 1) {
						endAt = fileList.size();
					}
					
					// subList is a view over fileList, which is not changed while the threads run.
					sublist = fileList.subList(startAt, endAt);
					
					t = new double[]{0,0,0,0,0};
					// Row i starts at zero in the order lumpsum, deposit, balance due, payment,
					// outstanding, the same order sumInvoices returns; each worker is built with
					// this statement and index i.
					threadTotals[i] = t;
					
					thread[i] = new Thread(new StatementWorker(this,i,start,end,sublist));
				}
				
				// Every thread is started before any is joined, so the slices run in parallel.
				for (int i=0; i<maxLength; i++) {
					thread[i].start();
				}
				
				for (int i=0; i<maxLength; i++) {
					try { thread[i].join(); } catch (InterruptedException ie) { ie.printStackTrace(); }
				}
				
				// Totals are read only after every join. They are added to running sums that span
				// all folders, because threadTotals is replaced for each folder.
				for (int i=0; i<maxLength; i++) {
					lumpsum += threadTotals[i][0];
					sumDeposit += threadTotals[i][1];
					sumBalanceDue += threadTotals[i][2];
					sumPayment += threadTotals[i][3];
					sumOutstanding += threadTotals[i][4];
				}
				
			}
			
		}
		
		// Sorting the keys orders rows by the timestamp text that opens each key, then by invoice
		// number.
		String key;
		ArrayList keys = new ArrayList(invoiceRows.keySet());
		Collections.sort(keys);
		
		for (int i=0; i<keys.size(); i++) {
			key = (String)keys.get(i);
			rawList += (String)invoiceRows.get(key);
		}
		
		// The five totals always follow the rows, so even with no matching invoice rawList ends
		// with these tags holding 0.0.
		rawList += "<lumpsum>" + lumpsum + "</lumpsum>";
		rawList += "<sum_deposit>" + sumDeposit + "</sum_deposit>";
		rawList += "<sum_balance_due>" + sumBalanceDue + "</sum_balance_due>";
		rawList += "<sum_payment>" + sumPayment + "</sum_payment>";
		rawList += "<sum_outstanding>" + sumOutstanding + "</sum_outstanding>";
		
		// enabled is set before notifyAll so that woken waiters see it true and leave their wait
		// loop.
		enabled = true;
		synchronized (flag) {
			flag.notifyAll();
		}
		// date records when these rows were collected.
		date = new Timestamp(Calendar.getInstance().getTimeInMillis());
		
	}
	
	/**
	 * Filters one slice of files, adds a row to invoiceRows for each match, and returns the slice
	 * totals as lumpsum, deposit, balance due, payment and outstanding.
	 */
	double[] sumInvoices(Timestamp start, Timestamp end, List list) {
		
		double lumpsum = 0;
		double sumDeposit = 0;
		double sumBalanceDue = 0;
		double sumPayment = 0;
		double sumOutstanding = 0;
		
		for (Object i : list) {
			
			File file = (File)i;
			
			// add returns false when another thread or folder already claimed this path, and the
			// file is then skipped.
			if (!pendingJobs.add(file.getAbsolutePath())) {
				continue;
			}
			
			// Only files whose extension equals typeCode, ignoring case, are considered.
			String qualTypeCode = DateUtils.getExtension(file);
			if (!qualTypeCode.equalsIgnoreCase(typeCode))
				continue;
			
			try {
				
				boolean match = true;
				
				// Cache key is the parent directory name followed by the file name, so folder x
				// and file a.inv give xa.inv.
				String key = file.getParentFile().getName() + file.getName();							
				// This cached pre-check rejects files before reading them and treats both bounds
				// as inside; files that pass still face the exact window test further down.
				if (againstDate.equals("DOC_DATE") && FileCache.getTimestamp(key) != null) {						
					if (FileCache.getTimestamp(key).before(start) || FileCache.getTimestamp(key).after(end)) {
						continue;
					}
				}					
				// A cached status that is known and differs from the filter rejects the file,
				// while noValue leaves the decision to the header check.
				if (statusId != -99 && FileCache.getStatus(key) != FileCache.noValue) {					
					if (FileCache.getStatus(key) != statusId) {
						continue;
					}
				}
				
				String fileContent = FileOps.readText(file);
				if (fileContent.length() <= 0) continue;
				
				// The first line is a header with fields split on ":_:_:"; a file without a
				// newline has no body and is skipped.
				if (fileContent.indexOf("\n") < 0) continue;
				String[] headers = fileContent.substring(0, fileContent.indexOf("\n")).split(":_:_:");
				long statusIdX = -1;
				String statusName = "";
				
				if (match) {
					
					// Without a status filter, the id is read only to show its name: the fourth
					// header field, minus its first seven characters, is parsed as a long and
					// looked up in documentIndex.
					if (statusId == -99) { //statusId no value
						if (headers.length >= 4) {
							try {
								statusIdX = Long.parseLong(headers[3].substring(7));
								if (AppSettings.documentIndex.containsKey(String.valueOf(statusIdX))) {
									statusName = (String)AppSettings.documentIndex.get(String.valueOf(statusIdX));
								}
							} catch (NumberFormatException nfe) {
								nfe.printStackTrace();
							}
						}
					} else {
						// With a filter, a three-field header means no status (-1), and a field
						// that fails to parse also leaves -1; the file matches only when the
						// parsed id equals statusId.
						if (headers.length == 3) {
							statusIdX = -1;
						} else if (headers.length >= 4) {
							try {
								statusIdX = Long.parseLong(headers[3].substring(7));
							} catch (NumberFormatException nfe) {
								nfe.printStackTrace();
							}
						}
						if (statusId == statusIdX) {
							match = true;
							if (AppSettings.documentIndex.containsKey(String.valueOf(statusIdX))) {
								statusName = (String)AppSettings.documentIndex.get(String.valueOf(statusIdX));
							}
						} else {
							match = false;
						}
					}
					
				}
				
				// buildFieldSummary gives the field criteria; an empty summary applies none.
				if (match && buildFieldSummary().length() > 0) {					
					if (!FileOps.matchesCriteria(fileContent, buildFieldSummary())) {
						match = false;
					}					
				}
				
				if (match) {
					
					if (typeCode.equalsIgnoreCase("inv")) {
						
						// The body after the header line must parse into exactly one invoice;
						// otherwise the file is skipped.
						ArrayList infoBlocks = Invoice.renderText(fileContent.substring(fileContent.indexOf("\n")).trim());
						if (infoBlocks.size() != 1) {
							continue;
						}
						
						Invoice invoice = (Invoice)infoBlocks.get(0);
						if (invoice.isHideFooter()) {
							continue;
						}
						
						// Only invoices in the statement's currency section are listed, compared
						// as text ignoring case.
						if (!invoice.currency.toString().equalsIgnoreCase(section.toString())) {
							continue;
						}
						
						if (!invoice.customer.getBillTo().equals(customerName) && !fullList) {
							continue;
						}
						
						Timestamp date = null;
						
						// SHIP_DATE prefers the parsed shipping date text, then a stored shipping
						// date later than NO_DATE_MILLIS. With neither, date stays null and the
						// invoice is left out.
						if (againstDate.equals("SHIP_DATE")) {
							if (invoice.getShippingDateText().length() > 0) {
								date = DateUtils.parseTimestamp(invoice.getShippingDateText());
							} else if (invoice.getShippingDate().getTime() > DateUtils.NO_DATE_MILLIS) {
								date = invoice.getShippingDate();
							}
						} else {
							date = invoice.timestamp;
						}
						
						if (date != null) {
							
							// The start bound is inclusive and the end bound exclusive, so an
							// invoice dated exactly at end is left out.
							if (!date.before(start) && date.before(end)) {
								
								StringBuffer sb = new StringBuffer();	
								sb.append("<invoice>");
								// The date column always shows the document timestamp, even when
								// the window was tested against the shipping date.
								sb.append("<date>" + invoice.timestamp + "</date>");
								sb.append("<number>" + DateUtils.escapeXml(invoice.number.trim()) + "</number>");
								
								if (fullList) {
									sb.append("<billto>" + DateUtils.escapeXml(invoice.customer.getBillTo()) + "</billto>");
								}
								
								sb.append("<payment_term>" + DateUtils.escapeXml(invoice.getPaymentTerm()) + "</payment_term>");
								sb.append("<status>" + DateUtils.escapeXml(statusName) + "</status>");
								sb.append("<total>" + invoice.getTotal() + "</total>");
							
								// Deposit and balance due add to the totals only when the invoice
								// shows them, otherwise the cell reads --; total, payment and
								// outstanding are always added.
								if (invoice.isShowDeposit()) {
									
									sb.append("<deposit>" + invoice.getDeposit() + "</deposit>");								
									sumDeposit += invoice.getDeposit();
									
								} else {
									
									sb.append("<deposit>--</deposit>");
									
								}
								
								if (invoice.isShowBalanceDue()) {
									
									sb.append("<balance_due>" + invoice.getBalanceDue() + "</balance_due>");
									sumBalanceDue += invoice.getBalanceDue();
									
								} else {
									
									sb.append("<balance_due>--</balance_due>");
																			
								}
								
								sb.append("<payment>" + invoice.getPalPaymentReceived() + "</payment>");
								sumPayment += invoice.getPalPaymentReceived();
								sb.append("<outstanding>" + invoice.getPalOutstandingBalance() + "</outstanding>");
								sumOutstanding += invoice.getPalOutstandingBalance();
								
								sb.append("<orderno>" + DateUtils.escapeXml(invoice.getOrderNumber()) + "</orderno>");
								sb.append("</invoice>");
								
								lumpsum += invoice.getTotal();
								
								// The key starts with A, then timestamp and number, then the
								// current millisecond, so rows sharing a date and number but
								// written at different moments stay separate.
								invoiceRows.put(("A" + invoice.timestamp + "-" + invoice.number.trim() + "-" + System.currentTimeMillis()), sb.toString());
								
							}
							
						}
							
					} else if (typeCode.equalsIgnoreCase("int")) {
						
						// Tax invoices pass the same filters and use the same row layout, but they
						// are always tested against their document timestamp, whatever againstDate
						// holds.
						ArrayList infoBlocks = TaxInvoice.renderText(fileContent.substring(fileContent.indexOf("\n")).trim());
						if (infoBlocks.size() != 1) {
							continue;
						}
						
						TaxInvoice invoice = (TaxInvoice)infoBlocks.get(0);
						if (invoice.isHideFooter()) {
							continue;
						}
						
						if (!invoice.currency.toString().equalsIgnoreCase(section.toString())) {
							continue;
						}
						
						if (!invoice.customer.getBillTo().equals(customerName) && !fullList) {
							continue;
						}
						
						if (!invoice.timestamp.before(start) && invoice.timestamp.before(end)) {
							
							StringBuffer sb = new StringBuffer();	
							sb.append("<invoice>");
							sb.append("<date>" + invoice.timestamp + "</date>");
							sb.append("<number>" + DateUtils.escapeXml(invoice.number.trim()) + "</number>");
							
							if (fullList) {
								sb.append("<billto>" + DateUtils.escapeXml(invoice.customer.getBillTo()) + "</billto>");
							}
							
							sb.append("<payment_term>" + DateUtils.escapeXml(invoice.getPaymentTerm()) + "</payment_term>");
							sb.append("<status>" + DateUtils.escapeXml(statusName) + "</status>");
							sb.append("<total>" + invoice.getTotal() + "</total>");
						
							if (invoice.isShowDeposit()) {
								
								sb.append("<deposit>" + invoice.getDeposit() + "</deposit>");								
								sumDeposit += invoice.getDeposit();
								
							} else {
								
								sb.append("<deposit>--</deposit>");
								
							}
							
							if (invoice.isShowBalanceDue()) {
								
								sb.append("<balance_due>" + invoice.getBalanceDue() + "</balance_due>");
								sumBalanceDue += invoice.getBalanceDue();
								
							} else {
								
								sb.append("<balance_due>--</balance_due>");
																		
							}
							
							sb.append("<payment>" + invoice.getPalPaymentReceived() + "</payment>");
							sumPayment += invoice.getPalPaymentReceived();
							sb.append("<outstanding>" + invoice.getPalOutstandingBalance() + "</outstanding>");
							sumOutstanding += invoice.getPalOutstandingBalance();
							
							sb.append("<orderno>" + DateUtils.escapeXml(invoice.getOrderNumber()) + "</orderno>");
							sb.append("</invoice>");
							
							lumpsum += invoice.getTotal();
							
							invoiceRows.put(("A" + invoice.timestamp + "-" + invoice.number.trim() + "-" + System.currentTimeMillis()), sb.toString());
							
						}
	
					}
					
				}
				
			} catch (IOException e) {
				// A read failure prints the trace and skips only this file.
				e.printStackTrace();
			}
			
		}
		
		// Order must match the threadTotals rows that collectInvoices sums.
		double[] totals = new double[]{lumpsum,sumDeposit,sumBalanceDue,sumPayment,sumOutstanding};
		
		return totals;
		
	}
	
	/**
	 * Returns the statements found in xml, or an empty list for blank input or input that fails to
	 * parse.
	 */
	public static ArrayList parseStatements(String xml) {
		
		xmlOutputter = new XMLOutputter();
		
		ArrayList list = new ArrayList();
		
		try {
			
			if (xml.trim().length() > 0) {
				
				// Line-list and list blocks, tags included, are cut out before parsing; the match
				// is lazy and spans line breaks, so their inner markup never reaches JDOM.
				Pattern regexL = Pattern.compile("<statement_line_list>(.*?)</statement_line_list>", Pattern.DOTALL);
				Matcher matcherR = regexL.matcher(xml);
				xml = matcherR.replaceAll("");
				
				Pattern regexL2 = Pattern.compile("<list>(.*?)</list>", Pattern.DOTALL);
				Matcher matcherR2 = regexL2.matcher(xml);
				xml = matcherR2.replaceAll("");
				
				StringReader sr = new StringReader(xml);
				SAXBuilder sb = new SAXBuilder();
				// no external entities or DTDs are loaded while parsing
				sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = sb.build(sr);
				
				MonthlyStatement statement = new MonthlyStatement();
				
				// The statement passed here only receives values found outside any
				// monthly_statement element and is never added to the list.
				parseNode(list, statement, "", doc, 0, xml);
			
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * Recursive walk in which prev carries the enclosing element's name, so each Text node is
	 * routed by the tag it sits in. Each monthly_statement element starts a new statement, which
	 * is added once all its children are processed.
	 */
	private static void parseNode(ArrayList list, MonthlyStatement statement, String prev, Object node, int level, String xml) {
		
		if (node instanceof Element) {
			
			Element e = (Element)node;
			
			if (e.getName().equals("monthly_statement")) {
				// Reassigning the parameter affects only this call and the children it recurses
				// into.
				statement = new MonthlyStatement();
			}
			
			String name = e.getName();
			
			// currency and customer elements are handed whole to fromXml, and their children are
			// not walked.
			if (name.equals("currency")) {
				
				statement.section = Currency2.fromXml(e);
				
			} else if (name.equals("customer")) {
				
				statement.customer = Customer.fromXml(e);
				
			} else if (name.equals("raw_list")) {
				
				// Copies the raw source text between the first <raw_list> and the following
				// </raw_list>, keeping its markup unparsed; 10 is the length of "<raw_list>".
				String tempXml = xml.substring(xml.indexOf("<raw_list>"));
				tempXml = tempXml.substring(10, tempXml.indexOf("</raw_list>"));
				statement.rawList = tempXml;
				
			} else if (name.equals("list")) {
				
				// 6 is the length of "<list>".
				String tempXml = xml.substring(xml.indexOf("<list>"));
				tempXml = tempXml.substring(6, tempXml.indexOf("</list>"));
				statement.rawList = tempXml;
				
			} else {
				
				// Other elements recurse with their own name as prev; whitespace text directly
				// under container elements matches no case below and is ignored.
				List content = e.getContent();	
				for (Object o : content) {
					parseNode(list, statement, name, o, level + 1, xml);
				}
				
			}
			
			if (e.getName().equalsIgnoreCase("monthly_statement")) {
				list.add(statement);
			}
			
		} else if (node instanceof Document) {
			
			Document d = (Document)node;
			List content = d.getContent();
			
			for (Object o : content) {
				parseNode(list, statement, prev, o, level + 1, xml);
			}
			
		} else if (node instanceof Text) {
			
			Text t = (Text)node;
			
			if (prev.equals("name")) {
				statement.name = t.getText();
			} else if (prev.equals("generated")) {
				// Only the exact text 0 or 1 changes generated; any other text leaves it as it
				// was.
				if (t.getText().equalsIgnoreCase("0")) {
					statement.generated = 0;
				} else if (t.getText().equalsIgnoreCase("1")) {
					statement.generated = 1;
				}
			} else if (prev.equals("mns_v2")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.mnsV2 = true;
				} else {
					statement.mnsV2 = false;
				}
			} else if (prev.equals("mns_year_flag")) {
				// a stored year statement is read back as a range statement
				if (t.getText().equalsIgnoreCase("true")) {
					statement.mnsRangeFlag = true;
				} else {
					statement.mnsYearFlag = false;
				}
			} else if (prev.equals("mns_year")) {
				
				// mns_year also resets the range to January through December of that year, so 2023
				// gives 2023/1 to 2023/12. Range tags read afterwards replace these values.
				try {
					int temp = Integer.parseInt(t.getText());
					statement.mnsYear = temp;
					statement.mnsRangeYear1 = temp;
					statement.mnsRangeMonth1 = 1;
					statement.mnsRangeYear2 = temp;
					statement.mnsRangeMonth2 = 12;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if (prev.equals("mns_range_flag")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.mnsRangeFlag = true;
				} else {
					statement.mnsRangeFlag = false;
				}
			} else if (prev.equals("mns_range_year1")) {
				
				try {
					statement.mnsRangeYear1 = Integer.parseInt(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if (prev.equals("mns_range_month1")) {
				
				try {
					statement.mnsRangeMonth1 = Integer.parseInt(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if (prev.equals("mns_range_year2")) {
				
				try {
					statement.mnsRangeYear2 = Integer.parseInt(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if (prev.equals("mns_range_month2")) {
				
				try {
					statement.mnsRangeMonth2 = Integer.parseInt(t.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			} else if (prev.equals("status_id")) {
				try {
					statement.statusId = Long.parseLong(t.getText());
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
			} else if (prev.equals("password")) {
				statement.password = t.getText();
			} else if (prev.equals("customer_name")) {
				// A customer name marks a single-customer statement; whichever of customer_name
				// and full_list is read last decides fullList.
				statement.customerName = t.getText();
				statement.fullList = false;
			} else if (prev.equals("month_type")) {
				statement.monthType = t.getText();
			} else if (prev.equals("order_no_name")) {
				statement.orderNoName = t.getText();
			} else if (prev.equals("against_date")) {
				statement.againstDate = t.getText();
			} else if (prev.equals("full_list")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.fullList = true;
				} else {
					statement.fullList = false;
				}
			} else if (prev.equals("show_order_no")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showOrderNo = true;
				} else {
					statement.showOrderNo = false;
				}
			} else if (prev.equals("show_payment_term")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showPaymentTerm = true;
				} else {
					statement.showPaymentTerm = false;
				}
			} else if (prev.equals("show_status")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showStatus = true;
				} else {
					statement.showStatus = false;
				}
			} else if (prev.equals("show_deposit")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showDeposit = true;
				} else {
					statement.showDeposit = false;
				}
			} else if (prev.equals("show_balance_due")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showBalanceDue = true;
				} else {
					statement.showBalanceDue = false;
				}
			} else if (prev.equals("show_payment")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showPayment = true;
				} else {
					statement.showPayment = false;
				}
			} else if (prev.equals("show_outstanding")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.showOutstanding = true;
				} else {
					statement.showOutstanding = false;
				}
			} else if (prev.equals("consolidate")) {
				if (t.getText().equalsIgnoreCase("true")) {
					statement.consolidate = true;
				} else {
					statement.consolidate = false;
				}
			} else if (prev.equals("date")) {
				try {
					// Timestamp.valueOf expects yyyy-mm-dd hh:mm:ss with an optional fraction;
					// other text is printed and ignored.
					statement.date = Timestamp.valueOf(t.getText());
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
			} else if (prev.equals("year")) {
				try {
					statement.year = Integer.parseInt(t.getText());
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
			} else if (prev.equals("month")) {
				try {
					statement.month = Integer.parseInt(t.getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (prev.equals("real_year")) {
				try {
					statement.realYear = Integer.parseInt(t.getText());
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
			} else if (prev.equals("real_month")) {
				try {
					statement.realMonth = Integer.parseInt(t.getText());
				} catch (IllegalArgumentException iae) {
					iae.printStackTrace();
				}
			} else if (prev.equals("type")) {
				// Goes through setTypeCode rather than assigning the field directly.
				statement.setTypeCode(t.getText());
			} else if (prev.equals("folder")) {
				statement.folder = t.getText();
			} else if (prev.equals("folder_name")) {
				statement.folderName = t.getText();
            } else if (prev.equals("box1")) {
            	try {
            		// Box indices must be integers; text that fails to parse is printed and the
            		// index is left unchanged.
            		statement.box1Index = Integer.parseInt(t.getText());
            	} catch (NumberFormatException e) {
            		e.printStackTrace();
            	}
            } else if (prev.equals("box2")) {
            	try {
            		statement.box2Index = Integer.parseInt(t.getText());
            	} catch (NumberFormatException e) {
            		e.printStackTrace();
            	}
            } else if (prev.equals("box3")) {
            	try {
            		statement.box3Index = Integer.parseInt(t.getText());
            	} catch (NumberFormatException e) {
            		e.printStackTrace();
            	}
			} else if (prev.equals("txtbox1")) {
				statement.txtBox1 = t.getText();
			} else if (prev.equals("txtbox2")) {
				statement.txtBox2 = t.getText();
			} else if (prev.equals("txtbox3")) {
				statement.txtBox3 = t.getText();
			}
			
		}
		
	}
	
	public final int getYear() {
		return year;
	}
	
	public final void setYear(int year) {
		this.year = year;
	}
	
	public final int getMonth() {
		return month;
	}
	
	/**
	 * Zero-based, as Calendar.MONTH; it only takes effect when monthType is neither CURRENT nor
	 * PREVIOUS.
	 */
	public final void setMonth(int month) {
		this.month = month;
	}
	
	public final String getCustomerName() {
		return customerName;
	}
	
	/**
	 * Used by sumInvoices only while fullList is false, and compared exactly with each bill-to
	 * name.
	 */
	public final void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public final void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	public final String getMonthType() {
		return monthType;
	}
	
	/**
	 * CURRENT or PREVIOUS in any case selects a month from the clock; any other value makes
	 * collectInvoices use year and month.
	 */
	public final void setMonthType(String monthType) {
		this.monthType = monthType;
	}
	
	public final boolean getFullList() {
		return fullList;
	}
	
	public final void setFullList(boolean fullList) {
		this.fullList = fullList;
	}
	
	public final boolean getShowOrderNo() {
		return showOrderNo;
	}
	
	public final void setShowOrderNo(boolean showOrderNo) {
		this.showOrderNo = showOrderNo;
	}
	
	public final void setOrderNoName(String orderNoName) {
		this.orderNoName = orderNoName;
	}

	public final boolean getShowStatus() {
		return showStatus;
	}
	
	public final void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}
	
	public final String getAgainstDate() {
		return againstDate;
	}
	
	/**
	 * SHIP_DATE switches inv rows to their shipping date; DOC_DATE also enables the
	 * cached-timestamp pre-check in sumInvoices.
	 */
	public final void setAgainstDate(String againstDate) {
		this.againstDate = againstDate;
	}
	
	public final boolean getMnsYearFlag() {
		return mnsYearFlag;
	}
	
	public final void setMnsYearFlag(boolean mnsYearFlag) {
		this.mnsYearFlag = false;
	}
	
	public final boolean getMnsRangeFlag() {
		return mnsRangeFlag;
	}
	
	public final void setMnsRangeFlag(boolean mnsRangeFlag) {
		this.mnsRangeFlag = mnsRangeFlag;
	}
	
	public final int getMnsRangeYear1() {
		return mnsRangeYear1;
	}
	
	public final void setMnsRangeYear1(int mnsRangeYear1) {
		this.mnsRangeYear1 = mnsRangeYear1;
	}
	
	public final int getMnsRangeMonth1() {
		return mnsRangeMonth1;
	}
	
	/**
	 * One-based month from 1 to 12; collectInvoices subtracts one before passing it to Calendar.
	 */
	public final void setMnsRangeMonth1(int mnsRangeMonth1) {
		this.mnsRangeMonth1 = mnsRangeMonth1;
	}
	
	public final int getMnsRangeYear2() {
		return mnsRangeYear2;
	}
	
	public final void setMnsRangeYear2(int mnsRangeYear2) {
		this.mnsRangeYear2 = mnsRangeYear2;
	}
	
	public final int getMnsRangeMonth2() {
		return mnsRangeMonth2;
	}
	
	/**
	 * One-based and inclusive; the consolidated window ends on the last day of this month.
	 */
	public final void setMnsRangeMonth2(int mnsRangeMonth2) {
		this.mnsRangeMonth2 = mnsRangeMonth2;
	}
	
	public final boolean getConsolidate() {
		return consolidate;
	}
	
	/**
	 * Affects only range statements, choosing one consolidated block over one block per month.
	 */
	public final void setConsolidate(boolean consolidate) {
		this.consolidate = consolidate;
	}
	
	public final boolean getShowDeposit() {
		return showDeposit;
	}
	
	public final void setShowDeposit(boolean showDeposit) {
		this.showDeposit = showDeposit;
	}
	
	public final boolean getShowBalanceDue() {
		return showBalanceDue;
	}
	
	public final void setShowBalanceDue(boolean showBalanceDue) {
		this.showBalanceDue = showBalanceDue;
	}
	
	public final boolean getShowPayment() {
		return showPayment;
	}
	
	public final void setShowPayment(boolean showPayment) {
		this.showPayment = showPayment;
	}
	
	public final boolean getShowOutstanding() {
		return showOutstanding;
	}
	
	public final void setShowOutstanding(boolean showOutstanding) {
		this.showOutstanding = showOutstanding;
	}
	
	public final boolean getMnsV2() {
		return mnsV2;
	}
	
	/**
	 * Stored and echoed as mns_v2; nothing in this class branches on it.
	 */
	public final void setMnsV2(boolean mnsV2) {
		this.mnsV2 = mnsV2;
	}
	
	public final boolean getShowPaymentTerm() {
		return showPaymentTerm;
	}
	
	public final void setShowPaymentTerm(boolean showPaymentTerm) {
		this.showPaymentTerm = showPaymentTerm;
	}
	
}
