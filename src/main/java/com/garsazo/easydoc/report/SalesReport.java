/*
 * Builds a salesman sales report as XML by scanning invoice files in the report's folders, keeping
 * only invoices in a month or date range that match the status, field criteria, currency and sales
 * rep, and summing their totals. toXmlWithPath returns the cached rawContent or rebuilds it: with
 * sarYearFlag it produces one single-month report per month of the range, otherwise one report,
 * each through buildReport. On refresh, buildReport calls loadData, which splits each folder's
 * files across one or five SummaryWorker threads and then joins them. Those threads share the
 * entries map, the pendingJobs set and one totals slot per thread, and loadData assembles rawList
 * from them in sorted key order. parseReports reads saved XML back into SalesReport objects,
 * cutting the list markup from the raw text rather than from the parsed tree.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Report subclass whose type string "sar" goes to the Report constructor and is also used with
 * DocumentRecord.findByExt when building the XML header.
 */
public final class SalesReport extends Report
{
	// year
	private int year;
	// month
	private int month;
	// salesman who did the order
	private String salesman;
	// monthType - current, previous, custom
	private String monthType;
	// real year
	private int realYear;
	// real month
	private int realMonth;
	// check invoice status ?
	private boolean showStatus;
	/**
	 * Like showStatus, this flag is only written to the XML and read back by parseNode; payment
	 * sums are computed whatever its value.
	 */
	private boolean showPayment;
	private boolean showOutstanding;
	// use year only
	private boolean sarYearFlag;
	// year
	private int sarYear;
	// use date range
	private boolean sarRangeFlag;
	// year 1
	private int sarRangeYear1;
	// month 1
	private int sarRangeMonth1;
	// year 2
	private int sarRangeYear2;
	// month 2
	private int sarRangeMonth2;
	// raw list
	private String rawList;
	// known folder paths
	private ArrayList files;
	// per-thread sums
	double[][] totals;
	// the entries
	private ConcurrentHashMap entries;
	
	// constructor
	public SalesReport()
	{
		// Passes "sar", the same extension later looked up with DocumentRecord.findByExt("sar").
		super("sar");
		
		// files holds the absolute paths of the top-level documents loaded from the database, and
		// loadData skips any folder not in it; entries maps sortable keys to invoice XML rows and
		// is written by several worker threads at once, hence the concurrent map.
		files = new ArrayList();
		entries = new ConcurrentHashMap();
		fieldLabels = new String[] {"", "line_item_list", "notes", "stamp", "comment"};
		
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// year and month hold Calendar values, so month is zero-based (0 is January), unlike the
		// one-based sarRange months below.
		month = c.get(Calendar.MONTH);
		realYear = c.get(Calendar.YEAR);
		realMonth = c.get(Calendar.MONTH);
		
		salesman = "";
		rawList = "";
		
		// loadData compares monthType to "CURRENT" and "PREVIOUS" ignoring case, and treats any
		// other value as a custom month taken from year and month.
		monthType = "CURRENT";
		
		showStatus = false;
		showPayment = false;
		showOutstanding = false;
		
		sarYearFlag = false;
		
		Calendar now = Calendar.getInstance();
		
		sarYear = now.get(Calendar.YEAR);
		
		sarRangeFlag = false;
		
		sarRangeYear1 = now.get(Calendar.YEAR);
		// Calendar.JANUARY is 0, so the range months are stored one-based: 1 here and DECEMBER+1 =
		// 12 below, which makes the default range the whole current year.
		sarRangeMonth1 = Calendar.JANUARY+1;
		sarRangeYear2 = now.get(Calendar.YEAR);
		sarRangeMonth2 = Calendar.DECEMBER+1;
		
	}
	
	// XML
	
	// settings
	@Override
	public final String toShortXml()
	{
		// Writes only the settings, with no invoice rows, using the same tag names that parseNode
		// reads back; the superclass's short XML is appended last.
		StringBuffer returnString = new StringBuffer();
		
		// Only salesman is escaped because it is free text; the other values are numbers, booleans
		// or the month type keyword.
		returnString.append("<salesman>" + DateUtils.escapeXml(this.salesman) + "</salesman>");
		returnString.append("<month_type>" + this.monthType + "</month_type>");
		returnString.append("<real_year>" + this.realYear + "</real_year>");
		returnString.append("<real_month>" + this.realMonth + "</real_month>");
		returnString.append("<year>" + this.year + "</year>");
		returnString.append("<month>" + this.month + "</month>");
		returnString.append("<show_status>" + this.showStatus + "</show_status>");
		returnString.append("<show_payment>" + this.showPayment + "</show_payment>");
		returnString.append("<show_outstanding>" + this.showOutstanding + "</show_outstanding>");
		returnString.append("<sar_year_flag>" + sarYearFlag + "</sar_year_flag>");
		returnString.append("<sar_year>" + sarYear + "</sar_year>");
		returnString.append("<sar_range_flag>" + sarRangeFlag + "</sar_range_flag>");
		returnString.append("<sar_range_year1>" + sarRangeYear1 + "</sar_range_year1>");
		returnString.append("<sar_range_month1>" + sarRangeMonth1 + "</sar_range_month1>");
		returnString.append("<sar_range_year2>" + sarRangeYear2 + "</sar_range_year2>");
		returnString.append("<sar_range_month2>" + sarRangeMonth2 + "</sar_range_month2>");
		
		returnString.append(super.toShortXml());
		
		return returnString.toString();
	}
	
	// toXML
	@Override
	public final String toXml(boolean saveContent, boolean refresh)
	{
		// A null folder path lets toXmlWithPath return the cached content when refresh is false.
		return toXmlWithPath(saveContent, refresh, null);
	}
	
	// toXML
	@Override
	public final String toXmlWithPath(boolean saveContent, boolean refresh, String folderPath)
	{
		// return the cached content unless a refresh or a folder path is given
		if (refresh == false && rawContent.length() > 0 && folderPath == null)
		{	
			// The cache is used only when all three hold; an empty rawContent always forces a
			// rebuild.
			return rawContent;
		}
		
		// update files
		
		try
		{
			// Loads the top-level documents and records their absolute file paths, which loadData
			// uses to decide which folders it may scan; any failure is printed and the build goes
			// on with the paths already in the list.
			Connection conn = DatabaseManager.connectExisting("easydoc");
			
			ArrayList dicts = Document2.loadTopLevel(conn);
			
			conn.close();
			
			Iterator it = dicts.iterator();
			
			while (it.hasNext())
			{
				Document2 dict = (Document2) it.next();
				
				// Paths are appended on every call, and the list is never cleared here.
				files.add(dict.getFile().getAbsolutePath());
			}
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		StringBuffer returnString = null;
		
		// Year mode wraps one salesman_report around a list holding one salesman_report_single per
		// month of the stored range.
		if (sarYearFlag)
		{
			// parent
			returnString = new StringBuffer();
			returnString.append("<salesman_report>");
		
			//information
			returnString.append(DocumentRecord.findByExt("sar").toXml());
		
			returnString.append("<sar_year_flag>" + sarYearFlag + "</sar_year_flag>");
		
			// sar year
			returnString.append("<sar_year>" + sarYear + "</sar_year>");
		
			// sar range flag
			returnString.append("<sar_range_flag>" + sarRangeFlag + "</sar_range_flag>");

			// range year 1
			returnString.append("<sar_range_year1>" + sarRangeYear1 + "</sar_range_year1>");

			// range month 1
			returnString.append("<sar_range_month1>" + sarRangeMonth1 + "</sar_range_month1>");

			// range year 2
			returnString.append("<sar_range_year2>" + sarRangeYear2 + "</sar_range_year2>");

			// range month 2
			returnString.append("<sar_range_month2>" + sarRangeMonth2 + "</sar_range_month2>");
		
			// add status
			returnString.append(Status.toStatusListXml());

			if (folderPath != null)
			{
				File f = new File(folderPath);
				// The dot file path is derived from the target file's name only, with its
				// extension replaced, so it is relative to the folder holding that file.
				String dotFilePath = DateUtils.replace(f.getName(), "." + DateUtils.getExtension(f), ".files");
		
				returnString.append("<dot_file_path>"+ DateUtils.escapeXml(dotFilePath) +"</dot_file_path>");
			}
		
			// company info
			CompanyLetterhead cl = new CompanyLetterhead(AppSettings.activeDocument);
			returnString.append(cl.toXml());
		
			// salesman
			returnString.append("<salesman>" + DateUtils.escapeXml(this.salesman) + "</salesman>");
		
			// month type
			returnString.append("<month_type>" + this.monthType + "</month_type>");
		
			// real year
			returnString.append("<real_year>" + this.realYear + "</real_year>");
		
			// real month
			returnString.append("<real_month>" + this.realMonth + "</real_month>");
		
			// year
			returnString.append("<year>" + this.year + "</year>");
		
			// month
			returnString.append("<month>" + this.month + "</month>");
		
			// show status
			returnString.append("<show_status>" + this.showStatus + "</show_status>");
		
			// show payment
			returnString.append("<show_payment>" + this.showPayment + "</show_payment>");
		
			// show outstanding
			returnString.append("<show_outstanding>" + this.showOutstanding + "</show_outstanding>");
		
			// start
			returnString.append("<list>");
		
			// Years run from sarRangeYear1 to sarRangeYear2 and months from 1 to 12, skipping
			// months before sarRangeMonth1 in the first year and stopping after sarRangeMonth2 in
			// the last. For example, a range from month 11 of one year to month 2 of the next
			// yields four single reports (11, 12, 1, 2); if year1 is after year2 the list is
			// empty.
			for (int i=sarRangeYear1; i<=sarRangeYear2; i++)
			{
				for (int j=1; j<=12; j++)
				{
					if (i == sarRangeYear1 && j < sarRangeMonth1)
					{
						continue;
					}
				
					if (i == sarRangeYear2 && j > sarRangeMonth2)
					{
						break;
					}
				
					// Switching to CUSTOM makes loadData take its bounds from year and month. The
					// loop month j is one-based, so it is stored as j-1 to match the Calendar
					// month that loadData expects. These fields keep the last month's values after
					// the loop ends.
					this.monthType = "CUSTOM";
					this.year = i;
					this.month = j-1;
				
					// Each month runs its own buildReport, so with refresh true loadData runs once
					// per month and each single report's raw_list holds only that month's rows.
					returnString.append(this.buildReport(saveContent, refresh, folderPath, "salesman_report_single"));
				}
			}
		
			// end
			returnString.append("</list>");
		
			// base report
			returnString.append(super.toXmlWithPath(saveContent, refresh, folderPath));
		
			returnString.append("</salesman_report>");
		}
		else
		{
			// Outside year mode, the whole output is a single salesman_report for the month chosen
			// by monthType.
			returnString = new StringBuffer(this.buildReport(saveContent, refresh, folderPath, "salesman_report"));
		}
		
		// set raw
		this.rawContent = returnString.toString();
		
		// Stored as the cache that a later call with refresh false and no folder path returns.
		return this.rawContent;
	}

	/**
	 * Wraps the settings, rawList and superclass XML in an element named by prefix. With refresh
	 * true it first reloads the data through loadData, so rawList and the sums reflect the current
	 * files.
	 */
	private String buildReport(boolean saveContent, boolean refresh, String folderPath, String prefix)
	{
		// add summary
		if (refresh == true)
		{
			// load data
			this.loadData();
			
			// loadData sets enabled back to true and calls notifyAll on flag before it returns.
			// The loop therefore only waits if another thread has started a load in the meantime;
			// an interrupt just re-checks enabled.
			synchronized (this.flag)
			{
				while (this.enabled == false)
				{
					try
					{
						this.flag.wait();
					}
					
					catch (InterruptedException ex)
					{
					}
				}
			}
		}
		
		StringBuffer returnString = new StringBuffer();
		
		// prefix is either salesman_report or salesman_report_single, so parseNode starts a new
		// report only for the outer form.
		returnString.append("<" + prefix + ">");
		
		//information
		returnString.append(DocumentRecord.findByExt("sar").toXml());
		
		// add status
		returnString.append(Status.toStatusListXml());
		
		if (folderPath != null)
		{
			File f = new File(folderPath);
			String dotFilePath = DateUtils.replace(f.getName(), "." + DateUtils.getExtension(f), ".files");
		
			returnString.append("<dot_file_path>"+ DateUtils.escapeXml(dotFilePath) +"</dot_file_path>");
		}
		
		// company info
		CompanyLetterhead cl = new CompanyLetterhead(AppSettings.activeDocument);
		returnString.append(cl.toXml());
		
		// salesman
		returnString.append("<salesman>" + DateUtils.escapeXml(this.salesman) + "</salesman>");
		
		// month type
		returnString.append("<month_type>" + this.monthType + "</month_type>");
		
		// real year
		returnString.append("<real_year>" + this.realYear + "</real_year>");
		
		// real month
		returnString.append("<real_month>" + this.realMonth + "</real_month>");
		
		// year
		returnString.append("<year>" + this.year + "</year>");
		
		// month
		returnString.append("<month>" + this.month + "</month>");
		
		// show status
		returnString.append("<show_status>" + this.showStatus + "</show_status>");
		
		// show payment
		returnString.append("<show_payment>" + this.showPayment + "</show_payment>");
		
		// show outstanding
		returnString.append("<show_outstanding>" + this.showOutstanding + "</show_outstanding>");
		
		// The year and range settings are repeated in every single-month report as well as in the
		// outer wrapper.
		returnString.append("<sar_year_flag>" + sarYearFlag + "</sar_year_flag>");
		
		// sar year
		returnString.append("<sar_year>" + sarYear + "</sar_year>");
		
		// sar range flag
		returnString.append("<sar_range_flag>" + sarRangeFlag + "</sar_range_flag>");

		// range year 1
		returnString.append("<sar_range_year1>" + sarRangeYear1 + "</sar_range_year1>");

		// range month 1
		returnString.append("<sar_range_month1>" + sarRangeMonth1 + "</sar_range_month1>");

		// range year 2
		returnString.append("<sar_range_year2>" + sarRangeYear2 + "</sar_range_year2>");

		// range month 2
		returnString.append("<sar_range_month2>" + sarRangeMonth2 + "</sar_range_month2>");
		
		// raw list
		returnString.append("<raw_list>" + this.rawList + "</raw_list>");
		
		// rawList has just been inserted as unescaped markup (invoice rows and sums), which is why
		// parseNode cuts raw_list from the source text instead of reading it from the tree.
		returnString.append(super.toXmlWithPath(saveContent, refresh, folderPath));
		
		returnString.append("</" + prefix + ">");
		
		return returnString.toString();
	}
	
	// load data
	private synchronized void loadData()
	{
		// A fresh pendingJobs set lets each file be counted once per load: sumInvoices adds each
		// path to it and skips any path that is already there.
		pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
		// list object
		entries = new ConcurrentHashMap();
		// list
		rawList = "";
		// sum lumpsum
		double sumLumpsum = 0;
		// sum payment
		double sumPayment = 0;
		// sum outstanding
		double sumOutstanding = 0;
		
		Calendar sttime = Calendar.getInstance();
		
		// current month - from the first day of the month
		if (this.monthType.equalsIgnoreCase("CURRENT"))
		{
			this.realYear = sttime.get(Calendar.YEAR);
			this.realMonth = sttime.get(Calendar.MONTH);
			
			// The start bound is the first day of the current month at 00:00:00, and realYear and
			// realMonth record which month the report actually covers.
			sttime.set(sttime.get(Calendar.YEAR), sttime.get(Calendar.MONTH), 1, 0, 0, 0);
		}
		
		// last month
		else if (this.monthType.equalsIgnoreCase("PREVIOUS"))
		{
			// Stepping back one month also rolls the year, so in January this gives December of
			// the previous year.
			sttime.add(Calendar.MONTH, -1);
			
			this.realYear = sttime.get(Calendar.YEAR);
			this.realMonth = sttime.get(Calendar.MONTH);
			
			sttime.set(sttime.get(Calendar.YEAR), sttime.get(Calendar.MONTH), 1, 0, 0, 0);
		}
		
		else
		{
			// Custom month: the bounds come from the year field and the zero-based month field.
			this.realYear = this.year;
			this.realMonth = this.month;
			
			sttime.set(this.year, this.month, 1, 0, 0, 0);
		}
		
		Timestamp stdate = new Timestamp(sttime.getTimeInMillis());
	
		// current month - to the last day of the month
		if (this.monthType.equalsIgnoreCase("CURRENT"))
		{
			// getActualMaximum gives the true last day, so in February the end is the 28th or the
			// 29th at 23:59:59.
			sttime.set(sttime.get(Calendar.YEAR), sttime.get(Calendar.MONTH), sttime.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
		}
		
		// last month
		else if (this.monthType.equalsIgnoreCase("PREVIOUS"))
		{
			sttime.set(sttime.get(Calendar.YEAR), sttime.get(Calendar.MONTH), sttime.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
		}
		
		else
		{
			sttime.set(this.year, this.month, DateUtils.daysInMonth(this.year, this.month), 23, 59, 59);
		}
		
		Timestamp endate = new Timestamp(sttime.getTimeInMillis());
		
		// When set, the range replaces the month bounds. It runs from day 1 of sarRangeMonth1 at
		// 00:00:00.000 to the last day of sarRangeMonth2 at 23:59:59.999. The end is found by
		// setting day 1 of month 2, adding a month and stepping back a day: for month 2 this goes
		// from the 1st of February to the 1st of March and then to the last day of February.
		// Starting on day 1 avoids setting a day that the month lacks.
		if (sarRangeFlag)
		{
			// start time
			Calendar c = Calendar.getInstance();
			c.set(sarRangeYear1, sarRangeMonth1-1, 1, 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);
			
			stdate = new Timestamp(c.getTimeInMillis());
			
			// end time
			Calendar c1 = Calendar.getInstance();
			c1.set(sarRangeYear2, sarRangeMonth2-1, 1, 23, 59, 59);
			c1.set(Calendar.MILLISECOND, 999);				// end month
			c1.add(Calendar.MONTH, 1);						// next month
			c1.add(Calendar.DATE, -1);						// backup 1 day
			
			endate = new Timestamp(c1.getTimeInMillis());
		}
		
		// split folder paths
		
		String[] folderArray = this.folder.split(":_:_:");
		
		for (int i=0; i<folderArray.length; i++)
		{
			File f1 = new File(folderArray[i]);
			// The resolved path must match one of the database document paths exactly, as an
			// absolute path, or the folder is skipped.
			f1 = this.resolveFile(f1);
			
			// only folders known to the database
			if (this.files.contains(f1.getAbsolutePath()) == false)
			{
				continue;
			}
			
			// the files
			ArrayList files = new ArrayList();
			
			// collect the files of this type
			if (f1.exists() && f1.isDirectory())
			{
				// Gathers the files whose suffix is the report's typeCode into a local list that
				// is sliced among the threads.
				FileOps.collectFilesWithSuffix(f1, files, this.typeCode);
		
				// enabled stays false while the workers run; it is set back to true only after
				// rawList is assembled.
				this.enabled = false;

				// create a threads array
				Thread[] threadArray = null;

				// if small transaction
				if (files.size() < 10)
				{
					// Fewer than 10 files use one thread, and 10 or more use five.
					this.maxLength = 1;
				}

				else
				{
					this.maxLength = 5;
				}

				threadArray = new Thread[this.maxLength];

				// files per thread
				int threadStep = files.size()/this.maxLength;

				// summary
				this.totals = new double[this.maxLength][];

				// threadify the search method
				for (int j=0; j<this.maxLength; j++)
				{
					// The files are split into equal slices and the last slice takes the
					// remainder. For example, 23 files over 5 threads gives a step of 4 and slices
					// [0,4), [4,8), [8,12), [12,16) and [16,23). With no files there is one
					// thread, the step is 0 and the slice is empty.
					int start = (j*threadStep);
					int end = Math.min((j+1)*threadStep, files.size());

					// if this is the last one, grab all remaining files
					if (j == (this.maxLength-1))
					{
						end = files.size();
					}

					// subList is a view on the local list, which is not modified while the workers
					// run.
					List subList = files.subList(start, end);

					// call the thread
					threadArray[j] = new Thread(new SummaryWorker(this, j, stdate, endate, subList));

					// set up totals
					this.totals[j] = new double[] {0, 0, 0};
				}

				// Every thread is created and every totals slot is filled with zeros before any
				// thread starts, so no worker meets a null slot.
				for (int j=0; j<this.maxLength; j++)
				{
					(threadArray[j]).start();
				}

				// All threads are joined before the totals are read. An interrupted join is
				// printed and the loop goes on to the next thread.
				for (int j=0; j<this.maxLength; j++)
				{
					try
					{
						(threadArray[j]).join();
					}

					catch (InterruptedException ex)
					{
						ex.printStackTrace();
					}
				}
				
				// Each slot holds lumpsum, payment and outstanding in that order, the same order
				// in which sumInvoices returns its sums.
				for (int j=0; j<this.maxLength; j++)
				{
					sumLumpsum += totals[j][0];
					sumPayment += totals[j][1];
					sumOutstanding += totals[j][2];
				}
			}	
		}
		
		// sort the list of dates
		
		List keys = new ArrayList(this.entries.keySet());
		
		// Keys are "A" followed by Timestamp text in yyyy-mm-dd hh:mm:ss form, so sorting them as
		// strings puts rows in date order; rows with the same time are ordered by invoice number
		// text.
		Collections.sort(keys);
		
		Iterator it = keys.iterator();
		
		while (it.hasNext())
		{
			String key = (String) it.next();
			
			// add row
			String entry = "";
			entry = (String) this.entries.get(key);
			
			// Rows are concatenated as ready-made XML fragments, with no wrapper element.
			this.rawList += entry;
		}
		
		// add lumpsum
		this.rawList += "<lumpsum>" + sumLumpsum + "</lumpsum>";
		this.rawList += "<sum_payment>" + sumPayment + "</sum_payment>";
		this.rawList += "<sum_outstanding>" + sumOutstanding + "</sum_outstanding>";
		
		// we are done
		this.enabled = true;
		
		// Wakes any buildReport caller waiting on flag now that enabled is true.
		synchronized(this.flag)
		{
			this.flag.notifyAll();
		}
		
		// set last loading time
		this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
	
	/**
	 * Filters the given files and returns {lumpsum, payment, outstanding} for the invoices kept,
	 * putting one XML row per kept invoice into entries. Cheap checks (already claimed, wrong
	 * extension, cached date or status) run before the file is read and parsed.
	 */
	double[] sumInvoices(Timestamp stdate, Timestamp endate, List tasks)
	{
		double lumpsum = 0;
		double sumPayment = 0;
		double sumOutstanding = 0;
		
		Iterator it = tasks.iterator();
		
		while (it.hasNext())
		{
			File currFile = (File) it.next();
			
			// if another thread is processing this file
			if (pendingJobs.add(currFile.getAbsolutePath()) == false)
			{
				// The add fails when the path is already in pendingJobs, so a file reached twice
				// in one load is summed only once.
				continue;
			}

			// if not of this type
			if (DateUtils.getExtension(currFile).equalsIgnoreCase(this.typeCode) == false)
			{
				continue;
			}
			
			try
			{
				// The cache key is the parent folder name followed by the file name. A cached
				// timestamp outside the bounds skips the file unread, while uncached files go on
				// to be parsed.
				String key = currFile.getParentFile().getName() + currFile.getName();

				// if is in cache
				if (FileCache.getTimestamp(key) != null)
				{
					// if does not fall within range, continue
					if (FileCache.getTimestamp(key).before(stdate) || FileCache.getTimestamp(key).after(endate))
					{
						continue;
					}
				}

				// if status does not match, continue
				if (this.statusId != -99L && FileCache.getStatus(key) != FileCache.noValue && FileCache.getStatus(key) != this.statusId)
				{
					// This skip applies only when a specific status is requested (-99 means any),
					// the cache has a status for the file, and that status differs.
					continue;
				}

				// read the checked object
				String objectString = FileOps.readText(currFile);

				// if we can't for some reason read the invoice
				if (objectString.length() <= 0 || objectString.indexOf("\n") < 0)
				{
					// The first line is the header and the rest is the invoice body, so a file
					// with no newline cannot be split and is skipped.
					continue;
				}

				// parse the object
				String invoiceHeader = objectString.substring(0, objectString.indexOf("\n"));
				// The header fields are split on ":_:_:". The fourth field carries the status id,
				// whose first seven characters are dropped before the number is parsed.
				String[] headerArray = invoiceHeader.split(":_:_:");

				// get the status
				String currStatus = "";

				boolean apply = false;

				// -99 means any status
				if (this.statusId == -99L)
				{
					// Any status is accepted. The status name is looked up in
					// AppSettings.documentIndex and stays empty if the header is short, the id
					// does not parse or the id is not indexed.
					apply = true;

					if (headerArray.length < 4)
					{
						currStatus = "";
					}

					else
					{
						try
						{
							long thisId = Long.parseLong((headerArray[3].substring(7)));

							// get status name
							if (AppSettings.documentIndex.containsKey(String.valueOf(thisId)))
							{
								currStatus = (String) AppSettings.documentIndex.get(String.valueOf(thisId));
							}
						}

						catch (NumberFormatException ex)
						{
							ex.printStackTrace();
						}
					}
				}


				else
				{
					// -1 if the header has no status
					long thisId = -1;

					// The id stays -1 when the header has no fourth field or its number does not
					// parse, so such a file can only match a requested status of -1.
					if (headerArray.length >= 4)
					{
						try
						{
							thisId = Long.parseLong((headerArray[3].substring(7)));
						}

						catch (NumberFormatException ex)
						{
							ex.printStackTrace();
						}
					}

					// apply only if the status matches
					if (this.statusId == thisId)
					{
						// get status name
						if (AppSettings.documentIndex.containsKey(String.valueOf(thisId)))
						{
							currStatus = (String) AppSettings.documentIndex.get(String.valueOf(thisId));
						}

						apply = true;
					}
				}

				// if we already know, no need to check again
				if (apply == true && this.buildFieldSummary().length() > 0)
				{
					// match against the field criteria
					if (FileOps.matchesCriteria(objectString, this.buildFieldSummary()))
					{
						// The field summary is built again for the match, and apply follows the
						// criteria result.
						apply = true;
					}

					else
					{
						apply = false;
					}
				}

				// if apply fails
				if (apply == false)
				{
					continue;
				}
				
				// add invoice to document

				if (this.typeCode.equalsIgnoreCase("inv"))
				{
					// parse the invoice
					String attString = objectString.substring(objectString.indexOf("\n")).trim();

					// The body after the first newline is trimmed and parsed, and a file is used
					// only if it yields exactly one invoice.
					ArrayList invoices = Invoice.renderText(attString);

					// must be only 1 invoice
					if (invoices.size() != 1)
					{
						continue;
					}

					Invoice currObject = (Invoice) invoices.get(0);

					// skip excluded invoices
					if (currObject.isHideFooter() == true)
					{
						// Invoices whose isHideFooter returns true are skipped.
						continue;
					}

					// if currency is the same
					if (currObject.currency.toString().equalsIgnoreCase(this.section.toString()) == false)
					{
						// The invoice currency must match the report's section, compared as
						// strings ignoring case.
						continue;
					}

					// check salesman
					if (currObject.getSalesRep().equalsIgnoreCase(this.salesman) == false)
					{
						// The sales rep is compared ignoring case, so an empty salesman setting
						// matches only invoices with an empty rep.
						continue;
					}

					// check date
					if (currObject.timestamp == null || currObject.timestamp.after(stdate) == false || currObject.timestamp.before(endate) == false)
					{
						// Both comparisons are strict, so an invoice stamped exactly at stdate or
						// endate is skipped, as is one with no timestamp.
						continue;
					}

					// The row is stored under "A", the timestamp, the trimmed number and the
					// current milliseconds, so two invoices with the same time and number keep
					// separate rows unless they are stored in the same millisecond.
					StringBuffer entryString = new StringBuffer();
					entryString.append("<invoice>");
					entryString.append("<date>" + currObject.timestamp + "</date>");
					entryString.append("<number>" + DateUtils.escapeXml(currObject.number.trim()) + "</number>");
					entryString.append("<status>" + DateUtils.escapeXml(currStatus) + "</status>");
					// For plain invoices the row total and the lumpsum both come from getTotal.
					entryString.append("<total>" + currObject.getTotal() + "</total>");
					entryString.append("<payment>" + currObject.getPalPaymentReceived() + "</payment>");
					// Payment and outstanding amounts are summed for every invoice that gets a
					// row.
					sumPayment += currObject.getPalPaymentReceived();
					entryString.append("<outstanding>" + currObject.getPalOutstandingBalance() + "</outstanding>");
					sumOutstanding += currObject.getPalOutstandingBalance();
					entryString.append("</invoice>");

					// add lumpsum
					lumpsum += currObject.getTotal();

					// add row
					this.entries.put("A" + currObject.timestamp + "-" + currObject.number.trim() + "-" + System.currentTimeMillis(), entryString.toString());
				}

				// tax invoice
				else if (this.typeCode.equalsIgnoreCase("int"))
				{
					// parse the invoice
					String attString = objectString.substring(objectString.indexOf("\n")).trim();

					// Same steps as for plain invoices, but parsed as a TaxInvoice.
					ArrayList invoices = TaxInvoice.renderText(attString);

					// must be only 1 invoice
					if (invoices.size() != 1)
					{
						continue;
					}

					TaxInvoice currObject = (TaxInvoice) invoices.get(0);

					// skip excluded invoices
					if (currObject.isHideFooter() == true)
					{
						continue;
					}

					// if currency is the same
					if (currObject.currency.toString().equalsIgnoreCase(this.section.toString()) == false)
					{
						continue;
					}

					// check sales rep
					if (currObject.getSalesRep().equalsIgnoreCase(this.salesman) == false)
					{
						continue;
					}

					// check date
					if (currObject.timestamp == null || currObject.timestamp.after(stdate) == false || currObject.timestamp.before(endate) == false)
					{
						continue;
					}

					StringBuffer entryString = new StringBuffer();
					entryString.append("<invoice>");
					entryString.append("<date>" + currObject.timestamp + "</date>");
					entryString.append("<number>" + DateUtils.escapeXml(currObject.number.trim()) + "</number>");
					entryString.append("<status>" + DateUtils.escapeXml(currStatus) + "</status>");
					// For tax invoices the row total and the lumpsum both use getDiscountAmount.
					entryString.append("<total>" + currObject.getDiscountAmount()  + "</total>");
					entryString.append("<payment>" + currObject.getPalPaymentReceived() + "</payment>");
					sumPayment += currObject.getPalPaymentReceived();
					entryString.append("<outstanding>" + currObject.getPalOutstandingBalance() + "</outstanding>");
					sumOutstanding += currObject.getPalOutstandingBalance();
					entryString.append("</invoice>");

					// add lumpsum
					lumpsum += currObject.getDiscountAmount();

					// add row
					this.entries.put("A" + currObject.timestamp + "-" + currObject.number.trim() + "-" + System.currentTimeMillis(), entryString.toString());
				}
			}
			
			catch (IOException ex)
			{
				// A read failure is printed and that file adds nothing.
				ex.printStackTrace();
			}
		}
		
		
		// The order must stay lumpsum, payment, outstanding, because loadData reads the per-thread
		// totals by these indexes.
		return new double[] {lumpsum, sumPayment, sumOutstanding};
	}
	
	/**
	 * Reads saved report XML back into a list of SalesReport objects, one per salesman_report
	 * element. Blank input or a parse error gives an empty or partial list.
	 */
	public static ArrayList parseReports(String fileContent)
	{
		// create output object
		xmlOutputter = new XMLOutputter();
		
		ArrayList returnList = new ArrayList();
		
		if (fileContent.trim().length() > 0)
		{
			try
			{
				// remove list
				Pattern p = Pattern.compile("<list>(.*?)</list>", Pattern.DOTALL);
				Matcher m = p.matcher(fileContent);
				// Removes every <list>…</list> span, matched lazily and across lines, before
				// parsing, so the per-month single reports never become elements.
				fileContent = m.replaceAll("");
				
				// get an xml builder of our choice
				StringReader reader = new StringReader(fileContent);
				SAXBuilder builder = new SAXBuilder();
				
				// no external entities or DTDs
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
				// working document
				Document workingDocument = builder.build(reader);
			
				// The SalesReport passed here only collects values found outside any
				// salesman_report element and is never added to the list. The StringBuffer is the
				// list-stripped text that parseNode trims as it cuts out each raw_list.
				parseNode(returnList, new SalesReport(), "", workingDocument, 0, new StringBuffer(fileContent));
			}
		
			catch (IOException ioex)
			{
				ioex.printStackTrace();
			}
		
			catch (JDOMException ex)
			{
				ex.printStackTrace();
			}
		}
		
		// return the list
		return returnList;
	}
	
	/**
	 * Walks the JDOM tree depth first. An Element passes its own name down as parentName, and a
	 * Text node sets the report field that matches that name. A salesman_report element gets a
	 * fresh report for its subtree and is added to the list after its children are read.
	 */
	private static void parseNode(ArrayList reports, SalesReport report, String parentName, Object obj, int level, StringBuffer fileContent)
	{
		// element		
		if (obj instanceof Element)
		{
		    Element element = (Element) obj;
            
			if (element.getName().equals("salesman_report"))
			{
				report = new SalesReport();
			}
		     
		    String name = element.getName();
		    
		    if (name.equals("currency"))
		    {
		    	// The whole currency element is handed to Currency2.fromXml, and its children are
		    	// not walked.
		    	report.section = Currency2.fromXml(element);
		    }
		    
		    else if (name.equals("raw_list"))
		    {
		    	// The raw list is cut from the source text rather than from the parsed tree, so
		    	// the nested markup is kept as written. The text up to it is dropped, so the next
		    	// report's raw list is found next.
		    	fileContent.delete(0, fileContent.indexOf("<raw_list>") + "<raw_list>".length());
		    	report.rawList = fileContent.substring(0, fileContent.indexOf("</raw_list>"));
		    }
		    
		    else if (name.equals("list") == false)
		    {
		    
			    // Any other element except list is walked with its own name as parentName.
			    // Whitespace text directly inside container elements therefore matches no field
			    // and is ignored.
			    List contentList = element.getContent();         
			    Iterator i = contentList.iterator();
		    
			    while (i.hasNext()) 
			    {
					// recurse
		    		parseNode(reports, report, name, i.next(), level+1, fileContent);
			    }
		    }
		    
		    else
		    {
		    	// Like raw_list, the list body is cut from the source text up to its closing tag.
		    	fileContent.delete(0, fileContent.indexOf("<list>") + "<list>".length());
		    	report.rawList = fileContent.substring(0, fileContent.indexOf("</list>"));
		    }
		    
		    // Added only after all of its children have been processed, so the report carries
		    // every value from its subtree.
		    if (element.getName().equalsIgnoreCase("salesman_report"))
		    {
		    	reports.add(report);
		    }
		}
		
		// document
		else if (obj instanceof Document)
		{
		    // The document's top-level content is walked with the unchanged empty parent name.
		    Document doc = (Document) obj;
		    
		    List allContent = doc.getContent();
		    
		    Iterator i = allContent.iterator();
		    
		    while (i.hasNext()) 
		    {
			    // recurse
		    	parseNode(reports, report, parentName, i.next(), level+1, fileContent);
		    }
		}

		// text within a tag
		else if (obj instanceof Text)
		{
		    Text child = (Text) obj;	    
		    
		    // name
		    if (parentName.equals("name"))
		    {
		    	report.name = child.getText();
		    }
		    
		    else if (parentName.equals("generated"))
		    {
		    	if (child.getText().equalsIgnoreCase("0"))
		    	{
		    		// Only the exact texts "0" and "1" change generated; anything else leaves it
		    		// as it was.
		    		report.generated = 0;
		    	}
		    	
		    	else if (child.getText().equalsIgnoreCase("1"))
		    	{
		    		report.generated = 1;
		    	}
		    }
		    
		    else if (parentName.equals("sar_year_flag"))
		    {
		    	if (child.getText().equalsIgnoreCase("true"))
		    	{
		    		// Every boolean tag is true only for the text "true" in any case; any other
		    		// text sets false.
		    		report.sarYearFlag = true;
		    	}
		    	
		    	else
		    	{
		    		report.sarYearFlag = false;
		    	}
		    }
		    
		    // sar year
		    else if (parentName.equals("sar_year"))
		    {
		    	try
		    	{
		    		// A year sets the range to months 1 through 12 of that year. toShortXml and
		    		// buildReport write sar_year before the sar_range elements, so range values
		    		// that follow override it.
		    		int pvalue = Integer.parseInt(child.getText());
		    		report.sarYear = pvalue;
		    		report.sarRangeYear1 = pvalue;
		    		report.sarRangeMonth1 = 1;
		    		report.sarRangeYear2 = pvalue;
		    		report.sarRangeMonth2 = 12;
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // sar range
		    else if (parentName.equals("sar_range_flag"))
		    {
		    	if (child.getText().equalsIgnoreCase("true"))
		    	{
		    		report.sarRangeFlag = true;
		    	}
		    	
		    	else
		    	{
		    		report.sarRangeFlag = false;
		    	}
		    }
		    
		    // range year 1
		    else if (parentName.equals("sar_range_year1"))
		    {
		    	try
		    	{
		    		report.sarRangeYear1 = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // range month 1
		    else if (parentName.equals("sar_range_month1"))
		    {
		    	try
		    	{
					report.sarRangeMonth1 = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // range year 2
		    else if (parentName.equals("sar_range_year2"))
		    {
		    	try
		    	{
		    		report.sarRangeYear2 = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // range month 2
		    else if (parentName.equals("sar_range_month2"))
		    {
		    	try
		    	{
		    		report.sarRangeMonth2 = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // status
		    else if (parentName.equals("status_id"))
		    {
		    	try
		    	{
					// An unparsable id is printed and the previous statusId is kept.
					report.statusId = Long.parseLong(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // password
		    else if (parentName.equals("password"))
		    {
		    	report.password = child.getText();
		    }
			
		    // salesman
		    else if (parentName.equals("salesman"))
		    {
		    	report.salesman = child.getText();
		    }
		    
		    // month type
		    else if (parentName.equals("month_type"))
		    {
		    	report.monthType = child.getText();
		    }
		    
		    // show status
		    else if (parentName.equals("show_status"))
		    {
		    	if (child.getText().equalsIgnoreCase("true"))
		    	{
		    		report.showStatus = true;
		    	}
		    	
		    	else
		    	{
		    		report.showStatus = false;
		    	}
		    }
		    
		    // show payment
		    else if (parentName.equals("show_payment"))
		    {
		    	if (child.getText().equalsIgnoreCase("true"))
		    	{
		    		report.showPayment = true;
		    	}
		    	
		    	else
		    	{
		    		report.showPayment = false;
		    	}
		    }
		    
		    // show outstanding
		    else if (parentName.equals("show_outstanding"))
		    {
		    	if (child.getText().equalsIgnoreCase("true"))
		    	{
		    		report.showOutstanding = true;
		    	}
		    	
		    	else
		    	{
		    		report.showOutstanding = false;
		    	}
		    }

		    // date
		    else if (parentName.equals("date"))
		    {
		    	try
		    	{
					// Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f…] form; any other
					// text is printed and the date is left unchanged.
					report.date = Timestamp.valueOf(child.getText());
		    	}
		    		
		    	catch (IllegalArgumentException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // year
		    else if (parentName.equals("year"))
		    {
		    	try
		    	{
					// NumberFormatException is a subclass of IllegalArgumentException, so bad
					// numbers are caught here.
					report.year = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (IllegalArgumentException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // month
		    else if (parentName.equals("month"))
		    {
		    	try
		    	{
					report.month = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (Exception ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // real year
		    else if (parentName.equals("real_year"))
		    {
		    	try
		    	{
					report.realYear = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (IllegalArgumentException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // real month
		    else if (parentName.equals("real_month"))
		    {
		    	try
		    	{
					report.realMonth = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (IllegalArgumentException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // type
		    else if (parentName.equals("type"))
		    {
		    	// The type goes through setTypeCode rather than a direct field write.
		    	report.setTypeCode(child.getText());
		    }
		    
		    // folder
		    else if (parentName.equals("folder"))
		    {
		    	report.folder = child.getText();
		    }
		    
		    // folder name
		    else if (parentName.equals("folder_name"))
		    {
		    	report.folderName = child.getText();
		    }
		    
		    // index boxes
		    
		    else if (parentName.equals("box1"))
		    {
		    	try
		    	{
		    		// The index boxes are parsed as integers; bad text is printed and the box
		    		// keeps its old value.
		    		report.box1Index = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    else if (parentName.equals("box2"))
		    {
		    	try
		    	{
		    		report.box2Index = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    else if (parentName.equals("box3"))
		    {
		    	try
		    	{
		    		report.box3Index = Integer.parseInt(child.getText());
		    	}
		    	
		    	catch (NumberFormatException ex)
		    	{
		    		ex.printStackTrace();
		    	}
		    }
		    
		    // text boxes
		    
		    else if (parentName.equals("txtbox1"))
		    {
		    	// The text boxes are copied exactly as written, without trimming.
		    	report.txtBox1 = child.getText();
		    }
		    
		    else if (parentName.equals("txtbox2"))
		    {
		    	report.txtBox2 = child.getText();
		    }
		    
		    else if (parentName.equals("txtbox3"))
		    {
		    	report.txtBox3 = child.getText();
		    }
		}
	}
	
	// get year
	public final int getYear()
	{
		return this.year;
	}
	
	// set year
	public final void setYear(int y)
	{
		// Used by loadData only when monthType is neither CURRENT nor PREVIOUS.
		this.year = y;
	}
	
	// get month
	public final int getMonth()
	{
		return this.month;
	}
	
	// set month
	public final void setMonth(int m)
	{
		// Expects a zero-based Calendar month, so 0 is January and 11 is December.
		this.month = m;
	}
	
	// get salesman
	public final String getSalesman()
	{
		return salesman;
	}

	// set salesman
	public final void setSalesman(String salesman)
	{
		this.salesman = salesman;
	}
	
	// get month type
	public final String getMonthType()
	{
		return monthType;
	}

	// set month type
	public final void setMonthType(String monthType)
	{
		// CURRENT and PREVIOUS, in any case, pick a month relative to today; any other value
		// selects the month held in year and month.
		this.monthType = monthType;
	}


	public final boolean getShowStatus() {
		return showStatus;
	}


	public final void setShowStatus(boolean showStatus) {
		this.showStatus = showStatus;
	}


	public final boolean getSarYearFlag() {
		return sarYearFlag;
	}


	public final void setSarYearFlag(boolean sarYearFlag) {
		// When true, toXmlWithPath produces one single-month report for each month from the range
		// start to the range end.
		this.sarYearFlag = sarYearFlag;
	}


	public final boolean getSarRangeFlag() {
		return sarRangeFlag;
	}


	public final void setSarRangeFlag(boolean sarRangeFlag) {
		// When true, loadData's bounds come from the range fields instead of the chosen month.
		this.sarRangeFlag = sarRangeFlag;
	}


	public final int getSarRangeYear1() {
		return sarRangeYear1;
	}


	public final void setSarRangeYear1(int sarRangeYear1) {
		this.sarRangeYear1 = sarRangeYear1;
	}


	public final int getSarRangeMonth1() {
		return sarRangeMonth1;
	}


	public final void setSarRangeMonth1(int sarRangeMonth1) {
		// Range months are one-based, 1 for January through 12 for December, unlike setMonth.
		this.sarRangeMonth1 = sarRangeMonth1;
	}


	public final int getSarRangeYear2() {
		return sarRangeYear2;
	}


	public final void setSarRangeYear2(int sarRangeYear2) {
		this.sarRangeYear2 = sarRangeYear2;
	}


	public final int getSarRangeMonth2() {
		return sarRangeMonth2;
	}


	public final void setSarRangeMonth2(int sarRangeMonth2) {
		// One-based as well; the range ends on the last day of this month.
		this.sarRangeMonth2 = sarRangeMonth2;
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
}
