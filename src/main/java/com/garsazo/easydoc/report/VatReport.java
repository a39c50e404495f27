/*
 * Computes a VAT payable report over the document files of one type code, and turns it to and from
 * XML. calculateTotals works out the date bounds from dateRange and keeps only folders that match
 * a top-level document in the database. It spreads each folder's files over one or five
 * TotalsWorker threads, and each worker runs sumFileTotals and writes one row of lineTotals. The
 * rows are merged into the result fields, enabled is set and waiters on the inherited flag are
 * woken. toXmlWithPath can trigger this calculation and caches its XML in rawContent. parseReports
 * walks a JDOM tree back into VatReport objects.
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

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public final class VatReport
extends Report
{
  /**
   * Each bound filters only when its millisecond value is greater than DateUtils.minTime;
   * sumFileTotals checks both bounds, then only the start, then only the end, and otherwise
   * applies no date limit.
   */
  private Timestamp startDate = new Timestamp(0);
  private Timestamp endDate = new Timestamp(0);
  /**
   * These five fields receive the merged lineTotals columns 0 to 4: record count, summed discount,
   * then the summed baseTax, baseTax2 and baseTax3 of records whose matching hasTax flag is set.
   */
  private long resultNumber = 0;
  private double resultLit = 0.0;
  private double resultTotal = 0.0;
  private double resultTotal2 = 0.0;
  private double resultTotal3 = 0.0;
 
  /**
   * Set after all folders are merged to the sum of resultLit, resultTotal, resultTotal2 and
   * resultTotal3; the record count is not part of it.
   */
  private double totalTax = 0;
  /**
   * Compared case-insensitively. CURRENT, PREVIOUS, TODAY and YESTERDAY make calculateTotals
   * overwrite startDate and endDate; CUSTOM or any other value leaves the stored bounds as set.
   */
  private String dateRange = "CUSTOM";
  /**
   * One row per worker thread, five slots per row in the same order as the result fields. Each
   * worker writes only its own index, so the threads never share a row.
   */
  double[][] lineTotals;

  // Sums one slice of the files into its own row of lineTotals
  private class TotalsWorker implements Runnable {
	/**
	 * index picks the lineTotals row this worker fills; files is a subList view over the folder's
	 * file list.
	 */
	private int index;
	private List files;
	public TotalsWorker(int val1, List val2) {
	  index = val1;
	  files = val2;
	}
	/**
	 * Replaces the zero row that calculateTotals placed at this index before starting the thread.
	 */
	public void run() {
	  lineTotals[index] = sumFileTotals(files);
	}
  };
    
  public VatReport() {
	// The "vat" argument goes to the Report constructor.
	super("vat");
    
    super.fieldLabels = new String[] {
        "", "customer",
        "line_item_list", "notes", "stamp", "comment" };
  }
  
  /**
   * Writes date_range, and writes the stored bounds only for CUSTOM, because the named ranges are
   * recomputed by calculateTotals. Then appends the base class's short XML. The Timestamp values
   * print in the yyyy-mm-dd hh:mm:ss.f form.
   */
  @Override
  public final String toShortXml() {
	StringBuffer buff = new StringBuffer();
	
	buff.append(new StringBuilder().append("<date_range>").append(dateRange).append("</date_range>").toString());
	  
	if(dateRange.equalsIgnoreCase("CUSTOM")) {
	  buff.append(new StringBuilder().append("<start_date>").append(this.startDate).append("</start_date>").toString());
	  buff.append(new StringBuilder().append("<end_date>").append(this.endDate).append("</end_date>").toString());
	}
	  
	buff.append(super.toShortXml());
	
	return buff.toString();
  }

  @Override
  public final String toXml(boolean verify, boolean process) {
	// A null path means toXmlWithPath emits no dot_file_path element.
	return this.toXmlWithPath(verify, process, null);
  }
  
  @Override
  public final String toXmlWithPath(boolean verify, boolean process, String dotFileName) {
	
	// When no calculation is asked for, the XML cached by an earlier call is returned unchanged.
	// If the cache is empty, the XML is rebuilt from the current field values without
	// recalculating.
	if(!process && super.rawContent.length() > 0) {
	  return super.rawContent;
	}
	
	if(process) {
	  // calculateTotals runs on this thread and sets enabled to true before it returns.
	  calculateTotals();
	  
	  synchronized(super.flag) {
		// The loop rechecks enabled after every wakeup. An InterruptedException is swallowed and
		// the wait resumes, so this thread only leaves once enabled is true.
		while(!enabled) {
	      try {
		    super.flag.wait();
		  } catch(InterruptedException e) {
		  }
		}
	  }
	}

	StringBuffer buff = new StringBuffer();
	
	buff.append("<total_vat_payable_report>");
	// The record registered for the "vat" extension is embedded first, ahead of the date bounds.
	buff.append(DocumentRecord.findByExt("vat").toXml());
	buff.append(new StringBuilder().append("<start_date>").append(this.startDate).append("</start_date>").toString());
	buff.append(new StringBuilder().append("<end_date>").append(this.endDate).append("</end_date>").toString());
	  
	buff.append(Status.toStatusListXml());
	
	if(dotFileName != null) {
	  File file = new File(dotFileName);
	  
	  // Uses only the file name, not its directory. The name, the dot-prefixed extension and
	  // ".files" are passed to DateUtils.replaceSuffix, and the result is XML-escaped below.
	  String dotFilePath = DateUtils.replaceSuffix(file.getName(), "."+DateUtils.getExtension(file), ".files");
	  
	  buff.append(new StringBuilder().append("<dot_file_path>").append(DateUtils.escapeXml(dotFilePath)).append("</dot_file_path>").toString());    
	}

	// All five merged totals and totalTax are written as plain Java number text. A double such as
	// 12.5 prints as 12.5 and a whole value as 12.0.
	buff.append(new StringBuilder().append("<result_number>").append(resultNumber).append("</result_number>").toString());
	buff.append(new StringBuilder().append("<result_lit>").append(resultLit).append("</result_lit>").toString());
	buff.append(new StringBuilder().append("<result_total>").append(resultTotal).append("</result_total>").toString());
	buff.append(new StringBuilder().append("<result_total2>").append(resultTotal2).append("</result_total2>").toString());
	buff.append(new StringBuilder().append("<result_total3>").append(resultTotal3).append("</result_total3>").toString());
	buff.append(new StringBuilder().append("<total_tax>").append(totalTax).append("</total_tax>").toString());
    buff.append(new StringBuilder().append("<date_range>").append(dateRange).append("</date_range>").toString());
	// The base report's XML goes inside the root element, after the totals, so the root closes
	// only after it.
	buff.append(super.toXmlWithPath(verify, process, dotFileName));
	buff.append("</total_vat_payable_report>");
	
	// Caches the full XML, so a later call with process false returns it without recalculating.
	super.rawContent = buff.toString();
	return buff.toString();
  }
  
  /**
   * Synchronized on this report, so two calculations on the same report cannot overlap. Only the
   * worker threads it starts run while it holds the lock.
   */
  private synchronized void calculateTotals() {
	// A fresh concurrent set for each run. sumFileTotals claims each absolute path in it, so a
	// file reached through two folders or two slices is counted only once per run.
	super.pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap<String,Boolean>());
	
	List activeFiles = new ArrayList();
	
	try {
	  // Collects the absolute file paths of the top-level documents. If loading throws, the trace
	  // is printed and activeFiles may stay empty, and then every folder below is skipped.
	  Connection con = DatabaseManager.connectExisting("easydoc");
	  
	  ArrayList topLevel = Document2.loadTopLevel(con);
	  
	  con.close();
	    
	  Iterator itx = topLevel.iterator();
	    
	  while(itx.hasNext()) {
	    Document2 dx = (Document2)itx.next();
	      
	    activeFiles.add(dx.getFile().getAbsolutePath());
	  }
	} catch(Exception e) {
	  e.printStackTrace();
	}
	
	if(dateRange.equalsIgnoreCase("CURRENT")) {
	  Calendar calendar = Calendar.getInstance();
	    
	  // Day 1 is set before the time fields, so the start is the first day of the current month at
	  // 00:00:00.000.
	  calendar.set(Calendar.DAY_OF_MONTH, 1);
	    
	  // The six-argument set leaves MILLISECOND untouched, which is why the next line clears it
	  // separately.
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	  calendar.set(Calendar.MILLISECOND, 0);
	    
	  startDate = new Timestamp(calendar.getTimeInMillis());
	    
	  calendar = Calendar.getInstance();
	  // Moving to day 1 before adding a month keeps Calendar.add from clamping. Starting on day
	  // 31, adding a month could land on a shorter month's last day, and subtracting a day would
	  // then miss the month end.
	  calendar.set(Calendar.DAY_OF_MONTH, 1);
	    
	  calendar.add(Calendar.MONTH, 1);
	  // Day 1 of next month minus one day is the last day of the current month. For a 30-day
	  // month, day 1 plus one month minus one day lands on day 30, and the end is set to
	  // 23:59:59.999 of that day.
	  calendar.add(Calendar.DATE, -1);
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	  calendar.set(Calendar.MILLISECOND, 999);
	    
	  endDate = new Timestamp(calendar.getTimeInMillis());
	} else if(dateRange.equalsIgnoreCase("PREVIOUS")) {
	  Calendar calendar = Calendar.getInstance();
	    
	  calendar.set(Calendar.DAY_OF_MONTH, 1);
	    
	  // The start is day 1 of the previous month at midnight.
	  calendar.add(Calendar.MONTH, -1);
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	  calendar.set(Calendar.MILLISECOND, 0);
	    
	  startDate = new Timestamp(calendar.getTimeInMillis());
	    
	  calendar = Calendar.getInstance();
	  calendar.set(Calendar.DAY_OF_MONTH, 1);
	    
	  // Day 1 of the current month minus one day is the last day of the previous month, so the
	  // range covers that whole month.
	  calendar.add(Calendar.DATE, -1);
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	  calendar.set(Calendar.MILLISECOND, 999);
	    
	  endDate = new Timestamp(calendar.getTimeInMillis());
	} else if(dateRange.equalsIgnoreCase("TODAY")) {
	  Calendar calendar = Calendar.getInstance();
	    
	  // Both bounds come from the same calendar: midnight today, then 23:59:59.999 today.
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	  calendar.set(Calendar.MILLISECOND, 0);
	    
	  startDate = new Timestamp(calendar.getTimeInMillis());
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	  calendar.set(Calendar.MILLISECOND, 999);
	    
	  endDate = new Timestamp(calendar.getTimeInMillis());
	} else if(dateRange.equalsIgnoreCase("YESTERDAY")) {
	  Calendar calendar = Calendar.getInstance();
	    
	  // Steps back one day and then takes that day's midnight and its last millisecond as the
	  // bounds.
	  calendar.add(Calendar.DATE, -1);
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	  calendar.set(Calendar.MILLISECOND, 0);
	    
	  startDate = new Timestamp(calendar.getTimeInMillis());
	    
	  calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
	  calendar.set(Calendar.MILLISECOND, 999);
	    
	  endDate = new Timestamp(calendar.getTimeInMillis());
	}
    
	// The totals are zeroed on every run, so repeated processing does not accumulate. totalTax is
	// then in effect assigned once at the end.
	resultNumber = 0;
	resultLit = 0.0;
	resultTotal = 0.0;
	resultTotal2 = 0.0;
	resultTotal3 = 0.0;
	totalTax = 0;
	
	// The inherited folder value may hold several directories joined by the ":_:_:" delimiter.
	// Each one is handled separately below.
	String[] directories =
	  folder.split(":_:_:");
    
	for(int c=0; c<directories.length; c++) {
	  File folder1 =
	    resolveFile(new File(directories[c]));
	  
	  // A folder is summed only if its resolved absolute path equals the file path of one of the
	  // top-level documents loaded above.
	  if(!activeFiles.contains(folder1.getAbsolutePath())) {
		continue;
	  }
	  	  
	  List files = new ArrayList();
  
	  if(folder1.exists() && folder1.isDirectory()) {
		// Gathers the files in this folder whose suffix matches the inherited typeCode. A folder
		// that is missing or is not a directory is skipped.
		FileOps.collectFilesWithSuffix(folder1, (ArrayList) files, super.typeCode);
	  } else {
	    continue;
	  }
	  
      // enabled stays false while this folder's threads run and becomes true only after all
      // folders are done.
      super.enabled = false;
 
      // Fewer than 10 files get one thread and anything larger gets five. An empty folder still
      // gets one thread over an empty list, which returns a zero row.
      if(files.size() < 10) {
    	super.maxLength = 1;
      } else {
        super.maxLength = 5;
      }
        	    
      Thread[] threads = new Thread[super.maxLength];
		  
      // Each slice holds size / maxLength files and the last slice takes the remainder. With 23
      // files and 5 threads, chunkSize is 4 and the slices are 0-4, 4-8, 8-12, 12-16 and 16-23.
      int chunkSize = (files.size() / super.maxLength);
	  int begin = 0;
	  int end = 0;
	  
	  lineTotals = new double[super.maxLength][];
	  
	  for(int x=0; x<super.maxLength; x++) {
	    begin = (x * chunkSize);
        end = Math.min((x + 1) * chunkSize, files.size());
        
        if(x == (super.maxLength - 1)) {
          end = files.size();
        }
        
        // The sublists are views over files. The list itself is not changed while the threads read
        // it.
        List subList = files.subList(begin, end);
        
        // A zero row is in place before any thread starts, so merging still reads five slots if a
        // worker never overwrites it.
        lineTotals[x] = new double[]{0.0,0.0,0.0,0.0,0.0};
        
        threads[x] = new Thread(new TotalsWorker(x,subList));
	  }

	  // All threads are started before any join, so the slices are summed in parallel. The merge
	  // below runs only after every join returns.
	  for(int c1=0; c1<super.maxLength; c1++) {
		threads[c1].start();
	  }
	  
	  for(int c1=0; c1<super.maxLength; c1++) {
	    try {
		  threads[c1].join();
		} catch(InterruptedException e) {
		  e.printStackTrace();
		}
	  }
	  
	  for(int c2=0; c2<super.maxLength; c2++) {
		// Column 0 holds a count built by adding 1.0 per record, so the cast to long is exact for
		// ordinary counts.
		resultNumber += (long)lineTotals[c2][0];
		resultLit += lineTotals[c2][1];
		resultTotal += lineTotals[c2][2];
		resultTotal2 += lineTotals[c2][3];
		resultTotal3 += lineTotals[c2][4];
      }
	}
	
	// Adds up the four money totals, which have already been merged across all folders.
	totalTax += (resultLit + resultTotal + resultTotal2 + resultTotal3);
	
	super.enabled = true;
  	
	synchronized(super.flag) {
      // Wakes any thread blocked on flag in toXmlWithPath; it then sees enabled set to true.
      super.flag.notifyAll();
    }
	
	// Stamps the report with the time this calculation finished.
	super.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
  }
  
  /**
   * Returns {count, discount, baseTax, baseTax2, baseTax3} for the records in this slice that pass
   * every filter. Each typeCode branch parses its own record class, but all branches add to the
   * same five sums in the same way.
   */
  private double[] sumFileTotals(List files) {
	double result1, result2, result3,result4,
      result5;
	result1 = result2 = result3 = result4 = result5 = 0.0;
	Iterator it = files.iterator();
	
	while(it.hasNext()) {
	  File file1 = (File)it.next();
	
	  // add returns false when another thread or an earlier folder has already claimed this path,
	  // and the file is then skipped. The path is claimed before the extension check, so even a
	  // skipped file stays claimed for this run.
	  if(super.pendingJobs.add(file1.getAbsolutePath())) {
	    String typeCode1 = DateUtils.getExtension(file1);
	    if(!typeCode1.equalsIgnoreCase(super.typeCode)) {
	      continue;
	    }
	  } else {
	    continue;
	  }
	  
	  try {
	    String content = "";
	      
	    if(super.typeCode.equalsIgnoreCase("inv")) {	
	      // The cache key is the parent folder name joined directly to the file name with no
	      // separator, for example "a" and "b.inv" give "ab.inv".
	      String docKey =
		    new StringBuilder().append(file1.getParentFile().getName()).append(file1.getName()).toString();
	      	    	
		  // A cheap prefilter on the cached timestamp, done before reading the file. Files with no
		  // cached timestamp go on to the full check on the parsed record.
		  if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && (FileCache.getTimestamp(docKey).before(startDate)
		      || FileCache.getTimestamp(docKey).after(endDate))) {
		  	  continue;
		    }
		  } else if(startDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && FileCache.getTimestamp(docKey).before(startDate)) {
			  continue;
			}
		  } else if(endDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && FileCache.getTimestamp(docKey).after(endDate)) {
		      continue;
		    }
		  }
		
		  // A statusId of -99 turns status filtering off. A cached status equal to
		  // FileCache.noValue is not trusted to exclude the file, so that file falls through to
		  // the header check.
		  if(this.statusId != -99
		    && FileCache.getStatus(docKey) != FileCache.noValue
		    && FileCache.getStatus(docKey) != this.statusId) {
		    continue;
		  }
		
		  content = FileOps.readText(file1);
		
		  if(content.length() <= 0) {
		    continue;
		  }
			
		  // The first line is a header and the record body follows it, so content without a
		  // newline cannot be parsed.
		  if(content.indexOf("\n") < 0) {
		    continue;
		  }
			
		  // The header fields are split on ":_:_:". With exactly three fields the status is -1.
		  // With four or more, the fourth field minus its "status_" prefix is parsed, so
		  // "status_3" gives 3. A parse failure leaves -1.
		  String[] flds = content.substring(0, content.indexOf("\n")).split(":_:_:");	    
		  boolean bool1 = false;
		  long statusId1 = -1;
		
		  if(this.statusId == -99) {
		    bool1 = true;
		  } else {
		    if(flds.length == 3) {
		      statusId1 = -1;
			} else if(flds.length >= 4) {
			  try {
			    statusId1 = Long.parseLong(flds[3].substring("status_".length()));
			  } catch(NumberFormatException nx) {
			    nx.printStackTrace();
			  }
			}
			  
			if(this.statusId == statusId1) {
			  bool1 = true;
			}
		  }
		  
		  // buildFieldSummary comes from the base class. An empty summary applies no criteria;
		  // otherwise the whole content must satisfy FileOps.matchesCriteria.
		  if(bool1 && buildFieldSummary().length() > 0) {
		    if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
		      bool1 = false;
		    }
		  }
		      
		  if(bool1 && content.length() > 0) {	    	  	  
			// The body starts at the first newline and is trimmed, so the header is never parsed
			// as part of the record. Exactly one parsed record is needed for it to count.
			ArrayList list =
			  Invoice.renderText(content.substring(
			    content.indexOf("\n")).trim());
				
			if(list.size() == 1) {
			  Invoice invoice = (Invoice)list.get(0);
					
			  // Records with a hidden footer, or whose currency text differs from the report's
			  // section, add nothing; the empty statement marks that skip.
			  if(invoice.isHideFooter()
			    || !invoice.currency.toString().equalsIgnoreCase(section.toString())) {
				;
			  } else {
				if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				  // after and before are strict, so a record stamped exactly at startDate's
				  // 00:00:00.000 or at endDate's 23:59:59.999 is not counted.
				  if(invoice.timestamp.after(startDate) && invoice.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
					    
				    if(invoice.hasTax) {
				      result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else if(startDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.after(startDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
					    
				    if(invoice.hasTax) {
			          result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else if(endDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
				    
				    if(invoice.hasTax) {
					  result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else {
				  // With neither bound set, every record that passed the earlier filters is
				  // counted.
				  result1 += 1.0;
				  result2 += invoice.discount;
				
				  if(invoice.hasTax) {
			        result3 += invoice.baseTax;
				  }
				  if(invoice.hasTax2) {
				    result4 += invoice.baseTax2;
				  }
				  if(invoice.hasTax3) {
				    result5 += invoice.baseTax3;
				  }
				}
			  }
	        }
	      } // end "inv" processing
        } else if(super.typeCode.equalsIgnoreCase("int")) {
          // The same cache prefilter, status header check and criteria check as the inv branch.
          // Records are parsed as TaxInvoice instead.
          String docKey =
		    new StringBuilder().append(file1.getParentFile().getName()).append(file1.getName()).toString();
      	    	
		  if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && (FileCache.getTimestamp(docKey).before(startDate)
		      || FileCache.getTimestamp(docKey).after(endDate))) {
		  	  continue;
		    }
		  } else if(startDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && FileCache.getTimestamp(docKey).before(startDate)) {
			  continue;
			}
		  } else if(endDate.getTime() > DateUtils.minTime) {
		    if(FileCache.getTimestamp(docKey) != null && FileCache.getTimestamp(docKey).after(endDate)) {
		      continue;
		    }
		  }
		
		  if(this.statusId != -99
		    && FileCache.getStatus(docKey) != FileCache.noValue
		    && FileCache.getStatus(docKey) != this.statusId) {
		    continue;
		  }
		
		  content = FileOps.readText(file1);
		
		  if(content.length() <= 0) {
		    continue;
		  }
			
		  if(content.indexOf("\n") < 0) {
		    continue;
		  }
			
		  String[] flds = content.substring(0, content.indexOf("\n")).split(":_:_:");	    
		  boolean bool1 = false;
		  long statusId1 = -1;
		
		  if(this.statusId == -99) {
		    bool1 = true;
		  } else {
		    if(flds.length == 3) {
		      statusId1 = -1;
			} else if(flds.length >= 4) {
			  try {
			    statusId1 = Long.parseLong(flds[3].substring("status_".length()));
			  } catch(NumberFormatException nx) {
			    nx.printStackTrace();
			  }
			}
			  
			if(this.statusId == statusId1) {
			  bool1 = true;
			}
		  }
		  
		  if(bool1 && buildFieldSummary().length() > 0) {
		    if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
		      bool1 = false;
		    }
		  }
		      
		  if(bool1 && content.length() > 0) {	    	  	  
			ArrayList list =
			  TaxInvoice.renderText(content.substring(
			    content.indexOf("\n")).trim());
				
			if(list.size() == 1) {
			  TaxInvoice invoice = (TaxInvoice)list.get(0);
			  
			  // Unlike the inv branch, only the currency must match here; there is no
			  // hidden-footer check.
			  if(invoice.currency.toString().equalsIgnoreCase(section.toString())) {
			    if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.after(startDate) && invoice.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
					    
				    if(invoice.hasTax) {
				      result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else if(startDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.after(startDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
					    
				    if(invoice.hasTax) {
			          result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else if(endDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
				    
				    if(invoice.hasTax) {
					  result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else {
				  result1 += 1.0;
				  result2 += invoice.discount;
				
				  if(invoice.hasTax) {
			        result3 += invoice.baseTax;
				  }
				  if(invoice.hasTax2) {
				    result4 += invoice.baseTax2;
				  }
				  if(invoice.hasTax3) {
				    result5 += invoice.baseTax3;
				  }				  
				}
			  }
	        }
	      } // end "int" processing
		} else if(super.typeCode.equalsIgnoreCase("inp")) {
		  // The inp, quo, puo and rec branches skip the FileCache prefilter, so every file is
		  // read. Status and date filtering then rely only on the header and on the parsed
		  // record's timestamp.
		  content = FileOps.readText(file1);
				
		  if(content.length() <= 0) {
			continue;
		  }
			
		  if(content.indexOf("\n") < 0) {
			continue;
		  }
					
		  String[] flds = content.substring(0, content.indexOf("\n")).split(":_:_:");	    
		  boolean bool1 = false;
		  long statusId1 = -1;
		
		  if(this.statusId == -99) {
			bool1 = true;
		  } else {
			if(flds.length == 3) {
			  statusId1 = -1;
			} else if(flds.length >= 4) {
			  try {
			    statusId1 = Long.parseLong(flds[3].substring("status_".length()));
			  } catch(NumberFormatException nx) {
			    nx.printStackTrace();
			  }
			}
			
			if(this.statusId == statusId1) {
			  bool1 = true;
			}
		  }
			  
		  if(bool1 && buildFieldSummary().length() > 0) {
			if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
			  bool1 = false;
			}
		  }
	    
		  if(bool1 && content.length() > 0) {	    	  	  
		  	ArrayList list =
			  ProformaInvoice.renderText(content.substring(
				content.indexOf("\n")).trim());
				
			if(list.size() == 1) {
			  ProformaInvoice invoice = (ProformaInvoice)list.get(0);
			  
			  if(invoice.currency.toString().equalsIgnoreCase(section.toString())) {
			    if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.after(startDate) && invoice.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += invoice.discount;
					    
				    if(invoice.hasTax) {
				      result3 += invoice.baseTax;
				    }
				    if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
				    }
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
				    }
				  }
				} else if(startDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.after(startDate)) {
					result1 += 1.0;
					result2 += invoice.discount;
					    
					if(invoice.hasTax) {
			          result3 += invoice.baseTax;
					}
					if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
					}
					if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
					}
				  }
				} else if(endDate.getTime() > DateUtils.minTime) {
				  if(invoice.timestamp.before(endDate)) {
					result1 += 1.0;
					result2 += invoice.discount;
					    
					if(invoice.hasTax) {
					  result3 += invoice.baseTax;
					}
					if(invoice.hasTax2) {
					  result4 += invoice.baseTax2;
					}
				    if(invoice.hasTax3) {
					  result5 += invoice.baseTax3;
					}
				  }
				} else {
				  result1 += 1.0;
				  result2 += invoice.discount;
				
				  if(invoice.hasTax) {
					result3 += invoice.baseTax;
				  }
				  if(invoice.hasTax2) {
					result4 += invoice.baseTax2;
				  }
				  if(invoice.hasTax3) {
					result5 += invoice.baseTax3;
				  }
				}
			  }
			}
		  }
		  
	    } else if(super.typeCode.equalsIgnoreCase("quo")) {
	      // Quotation files use the same header, criteria, currency and date rules as the inp
	      // branch.
	      content = FileOps.readText(file1);
	      
	      if(content.length() <= 0) {
	        continue;
	      }
	      
	      if(content.indexOf("\n") < 0) {
	        continue;
	      }
			  
	      String[] flds = content.substring(
		    0, content.indexOf("\n")).split(":_:_:");
	      boolean bool1 = false;
		  long statusId1 = -1;
				
		  if(this.statusId == -99) {
		    bool1 = true;
		  } else {
		    if(flds.length == 3) {
			  statusId1 = -1;
			} else if(flds.length >= 4) {
			  try {
				statusId1 = Long.parseLong(flds[3].substring("status_".length()));
			  } catch(NumberFormatException nx) {
			    nx.printStackTrace();
			  }
			}
				  
			if(this.statusId == statusId1) {
			  bool1 = true;
			}
		  }
				  
		  if(bool1 && buildFieldSummary().length() > 0) {
		    if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
			  bool1 = false;
		    }
		  }
		      		      
	      if(bool1 && content.length() > 0) {
			ArrayList list =
		      Quotation.renderText(
		        content.substring(
		    	  content.indexOf("\n")).trim());
			if(list.size() == 1) {
			  Quotation quotation = (Quotation)list.get(0);
			  
			  if(quotation.currency.toString().equalsIgnoreCase(section.toString())) {
			    if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				  if(quotation.timestamp.after(startDate) && quotation.timestamp.before(endDate)) {
				    result1 += 1.0;
					result2 += quotation.discount;
								
					if(quotation.hasTax) {
					  result3 += quotation.baseTax;
					}
					if(quotation.hasTax2) {
					  result4 += quotation.baseTax2;
					}
					if(quotation.hasTax3) {
					  result5 += quotation.baseTax3;
					}
				  }
				} else if(startDate.getTime() > DateUtils.minTime) {
				  if(quotation.timestamp.after(startDate)) {
					result1 += 1.0;
					result2 += quotation.discount;
								
					if(quotation.hasTax) {
					  result3 += quotation.baseTax;
					}
					if(quotation.hasTax2) {
					  result4 += quotation.baseTax2;
					}
					if(quotation.hasTax3) {
					  result5 += quotation.baseTax3;
					}
				  }
				} else if(endDate.getTime() > DateUtils.minTime) {
				  if(quotation.timestamp.before(endDate)) {
					result1 += 1.0;
					result2 += quotation.discount;
								
					if(quotation.hasTax) {
					  result3 += quotation.baseTax;
					}
					if(quotation.hasTax2) {
					  result4 += quotation.baseTax2;
					}
					if(quotation.hasTax3) {
					  result5 += quotation.baseTax3;
					}
				  }
				} else {
				  result1 += 1.0;
				  result2 += quotation.discount;
								
				  if(quotation.hasTax) {
				    result3 += quotation.baseTax;
				  }
				  if(quotation.hasTax2) {
				    result4 += quotation.baseTax2;
				  }
				  if(quotation.hasTax3) {
				    result5 += quotation.baseTax3;
				  }
				}
			  }
		    }
	      }
	    } else if(super.typeCode.equalsIgnoreCase("puo")) {
		    // Purchase orders add their discount and base taxes by the same date rules as the
		    // other types.
		    content = FileOps.readText(file1);
		    
		    if(content.length() <= 0) {
		      continue;
		    }
			
		    if(content.indexOf("\n") < 0) {
		      continue;
		    }
		    
		    String[] flds = content.substring(0, content.indexOf("\n")).split(":_:_:");	    
				  
			boolean bool1 = false;
			long statusId1 = -1;
				
			if(this.statusId == -99) {
			  bool1 = true;
			} else {
			  if(flds.length == 3) {
			    statusId1 = -1;
				} else if(flds.length >= 4) {
				  try {
					statusId1 = Long.parseLong(flds[3].substring("status_".length()));
				  } catch(NumberFormatException nx) {
				    nx.printStackTrace();
				  }
				}
					  
				if(this.statusId == statusId1) {
				  bool1 = true;
				}
			  }
			
			if(bool1 && buildFieldSummary().length() > 0) {
			  if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
			    bool1 = false;
			  }
			}
			    
			if(bool1 && content.length() > 0) {	    	  	  
			  ArrayList list =
			    PurchaseOrder.renderText(content.substring(
			      content.indexOf("\n")).trim());
					
			  if(list.size() == 1) {
				PurchaseOrder po = (PurchaseOrder)list.get(0);
				
				if(po.currency.toString().equalsIgnoreCase(section.toString())) {
				  if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				    if(po.timestamp.after(startDate) && po.timestamp.before(endDate)) {
				      result1 += 1.0;
				      result2 += po.discount;
						    
				      if(po.hasTax) {
				        result3 += po.baseTax;
				      }
				      if(po.hasTax2) {
					    result4 += po.baseTax2;
				      }
				      if(po.hasTax3) {
					    result5 += po.baseTax3;
				      }
				    }
				  } else if(startDate.getTime() > DateUtils.minTime) {
				    if(po.timestamp.after(startDate)) {
				      result1 += 1.0;
				      result2 += po.discount;
						    
				      if(po.hasTax) {
				        result3 += po.baseTax;
				      }
				      if(po.hasTax2) {
					    result4 += po.baseTax2;
				      }
				      if(po.hasTax3) {
					    result5 += po.baseTax3;
				      }
				    }
				  } else if(endDate.getTime() > DateUtils.minTime) {
				    if(po.timestamp.before(endDate)) {
				      result1 += 1.0;
				      result2 += po.discount;
						    
				      if(po.hasTax) {
				        result3 += po.baseTax;
				      }
				      if(po.hasTax2) {
					    result4 += po.baseTax2;
				      }
				      if(po.hasTax3) {
					    result5 += po.baseTax3;
				      }
				    }
				  } else {
				    result1 += 1.0;
				    result2 += po.discount;
						    
				    if(po.hasTax) {
				      result3 += po.baseTax;
				    }
				    if(po.hasTax2) {
					  result4 += po.baseTax2;
				    }
				    if(po.hasTax3) {
					  result5 += po.baseTax3;
				    }
				  }
				}
			  }
		    }
	    } else if(super.typeCode.equalsIgnoreCase("rec")) {
	      // Receipts follow the same filters; a receipt in another currency than section is
	      // ignored.
	      content = FileOps.readText(file1);
		    
		  if(content.length() <= 0) {
	        continue;
		  }
		
		  if(content.indexOf("\n") < 0) {
		    continue;
		  }
		    
		  String[] flds = content.substring(0, content.indexOf("\n")).split(":_:_:");	    
			  
		  boolean bool1 = false;
		  long statusId1 = -1;
			
		  if(this.statusId == -99) {
		    bool1 = true;
		  } else {
			if(flds.length == 3) {
			  statusId1 = -1;
			} else if(flds.length >= 4) {
			  try {
				statusId1 = Long.parseLong(flds[3].substring("status_".length()));
			  } catch(NumberFormatException nx) {
			    nx.printStackTrace();
			  }
			}
				  
			if(this.statusId == statusId1) {
			  bool1 = true;
			}
		  }
		
		  if(bool1 && buildFieldSummary().length() > 0) {
		    if(!FileOps.matchesCriteria(content, buildFieldSummary())) {
			  bool1 = false;
		    }
		  }
		    
		  if(bool1 && content.length() > 0) {	    	  	  
			ArrayList list =
			  Receipt.renderText(content.substring(
				content.indexOf("\n")).trim());
				
		    if(list.size() == 1) {
			  Receipt receipt = (Receipt)list.get(0);
			  
			  if(receipt.currency.toString().equalsIgnoreCase(section.toString())) {
			    if(startDate.getTime() > DateUtils.minTime && endDate.getTime() > DateUtils.minTime) {
				  if(receipt.timestamp.after(startDate) && receipt.timestamp.before(endDate)) {
				    result1 += 1.0;
				    result2 += receipt.discount;
					    
				    if(receipt.hasTax) {
				      result3 += receipt.baseTax;
				    }
				    if(receipt.hasTax2) {
					  result4 += receipt.baseTax2;
				    }
				    if(receipt.hasTax3) {
					  result5 += receipt.baseTax3;
				    }
				  }
				} else if(startDate.getTime() > DateUtils.minTime) {
				  if(receipt.timestamp.after(startDate)) {
				    result1 += 1.0;
				    result2 += receipt.discount;
					    
				    if(receipt.hasTax) {
				      result3 += receipt.baseTax;
				    }
				    if(receipt.hasTax2) {
					  result4 += receipt.baseTax2;
				    }
				    if(receipt.hasTax3) {
				      result5 += receipt.baseTax3;
				    }
				  }
				} else if(endDate.getTime() > DateUtils.minTime) {
				  if(receipt.timestamp.before(endDate)) {
					result1 += 1.0;
					result2 += receipt.discount;
					    
					if(receipt.hasTax) {
					  result3 += receipt.baseTax;
					}
					if(receipt.hasTax2) {
					  result4 += receipt.baseTax2;
					}
					if(receipt.hasTax3) {
					  result5 += receipt.baseTax3;
					}
				  }
				} else {
				  result1 += 1.0;
				  result2 += receipt.discount;
				
				  if(receipt.hasTax) {
					result3 += receipt.baseTax;
				  }
				  if(receipt.hasTax2) {
					result4 += receipt.baseTax2;
				  }
				  if(receipt.hasTax3) {
					result5 += receipt.baseTax3;
				  }
				}
			  }
		    }
		  }
	    }
	  } catch(IOException e) {
	    // A read failure on one file is printed and the loop moves on to the next file. Sums
	    // already added are kept.
	    e.printStackTrace();
	  }
	}
  
	// The slot order must match the merge in calculateTotals: count, discount, baseTax, baseTax2,
	// baseTax3.
	double[] result = new double[]{result1,result2,result3,result4,result5};
	
	return result;
  }

  public static ArrayList parseReports(String inputXml) { 
	// Assigns the shared static xmlOutputter each time reports are parsed.
	xmlOutputter = new XMLOutputter();
    
	ArrayList list = new ArrayList();
 
	// Blank or whitespace-only input yields an empty list without invoking the parser.
	if(inputXml.trim().length() <= 0) {
	  return list;
	}
	
	try {
	  StringReader sr = new StringReader(inputXml);
	  SAXBuilder builder = new SAXBuilder();
		
	  Document jdomDocument = builder.build(sr);
	  // The seed VatReport only catches values outside any report element; parseElement creates a
	  // fresh report at each total_vat_payable_report. A parse error prints its trace and returns
	  // the empty list.
	  parseElement(list, new VatReport(), "", jdomDocument, 0, inputXml);
	} catch(IOException e) {
	  e.printStackTrace();
	} catch(JDOMException e) {
	  e.printStackTrace();
	}
	
	return list;
  }
  
  /**
   * Walks the tree recursively. Text is matched against the name of the element that encloses it,
   * passed down as nodeName. r is passed by value, so a report created at a root element reaches
   * only its own subtree. It is added to list after its children are processed.
   */
  private static void parseElement(ArrayList list, VatReport r, String nodeName, Object o, int level, String xmlString) {
	if(o instanceof Element) {
	  Element e = (Element)o;
			
	  if(e.getName().equals("total_vat_payable_report")) {
		r = new VatReport();
	  }
		
	  String name = e.getName();
			
	  // A currency element is handed whole to Currency2.fromXml and set as the section. Its
	  // children are not visited, so names inside it never reach the text handlers.
	  if(!name.equals("currency")) {
		List content = e.getContent();
	    Iterator i = content.iterator();
	    			    
	    while(i.hasNext()) {
	      Object o2 = i.next();
		  parseElement(list, r, name, o2, level+1, xmlString);
	    }
	  } else {
		Currency2 currency = Currency2.fromXml(e);
	    r.setSection(currency);
	  }
			
	  if(e.getName().equalsIgnoreCase("total_vat_payable_report")) {
		list.add(r);
	  }
	} else if(o instanceof Document) {
	  Document document = (Document)o;
	  List content = document.getContent();
	  Iterator i = content.iterator();
			
	  while(i.hasNext()) {
	    Object o2 = i.next();
		parseElement(list, r, nodeName, o2, level+1, xmlString);
	  }
	} else if(o instanceof Text) {
	  Text t = (Text)o;
			
      if(nodeName.equals("name")) {
	    r.setName(t.getText());
	  } else if(nodeName.equals("generated")) {
	    // Only the exact texts "0" and "1" set generated; any other text, such as whitespace,
	    // leaves it unchanged.
	    if(t.getText().equalsIgnoreCase("0")) {
	      r.setGenerated(0);
		} else if(t.getText().equalsIgnoreCase("1")) {
		  r.setGenerated(1);
		}
  	  } else if(nodeName.equals("password")) {
  	    r.setPassword(t.getText());
  	  } else if(nodeName.equals("date")) {
  	    try {
	  	  // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f...] form. Invalid text prints a
	  	  // trace and keeps the previous date.
	  	  Timestamp timestamp = Timestamp.valueOf(t.getText());
	  	    
	  	  r.date = timestamp;
  	    } catch(IllegalArgumentException e) {
  		  e.printStackTrace();
  	    }
  	  } else if(nodeName.equals("date_range")) {
  		r.setDateRange(t.getText());
  	  }else if(nodeName.equals("start_date")) {
  	    try {
  	      // When a space follows the first character, only the text before the first space is kept
  	      // and the time is forced to 00:00:00.0. So text like date-part, space, 14:30:00 becomes
  	      // that day at midnight.
  	      if(t.getText().indexOf(" ") > 0) {
  	    	String[] tokens = t.getText().split(" ");
  	    	  	    	
	  	    Timestamp timestamp =
	  	      Timestamp.valueOf(tokens[0]+" 00:00:00.0");
	   	      
	  	    r.setStartDate(timestamp);
  	      } else {
  	    	// Text with no inner space is parsed whole. A date with no time part then throws and
  	    	// is printed, so startDate keeps its old value.
  	    	Timestamp timestamp =
  		  	  Timestamp.valueOf(t.getText());
  		  	    
	  	    r.setStartDate(timestamp);
  	      }
  	    } catch(IllegalArgumentException e) {
  	      e.printStackTrace();
  	    }
  	  } else if(nodeName.equals("end_date")) {
  	    try {
  	      // The date part is extended to 23:59:59.999, so a written end bound reads back as the
  	      // last millisecond of its day.
  	      if(t.getText().indexOf(" ") > 0) {
  	    	String[] tokens = t.getText().split(" ");
  	    	  	    	
	  	    Timestamp timestamp =
	  	      Timestamp.valueOf(tokens[0]+" 23:59:59.999");
	   	      
	  	    r.setEndDate(timestamp);
  	      } else {
  	    	Timestamp timestamp =
  		  	  Timestamp.valueOf(t.getText());
  		  	    	    
	  	    r.setEndDate(timestamp);
  	      }
  	    } catch(IllegalArgumentException e) {
  	      e.printStackTrace();
  	    }
  	  } else if(nodeName.equals("status_id")) { 
  	    try {
  	      long status_id = Long.parseLong(t.getText());
  	        
  	      r.setStatusId(status_id);
  	    } catch(NumberFormatException e) {
  	      e.printStackTrace();
  	    }
  	  } else if(nodeName.equals("folder")) {
  	    r.setFolder(t.getText());
  	  } else if(nodeName.equals("folder_name")) {
  		r.setFolderName(t.getText());
  	  } else if(nodeName.equals("result_number")) {
  	    try {
  		  // Bad number text resets the total to zero silently, with no trace. Among the totals,
  		  // only result_number and result_total are read back here.
  		  r.resultNumber = Long.parseLong(t.getText());
  		} catch(NumberFormatException e) {
  		  r.resultNumber = 0;
  		}
  	  } else if(nodeName.equals("type")) {
  	    r.setTypeCode(t.getText());
  	  } else if(nodeName.equals("result_total")) {
  		try {
   		  r.resultTotal = Double.parseDouble(t.getText());
  		} catch(NumberFormatException e) {
   		  r.resultTotal = 0.0;
  		}
  	  } else if(nodeName.equals("box1")) {
  	    try {
    	  // box1 to box3 must be integer text. Non-numeric text is printed and the old value
    	  // stays.
    	  r.setBox1(Integer.parseInt(t.getText()));
   		} catch(NumberFormatException e) {
   		  e.printStackTrace();
   		}
  	  } else if(nodeName.equals("box2")) {
  		try {
    	  r.setBox2(Integer.parseInt(t.getText()));
    	} catch(NumberFormatException e) {
    	  e.printStackTrace();
    	}
   	  } else if(nodeName.equals("box3")) {
  		try {
    	  r.setBox3(Integer.parseInt(t.getText()));
    	} catch(NumberFormatException e) {
    	  e.printStackTrace();
    	}
  	  } else if(nodeName.equals("txtbox1")) {
  	    r.setTxtBox1(t.getText());
  	  } else if(nodeName.equals("txtbox2")) {
  	    r.setTxtBox2(t.getText());
  	  } else if(nodeName.equals("txtbox3")) {
  	    r.setTxtBox3(t.getText());
  	  }
	}
  }
  
  public final Timestamp getEndDate() {
	return this.endDate;
  }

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

  public final void setDateRange(String dateRange) {
	// Stored as given; calculateTotals compares it case-insensitively against the named ranges.
	this.dateRange = dateRange;
  }
}
