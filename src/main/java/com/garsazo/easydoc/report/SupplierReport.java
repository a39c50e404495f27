/*
 * Builds a supplier report that totals purchase orders per supplier bill-to name and serialises it
 * to XML or reads it back from XML. reload() works out the date window, finds order files under
 * the report's folders and splits them across scan threads. Each thread runs tallyFiles(), which
 * filters by cached timestamp, status, field criteria, currency and supplier, then adds the
 * order's count and total through recordEntry(). The counts and totals are turned into
 * SupplierSummary entries, which toXmlWithPath() writes out and caches in rawContent.
 * parseReports() and parseNode() rebuild report settings from saved XML.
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

public final class SupplierReport extends Report
{	
	// Date info
	private Timestamp startDate;
	/**
	 * Both dates start at epoch zero; tallyFiles treats a bound as set only when it is later than
	 * DateUtils.MIN_TIME.
	 */
	private Timestamp endDate;
	
	/**
	 * Bill-to names chosen for the report. When it is empty, reload builds one entry per bill-to
	 * name that was counted, and tallyFiles only counts names missing from the loaded supplier
	 * list.
	 */
	public ArrayList suppliers;
	/**
	 * SupplierSummary rows rebuilt by reload and written by toXmlWithPath.
	 */
	private ArrayList entries;
	/**
	 * Bill-to name mapped to a Long order count. The scan threads write it, and recordEntry guards
	 * each update by locking on this map.
	 */
	private ConcurrentHashMap counts;
	/**
	 * Bill-to name mapped to a Double sum of order totals, always updated together with counts.
	 */
	private ConcurrentHashMap totals;
	/**
	 * reload matches this case-insensitively against CURRENT, PREVIOUS, TODAY and YESTERDAY to
	 * recompute the dates. Any other value, such as the default CUSTOM, keeps the dates as they
	 * were set or parsed.
	 */
	private String dateRange;
	private boolean allSuppliers;
	
	public SupplierReport()
	{
		super("sur");
		
		// Five labels are passed to the base class, and the first one is empty.
		fieldLabels = new String [] {"", "line_item_list", "notes", "stamp", "comment"};
		startDate = new Timestamp(0);
		endDate = new Timestamp(0);
		suppliers = new ArrayList();
		entries = new ArrayList();
		counts = new ConcurrentHashMap();
		totals = new ConcurrentHashMap();
		dateRange = "CUSTOM";
		allSuppliers = false;
	}
	
	/**
	 * Writes the report settings only, with no entries: the range name, the explicit dates only
	 * for CUSTOM, and the supplier names only when not every supplier is chosen.
	 */
	@Override
	public final String toShortXml()
	{
		StringBuffer out = new StringBuffer();
		
		out.append("<date_range>"+dateRange+"</date_range>");
		
		if(dateRange.equalsIgnoreCase("CUSTOM"))
		{
			out.append("<start_date>"+startDate+"</start_date>");
			out.append("<end_date>"+endDate+"</end_date>");
		}
			
		out.append("<all_suppliers>"+allSuppliers+"</all_suppliers>");
		
		if(!allSuppliers)
		{
			for(String s : (ArrayList<String>)suppliers)
			{
				out.append("<supplier>"+DateUtils.escapeXml(s)+"</supplier>");
			}
		}
		
		out.append(super.toShortXml());
		
		return out.toString();
	}
	
	/**
	 * Delegates with no dot file path, so no dot_file_path element is written.
	 */
	@Override
	public final String toXml(boolean forDisplay, boolean reload)
	{
		return toXmlWithPath(forDisplay, reload, null);
	}
	
	@Override
	public final String toXmlWithPath(boolean forDisplay, boolean reload, String dotFilePath)
	{
		// The cached XML is returned unless a reload is asked for or nothing has been built yet. A
		// first build without reload serialises the entries already held and does not rescan any
		// files.
		if(reload || rawContent.length()<=0)
		{
			if(reload)
			{
				reload();
				
				// reload sets enabled back to true and calls notifyAll on flag before it returns,
				// so this wait ends once the scan is complete.
				synchronized(flag)
				{
					while(!enabled)
					{
						try {flag.wait();}catch(InterruptedException e){}
					}
				}
			}
			
			StringBuffer out = new StringBuffer();
			
			out.append("<supplier_report>");
			out.append(DocumentRecord.findByExt("sur").toXml());
			
			if(dotFilePath!=null)
			{
				File f = new File(dotFilePath);
				// Swaps the file's own extension for ".files" and keeps only the name, not the
				// directory.
				String dotFile = DateUtils.replaceExtension(f.getName(), "."+DateUtils.getExtension(f), ".files");
				out.append("<dot_file_path>"+DateUtils.escapeXml(dotFile)+"</dot_file_path>");
			}
			
			out.append("<start_date>"+startDate+"</start_date>");
			out.append("<end_date>"+endDate+"</end_date>");
			out.append(Status.toStatusListXml());
			out.append("<all_suppliers>"+allSuppliers+"</all_suppliers>");
			
			// With allSuppliers set, the names come from every loaded supplier rather than from
			// the suppliers list.
			if(allSuppliers)
			{
				ArrayList<Supplier> al = Supplier.loadAll();
				
				for(Supplier s : al)
				{
					out.append("<supplier>"+DateUtils.escapeXml(s.getBillto())+"</supplier>");
				}
			}
			else
			{
				for(String s : (ArrayList<String>)suppliers)
				{
					out.append("<supplier>"+DateUtils.escapeXml(s)+"</supplier>");
				}
			}
			
			for(SupplierSummary s : (ArrayList<SupplierSummary>)entries)
			{
				out.append(s.toXml());
			}
			
			out.append("<date_range>"+dateRange+"</date_range>");
			out.append(super.toXmlWithPath(forDisplay, reload, dotFilePath));
			out.append("</supplier_report>");
			
			// Caches the result so that later calls without reload return the same string.
			rawContent = out.toString();
			return out.toString();
		}
		else
			return rawContent;
	}
	
	/**
	 * Runs a full rescan. It clears the tallies, computes the date window, scans each valid folder
	 * with worker threads, then builds entries and signals waiters on flag. Because it is
	 * synchronized, two rescans on one report never overlap.
	 */
	private synchronized void reload()
	{
		// pendingJobs is fresh for each rescan, so every file path can be claimed exactly once
		// during this scan.
		pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
		counts = new ConcurrentHashMap();
		totals = new ConcurrentHashMap();
		
		Connection c = null;
		
		ArrayList supportIds = new ArrayList();
		
		try
		{
			// The absolute paths of the top-level documents decide which folders may be scanned.
			// If loading them throws, supportIds stays empty and every folder is skipped below.
			c = DatabaseManager.connectExisting("easydoc");
			ArrayList<Document2> al = Document2.loadTopLevel(c);
			c.close();
			
			for(Document2 d : al)
			{
				supportIds.add(d.getFile().getAbsolutePath());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// For a mid-month day, the start is day 1 of the same month at 00:00:00.000. The end goes
		// from day 1 to day 1 of the next month, then back one day to the last day of this month,
		// at 23:59:59.999.
		if(dateRange.equalsIgnoreCase("CURRENT"))
		{
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.DATE, 1);
			// Calling set with explicit fields zeroes the hour, minute and second, and the next
			// line clears the milliseconds.
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
			cal1.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal1.getTimeInMillis());
			
			Calendar cal2 = Calendar.getInstance();
			cal2.set(Calendar.DATE, 1);
			cal2.add(Calendar.MONTH, 1);
			cal2.add(Calendar.DATE, -1);
			cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DATE), 23, 59, 59);
			cal2.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal2.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("PREVIOUS"))
		{
			// The start moves to day 1 and then back a month. The end goes from day 1 of the
			// current month back one day, which lands on the last day of the previous month.
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.DATE, 1);
			cal1.add(Calendar.MONTH, -1);
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
			cal1.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal1.getTimeInMillis());
			
			Calendar cal2 = Calendar.getInstance();
			cal2.set(Calendar.DATE, 1);
			cal2.add(Calendar.DATE, -1);
			cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DATE), 23, 59, 59);
			cal2.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal2.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("TODAY"))
		{
			// Today from midnight to 23:59:59.999. The same Calendar is reused because the date
			// fields do not change between the two set calls.
			Calendar cal1 = Calendar.getInstance();
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
			cal1.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal1.getTimeInMillis());
			
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 23, 59, 59);
			cal1.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal1.getTimeInMillis());
		}
		else if(dateRange.equalsIgnoreCase("YESTERDAY"))
		{
			// The same as TODAY, shifted back one day first.
			Calendar cal1 = Calendar.getInstance();
			cal1.add(Calendar.DATE, -1);
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
			cal1.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal1.getTimeInMillis());
			
			cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 23, 59, 59);
			cal1.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal1.getTimeInMillis());
		}
		
		entries.clear();
		
		// Every known supplier's bill-to name. tallyFiles uses it to exclude known suppliers when
		// no supplier is selected.
		ArrayList rawSuppliers = new ArrayList();
		counts.clear();
		totals.clear();
		
		// Load all suppliers
		ArrayList<Supplier> sup = Supplier.loadAll();
		
		for(Supplier s : sup)
		{
			rawSuppliers.add(s.getBillto());
		}
		
		// Load all POs in range
		File f = null;
		
		// The folder string holds several paths joined by this separator, and each path is checked
		// and scanned in turn.
		String[] ss = folder.split(":_:_:");
		
		for(int k=0; k<ss.length; k++)
		{
			// Load top level folder
			f = resolveFile(new File(ss[k]));
			
			// A folder is only scanned when its resolved absolute path matches a top-level
			// document loaded above.
			if(!supportIds.contains(f.getAbsolutePath()))
			{
				// This folder is invalid, skip
				continue;
			}
			
			ArrayList al = new ArrayList();
			
			if(!f.exists() || !f.isDirectory())
				continue;
			
			// Gathers the files with this suffix under the folder into al.
			FileOps.collectFilesWithSuffix(f, al, "puo");
			
			// Marks the report as busy. toXmlWithPath waits for this to become true again.
			enabled = false;
			
			if(al.size()<10)
				maxLength = 1; // small amount of files, use single thread
			else
				maxLength = 5; // larger amount of files, use multiple threads
			
			Thread [] threads = new Thread[maxLength];
			// Integer division. With 23 files and 5 threads, segSize is 4, giving slices [0,4),
			// [4,8), [8,12), [12,16) and [16,23). With 0 files there is one thread and an empty
			// slice.
			int segSize = al.size() / maxLength;
			
			for(int i=0; i<threads.length; i++)
			{
				int start = i*segSize;
				int end = Math.min((i+1)*segSize, al.size());
				
				// The last thread takes the remainder left by the integer division.
				if(i==threads.length-1)
					end = al.size();
				
				List ll = al.subList(start, end);
				// Each thread gets a view of its own slice of al and calls back into tallyFiles on
				// this report.
				threads[i] = new Thread(new FileScanTask(this, rawSuppliers, ll));
			}
			
			for(int i=0; i<threads.length; i++)
				threads[i].start();
			
			// Every thread is joined before the next folder is processed, so all tallies are
			// complete before entries are built.
			for(int i=0; i<threads.length; i++)
			{
				try
				{
					threads[i].join();
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// With no selection, one entry is made per counted name, in the map's iteration order.
		// Otherwise one entry is made per selected name, and a name with no matches keeps
		// SupplierSummary's own defaults.
		if(suppliers.size() == 0)
		{
			Iterator it = counts.keySet().iterator();
			
			while(it.hasNext())
			{
				String s = (String)it.next();
				SupplierSummary msr = new SupplierSummary();
				
				msr.setSupplier(s);
				
				if(counts.containsKey(s))
					msr.setNumber(((Long)counts.get(s)).longValue());
				
				if(totals.containsKey(s))
					msr.setTotal(((Double)totals.get(s)).doubleValue());
				
				entries.add(msr);
			}
		}
		else
		{
			for(String s : (ArrayList<String>)suppliers)
			{
				SupplierSummary msr = new SupplierSummary();
				msr.setSupplier(s);
				
				if(counts.containsKey(s))
					msr.setNumber(((Long)counts.get(s)).longValue());
				
				if(totals.containsKey(s))
					msr.setTotal(((Double)totals.get(s)).doubleValue());
				
				entries.add(msr);
			}
		}
		
		// Only set after entries are rebuilt, so waiters in toXmlWithPath see the finished list.
		enabled = true;
		
		synchronized(flag)
		{
			flag.notifyAll();
		}
		
		// Records when this report was last generated.
		date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
	
	/**
	 * Scans one slice of files on a worker thread and records each matching order. Checks run from
	 * cheapest to dearest: the path claim, the suffix, the cached timestamp and status, and only
	 * then reading and parsing the file.
	 */
	void tallyFiles(ArrayList rawSuppliers, List files)
	{
		Iterator it = files.iterator();
        
        while(it.hasNext())
        {
        	File f = (File)it.next();
        	String s = null;
        	
        	// Claims the path in the shared set, so a file already taken by another thread is
        	// skipped.
        	if(pendingJobs.add(f.getAbsolutePath()))
        	{
        		if(!DateUtils.getExtension(f).equalsIgnoreCase("puo"))
            		continue;
        		
        		try
            	{
            		// The cache key is the parent folder name joined with the file name.
            		String cacheId = f.getParentFile().getName()+f.getName();
            		
            		// These cached-timestamp checks only skip a file when a timestamp is cached
            		// and falls outside the set bounds. A file with no cached timestamp is read
            		// and checked again by its order timestamp below.
            		if(startDate.getTime()>DateUtils.MIN_TIME && endDate.getTime()>DateUtils.MIN_TIME)
            		{
            			// Have start AND end date, check if between both
            			if(FileCache.getTimestamp(cacheId)!=null && (FileCache.getTimestamp(cacheId).before(startDate) || FileCache.getTimestamp(cacheId).after(endDate)))
            				continue;
            		}
            		else if(startDate.getTime()>DateUtils.MIN_TIME)
            		{
            			// Have only start date, check that file came after
            			if(FileCache.getTimestamp(cacheId)!=null && FileCache.getTimestamp(cacheId).before(startDate))
            				continue;
            		}
            		else if(endDate.getTime()>DateUtils.MIN_TIME)
            		{
            			// Have only end date, check that file came before
            			if(FileCache.getTimestamp(cacheId)!=null && FileCache.getTimestamp(cacheId).after(endDate))
            				continue;
            		}
            		
            		// A statusId of -99 accepts any status. A status not in the cache (noValue)
            		// leaves the file to the top-line check that follows.
            		if(statusId!=-99 && FileCache.getStatus(cacheId)!=FileCache.noValue && FileCache.getStatus(cacheId)!=statusId)
            			continue;
            		
            		// Read the file and check the status on its top line
            		s = FileOps.readText(f);
            		
            		// A file without a line break has no top line and body, so it is skipped.
            		if(s.indexOf("\n")<0)
            			continue;
            		
                	// A file text without a line break is skipped above; the top line carries
                	// fields joined by the folder separator.
                	String l = s.substring(0, s.indexOf("\n")); // get top line only
                	String [] lineBreak = l.split(":_:_:");
                	boolean hasStatus = false;
                	long fileStatusId = -1;
                	
                	// A top line of exactly 3 fields, or fewer, leaves fileStatusId at -1. A
                	// report with statusId -1 therefore matches files that carry no status.
                	if(statusId==-99)
                		hasStatus = true;
                	else if(lineBreak.length==3) // No status on this file
                		fileStatusId = -1;
                	else if(lineBreak.length>=4)
                	{
                		// Have a status id
                		try
                		{
                			// The first 7 characters of the fourth field are dropped before
                			// parsing. If parsing fails, fileStatusId stays -1.
                			fileStatusId = Long.parseLong(lineBreak[3].substring(7));
                		}
                		catch(NumberFormatException e)
                		{
                			e.printStackTrace();
                		}
                	}
                	        	
                	if(statusId==fileStatusId)
                		hasStatus = true;
                	
                	// Now check if matches string
                	if(hasStatus && buildFieldSummary().length()>0)
                	{
                		if(FileOps.matchesCriteria(s, buildFieldSummary()))
                			hasStatus = true;
                		else
                			hasStatus = false;
                	}
                	
                	if(hasStatus && s.length()>0)
                	{
                		// Status matches and string matches, create final PO
                		ArrayList a = PurchaseOrder.renderText(s.substring(s.indexOf("\n")).trim());
                		
                		if(a.size()==1)
                		{
                			PurchaseOrder p = (PurchaseOrder)a.get(0);
                			
                			// Counts the order only when its footer is shown and its currency text
                			// equals the report's section, ignoring case.
                			if(!p.isHideFooter() && p.currency.toString().equalsIgnoreCase(section.toString()))
                			{
                				// record totals for the matching section only
                				// Have start AND end date, check if between both
                				if(startDate.getTime()>DateUtils.MIN_TIME && endDate.getTime()>DateUtils.MIN_TIME)
                				{
                					// The comparisons are strict, so an order stamped exactly on a
                					// bound is not counted.
                					if(p.timestamp.after(startDate) && p.timestamp.before(endDate))
                        			{
                						// With no selection, only bill-to names absent from the
                						// loaded supplier list are recorded. With a selection,
                						// only the selected names are recorded.
                						if(suppliers.size()==0)
                            			{
                            				if(!rawSuppliers.contains(p.customer.getBillTo()))
                            					recordEntry(p.customer.getBillTo(), p.getTotal());
                            			}
                            			else if(suppliers.contains(p.customer.getBillTo()))
                            				recordEntry(p.customer.getBillTo(), p.getTotal());
                        			}
                				}
                        		// Have only start date, check that file came after
                				else if(startDate.getTime()>DateUtils.MIN_TIME)
                				{
                					if(p.timestamp.after(startDate))
                        			{
                            			if(suppliers.size()==0)
                            			{
                            				if(!rawSuppliers.contains(p.customer.getBillTo()))
                            					recordEntry(p.customer.getBillTo(), p.getTotal());
                            			}
                            			else if(suppliers.contains(p.customer.getBillTo()))
                            				recordEntry(p.customer.getBillTo(), p.getTotal());
                        			}
                				}
                				// Have only end date, check that file came before
                				else if(endDate.getTime()>DateUtils.MIN_TIME)
                				{
                					if(p.timestamp.before(endDate))
                        			{
                						if(suppliers.size()==0)
                            			{
                            				if(!rawSuppliers.contains(p.customer.getBillTo()))
                            					recordEntry(p.customer.getBillTo(), p.getTotal());
                            			}
                            			else if(suppliers.contains(p.customer.getBillTo()))
                            				recordEntry(p.customer.getBillTo(), p.getTotal());
                        			}
                				}
                				else
                				{
                					// No date criteria
                					if(suppliers.size()==0)
                        			{
                        				if(!rawSuppliers.contains(p.customer.getBillTo()))
                        					recordEntry(p.customer.getBillTo(), p.getTotal());
                        			}
                        			else if(suppliers.contains(p.customer.getBillTo()))
                        				recordEntry(p.customer.getBillTo(), p.getTotal());
                				}
                			}
                		}
                	}
            	}
            	catch(IOException e)
            	{
            		e.printStackTrace();
            	}
        	}
        }
	}
	
	/**
	 * Holds the counts lock across both updates, so that concurrent threads neither lose
	 * increments nor let a count and its total drift apart.
	 */
	private void recordEntry(String p, double total)
	{
		synchronized(counts)
		{
			incrementCount(p);
			addTotal(p, total);
		}
	}
	
	/**
	 * Each call adds one to the name's Long count. A first sighting stores 1.
	 */
	private void incrementCount(String p)
	{
		if(counts.containsKey(p))
		{
			Long l = (Long)counts.get(p);
			counts.put(p, (l.longValue()+1));
		}
		else
		{
			counts.put(p, 1L);
		}
	}
	
	/**
	 * Adds this order's total to the name's running Double sum. A first sighting stores the total
	 * itself.
	 */
	private void addTotal(String p, double total)
	{
		if(totals.containsKey(p))
		{
			Double l = (Double)totals.get(p);
			totals.put(p, (l.doubleValue()+total));
		}
		else
		{
			totals.put(p, total);
		}
	}
	
	/**
	 * Returns an empty list for blank input, and also after any I/O or parse error, since reports
	 * are only added while the parsed tree is walked.
	 */
	public static ArrayList parseReports(String xml)
    {
    	xmlOutputter = new XMLOutputter();
    	
    	ArrayList reports = new ArrayList();
    	
    	if(xml.trim().length()<=0)
    		return reports;
    	
    	try
    	{
    		Pattern p = Pattern.compile("<row>(.*?)</row>", Pattern.DOTALL);
    		
            // Removes every row block, matched across line breaks and as short as possible, before
            // parsing, so the rebuilt reports keep their default empty entries.
            String s = p.matcher(xml).replaceAll("");
            
        	StringReader sr = new StringReader(s);
        	SAXBuilder b = new SAXBuilder();
        	// Do not resolve external entities or DTDs
        	b.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	b.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	Document d = b.build(sr);
        	
        	// A placeholder that receives any text found outside a supplier_report element. It is
        	// never returned.
        	SupplierReport lsr = new SupplierReport();
        	
        	parseNode(reports, lsr, "", d, 0, s);
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    	catch(JDOMException e2)
    	{
    		e2.printStackTrace();
    	}
    	
    	return reports;
    }
    
    /**
     * Walks the tree depth first. Each element name is passed down as parentName, so a text node
     * knows which tag holds it. A supplier_report element starts a new report that collects its
     * descendants' values.
     */
    private static void parseNode(ArrayList roots, SupplierReport currentReport, String parentName, Object o, int depth, String xml)
    {
    	if(o instanceof Element)
    	{
    		Element e = (Element)o;
    		SupplierReport report = currentReport;
    		
    		if(e.getName().equals("supplier_report"))
    		{
    			report = new SupplierReport();
    		}
    		
    		String newName = e.getName();
			
    		// A row or currency element is converted whole, and its children are not visited.
    		if(newName.equals("row"))
    			report.entries = SupplierSummary.parseRows(xmlOutputter.outputString(e));
    		else if(newName.equals("currency"))
    			report.section = Currency2.fromXml(e);
    		else
    		{
    			// loop children
    			for(Object child : e.getContent())
    			{
    				parseNode(roots, report, newName, child, depth+1, xml);
    			}
    		}
    		
			// The report is added only after all of its children are read. Supplier names given in
			// the XML are ignored once all_suppliers is true, because toXmlWithPath writes
			// all_suppliers before them. Every loaded supplier's bill-to name is then appended.
			if(e.getName().equalsIgnoreCase("supplier_report"))
			{
				if(report.allSuppliers)
				{
					ArrayList<Supplier> al = Supplier.loadAll();
					
					for(Supplier s : al)
					{
						report.suppliers.add(s.getBillto());
					}
				}
				
				roots.add(report);
			}
    	}
    	else if(o instanceof Document)
    	{
    		Document d = (Document)o;
    		
    		// loop children
			for(Object child : d.getContent())
			{
				parseNode(roots, currentReport, parentName, child, depth+1, xml);
			}
    	}
    	else if(o instanceof Text)
    	{
    		Text t = (Text)o;
    		
    		if(parentName.equals("name"))
    		{
    			currentReport.name = t.getText();
    		}
    		else if(parentName.equals("generated"))
    		{
    			// Only the exact texts 0 and 1 change generated. Anything else leaves it as it
    			// was.
    			if(t.getText().equalsIgnoreCase("0"))
    			{
    				currentReport.generated = 0;
    			}
    			else if(t.getText().equalsIgnoreCase("1"))
    			{
    				currentReport.generated = 1;
    			}
    		}
    		else if(parentName.equals("password"))
    		{
    			currentReport.password = t.getText();
    		}
    		else if(parentName.equals("date"))
    		{
    			try
    			{
    				// Text that Timestamp.valueOf rejects is printed, and the report keeps its
    				// previous date.
    				currentReport.date = Timestamp.valueOf(t.getText());
    			}
    			catch(IllegalArgumentException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("date_range"))
    		{
    			currentReport.dateRange = t.getText();
    		}
    		else if(parentName.equals("start_date"))
    		{
    			try
    			{
    				// A value containing a space keeps only its date part and is set to midnight.
    				// Saved XML holds Timestamp strings with a time part, so a parsed start date
    				// always lands at 00:00:00.0.
    				if(t.getText().indexOf(" ")>0)
    				{
    					String [] s = t.getText().split(" ");
    					currentReport.startDate = Timestamp.valueOf(s[0]+" 00:00:00.0");
    				}
    				else
    				{
    					currentReport.startDate = Timestamp.valueOf(t.getText());
    				}
    			}
    			catch(IllegalArgumentException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("end_date"))
    		{
    			try
    			{
    				if(t.getText().indexOf(" ")>0)
    				{
    					String [] s = t.getText().split(" ");
    					// Set to the last millisecond of the day, so the whole end day falls
    					// inside the window.
    					currentReport.endDate = Timestamp.valueOf(s[0]+" 23:59:59.999");
    				}
    				else
    				{
    					currentReport.endDate = Timestamp.valueOf(t.getText());
    				}
    			}
    			catch(IllegalArgumentException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("status_id"))
    		{
    			try
    			{
    				currentReport.statusId = Long.parseLong(t.getText());
    			}
    			catch(NumberFormatException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("folder"))
    		{
    			currentReport.folder = t.getText();
    		}
    		else if(parentName.equals("folder_name"))
    		{
    			currentReport.folderName = t.getText();
    		}
    		else if(parentName.equals("supplier"))
    		{
    			// Names are added only while allSuppliers is still false at this point in the
    			// walk.
    			if(!currentReport.allSuppliers)
    				currentReport.suppliers.add(t.getText());
    		}
    		else if(parentName.equals("all_suppliers"))
    		{
    			// Only the text true, in any case, turns this on. Any other text turns it off.
    			if(t.getText().equalsIgnoreCase("true"))
    				currentReport.allSuppliers = true;
    			else
    				currentReport.allSuppliers = false;
    		}
    		else if(parentName.equals("box1"))
    		{
    			try
    			{
    				currentReport.box1Index = Integer.parseInt(t.getText());
    			}
    			catch(NumberFormatException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("box2"))
    		{
    			try
    			{
    				currentReport.box2Index = Integer.parseInt(t.getText());
    			}
    			catch(NumberFormatException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("box3"))
    		{
    			try
    			{
    				currentReport.box3Index = Integer.parseInt(t.getText());
    			}
    			catch(NumberFormatException e)
    			{
    				e.printStackTrace();
    			}
    		}
    		else if(parentName.equals("txtbox1"))
    		{
    			currentReport.txtBox1 = t.getText();
    		}
    		else if(parentName.equals("txtbox2"))
    		{
    			currentReport.txtBox2 = t.getText();
    		}
    		else if(parentName.equals("txtbox3"))
    		{
    			currentReport.txtBox3 = t.getText();
    		}
    	}
    }

	public final Timestamp getEndDate()
	{
		return endDate;
	}

	public final void setEndDate(Timestamp endDate)
	{
		this.endDate = endDate;
	}

	public final Timestamp getStartDate()
	{
		return startDate;
	}

	public final void setStartDate(Timestamp startDate)
	{
		this.startDate = startDate;
	}

	public final String getDateRange()
	{
		return dateRange;
	}

	/**
	 * Stores the name as given. reload interprets it case-insensitively the next time the report
	 * is regenerated.
	 */
	public final void setDateRange(String dateRangeIndex)
	{
		this.dateRange = dateRangeIndex;
	}

	public final boolean isAllSuppliers()
	{
		return allSuppliers;
	}

	/**
	 * When true, both the XML output and a parsed report use every loaded supplier instead of the
	 * suppliers list.
	 */
	public final void setAllSuppliers(boolean allSuppliers)
	{
		this.allSuppliers = allSuppliers;
	}
}
