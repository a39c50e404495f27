/*
 * Builds the XML for a monthly supplier statement report and reads saved statement XML back into
 * objects. toXmlWithPath either returns the cached rawContent or rebuilds it, choosing between one
 * statement (buildStatementXml) and a list with one statement per month of a range
 * (buildMonthlyXml, which calls buildStatementXml for each month). On refresh, computeStatement
 * works out the period, slices the .puo files of each known folder across StatementWorker threads
 * and merges the per-thread totals and the shared purchaseOrders map into rawList.
 * sumPurchaseOrders filters one slice by period, status, criteria, currency and supplier.
 * parseStatements and parseElement turn stored XML back into statements.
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
 * Relies on state inherited from Report: folder, section, statusId, rawContent, date, enabled,
 * flag, pendingJobs, maxLength and fieldLabels are used here without being declared in this class.
 */
public final class MonthlyStatementSupplier extends Report
{
    private int year;

    /**
     * Zero-based like Calendar.MONTH (0 is January); computeStatement reads year and month only
     * when monthType is neither CURRENT nor PREVIOUS.
     */
    private int month;

    private String supplierName;

    private Supplier supplier;

    /**
     * Holds ready-made markup, sorted purchase_order elements followed by a lumpsum element, so it
     * is written into raw_list without escaping.
     */
    private String rawList;

    /**
     * CURRENT and PREVIOUS, in any case, pick the month relative to today; any other value, such
     * as CUSTOM, means the year and month fields.
     */
    private String monthType;
    /**
     * The year and zero-based month that computeStatement actually used, as written to real_year
     * and real_month.
     */
    private int realYear;
    private int realMonth;
    /**
     * When true, purchase orders of every bill-to name are listed with a billto tag; when false,
     * only those whose bill-to equals supplierName.
     */
    private boolean fullList;
    /**
     * When true, toXmlWithPath uses the per-month list even if consolidation is set.
     */
    private boolean mssYearFlag;
    private int mssYear;
    /**
     * Turns on the month range below; without consolidate, the range is written as one statement
     * per month.
     */
    private boolean mnsRangeFlag;
    private int mnsRangeYear1;
    /**
     * Unlike month, the range months are one-based: 1 is January, 12 is December.
     */
    private int mnsRangeMonth1;
    private int mnsRangeYear2;
    private int mnsRangeMonth2;
    /**
     * With the range flag, computeStatement covers the whole range in one statement instead of one
     * month.
     */
    private boolean consolidate;
    private boolean mssV2 = false;
    /**
     * Absolute paths of the top-level documents loaded from the database; computeStatement only
     * searches folders whose path appears here.
     */
    private ArrayList cachedFiles = new ArrayList();
    /**
     * Filled by sumPurchaseOrders from several threads at once, hence the concurrent map; keys
     * sort into date order before being joined into rawList.
     */
    private ConcurrentHashMap purchaseOrders = new ConcurrentHashMap();

    /**
     * One slot per worker thread, indexed by the number each StatementWorker is given;
     * computeStatement adds them up after joining the threads.
     */
    double[] threadTotals;

    public MonthlyStatementSupplier()
    {
        // "mss" is the report's extension; buildStatementXml looks up the same key in
        // DocumentRecord.findByExt.
        super("mss");
        fieldLabels = new String[]
        { "", "line_item_list", "notes", "stamp", "comment" };      
        
       
        // Defaults to the current year and zero-based month, used only once monthType is switched
        // away from CURRENT and PREVIOUS.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        
        
        realYear = Calendar.getInstance().get(Calendar.YEAR);
        realMonth = Calendar.getInstance().get(Calendar.MONTH);
       
        supplierName = "";
        supplier = new Supplier();
        rawList = "";
        // A new statement covers the current month and lists every bill-to name.
        monthType = "CURRENT";
        fullList = true;
        
        mssYearFlag = false;
        Calendar c = Calendar.getInstance();
        mssYear = c.get(Calendar.YEAR);

        mnsRangeFlag = false;
        mnsRangeYear1 = c.get(Calendar.YEAR);
        // The default range is January to December of the current year.
        mnsRangeMonth1 = 1;
        mnsRangeYear2 = c.get(Calendar.YEAR);
        mnsRangeMonth2 = 12;
        consolidate = false;
    }



    /**
     * Returns the xml representation for this report.  
     */
    @Override
    public final String toShortXml()
    {
        // Writes only the settings, never the computed list, before the inherited short XML.
        StringBuffer xml = new StringBuffer();
        
        // full_list comes before supplier_name here; if this text is read by parseElement, a
        // non-empty supplier_name is seen last and leaves fullList false.
        xml.append("<full_list>" + fullList + "</full_list>");
        xml.append("<supplier_name>" + DateUtils.escapeXml(supplierName) + "</supplier_name>");
        xml.append("<month_type>" + monthType + "</month_type>");
        xml.append("<real_year>" + realYear + "</real_year>");
        xml.append("<real_month>" + realMonth + "</real_month>");
        xml.append("<year>" + year + "</year>");
        xml.append("<month>" + month + "</month>");
        // These year tags use the mns_ spelling; parseElement only reads mss_year_flag and
        // mss_year, as written by buildMonthlyXml.
        xml.append("<mns_year_flag>" + mssYearFlag + "</mns_year_flag>");
        xml.append("<mns_year>" + mssYear + "</mns_year>");
        xml.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
        xml.append("<mns_range_year1>" + mnsRangeYear1 + "</mns_range_year1>");
        xml.append("<mns_range_month1>" + mnsRangeMonth1 + "</mns_range_month1>");
        xml.append("<mns_range_year2>" + mnsRangeYear2 + "</mns_range_year2>");
        xml.append("<mns_range_month2>" + mnsRangeMonth2 + "</mns_range_month2>");
        xml.append(super.toShortXml());
        
        return xml.toString();    
    }
    
    @Override
    public final String toXml(boolean useTags, boolean refresh)
	{
	    // Passing a null path lets toXmlWithPath reuse the cached rawContent when refresh is
	    // false.
	    return toXmlWithPath(useTags, refresh, null);
	}
	
	@Override
	public final String toXmlWithPath(boolean useTags, boolean refresh, String dotFilePath)
    {
	    // The cached XML is reused only when no refresh is asked for, something was cached before,
	    // and no dot file path changes the output.
	    if (!refresh && rawContent.length() > 0 && dotFilePath == null)
	        return rawContent;
	    
	    try
        {
	        // Loads the top-level documents so computeStatement can skip folders that are not
	        // among them; a failure is printed and the list keeps whatever it held.
	        Connection conn = DatabaseManager.connectExisting("easydoc");
            ArrayList databaseFiles = Document2.loadTopLevel(conn);
            conn.close();
            
            for (Iterator iter = databaseFiles.iterator(); iter.hasNext();)
            {
                Document2 document = (Document2)iter.next();
                cachedFiles.add(document.getFile().getAbsolutePath());
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
	    
	    String xml ="";
	    // The year flag always selects the per-month list; otherwise a single statement is built
	    // unless a range is set without consolidation.
	    if (mssYearFlag)
	        xml = buildMonthlyXml(useTags, refresh, dotFilePath);
	    else if (!mnsRangeFlag || consolidate)
	    {
	        if (mnsRangeFlag && consolidate)
	        {
			}
			// Covers the plain single-month case and the consolidated range, whose bounds
			// computeStatement widens to the whole range.
			xml = buildStatementXml(useTags, refresh, dotFilePath, "monthly_statement_supplier");
		}
		else
		{
			// Reached only with the range flag on and consolidation off: one sub-statement per
			// month of the range.
			xml = buildMonthlyXml(useTags, refresh, dotFilePath);
		}
        
	    // Stores the result so a later non-refresh call with no dot path can return it directly.
	    rawContent = xml;
	    return xml;
	}
	
	private String buildStatementXml(boolean useTags, boolean refresh,
			String dotFilePath, String tagName) 
	{
		// Only a refresh recomputes rawList; otherwise the list from the last computation or from
		// parsed XML is written as is.
		if (refresh)
		{
			computeStatement();

			// Blocks while enabled is false; computeStatement sets it true and notifies flag as
			// its last steps, so this proceeds once a computation has finished.
			synchronized (flag)
			{
				while (!enabled)
				{
					try
					{
						flag.wait();
					}
					catch (InterruptedException ietex)
					{
					}
				}
			}
		}

		StringBuffer xml = new StringBuffer();

		xml.append("<" + tagName + ">");
		// Embeds the document record registered for the "mss" extension.
		DocumentRecord docRecord = DocumentRecord.findByExt("mss");
		xml.append(docRecord.toXml());
		
		xml.append("<mss_v2>" + mssV2 + "</mss_v2>");
		xml.append(Status.toStatusListXml());
        
		// Only the bare file name of dotFilePath is used, with its dotted extension passed to
		// DateUtils.replace together with ".files"; the directory is dropped.
		if (dotFilePath != null)
        {
	        File f = new File(dotFilePath);
            String format = "." + DateUtils.getExtension(f);
            String path = DateUtils.replace(f.getName(), format , ".files");
            
            xml.append("<dot_file_path>" + DateUtils.escapeXml(path) + 
                    "</dot_file_path>");
        }
        
        xml.append(new CompanyLetterhead(AppSettings.activeDocument).toXml());

		// The supplier details and name are written only for a single-supplier statement.
		if (!fullList) {
			xml.append(supplier.toXml());
			xml.append("<supplier_name>"
					+ DateUtils.escapeXml(supplierName) + "</supplier_name>");

		}

		// month is zero-based here, matching real_month.
		xml.append("<month_type>" + monthType + "</month_type>");
		xml.append("<real_year>" + realYear + "</real_year>");
		xml.append("<real_month>" + realMonth + "</real_month>");
		xml.append("<year>" + year + "</year>");
		xml.append("<month>" + month + "</month>");
		xml.append("<full_list>" + fullList + "</full_list>");

		xml.append("<consolidate>" + consolidate + "</consolidate>");
		// Range settings appear only for a consolidated statement, whose period they define.
		if (consolidate) {
			xml.append("<mns_year_flag>" + mssYearFlag + "</mns_year_flag>");
			xml.append("<mns_year>" + mssYear + "</mns_year>");
			xml.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
			xml.append("<mns_range_year1>" + mnsRangeYear1
					+ "</mns_range_year1>");
			xml.append("<mns_range_month1>" + mnsRangeMonth1
					+ "</mns_range_month1>");
			xml.append("<mns_range_year2>" + mnsRangeYear2
					+ "</mns_range_year2>");
			xml.append("<mns_range_month2>" + mnsRangeMonth2
					+ "</mns_range_month2>");
		}

		// Inserted without escaping because rawList already is markup; parseElement recovers it
		// from the raw text rather than from parsed children.
		xml.append("<raw_list>" + rawList + "</raw_list>");

		// The inherited report XML goes last, inside the statement element.
		xml.append(super.toXmlWithPath(useTags, refresh, dotFilePath));
		xml.append("</" + tagName + ">");
		return xml.toString();
	}

	/**
	 * Wraps one monthly_statement_supplier_single element per month of the range in a list
	 * element, after the range settings and before the inherited report XML.
	 */
	private String buildMonthlyXml(boolean useTags, boolean refresh, String dotFilePath)
	{
	    StringBuffer xml = new StringBuffer();

	    xml.append("<monthly_statement_supplier>");
	    DocumentRecord docRecord = DocumentRecord.findByExt("mss");
        xml.append(docRecord.toXml());
        
        xml.append("<mss_v2>" + mssV2 + "</mss_v2>");
        // Written with the mss_ spelling, which is the one parseElement reads back.
        xml.append("<mss_year_flag>" + mssYearFlag + "</mss_year_flag>");
        xml.append("<mss_year>" + mssYear + "</mss_year>");
        xml.append("<mns_range_flag>" + mnsRangeFlag + "</mns_range_flag>");
        xml.append("<mns_range_year1>" + mnsRangeYear1 + "</mns_range_year1>");
        xml.append("<mns_range_month1>" + mnsRangeMonth1 + "</mns_range_month1>");
        xml.append("<mns_range_year2>" + mnsRangeYear2 + "</mns_range_year2>");
        xml.append("<mns_range_month2>" + mnsRangeMonth2 + "</mns_range_month2>");
        xml.append(Status.toStatusListXml());

        if (dotFilePath != null)
        {
            File f = new File(dotFilePath);
            String format = "." + DateUtils.getExtension(f);
            String path = DateUtils.replace(f.getName(), format , ".files");
           
            xml.append("<dot_file_path>" + DateUtils.escapeXml(path) + 
                    "</dot_file_path>");
        }
        
        xml.append(new CompanyLetterhead(AppSettings.activeDocument).toXml());

        // As in buildStatementXml, supplier details appear only when the list is limited to one
        // supplier.
        if (!fullList) 
        {
            xml.append(supplier.toXml());
            xml.append("<supplier_name>" + DateUtils.escapeXml(supplierName) + "</supplier_name>");
        }
        
	    xml.append("<month_type>" + monthType + "</month_type>");
        xml.append("<real_year>" + realYear + "</real_year>");
        xml.append("<real_month>" + realMonth + "</real_month>");
        xml.append("<year>" + year + "</year>");
        xml.append("<month>" + month + "</month>");
        xml.append("<full_list>" + fullList + "</full_list>");
        xml.append("<consolidate>" + consolidate + "</consolidate>");

        // Empty when the range starts after it ends: with equal years and month1 greater than
        // month2, every month is either skipped or ends the loop.
        xml.append("<list>");
        for (int i = mnsRangeYear1; i <= mnsRangeYear2; i++)
        {
            for (int j = 1; j <= 12; j++)
            {
                // Trims the first and last years: a range from month 11 of year Y to month 2 of
                // year Y+1 yields months 11 and 12 of Y, then 1 and 2 of Y+1, four sub-statements
                // in all.
                if (i == mnsRangeYear1 && j < mnsRangeMonth1)
                    continue;
                if (i == mnsRangeYear2 && j > mnsRangeMonth2)
                    break;
                
                // Each pass overwrites monthType, year and month, so after the loop the object is
                // left set to the last month of the range as a CUSTOM month.
                monthType = "CUSTOM";
                year = i;
                // Converts the one-based loop month into the zero-based month that
                // computeStatement and Calendar expect.
                month = j - 1;
                
                // Each month is recomputed whatever refresh was, since rawList holds only one
                // month at a time.
                xml.append(buildStatementXml(useTags, true, dotFilePath, "monthly_statement_supplier_single"));
            }
        }

        xml.append("</list>");   
        // The inherited XML uses the caller's refresh flag, not the forced one.
        xml.append(super.toXmlWithPath(useTags, refresh, dotFilePath));
        xml.append("</monthly_statement_supplier>");
        
        return xml.toString();
	}

    /**
     * Collects the purchase orders of the period into the raw list, splitting
     * the files of each folder over worker threads.
     */
    private synchronized void computeStatement()
    {
        int i, k;

        // A fresh set per computation, so files seen in an earlier run are not skipped now;
        // sumPurchaseOrders uses it to count each file once across threads.
        pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
        rawList = "";
        
        // Cleared so purchase orders from a previous month or folder set do not leak into this
        // list.
        purchaseOrders = new ConcurrentHashMap();
        double lumpSum = 0;
        
        Calendar thisMonth = Calendar.getInstance();
        
        // The period's start is the first day of the chosen month at midnight; realYear and
        // realMonth record which month that was.
        if (monthType.equalsIgnoreCase("CURRENT"))
        {
            realYear = thisMonth.get(Calendar.YEAR);
            realMonth = thisMonth.get(Calendar.MONTH);
            
            thisMonth.set(thisMonth.get(Calendar.YEAR),
                    thisMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        }
        else if (monthType.equalsIgnoreCase("PREVIOUS"))
        {
            // Calendar.add rolls over years: from January it moves to December of the year before.
            thisMonth.add(Calendar.MONTH, -1);
            
            realYear = thisMonth.get(Calendar.YEAR);
            realMonth = thisMonth.get(Calendar.MONTH);
            
            thisMonth.set(thisMonth.get(Calendar.YEAR),
                    thisMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        }
        else
        {
            // Any other month type uses the stored year and zero-based month, as set by
            // buildMonthlyXml or the setters.
            realYear = year;
            realMonth = month;
            
            thisMonth.set(year, month, 1, 0, 0, 0);
        }       
        
        // The period's start; sumPurchaseOrders only keeps orders strictly after it.
        Timestamp begin = new Timestamp(thisMonth.getTimeInMillis());
        
        // The period's end is the last day of the same month at 23:59:59, found from the
        // calendar's month length.
        if (monthType.equalsIgnoreCase("CURRENT"))
        {
            thisMonth.set(thisMonth.get(Calendar.YEAR),
                    thisMonth.get(Calendar.MONTH), thisMonth.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }
        else if (monthType.equalsIgnoreCase("PREVIOUS"))
        {
            thisMonth.set(thisMonth.get(Calendar.YEAR),
                    thisMonth.get(Calendar.MONTH), thisMonth.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }
        else
        {
            // For a custom month the day count comes from DateUtils.getDaysInMonth for the stored
            // year and month.
            thisMonth.set(year, month, DateUtils.getDaysInMonth(year, month), 23, 59, 59);
        }
        
        Timestamp end = new Timestamp(thisMonth.getTimeInMillis());
        
        // A consolidated range replaces both bounds with the first day of month1 and the last day
        // of month2, converting the one-based range months for Calendar.
        if (mnsRangeFlag && consolidate)
        {
            Calendar firstMonthOfRange = Calendar.getInstance();
            firstMonthOfRange.set(mnsRangeYear1, mnsRangeMonth1 - 1, 1, 0, 0, 0); //1st of month
            firstMonthOfRange.set(Calendar.MILLISECOND, 0); //start of day
            begin = new Timestamp(firstMonthOfRange.getTimeInMillis());
            
            Calendar lastMonthOfRange = Calendar.getInstance();
            // Sets the first of month2, adds one month, then steps back a day: with month2 = 2
            // this goes to 1 February, then 1 March, then the last day of February, 28 or 29.
            lastMonthOfRange.set(mnsRangeYear2, mnsRangeMonth2 - 1, 1, 23, 59, 59);
            lastMonthOfRange.set(Calendar.MILLISECOND, 999); //end of day
            lastMonthOfRange.add(Calendar.MONTH, 1);
            lastMonthOfRange.add(Calendar.DAY_OF_MONTH, -1); //go to the end of the last day in the month
            end = new Timestamp(lastMonthOfRange.getTimeInMillis());
        }

        // folder may list several folders joined by ":_:_:"; each is searched in turn and their
        // totals are added into one lump sum.
        String folderPaths[] = folder.split(":_:_:");

        for (k = 0; k < folderPaths.length; k++)
        {
            File f = new File(folderPaths[k]);
            f = resolveFile(f);

			// Folders whose resolved path is not a top-level document loaded in toXmlWithPath are
			// skipped, as are paths that are missing or not directories.
			if (!cachedFiles.contains(f.getAbsolutePath()))
				continue;
            
            ArrayList pendingDocuments = new ArrayList();
            
            if (!f.exists() || !f.isDirectory())
                continue;
            
            //look for the Purchase Orders
            FileOps.collectFilesWithSuffix(f, pendingDocuments, "puo");

            // Cleared while the workers run; set back to true only after every folder is done.
            enabled = false;
            // Fewer than ten files use one thread, otherwise five.
            if (pendingDocuments.size() < 10)
                maxLength = 1;
            else
                maxLength = 5;
            
            Thread[] threads = new Thread[maxLength];
            // Each thread gets size files and the last one also takes the remainder: 23 files give
            // size 4, slices 0-4, 4-8, 8-12, 12-16 and 16-23.
            int size = pendingDocuments.size() / maxLength;
            threadTotals = new double[maxLength];

            for (i = 0; i < maxLength; i++)
            {
                int start = i * size;
                int end1 = Math.min((i+1) * size, pendingDocuments.size());
                if (i == maxLength - 1)
                    end1 = pendingDocuments.size();
                
                List sublist = pendingDocuments.subList(start, end1);
                // Each worker is given its index, the period bounds and its own slice of the list;
                // the slices share the backing list but do not overlap.
                threads[i] = new Thread(new StatementWorker(this, i, begin, end,
                        sublist));
            }

            for (i = 0; i < maxLength; i++)
            {
                threads[i].start();
            }

            // All threads are joined before threadTotals is read; an interrupted join is printed
            // and the loop goes on to the next thread.
            for (i = 0; i < maxLength; i++)
            {
                try
                {
                    threads[i].join();
                }
                catch (InterruptedException iex)
                {
                    iex.printStackTrace();
                }
            }

            // Adds this folder's per-thread totals; threadTotals is replaced for each folder, so
            // the sum must be taken inside the loop.
            for (i = 0; i < maxLength; i++)
            {
                lumpSum += threadTotals[i];
            }
            
        }
        
        // Keys begin with "A" and the order's timestamp text, so sorting them lists the orders by
        // date and then number.
        ArrayList purchaseOrderKeys = new ArrayList(purchaseOrders.keySet());
        Collections.sort(purchaseOrderKeys);
        
        for (Iterator iter = purchaseOrderKeys.iterator(); iter.hasNext();)
        {
            String key = (String)iter.next();
            rawList += (String)purchaseOrders.get(key);
        }
        
        // The grand total of every order kept, across all folders, follows the orders in rawList.
        rawList += "<lumpsum>" + lumpSum + "</lumpsum>";
        
        // Set and announced last so that buildStatementXml, waiting on flag, sees a complete
        // rawList.
        enabled = true;

        synchronized (flag)
        {
            flag.notifyAll();
        }

        // Records when the statement was last computed.
        date = new Timestamp((Calendar.getInstance()).getTimeInMillis());
    }
    
    /**
     * Sums the totals of the purchase orders in subList that pass every filter, and stores each
     * one's XML fragment in purchaseOrders; it takes the same bounds and slice that
     * computeStatement hands to each StatementWorker.
     */
    double sumPurchaseOrders(Timestamp begin, Timestamp end, List subList)
    {
        double bottom_line_due = 0.0;
        
        for (Iterator iter = subList.iterator(); iter.hasNext();)
        {
            File puoFile = (File)iter.next();
            // A file already claimed by any thread in this computation is skipped, so a path
            // listed twice is counted once.
            if (!pendingJobs.add(puoFile.getAbsolutePath()))
                continue;
                        
            if (!DateUtils.getExtension(puoFile).equalsIgnoreCase("puo"))
                continue;
            
            try
            {
                // Files are keyed in FileCache by parent folder name plus file name; an uncached
                // file is read in full, while a cached timestamp outside begin to end, or a cached
                // status other than statusId, skips it without reading.
                String unique_name = puoFile.getParentFile().getName() + puoFile.getName();
                
                //If the file was never cached before
                if (FileCache.getTimestamp(unique_name) == null)
                {
                    //We have nothing to do anymore here.
                }
                //If the file was previously cached
                else
                {
                    //If the file no longer matches the date range, then skip it.
                    if (FileCache.getTimestamp(unique_name).before(begin) ||
                            FileCache.getTimestamp(unique_name).after(end))
                    {
                        continue;
                    }
                }
                
                //If a status ID is set and the file has a cached status, check it.
                if (statusId != -99L && FileCache.getStatus(unique_name) != FileCache.noValue)
                {
                    //If the status id does not match, skip the file.    
                    if (FileCache.getStatus(unique_name) != statusId)
                        continue;
                }
                
                // A read failure raises IOException, which is printed below and skips only this
                // file.
                String fileContents = FileOps.readText(puoFile);
                
                // A file needs a first header line followed by a newline; empty files or files of
                // one line are skipped.
                if (fileContents.length() <= 0 || fileContents.indexOf("\n") < 0)
                    continue;

                StringBuffer puoHeaderBuffer = new StringBuffer(fileContents.substring(0,
                        fileContents.indexOf("\n")));
                // The header fields are split on the same ":_:_:" separator used for folder lists.
                String[] puoHeader = puoHeaderBuffer.toString().split(":_:_:");
                boolean validStatus = false;
                // A statusId of -99 means no status filter, so every file passes this check.
                if (this.statusId == -99L)
                    validStatus = true;
                else
                {
                    long statusId = -1;
                    
                    // A header of three fields, or of fewer, counts as status -1; with four or
                    // more, the fourth field after its first seven characters is parsed, and a bad
                    // number leaves -1.
                    if (puoHeader.length == 3)
                        statusId = -1;
                    else if (puoHeader.length >= 4)
                    {
                        try
                        {
                            String digestedValue = puoHeader[3].substring(7);
                            statusId = Long.parseLong(digestedValue);
                        }
                        catch (NumberFormatException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                    
                    if (this.statusId == statusId)
                        validStatus = true;
                }
                
                // When the report has field criteria, FileOps.matchesCriteria on the whole file
                // decides whether the order is kept.
                if (validStatus && buildFieldSummary().length() > 0)
                {
                    if (FileOps.matchesCriteria(fileContents, buildFieldSummary()))
                        validStatus = true;
                    else
                        validStatus = false;
                }
                
                if (validStatus)
                {
                    // The text after the header line must render to exactly one purchase order;
                    // anything else, and cancelled orders, are skipped.
                    ArrayList poList = PurchaseOrder.renderText(fileContents.substring(fileContents.indexOf("\n")).trim());

                    if (poList.size() != 1)
                        continue;

                    PurchaseOrder tempPO = (PurchaseOrder)poList.get(0);
                    if (tempPO.isCancelled())
                        continue;

                    // The order must be in the report's currency, belong to supplierName unless
                    // the full list is wanted, and fall strictly between begin and end, so an
                    // order stamped exactly at a bound is left out.
                    if (!tempPO.currency.toString().equalsIgnoreCase(section.toString())
                        || (!tempPO.customer.getBillTo().equals(this.supplierName) && !this.fullList)
                        || !tempPO.timestamp.after(begin)
                        || !tempPO.timestamp.before(end))
                    {
                        continue;
                    }
                    
                    //Process a valid Purchase Order.
                    StringBuffer xml = new StringBuffer();

                    xml.append("<purchase_order>");
                    xml.append("<date>" + tempPO.timestamp + "</date>");
                    xml.append("<number>" + DateUtils.escapeXml(tempPO.number.trim()) + "</number>");

                    // The bill-to name is listed only for the full list, since a single-supplier
                    // statement already names its supplier.
                    if (this.fullList)
                        xml.append("<billto>" + DateUtils.escapeXml(tempPO.customer.getBillTo()) + "</billto>");

                    xml.append("<total>" + tempPO.getTotal() + "</total>");
                    xml.append("</purchase_order>");

                    bottom_line_due += tempPO.getTotal();
                    // The millisecond suffix makes keys differ when orders with the same date and
                    // number are stored at different moments.
                    purchaseOrders.put("A" + tempPO.timestamp + "-" + tempPO.number.trim() + "-" + System.currentTimeMillis(), xml.toString());
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        
        // Returns only this slice's sum; the fragments go into the shared map.
        return bottom_line_due;
    }
    
    /**
     * Parses the statements contained in the given xml.
     */
    public static ArrayList parseStatements(String xml)
    {
        // Returns one statement for each monthly_statement_supplier element found; blank input or
        // a parse failure gives an empty or partial list.
        ArrayList statements = new ArrayList();
        
        org.jdom2.Document document;
        xmlOutputter = new XMLOutputter();
        
        if(xml.trim().length() > 0)
        {               
            try
            {
                String amendedXml = "";
                // Removes every list block, non-greedy and across lines, so the per-month
                // sub-statements of buildMonthlyXml are not parsed as statements of their own.
                Pattern pattern = Pattern.compile("<list>(.*?)</list>", Pattern.DOTALL);
                Matcher matcher = pattern.matcher(xml);
                amendedXml = matcher.replaceAll("");
                
                StringReader inputString = new StringReader(amendedXml);
                SAXBuilder builder = new SAXBuilder();
                // External general and parameter entities are turned off for the parser.
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                document = builder.build(inputString);
                MonthlyStatementSupplier statement = new MonthlyStatementSupplier();
                
                // The statement passed here is only a placeholder; parseElement starts a new one
                // at each monthly_statement_supplier element.
                parseElement(statements, statement, "", document, 0, amendedXml);
            }
            catch (IOException ioex)
            {
                ioex.printStackTrace();
            }
            catch (JDOMException jdomex)
            {
                jdomex.printStackTrace();
            }        
        }
      
        return statements;
    }

    /**
     * Walks the parsed xml and fills the statements found in it.
     */
    private static void parseElement(ArrayList statements, MonthlyStatementSupplier statement, String parentName, Object element, int level, String xml)
    {
        // Recurses through the JDOM tree, passing down the enclosing element's name so a Text node
        // knows which field it fills.
        if (element instanceof Element)
        {
            Element tempElement = (Element) element;
            String elementName = tempElement.getName();

            // The new statement is held in this call's parameter only; its children fill it
            // through the recursive calls, and it is added to the list once they are done.
            if (tempElement.getName().equals("monthly_statement_supplier"))
            {
                statement = new MonthlyStatementSupplier();
            }
            
            elementName = tempElement.getName();

            if (elementName.equals("currency"))
            {
                // The currency element is read as a whole by Currency2.fromXml and becomes the
                // section that sumPurchaseOrders compares against.
                statement.section = Currency2.fromXml(tempElement);       
            }
            else if (elementName.equals("supplier"))
            {
                // The supplier element is turned back into text and parsed by Supplier.parseXml;
                // only the first supplier found is kept, and none leaves the current one.
                String xmlStream = xmlOutputter.outputString(tempElement);
                ArrayList supList = Supplier.parseXml(xmlStream);
                
                if (supList.size() > 0)
                    statement.supplier = (Supplier)supList.get(0);
            }
            else if (elementName.equals("raw_list"))
            {
                // Cuts the text between the tags out of the raw XML string, 10 being the length of
                // "<raw_list>", so the purchase_order markup inside is kept as text.
                String temp = xml.substring(xml.indexOf("<raw_list>"));
                statement.rawList = temp.substring(10, temp.indexOf("</raw_list>"));
            }
            else if (!elementName.equals("list"))
            {
                // Any other element is walked into, except list, whose content is taken as raw
                // text below.
                List children = tempElement.getContent();
    
                for (Iterator iter = children.iterator(); iter.hasNext();)
                {
                    Object e = iter.next();
                    parseElement(statements, statement, elementName, e, level + 1, xml);
                }
            }
            else
            {
                // Same raw-text cut for a list element, 6 being the length of "<list>".
                String temp = xml.substring(xml.indexOf("<list>"));
                statement.rawList = temp.substring(6, temp.indexOf("</list>"));
            }
            
            // Added after the children are processed, so the statement is complete when it joins
            // the list.
            if (tempElement.getName().equalsIgnoreCase("monthly_statement_supplier"))
            {
                statements.add(statement);
            }
        }
        else if (element instanceof org.jdom2.Document)
        {
            // The document node only forwards its content; the parent name stays empty at the top.
            org.jdom2.Document doc = (org.jdom2.Document) element;
            List children = doc.getContent();
            
            for (Iterator iter = children.iterator(); iter.hasNext();)
            {
                Object e = iter.next();
                parseElement(statements, statement, parentName, e, level + 1, xml);
            }
        }
        else if (element instanceof Text)
        {
            // An element with no text has no Text child, so none of these branches runs for it and
            // the constructor's defaults stay.
            Text tempText = (Text) element;

            if (parentName.equals("name"))
            {
                statement.name = tempText.getText();
            }
            else if (parentName.equals("generated"))
            {
                // Only the texts "0" and "1" change generated; anything else leaves it as it was.
                if (tempText.getText().equalsIgnoreCase("0"))
                    statement.generated = 0;
                else if (tempText.getText().equalsIgnoreCase("1"))
                    statement.generated = 1;
            }
            else if (parentName.equals("mss_v2"))
            {
                statement.mssV2 = tempText.getText().equalsIgnoreCase("true");
            }
            else if (parentName.equals("mss_year_flag"))
            {
                // A true value sets mnsRangeFlag, not mssYearFlag; together with mss_year below, a
                // saved year reads back as a range from January to December of that year.
                if (tempText.getText().equalsIgnoreCase("true"))
                {
                    statement.mnsRangeFlag = true;
                }
                else
                {
                    statement.mssYearFlag = false;
                }
            }
            else if (parentName.equals("mss_year"))
            {
                try
                {
                    // Besides mssYear, fixes the range to months 1 through 12 of that year; a bad
                    // number is printed and the fields keep their old values.
                    statement.mssYear = Integer.parseInt(tempText.getText());
                    statement.mnsRangeYear1 = Integer.parseInt(tempText.getText());
                    statement.mnsRangeMonth1 = 1;
                    statement.mnsRangeYear2 = Integer.parseInt(tempText.getText());
                    statement.mnsRangeMonth2 = 12;
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("mns_range_flag"))
            {
                if (tempText.getText().equalsIgnoreCase("true"))
                    statement.mnsRangeFlag = true;
                else
                    statement.mnsRangeFlag = false;
            }
            else if (parentName.equals("mns_range_year1"))
            {
                try
                {
                    statement.mnsRangeYear1 = Integer.parseInt(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }    
            }
            else if (parentName.equals("mns_range_month1"))
            {
                try
                {
                    statement.mnsRangeMonth1 = Integer.parseInt(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }    
            }
            else if (parentName.equals("mns_range_year2"))
            {
                try
                {
                    statement.mnsRangeYear2 = Integer.parseInt(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }    
            }
            else if (parentName.equals("mns_range_month2"))
            {
                try
                {
                    statement.mnsRangeMonth2 = Integer.parseInt(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }    
            }
            else if (parentName.equals("status_id"))
            {
                try
                {
                    statement.statusId = Long.parseLong(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("password"))
            {
                statement.password = tempText.getText();
            }
            else if (parentName.equals("supplier_name"))
            {
                // Naming a supplier also limits the list to it; in the builders full_list comes
                // after supplier_name, so an explicit full_list still decides.
                statement.supplierName = tempText.getText();
                statement.fullList = false;
            }
            else if (parentName.equals("month_type"))
            {
                statement.monthType = tempText.getText();
            }
            else if (parentName.equals("full_list"))
            {
                if (tempText.getText().equalsIgnoreCase("true"))
                    statement.fullList = true;
                else
                    statement.fullList = false;
            }
            else if (parentName.equals("consolidate"))
            {
                if (tempText.getText().equalsIgnoreCase("true"))
                    statement.consolidate = true;
                else
                    statement.consolidate = false;
            }
            else if (parentName.equals("date"))
            {
                try
                {
                    // Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss form, which is what
                    // Timestamp.toString writes.
                    statement.date = Timestamp.valueOf(tempText.getText());
                }
                catch (IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("year"))
            {
                try
                {
                    // NumberFormatException is a kind of IllegalArgumentException, so a bad year
                    // is caught here and printed.
                    statement.year = Integer.parseInt(tempText.getText());
                }
                catch (IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("month"))
            {
                try
                {
                    // Read as the zero-based month, as it was written.
                    statement.month = Integer.parseInt(tempText.getText());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("real_year"))
            {
                try
                {
                    statement.realYear = Integer.parseInt(tempText.getText());
                }
                catch (IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("real_month"))
            {
                try
                {
                    statement.realMonth = Integer.parseInt(tempText.getText());
                }
                catch (IllegalArgumentException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("folder"))
            {
                // May hold several folders joined by ":_:_:", as computeStatement expects.
                statement.folder = tempText.getText();
            }
            else if (parentName.equals("folder_name"))
            {
                statement.folderName = tempText.getText();
            }
            else if (parentName.equals("box1"))
            {
                try
                {
                    // Non-numeric box values are printed and leave the index unchanged.
                    statement.box1Index = Integer.parseInt(tempText.getText());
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
                    statement.box2Index = Integer.parseInt(tempText.getText());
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
                    statement.box3Index = Integer.parseInt(tempText.getText());
                }
                catch (NumberFormatException ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (parentName.equals("txtbox1"))
            {
                statement.txtBox1 = tempText.getText();
            }
            else if (parentName.equals("txtbox2"))
            {
                statement.txtBox2 = tempText.getText();
            }
            else if (parentName.equals("txtbox3"))
            {
                statement.txtBox3 = tempText.getText();
            }
        }
    }

    /**
     * @return Returns the year.
     */
    public final int getYear()
    {
        return year;
    }

    /**
     * @param year
     *            The year to set.
     */
    public final void setYear(int year)
    {
        this.year = year;
    }

    /**
     * @return Returns the month.
     */
    public final int getMonth()
    {
        return month;
    }

    /**
     * @param month
     *            The month to set.
     */
    public final void setMonth(int month)
    {
        // Expects a zero-based month, as Calendar.MONTH uses.
        this.month = month;
    }

    /**
     * @return Returns the supplierName.
     */
    public final String getSupplierName()
    {
        return supplierName;
    }

    /**
     * @param supplierName
     *            The supplierName to set.
     */
    public final void setSupplierName(String supplierName)
    {
        this.supplierName = supplierName;
    }

    /**
     * @param supplier
     *            The supplier to set.
     */
    public final void setSupplier(Supplier supplier)
    {
        this.supplier = supplier;
    }

    /**
     * @return the monthType
     */
    public final String getMonthType()
    {
        return monthType;
    }

    /**
     * @param monthType the monthType to set
     */
    public final void setMonthType(String monthType)
    {
        // CURRENT and PREVIOUS are compared ignoring case; any other value makes computeStatement
        // use the stored year and month.
        this.monthType = monthType;
    }

    /**
     * @return the fullList
     */
    public final boolean isFullList()
    {
        return fullList;
    }

    /**
     * @param fullList the fullList to set
     */
    public final void setFullList(boolean fullList)
    {
        this.fullList = fullList;
    }

    /**
     * @return the mssYearFlag
     */
    public final boolean isMssYearFlag()
    {
        return mssYearFlag;
    }

    /**
     * Always clears the mssYearFlag.
     */
    public final void setMssYearFlag(boolean mssYearFlag)
    {
        this.mssYearFlag = false;
    }

    /**
     * @return the mnsRangeFlag
     */
    public final boolean isMnsRangeFlag()
    {
        return mnsRangeFlag;
    }

    /**
     * @param mnsRangeFlag the mnsRangeFlag to set
     */
    public final void setMnsRangeFlag(boolean mnsRangeFlag)
    {
        this.mnsRangeFlag = mnsRangeFlag;
    }

    /**
     * @return the mnsRangeYear1
     */
    public final int getMnsRangeYear1()
    {
        return mnsRangeYear1;
    }

    /**
     * @param mnsRangeYear1 the mnsRangeYear1 to set
     */
    public final void setMnsRangeYear1(int mnsRangeYear1)
    {
        this.mnsRangeYear1 = mnsRangeYear1;
    }

    /**
     * @return the mnsRangeMonth1
     */
    public final int getMnsRangeMonth1()
    {
        return mnsRangeMonth1;
    }

    /**
     * @param mnsRangeMonth1 the mnsRangeMonth1 to set
     */
    public final void setMnsRangeMonth1(int mnsRangeMonth1)
    {
        // Expects a one-based month, 1 for January.
        this.mnsRangeMonth1 = mnsRangeMonth1;
    }

    /**
     * @return the mnsRangeYear2
     */
    public final int getMnsRangeYear2()
    {
        return mnsRangeYear2;
    }

    /**
     * @param mnsRangeYear2 the mnsRangeYear2 to set
     */
    public final void setMnsRangeYear2(int mnsRangeYear2)
    {
        this.mnsRangeYear2 = mnsRangeYear2;
    }

    /**
     * @return the mnsRangeMonth2
     */
    public final int getMnsRangeMonth2()
    {
        return mnsRangeMonth2;
    }

    /**
     * @param mnsRangeMonth2 the mnsRangeMonth2 to set
     */
    public final void setMnsRangeMonth2(int mnsRangeMonth2)
    {
        // Expects a one-based month; a value below mnsRangeMonth1 in the same year gives
        // buildMonthlyXml an empty list.
        this.mnsRangeMonth2 = mnsRangeMonth2;
    }

    /**
     * @return the consolidate
     */
    public final boolean isConsolidate()
    {
        return consolidate;
    }

    /**
     * @param consolidate the consolidate to set
     */
    public final void setConsolidate(boolean consolidate)
    {
        // Only takes effect together with the range flag.
        this.consolidate = consolidate;
    }



	/**
	 * @return the mssV2
	 */
	public final boolean isMssV2() {
		return mssV2;
	}



	/**
	 * @param mssV2 the mssV2 to set
	 */
	public final void setMssV2(boolean mssV2) {
		// Only written to and read from the mss_v2 tag.
		this.mssV2 = mssV2;
	}
}
