/*
 * Builds a per-customer payment report from document files of one type (rec by default) under the
 * report's top-level folders, and saves and restores its settings as XML. reload works out the
 * date range and splits each folder's matching files among worker threads, each given a
 * RecordCollector with the report, the valid customer names and one slice of files. collectRecords
 * filters a list of files by cache, status, field criteria, currency, date and customer. It passes
 * each accepted record through addRecord and recordPayment into per-customer maps guarded by one
 * lock, and reload then turns those maps into ReportRow line items. toXmlWithPath reloads on a
 * forced refresh and caches the rendered XML in rawContent, while parseReports rebuilds reports
 * from saved XML through the recursive parseNode.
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

public class CustomerPaymentReport extends Report {
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * Bill-to names chosen for the report. When empty, reload makes a row for every customer that
	 * got a record, and collectRecords counts only parties outside the loaded customer list.
	 */
	public ArrayList<String> customers;
	/**
	 * ReportRow objects that reload rebuilds and toXmlWithPath writes out in list order.
	 */
	private ArrayList lineItems;
	/**
	 * Per-customer Long count of records accepted by recordPayment.
	 */
	private ConcurrentHashMap counts;
	/**
	 * Per-customer sum of record totals.
	 */
	private ConcurrentHashMap amounts;
	/**
	 * Per-customer sum of the paid amounts; reload passes it to setDeposit.
	 */
	private ConcurrentHashMap fees;
	/**
	 * Per-customer sum of the balances; reload passes it to setBalanceDue.
	 */
	private ConcurrentHashMap deposits;
	/**
	 * Per-customer ArrayList of CreditRecord, filled only while showDetails is on.
	 */
	private ConcurrentHashMap details;
	/**
	 * CURRENT, PREVIOUS, TODAY or YESTERDAY, compared without case, make reload recompute
	 * startDate and endDate; any other value, such as the default CUSTOM, keeps the stored dates.
	 */
	private String dateRange;
	private boolean allCustomers;
	private boolean showDetails;
	// the payments received and outstanding balances per customer, shown when asked for
	private ConcurrentHashMap payments;
	private ConcurrentHashMap outstandings;
	private boolean showPayment;
	private boolean showOutstanding;
	// the report's own extension and XML element, and the document type whose files are totalled
	private final String reportExt;
	private final String rootElement;
	private String documentType;
	
	/**
	 * Default report: extension cpr, root element customer_payment_report, totalling rec files.
	 */
	public CustomerPaymentReport() {
		this("cpr", "customer_payment_report", "rec");
	}

	/**
	 * Lets another report type reuse this logic with its own extension, XML root element and
	 * document type.
	 */
	protected CustomerPaymentReport(String reportExt, String rootElement, String documentType) {
		super(reportExt);
		this.reportExt = reportExt;
		this.rootElement = rootElement;
		this.documentType = documentType;
		this.payments = new ConcurrentHashMap();
		this.outstandings = new ConcurrentHashMap();
		this.fieldLabels = new String[]{"", "line_item_list","notes","stamp","comment"};
		// collectRecords treats a bound as set only when its time exceeds DateUtils.MIN_TIME.
		this.startDate = new Timestamp(0);
		this.endDate = new Timestamp(0);
		this.customers = new ArrayList();
		this.lineItems = new ArrayList();
		this.counts = new ConcurrentHashMap();
		this.amounts = new ConcurrentHashMap();
		this.fees = new ConcurrentHashMap();
		this.deposits = new ConcurrentHashMap();
		this.details = new ConcurrentHashMap();
		this.dateRange = "CUSTOM";
		this.allCustomers = false;
		this.showDetails = false;
	}
	
	@Override
	public final String toShortXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<date_range>"+dateRange+"</date_range>");
		sb.append("<show_details>"+showDetails+"</show_details>");
		sb.append(typeSettingsXml());
		if(dateRange.equalsIgnoreCase("CUSTOM")) {
			sb.append("<start_date>"+startDate+"</start_date>");
			sb.append("<end_date>"+endDate+"</end_date>");			
		}		
		sb.append("<all_customers>"+allCustomers+"</all_customers>");
		if(!allCustomers) {
			Iterator i = customers.iterator();
			while(i.hasNext()) {
				String customer = (String)i.next();
				sb.append("<customer>"+DateUtils.escapeXml(customer)+"</customer>");
			}
		}
		sb.append(super.toShortXml());
		return sb.toString();
	}
	
	@Override
	public final String toXml(boolean requestFromClient, boolean forceRefresh) {
		return toXmlWithPath(requestFromClient,forceRefresh,null);
	}
	
	@Override
	public final String toXmlWithPath(boolean requestFromClient, boolean forceRefresh, String outputPath) {
		if (!forceRefresh && rawContent.length() > 0) {
			return rawContent;
		}
		if(forceRefresh) {
			reload();
			// wait for internal processes to complete
			synchronized(flag) {
				while(!enabled) {
					try {
						flag.wait();
					} catch (InterruptedException e) {}					
				}
			}			
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<"+rootElement+">");
		// findByExt(reportExt) supplies the document record header for this report type.
		sb.append(DocumentRecord.findByExt(reportExt).toXml());
		sb.append(Status.toStatusListXml());
		if(outputPath != null) {
			File outputFile = new File(outputPath);
	    	// Names the companion folder after the output file by passing its name, its dotted
	    	// extension and .files to DateUtils.replace.
	    	String outputDirPath = DateUtils.replace(outputFile.getName(),"."+DateUtils.getExtension(outputFile),".files");
	    	sb.append("<dot_file_path>"+DateUtils.escapeXml(outputDirPath)+"</dot_file_path>");
		}	
		// Unlike toShortXml, the resolved dates are always written, whatever the date range.
		sb.append("<start_date>"+this.startDate+"</start_date>");
		sb.append("<end_date>"+this.endDate+"</end_date>");
		sb.append("<show_details>"+this.showDetails+"</show_details>");
		sb.append(typeSettingsXml());
		sb.append("<all_customers>"+this.allCustomers+"</all_customers>");
		// With allCustomers on, the names come fresh from Customer.loadAll rather than from the
		// stored selection.
		if(allCustomers) {
			ArrayList allCustomers = Customer.loadAll();
			Iterator i = allCustomers.iterator();
			while(i.hasNext()) {
				Customer customer = (Customer)i.next();
				sb.append("<customer>"+DateUtils.escapeXml(customer.getBillTo())+"</customer>");
			}
		}else {
			Iterator i = customers.iterator();
			while(i.hasNext()) {
				String customer = (String)i.next();
				sb.append("<customer>"+DateUtils.escapeXml(customer)+"</customer>");
			}
		}		
		Iterator i = this.lineItems.iterator();
		while(i.hasNext()) {
			ReportRow report = (ReportRow)i.next();
			sb.append(report.toXml());
		}
		sb.append("<date_range>"+this.dateRange+"</date_range>");
		sb.append(super.toXmlWithPath(requestFromClient, forceRefresh, outputPath));
		sb.append("</"+rootElement+">");		
		rawContent = sb.toString();
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private synchronized void reload() {
		// A fresh set each reload, so the duplicate check in collectRecords starts empty; it is a
		// concurrent set because several worker threads add to it.
		pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
		// find top level folders and exclude anything underneath
		ArrayList topLevelFolders = new ArrayList();
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			ArrayList topLevelDocuments = Document2.loadTopLevel(conn);
			conn.close();
			Iterator j = topLevelDocuments.iterator();
			while(j.hasNext()) {
				Document2 topLevelDocument = (Document2)j.next();
				topLevelFolders.add(topLevelDocument.getFile().getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// init date range
		if(this.dateRange.equalsIgnoreCase("CURRENT")) {
			// Start is the 1st of the current month at 00:00:00.000. The end is found by going to
			// the 1st, adding a month and stepping back a day, so a run in a 30-day month ends on
			// the 30th at 23:59:59.999.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,1);
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
			cal.set(Calendar.MILLISECOND,0);
			this.startDate = new Timestamp(cal.getTimeInMillis());
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,1);
			cal.add(Calendar.MONTH,1);
	    	cal.add(Calendar.DATE, -1);
	    	cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),23,59,59);
			cal.set(Calendar.MILLISECOND,999);
			this.endDate = new Timestamp(cal.getTimeInMillis());	    			
		} else if(this.dateRange.equalsIgnoreCase("PREVIOUS")) {
			// Start is the 1st of last month. Stepping back one day from the 1st of this month
			// gives last month's final day, so month lengths need no table.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,1);
			cal.add(Calendar.MONTH,-1);
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
			cal.set(Calendar.MILLISECOND,0);
			this.startDate = new Timestamp(cal.getTimeInMillis());
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,1);
	    	cal.add(Calendar.DATE, -1);		
	    	cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),23,59,59);
			cal.set(Calendar.MILLISECOND,999);
			this.endDate = new Timestamp(cal.getTimeInMillis());	    			
		} else if(this.dateRange.equalsIgnoreCase("TODAY")) {
			// Both bounds fall on the current day, from 00:00:00.000 to 23:59:59.999.
			Calendar cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
			cal.set(Calendar.MILLISECOND,0);
			this.startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),23,59,59);
			cal.set(Calendar.MILLISECOND,999);
			this.endDate = new Timestamp(cal.getTimeInMillis());	    			
		} else if(this.dateRange.equalsIgnoreCase("YESTERDAY")) {
			// Same whole-day bounds, shifted one day back first.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -1);
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),0,0,0);
			cal.set(Calendar.MILLISECOND,0);
			this.startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),23,59,59);
			cal.set(Calendar.MILLISECOND,999);
			this.endDate = new Timestamp(cal.getTimeInMillis());	    			
		}
		// Every map is cleared before scanning, so totals from an earlier reload never carry over.
		this.lineItems.clear();
		payments.clear();
		outstandings.clear();
		ArrayList validCustomers = new ArrayList();
		counts.clear();
		amounts.clear();
		fees.clear();
		deposits.clear();
		details.clear();
		// Bill-to names of all loaded customers, which collectRecords uses when no customers are
		// selected.
		Iterator l = Customer.loadAll().iterator();
		while(l.hasNext()) {
			Customer customer = (Customer)l.next();
			validCustomers.add(customer.getBillTo());
		}	
		// folder can hold several paths joined by :_:_:, each scanned in turn.
		for(String dp : folder.split(":_:_:")) {
			File dir = resolveFile(new File(dp));
			// only scan top level folders
			if(!topLevelFolders.contains(dir.getAbsolutePath())) {
				continue;
			}
			ArrayList files = new ArrayList();
			if(dir.exists() && dir.isDirectory()) {
				// Gathers the files under dir whose suffix is documentType into files.
				FileOps.collectFilesWithSuffix(dir,files,documentType);
				// mark incomplete until the worker threads have finished
				enabled = false;
				// Five threads share the work, or one when there are fewer than 10 files. With 23
				// files, frame is 4, so the slices are 0-4, 4-8, 8-12, 12-16 and, because the last
				// thread takes the remainder, 16-23. With 7 files, one thread takes 0-7; with
				// none, it gets an empty slice.
				maxLength = 5;
				if(files.size() < 10) {
					maxLength = 1;
				}
				Thread[] paths = new Thread[maxLength];
				int frame = files.size() / maxLength;
				for(int i=0;i<maxLength;i++) {
					int startIndex = i * frame;
					int stopIndex = Math.min((i + 1) * frame, files.size());
					if(i == maxLength - 1) {
						stopIndex = files.size();
					}
					// Each slice is a view of files, which nothing changes while the threads run.
					List subFiles = files.subList(startIndex,stopIndex);
					paths[i] = new Thread(new RecordCollector(this,validCustomers,subFiles));
				}
				// All threads start before any join, so the slices are processed in parallel.
				for(int i=0;i<maxLength;i++) {
					paths[i].start();
				}
				// Joining every thread makes the maps complete before rows are built. An
				// interrupted join is printed and the next thread is still joined.
				for(int i=0;i<maxLength;i++) {
					try {
						paths[i].join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}			
			}		
		}	
		// accept customers / sort
		if(customers.size()==0) {			
			// With no selection, a row is made for each customer that got at least one record,
			// sorted by name through the TreeSet.
			TreeSet sorted = new TreeSet();
			Iterator i = counts.keySet().iterator();
			while(i.hasNext()) {
				String customer = (String)i.next();
				sorted.add(customer);
			}			
			i = sorted.iterator();
			while(i.hasNext()) {
				String customer = (String)i.next();						
				ReportRow report = new ReportRow();
				report.setCustomer(customer);
				if(counts.containsKey(customer)) {
					// The number comes from counts, the total from amounts, the balance due from
					// deposits and the deposit from fees; a missing key leaves the ReportRow's own
					// value.
					report.setNumber(((Long)counts.get(customer)).longValue());
				}
				if(amounts.containsKey(customer)) {
					report.setTotal((Double)amounts.get(customer));
				}
				if(deposits.containsKey(customer)) {
					report.setBalanceDue(((Double)deposits.get(customer)).doubleValue());
				}
				if(fees.containsKey(customer)) {
					report.setDeposit(((Double)fees.get(customer)).doubleValue());
				}
				addPaymentTotals(report,customer);
				if(showDetails) {
					if(details.containsKey(customer)) {
						report.setCreditRecords((ArrayList)details.get(customer));
					}					
				}
				this.lineItems.add(report);
			}						
		} else {
			// When parseNode has filled customers from every loaded bill-to name, those rows come
			// out sorted, and names with no records still get an empty row.
			if(allCustomers) {
				// add selected customers in alphabetical order
				TreeSet sorted = new TreeSet();
				Iterator i = customers.iterator();
				while(i.hasNext()) {
					String customer = (String)i.next();
					sorted.add(customer);
				}			
				i = sorted.iterator();
				while(i.hasNext()) {
					String customer = (String)i.next();						
					ReportRow report = new ReportRow();
					report.setCustomer(customer);
					if(counts.containsKey(customer)) {
						report.setNumber(((Long)counts.get(customer)).longValue());
					}
					if(amounts.containsKey(customer)) {
						report.setTotal((Double)amounts.get(customer));
					}
					if(deposits.containsKey(customer)) {
						report.setBalanceDue(((Double)deposits.get(customer)).doubleValue());
					}
					if(fees.containsKey(customer)) {
						report.setDeposit(((Double)fees.get(customer)).doubleValue());
					}
					addPaymentTotals(report,customer);
					if(showDetails) {
						if(details.containsKey(customer)) {
							report.setCreditRecords((ArrayList)details.get(customer));
						}					
					}
					this.lineItems.add(report);
				}						
			} else {
				// An explicit selection keeps the order it was given in, and names with no records
				// still get a row.
				Iterator i = customers.iterator();
				while(i.hasNext()) {
					String customer = (String)i.next();						
					ReportRow report = new ReportRow();
					report.setCustomer(customer);
					if(counts.containsKey(customer)) {
						report.setNumber(((Long)counts.get(customer)).longValue());
					}
					if(amounts.containsKey(customer)) {
						report.setTotal((Double)amounts.get(customer));
					}
					if(deposits.containsKey(customer)) {
						report.setBalanceDue(((Double)deposits.get(customer)).doubleValue());
					}
					if(fees.containsKey(customer)) {
						report.setDeposit(((Double)fees.get(customer)).doubleValue());
					}
					addPaymentTotals(report,customer);
					if(showDetails) {
						if(details.containsKey(customer)) {
							report.setCreditRecords((ArrayList)details.get(customer));
						}					
					}
					this.lineItems.add(report);
				}				
			}
		}		
		// flag complete
		enabled = true;
		// Wakes any toXmlWithPath caller waiting on flag.
		synchronized(flag){
			flag.notifyAll();
		}
		// update timestamp
		date = new Timestamp(Calendar.getInstance().getTimeInMillis());
		
	}
	
	// process all files from a directory
	@SuppressWarnings("unchecked")
	void collectRecords(ArrayList validCustomers, List files) {
		// Filters each file cheaply from FileCache first, then reads it and applies status, field,
		// currency, date and customer checks before addRecord. An IOException on one file is
		// printed and the loop moves on.
		Iterator l = files.iterator();
		while(l.hasNext()) {
			File file = (File)l.next();
			// skip duplicates
			if(!pendingJobs.add(file.getAbsolutePath())) {
				continue;
			}
			// Files whose extension is not documentType, compared without case, are skipped.
			if(!DateUtils.getExtension(file).equalsIgnoreCase(documentType)) {
				continue;
			}
			try {
				// skip files outside the date range or status using cached values
				String fileName = file.getParentFile().getName() + file.getName();
				// A file with no cached timestamp is not skipped here; its parsed timestamp is
				// checked again below.
				if(startDate.getTime() > DateUtils.MIN_TIME && endDate.getTime() > DateUtils.MIN_TIME) {
					if(FileCache.getTimestamp(fileName)!=null && (FileCache.getTimestamp(fileName).before(startDate) || FileCache.getTimestamp(fileName).after(endDate))) {
						continue;
					}
				} else if(startDate.getTime() > DateUtils.MIN_TIME) {
					if(FileCache.getTimestamp(fileName)!=null && FileCache.getTimestamp(fileName).before(startDate)) {
						continue;
					}
				} else if(endDate.getTime() > DateUtils.MIN_TIME) {
					if(FileCache.getTimestamp(fileName)!=null && FileCache.getTimestamp(fileName).after(endDate)) {
						continue;
					}
				}
				// With a status filter (statusId not -99), a cached status that differs skips the
				// file. FileCache.noValue means there is no cached status, so the file is read.
				if(statusId != -99 && 
						FileCache.getStatus(fileName) != FileCache.noValue && FileCache.getStatus(fileName)!=statusId) {
					continue;
				}
				String raw = FileOps.readText(file);		
				if(raw.length() <= 0) {
					continue;
				}									
				boolean recordMatches = false;
				// The first line is the status line, split on :_:_:.
				String statusLine = raw.substring(0,raw.indexOf("\n"));
				String[] statusVars = statusLine.split(":_:_:");
				if(statusId==-99) {
					recordMatches = true;
				}else {
					// Fewer than four parts leave recordStatus at -1. With four or more, the text
					// after the first seven characters of the fourth part is parsed, and a parse
					// failure also leaves -1, which only matches a statusId of -1.
					long recordStatus = -1;
					if(statusVars.length == 3) {
						recordStatus = -1;
					} else if(statusVars.length >= 4) {
						// there are more params on the status line
						try {
							recordStatus = Long.parseLong(statusVars[3].substring(7));
						}catch(NumberFormatException e) {e.printStackTrace();}
					}
					if(statusId == recordStatus) {
						recordMatches = true;
					}
				}
				// When buildFieldSummary is non-empty, the raw text must also match it.
				if(recordMatches && buildFieldSummary().length() > 0) {
					recordMatches = false;
					if(FileOps.matchesCriteria(raw,buildFieldSummary())) {
						recordMatches = true;
					}
				}
				if(recordMatches) {
					// The body is everything after the first line, trimmed; only files rendering
					// exactly one record are counted, and a record with a hidden footer is
					// skipped.
					ArrayList records = renderRecords(raw.substring(raw.indexOf("\n")).trim());
					if(records.size() == 1) {							
						Document3 record = (Document3)records.get(0);
						if(record.isHideFooter()) {
							continue;
						}
						// The party the document names: the bill-to side of an invoice, the ship-to
						// side, where the receipt keeps its payer, of a receipt.
						String party = record.getLabelForType(getDocumentType());
						// The record's currency text must equal the report's section, ignoring
						// case.
						if(record.currency.toString().equalsIgnoreCase(section.toString())) {
							if(this.startDate.getTime()>DateUtils.MIN_TIME&&this.endDate.getTime()>DateUtils.MIN_TIME) {
								// after and before are strict, so a record stamped exactly at a
								// bound is left out.
								if(record.timestamp.after(this.startDate)&&record.timestamp.before(this.endDate)) {
									if(customers.size() == 0) {
										// With no customers selected, only receipts whose party is
										// not among the loaded customers are counted; with a
										// selection, only those named in it.
										if(!validCustomers.contains(party)) {
											addRecord(record);
										}
									} else {
										if(customers.contains(party)) {
											addRecord(record);
										}
									}												
								}
							}else if(this.startDate.getTime() > DateUtils.MIN_TIME) {
								if(record.timestamp.after(this.startDate)) {
									if(customers.size() == 0) {
										if(!validCustomers.contains(party)) {
											addRecord(record);
										}
									} else {
										if(customers.contains(party)) {
											addRecord(record);
										}
									}												
								}
							}else if(this.endDate.getTime() > DateUtils.MIN_TIME) {
								if(record.timestamp.before(this.endDate)) {
									if(customers.size() == 0) {
										if(!validCustomers.contains(party)) {
											addRecord(record);
										}
									} else {
										if(customers.contains(party)) {
											addRecord(record);
										}
									}												
								}
							}else {
								// No bound is set, so every record passes the date test.
								if(customers.size() == 0) {
									if(!validCustomers.contains(party)) {
										addRecord(record);
									}
								} else {
									if(customers.contains(party)) {
										addRecord(record);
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

	/** The records a file's body renders to. */
	ArrayList renderRecords(String body) {
		// Every body is rendered as receipt text here; the method is package-private and not
		// final, so a report type can override it.
		return Receipt.renderText(body);
	}

	/**
	 * Casts to Receipt, so any record reaching here must be one. Paid and balance come from the
	 * figures the receipt shows, and a missing one is derived from the total. For example, with
	 * total 100 and only a total due of 30 shown, balance is 30 and paid is 70; with neither
	 * figure shown, both stay 0.
	 */
	void addRecord(Document3 document) {
		Receipt record = (Receipt)document;
		double paid = 0;
		double balance = 0;
		if(record.getShowPaid() && record.getShowTotalDue()) {		
			paid = record.getPaid();
			balance = record.getTotalDue();
		} else if(record.getShowPaid() && !record.getShowTotalDue()) {
			paid = record.getPaid();
			balance = record.getTotal()-paid;
		} else if(!record.getShowPaid() && record.getShowTotalDue()) {
			balance = record.getTotalDue();
			paid = record.getTotal()-balance;
		}
		// Payment and outstanding are passed as 0; the trimmed reference becomes the detail's
		// status line.
		recordPayment(record.getLabelForType(getDocumentType()),record.getTotal(),paid,balance,0,0,record.reference.trim());
	}
	
	final void recordPayment(String customer,double amount,double paid,double balance,double payment,double outstanding,String statusLine) {
		// Worker threads call this concurrently. The lock makes each containsKey, get and put
		// sequence in the helpers run one thread at a time, so no sum update is lost.
		synchronized(this.details) {
			incrementCount(customer);
			addAmount(customer,amount);
			addFee(customer,paid);
			addDeposit(customer,balance);
			addTo(this.payments,customer,payment);
			addTo(this.outstandings,customer,outstanding);
			if(showDetails) {
				addDetail(customer,amount,paid,balance,payment,outstanding,statusLine);
			}
		}
	}
	
	/** The customer's payments and outstanding balance, where the report shows them. */
	private void addPaymentTotals(ReportRow report,String customer) {
		// A sum reaches the row only when its show flag is on and the customer has an entry.
		if(showPayment && payments.containsKey(customer)) {
			report.setPayment(((Double)payments.get(customer)).doubleValue());
		}
		if(showOutstanding && outstandings.containsKey(customer)) {
			report.setOutstanding(((Double)outstandings.get(customer)).doubleValue());
		}
	}
	
	/**
	 * Adds amount to the customer's running sum, or starts it at amount. Adding 0 still creates
	 * the key, as addRecord does for payments.
	 */
	private void addTo(ConcurrentHashMap sums,String customer,double amount) {
		if(sums.containsKey(customer)) {
			Double sum = (Double)sums.get(customer);
			sums.put(customer,sum.doubleValue()+amount);
		}else {
			sums.put(customer,new Double(amount));
		}
	}
	
	private void addDetail(String customer,double amount,double paid,double balance,double payment,double outstanding,String statusLine) {
		// Reuses the customer's existing list when there is one, so details accumulate in the
		// order records were added.
		ArrayList creditRecords = new ArrayList();
		if(this.details.containsKey(customer)) {
			creditRecords = (ArrayList)this.details.get(customer);			
		}
		CreditRecord creditRecord = new CreditRecord(statusLine,documentType,amount,paid,balance,payment,outstanding);
		creditRecords.add(creditRecord);
		this.details.put(customer,creditRecords);
	}
	
	/**
	 * The first record sets the count to 1, and each later one adds 1.
	 */
	private void incrementCount(String customer) {
		if(this.counts.containsKey(customer)) {
			Long count = (Long)this.counts.get(customer);
			this.counts.put(customer,count.longValue()+1);
		}else {
			this.counts.put(customer,new Long(1));
		}			
	}
	
	private void addAmount(String customer,double amount) {
		if(this.amounts.containsKey(customer)) {
			Double total = (Double)this.amounts.get(customer);
			this.amounts.put(customer,total.doubleValue()+amount);
		}else {
			this.amounts.put(customer,new Double(amount));
		}			
	}
	
	/**
	 * Sums the paid amounts per customer in fees.
	 */
	private void addFee(String customer,double paid) {
		if(this.fees.containsKey(customer)) {
			Double totalFees = (Double)this.fees.get(customer);
			this.fees.put(customer,(totalFees.doubleValue()+paid));
		}else {
			this.fees.put(customer,new Double(paid));
		}	
	}
	
	/**
	 * Sums the balances per customer in deposits.
	 */
	private void addDeposit(String customer,double amount) {
		if(this.deposits.containsKey(customer)) {
			Double depositTotal = (Double)this.deposits.get(customer);
			this.deposits.put(customer,(depositTotal.doubleValue()+amount));
		}else {
			this.deposits.put(customer,new Double(amount));
		}	
	}
	
	public static ArrayList parseReports(String sample) {
		// Uses this class's own constructor as the factory.
		return parseReports(sample, CustomerPaymentReport::new);
	}

	static ArrayList parseReports(String sample, java.util.function.Supplier<CustomerPaymentReport> factory) {
		// Sets the shared static xmlOutputter that parseNode uses to serialise row elements.
		xmlOutputter = new XMLOutputter();
		ArrayList reports = new ArrayList();
		try {
			// Blank input returns an empty list.
			if(sample.trim().length() > 0) {
				// remove row objects before parsing xml			
				Pattern pattern = Pattern.compile("<row>(.*?)</row>",Pattern.DOTALL);
				Matcher matcher = pattern.matcher(sample);
				String extractedPart = matcher.replaceAll("");				
				StringReader input = new StringReader(extractedPart);
				SAXBuilder builder = new SAXBuilder();
				// do not resolve external entities or DTDs
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				org.jdom2.Document jdomDocument = builder.build(input);				
				String tagValue = "";
				// The first factory report only carries rootElement until the first root element
				// replaces it. A failed build is printed and an empty list is returned.
				parseNode(reports,factory,factory.get(),tagValue,jdomDocument,0,extractedPart);
			}			 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return reports;
	}
	
	/**
	 * Walks the JDOM tree depth first, passing each element's name down as tagValue, so a text
	 * node is read as the value of its parent tag.
	 */
	private static void parseNode(ArrayList reports,java.util.function.Supplier<CustomerPaymentReport> factory,CustomerPaymentReport report,String tagValue,Object o,int indentLevel,String sample) {
		if (o instanceof Element) {
    		Element e = (Element)o;
    		// Each element of the root tag (customer_payment_report here) starts a new report,
    		// which is added to the result once its subtree is done.
    		if(e.getName().equals(report.rootElement)) {
    			report = factory.get();
    		}
			String currentTag = e.getName();
	        if(currentTag.equals("row")) {
	        	report.lineItems = ReportRow.parseRows(xmlOutputter.outputString(e));
	        } else if(currentTag.equals("currency")) {
				// A currency element is read whole by Currency2.fromXml, and its children are not
				// walked.
				report.section = Currency2.fromXml(e);
			}else {	    		
	    		Iterator child_it = e.getContent().iterator();
		        while(child_it.hasNext()) {
		            Object child = child_it.next();
		            parseNode(reports,factory,report,currentTag,child,indentLevel+1,sample);
		        }
	    	}
	        // Once the root's subtree is done, an allCustomers report gets every loaded bill-to
	        // name added to customers, because customer text was ignored after all_customers read
	        // true; the report is then added to the list.
	        if(e.getName().equalsIgnoreCase(report.rootElement)){
	        	if(report.allCustomers) {
	        		ArrayList allCustomers = Customer.loadAll();
	        		Iterator i = allCustomers.iterator();
	        		while(i.hasNext()) {
	        			Customer customer = (Customer)i.next();
	        			report.customers.add(customer.getBillTo());
	        		}
	        	}
	        	reports.add(report);
	        	return;    	
	        }		        
    	} else if (o instanceof Document) {
    		Document d = (Document)o;
    		Iterator child_it = d.getContent().iterator();
	        while(child_it.hasNext()) {
	            Object child = child_it.next();
	            parseNode(reports,factory,report,tagValue,child,indentLevel+1,sample);
	        }
    	} else if (o instanceof Text) {
    		Text t = (Text)o;
    		// Text under any other tag is ignored, and generated text other than 0 or 1 leaves the
    		// value unchanged.
    		if(tagValue.equals("name")) {
    			report.name = t.getText();
    		} else if(tagValue.equals("generated")) {
    			if(t.getText().equalsIgnoreCase("0")) {
        			report.generated = 0;    			
        		}else if(t.getText().equalsIgnoreCase("1")) {
        			report.generated = 1;    			
        		}
    		} else if(tagValue.equals("password")) {
    			report.password = t.getText();
    		} else if(tagValue.equals("date")) {
    			try {
    				report.date = Timestamp.valueOf(t.getText());
				}catch(IllegalArgumentException e){e.printStackTrace();}    		
    		} else if(tagValue.equals("date_range")) {
    			report.dateRange = t.getText();
    		} else if(tagValue.equals("start_date")) {
    			try {
    				// A value with a space keeps only the part before it and is set to midnight,
    				// so a saved time of day is dropped. Without a space, the text must already
    				// fit Timestamp.valueOf, or the error is printed and the old value stays.
    				if(t.getText().indexOf(" ") > 0) {
    					String[] parts = t.getText().split(" ");
    					report.startDate = Timestamp.valueOf(parts[0]+" 00:00:00.0");
    				}else {
    					report.startDate = Timestamp.valueOf(t.getText());
    				}    				
				}catch(IllegalArgumentException e){e.printStackTrace();}    		
    		} else if(tagValue.equals("end_date")) {
    			try {
    				// The end bound gets 23:59:59.999 so it covers the whole day.
    				if(t.getText().indexOf(" ") > 0) {
    					String[] parts = t.getText().split(" ");
    					report.endDate = Timestamp.valueOf(parts[0]+" 23:59:59.999");
    				}else {
    					report.endDate = Timestamp.valueOf(t.getText());
    				}    				
				}catch(IllegalArgumentException e){e.printStackTrace();}
    		} else if(tagValue.equals("status_id")) {
    			try {
    				report.statusId = Long.parseLong(t.getText());
				}catch(NumberFormatException e){e.printStackTrace();}
    		} else if(tagValue.equals("folder")) {
    			report.folder = t.getText();
    		} else if(tagValue.equals("folder_name")) {
    			report.folderName = t.getText();
    		} else if(tagValue.equals("type")) {
    			report.setTypeCode(t.getText());
    		} else if(tagValue.equals("customer")&&!report.allCustomers) {
    			report.customers.add(t.getText());
    		}else if(tagValue.equals("all_customers")) {
    			if(t.getText().equalsIgnoreCase("true")) {
    				report.allCustomers = true;
    			}else {
    				report.allCustomers = false;
    			}
    		} else if(tagValue.equals("box1")) {
    			try {
    				report.box1Index = Integer.parseInt(t.getText());
				}catch(NumberFormatException e){e.printStackTrace();}
    		} else if(tagValue.equals("box2")) {
    			try {
    				report.box2Index = Integer.parseInt(t.getText());
				}catch(NumberFormatException e){e.printStackTrace();}
    		} else if(tagValue.equals("box3")) {
    			try {
    				report.box3Index = Integer.parseInt(t.getText());
				}catch(NumberFormatException e){e.printStackTrace();}
    		} else if(tagValue.equals("txtbox1")) {
    			report.txtBox1 = t.getText();
    		} else if(tagValue.equals("txtbox2")) {
    			report.txtBox2 = t.getText();
    		} else if(tagValue.equals("txtbox3")) {
    			report.txtBox3 = t.getText();
    		}else if(tagValue.equals("document_type")) {
    			// A saved document_type replaces the type the factory constructor set.
    			report.documentType = t.getText();
    		}else if(tagValue.equals("show_payment")) {
    			report.showPayment = t.getText().equalsIgnoreCase("true");
    		}else if(tagValue.equals("show_outstanding")) {
    			report.showOutstanding = t.getText().equalsIgnoreCase("true");
    		}else if(tagValue.equals("show_details")) {
    			if(t.getText().equalsIgnoreCase("true")) {
    				report.showDetails = true;
    			}else {
    				report.showDetails = false;
    			}
    		}
    	}   		        		    
	}
	
	public final Timestamp getEndDate() {
		return endDate;
	}

	/**
	 * reload overwrites this when dateRange names a relative range.
	 */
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
	 * Takes effect at the next reload, which recomputes the bounds for relative ranges.
	 */
	public final void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public final boolean isAllCustomers() {
		return allCustomers;
	}

	/**
	 * Changes which names toXmlWithPath lists and how reload orders rows; it does not fill
	 * customers itself.
	 */
	public final void setAllCustomers(boolean allCustomers) {
		this.allCustomers = allCustomers;
	}

	public final boolean isShowDetails() {
		return showDetails;
	}

	/**
	 * Read while records are added and rows are built, so it should be set before a forced
	 * refresh.
	 */
	public final void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}
		
	/** Extra settings the report type writes after show_details; none here. */
	String typeSettingsXml() {
		return "";
	}

	public final String getDocumentType() {
		return documentType;
	}

	/**
	 * Sets the document type whose files are totalled.
	 */
	public final void setExtension(String documentType) {
		this.documentType = documentType;
	}

	public final boolean isShowPayment() {
		return showPayment;
	}

	/**
	 * Takes effect when reload builds rows, through addPaymentTotals.
	 */
	public final void setShowPayment(boolean showPayment) {
		this.showPayment = showPayment;
	}

	public final boolean isShowOutstanding() {
		return showOutstanding;
	}

	/**
	 * Takes effect when reload builds rows, through addPaymentTotals.
	 */
	public final void setShowOutstanding(boolean showOutstanding) {
		this.showOutstanding = showOutstanding;
	}
}
