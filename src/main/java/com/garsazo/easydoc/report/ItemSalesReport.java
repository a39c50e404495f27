/*
 * Builds an item sales report. refresh collects invoice or tax invoice files from the report's
 * folders and splits them among worker threads, each scanning one slice. The threads sum quantity
 * and amount per item description and unit into rowCache. After the threads join, rowCache is
 * copied into the sorted rows map, enabled is set and waiters on flag are woken, so toXmlWithPath,
 * which calls refresh when line items are wanted, can serialize the rows. rawContent keeps the
 * last XML for calls that ask for no line items, and parseReports turns saved XML back into report
 * objects through the recursive parseNode.
 */
package com.garsazo.easydoc.report;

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
import java.util.TreeMap;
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
 * Aggregates line items from Invoices and TaxInvoices and outputs total
 * quantity and total amounts for each item.
 */
public final class ItemSalesReport extends Report
{

	/**
	 * Bounds of the range; a bound counts as set only when its time is greater than
	 * DateUtils.minTime, and refresh overwrites both for the predefined ranges.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * Item descriptions selected for the report; only line items whose description matches one of
	 * these, ignoring whitespace, are summed.
	 */
	public ArrayList items;
	/**
	 * Rows keyed by description and unit; being a TreeMap, it yields rows in key order when
	 * serialized.
	 */
	private TreeMap rows = new TreeMap();
	/**
	 * Accumulation target shared by the scan threads during refresh; cleared at the start of each
	 * refresh.
	 */
	private ConcurrentHashMap rowCache;
	/**
	 * Compared case-insensitively in refresh against CURRENT, PREVIOUS, TODAY and YESTERDAY; any
	 * other value, CUSTOM included, leaves the stored dates untouched.
	 */
	private String dateRange;

	public ItemSalesReport()
	{
		super("isr");

		this.startDate = new Timestamp(0);
		this.endDate = new Timestamp(0);
		this.items = new ArrayList();
		this.rowCache = new ConcurrentHashMap();
		// CUSTOM means the stored start and end dates are used as given.
		this.dateRange = "CUSTOM";

	}

	/**
	 * Generates a short XML representation of the report settings.
	 * 
	 * @return the XML fragment
	 */
	@Override
	public String toShortXml()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("<date_range>" + this.dateRange + "</date_range>");
		// Bounds are written only for a custom range, since refresh recomputes them for the
		// predefined ranges.
		if (this.dateRange.equalsIgnoreCase("CUSTOM"))
		{
			buffer.append("<start_date>" + this.startDate + "</start_date>");
			buffer.append("<end_date>" + this.endDate + "</end_date>");
		}
		for (String item : (ArrayList<String>) this.items)
		{
			buffer.append("<item>" + DateUtils.escapeXml(item)  + "</item>");
		}
		buffer.append(super.toShortXml());

		return buffer.toString();
	}

	/**
	 * Builds the full XML of the report without a dot file path.
	 * 
	 * @param forceUpdate
	 * @param includeLineItems
	 */
	@Override
	public String toXml(boolean forceUpdate, boolean includeLineItems)
	{
		return this.toXmlWithPath(forceUpdate, includeLineItems, null);
	}

	/**
	 * Builds the full XML of the report. When line items are requested the
	 * rows are recalculated first.
	 * 
	 * @param forceUpdate
	 * @param includeLineItems
	 * @param dotPath
	 */
	@Override
	public String toXmlWithPath(boolean forceUpdate, boolean includeLineItems,
			String dotPath)
	{

		// Return the cached XML unless line items are requested
		if (!includeLineItems && this.rawContent.length() > 0)
		{
			return this.rawContent;
		}

		if (includeLineItems)
		{
			// refresh is synchronized, so concurrent callers run it one at a time; the wait below
			// then holds until enabled is true, which refresh sets after all scan threads have
			// joined.
			this.refresh();
			synchronized (flag)
			{
				while (enabled == false)
				{
					try
					{
						// Interruptions are swallowed and the loop re-checks enabled, so the
						// thread only leaves once the flag is set.
						flag.wait();
					}
					catch (InterruptedException e) {}
				}
			}
		}

		StringBuffer buffer = new StringBuffer();

		buffer.append("<item_sales_report>");
		buffer.append(
				DocumentRecord.findByExt("isr")
						.toXml());

		// Timestamps print as date, a space, then time, which parseNode relies on when reading
		// them back.
		buffer.append("<start_date>" + this.startDate
				+ "</start_date>");
		buffer.append("<end_date>" + this.endDate + "</end_date>");
		buffer.append(Status.toStatusListXml());

		if (dotPath != null)
		{
			// The file's dot-and-extension is passed to DateUtils.replaceFirst with .files as the
			// replacement; only the name is written, not the directory.
			File f = new File(dotPath);
			String toks = DateUtils.replaceFirst(f.getName(), "." + DateUtils.getExtension(f),
					".files");
			buffer.append("<dot_file_path>"
					 + DateUtils.escapeXml(toks)  + "</dot_file_path>");
		}

		for (String item : (ArrayList<String>) this.items)
		{
			buffer.append("<item>" + DateUtils.escapeXml(item)  + "</item>");
		}

		// Rows come out in key order because rows is a TreeMap.
		Iterator keys = this.rows.keySet().iterator();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			buffer.append(((ReportRow2) this.rows.get(key)).toXml());

		}

		buffer.append("<date_range>" + this.dateRange + "</date_range>");
		buffer.append(super.toXmlWithPath(forceUpdate, includeLineItems,
				dotPath));

		buffer.append("</item_sales_report>");

		// Stored so a later call without line items can return this text without rescanning.
		this.rawContent = buffer.toString();

		return buffer.toString();
	}

	/**
	 * Recalculates the dates of predefined ranges and scans the report
	 * folders in worker threads, building a set of ReportRow2 objects.
	 */
	private synchronized void refresh()
	{

		// A fresh set each run, so files scanned by an earlier refresh are scanned again; within
		// one run it lets each path be processed once.
		this.pendingJobs = Collections
				.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

		Connection cxn;

		ArrayList jobs = new ArrayList();
		try
		{
			// Only folders that match the absolute path of a top-level document are scanned; if
			// loading fails, jobs stays empty, no folder is scanned and rows end up empty.
			cxn = DatabaseManager.connectExisting("easydoc");

			ArrayList docs = Document2.loadTopLevel(cxn);
			cxn.close();

			for (Document2 doc : (ArrayList<Document2>) docs)
			{
				jobs.add(doc.getFile().getAbsolutePath());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Calculate the dates for the predefined ranges
		if (this.dateRange.equalsIgnoreCase("CURRENT"))
		{
			// CURRENT: start is midnight on the first of this month; end goes to the first of the
			// next month and steps back one day, giving this month's last day at 23:59:59.999
			// whatever its length.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, 1);
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);

			this.startDate = new Timestamp(c.getTimeInMillis());

			c = Calendar.getInstance();
			c.set(Calendar.DATE, 1);
			c.add(Calendar.MONTH, 1);
			c.add(Calendar.DATE, -1);
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 23, 59, 59);
			c.set(Calendar.MILLISECOND, 999);

			this.endDate = new Timestamp(c.getTimeInMillis());
		}
		else if (this.dateRange.equalsIgnoreCase("PREVIOUS"))
		{
			// PREVIOUS: start is the first of last month at midnight; end is the first of this
			// month minus one day, so last month's final day, with Calendar rolling the year back
			// when needed.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DATE, 1);

			c.add(Calendar.MONTH, -1);

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);

			this.startDate = new Timestamp(c.getTimeInMillis());

			c = Calendar.getInstance();
			c.set(Calendar.DATE, 1);

			c.add(Calendar.DATE, -1);

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 23, 59, 59);
			c.set(Calendar.MILLISECOND, 999);

			this.endDate = new Timestamp(c.getTimeInMillis());
		}
		else if (this.dateRange.equalsIgnoreCase("TODAY"))
		{
			// TODAY spans midnight to 23:59:59.999 of the current day.
			Calendar c = Calendar.getInstance();

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);

			this.startDate = new Timestamp(c.getTimeInMillis());

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 23, 59, 59);
			c.set(Calendar.MILLISECOND, 999);

			this.endDate = new Timestamp(c.getTimeInMillis());

		}
		else if (this.dateRange.equalsIgnoreCase("YESTERDAY"))
		{
			Calendar c = Calendar.getInstance();
			// Calendar.add rolls month and year, so yesterday from the first of a month lands on
			// the previous month's last day.
			c.add(Calendar.DATE, -1);

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);

			this.startDate = new Timestamp(c.getTimeInMillis());

			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), 23, 59, 59);
			c.set(Calendar.MILLISECOND, 999);

			this.endDate = new Timestamp(c.getTimeInMillis());

		}

		// Totals restart from zero on each refresh.
		this.rowCache.clear();

		ArrayList items2 = new ArrayList();
		ArrayList docList = Item.loadAll();
		
		for (Item item : (ArrayList<Item>) docList)
		{
			items2.add(item.getDescription());
		}
		
		// Each path is resolved through resolveFile and scanned only when listed in jobs.
		String[] lines = this.folder.split(":_:_:");

		for (int i = 0; i < lines.length; i++)
		{
			File fileFolder = resolveFile(new File(lines[i]));
				// Folder paths are separated by :_:_:
						
			if (jobs.contains(fileFolder.getAbsolutePath()))
			{
				ArrayList fileListCopy = new ArrayList();
				if (fileFolder.exists() && fileFolder.isDirectory())
				{
					// Collect the files of this report type in the folder
					FileOps.collectFilesWithSuffix(fileFolder,fileListCopy, typeCode);
					
					// Cleared before the threads start so toXmlWithPath callers block until the
					// totals are complete.
					enabled = false;
					
					// Fewer than ten files use one thread, else five; with 23 files and five
					// threads, partitionSize is 4, giving slices 0-4, 4-8, 8-12, 12-16 and, since
					// the last slice always runs to the end, 16-23.
					if (fileListCopy.size() < 10)
					{
						maxLength = 1;
					}
					else
					{
						maxLength = 5;	// five threads should be ok?
					}

					Thread[] threads = new Thread[maxLength];
					
					// Partition the list and fire up threads
					int partitionSize = fileListCopy.size() / maxLength;
				
					for (int j = 0; j < maxLength; j++)
					{
						int startIndex = j * partitionSize;
						int endIndex = Math.min((j + 1) * partitionSize,
								 fileListCopy.size());
							if (j == maxLength - 1)
							{
								endIndex = fileListCopy.size();
							}
							List sublist = fileListCopy.subList(startIndex,
									endIndex);
							// Each thread gets an ItemScanTask holding this report and its own
							// slice; slices are views of fileListCopy and do not overlap.
							threads[j] = new Thread(new ItemScanTask(this, sublist));
						}
						for (int j = 0; j < maxLength; j++)
						{
							threads[j].start();
						}
						// Let everything finish
						for (int j = 0; j < maxLength; j++)
						{
							try
							{
								// Joining every thread makes sure rowCache holds all totals before
								// it is copied.
								threads[j].join();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					
				}
			}
		}
		// Copying into a TreeMap sorts the rows by key for serialization.
		this.rows = new TreeMap();
		this.rows.putAll(this.rowCache);

		// Set before notifyAll under flag so woken waiters find it true and leave their wait loop.
		enabled = true;
		synchronized (flag)
		{
			flag.notifyAll();
		}
	
		// Stamps the report with the time this refresh finished.
		this.date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}
	

	/**
	 * Scans the given files and accumulates the line items of the invoices
	 * that match the report criteria.
	 * 
	 * @param fileList
	 */
	void scanFiles(List fileList)
	{

		for (File f : (List<File>) fileList)
		{
			// add returns false for a path already taken, so a file listed twice is scanned once;
			// only files whose extension equals typeCode go on.
			if (this.pendingJobs.add(
					f.getAbsolutePath()) && DateUtils.getExtension(f).equalsIgnoreCase(this.typeCode))
			{
				try
				{
					// Check if it's in the cache with an appropriate
					// timestamp - ignore those that don't qualify
					boolean skip = false;

					// FileCache lookups use the parent folder name joined directly to the file
					// name.
					String key = f.getParentFile().getName()
							+ f.getName();
					// Cached timestamps let a file outside the date bounds be skipped without
					// reading it; a file with no cached timestamp is always read.
					if (this.startDate.getTime() > DateUtils.minTime
							&& this.endDate.getTime() > DateUtils.minTime)
					{
						if (FileCache.getTimestamp(key) != null
								&& (FileCache
										.getTimestamp(key).before(this.startDate)
										|| FileCache
												.getTimestamp(key).after(this.endDate)))
						{
							skip = true;
						}
					}
					else if (this.startDate.getTime() > DateUtils.minTime)
					{
						if (FileCache.getTimestamp(key) != null
								&& FileCache.getTimestamp(
										key).before(this.startDate))
						{
							skip = true;
						}
					}
					else if (this.endDate.getTime() > DateUtils.minTime)
					{
						if (FileCache.getTimestamp(key) != null
								&& FileCache.getTimestamp(
										key).after(this.endDate))
						{
							skip = true;
						}
					}
					// A statusId of -99 means any status; otherwise a cached status that is known
					// and different skips the file.
					if (this.statusId != -99 && FileCache.getStatus(
							key) != FileCache.noValue
							&& FileCache.getStatus(
									key) != this.statusId)
					{
						skip = true;
					}
					if (!skip)
					{
						String fileText = FileOps.readText(f);

						if (fileText.length() > 0)
						{

							// The first line is a header split on :_:_:; the rest of the file is
							// the document body rendered below.
							String[] tokens = fileText.substring(0,
									fileText.indexOf("\n")).split(":_:_:");

							boolean matches = false;
							
							// Matching on status
							long currentStatus = -1;
							// With statusId -99 every file matches; otherwise three header tokens
							// mean the document has no status, recorded as -1, and from four
							// tokens the text after the fourth token's first seven characters is
							// parsed as the status, a parse failure leaving -1.
							if (this.statusId == -99)
							{
								matches = true;
							}
							else
							{
								
								// Docs without status
								
								if (tokens.length == 3)
								{
									currentStatus = -1;
								}
								else if (tokens.length >= 4)
								{
									try
									{
										currentStatus = Long
												.parseLong(tokens[3].substring(7));
									}
									catch (NumberFormatException nfe)
									{
										nfe.printStackTrace();
									}
								}
								if (this.statusId == currentStatus)
								{
									matches = true;
								}
							}
							// Matching on field

							if (matches && this.buildFieldSummary()
									.length() > 0)
							{
								// A file that passed the status check must also meet the field
								// criteria from buildFieldSummary, when there are any.
								if (FileOps.matchesCriteria(fileText,
										this.buildFieldSummary()))
								{
									matches = true;
								}
								else
								{
									matches = false;
								}

							}
						
							
							// Matching on other data
							if (matches)
							{
								// The body after the header is rendered as invoices; a file counts
								// only if it yields exactly one invoice whose footer is not hidden
								// and whose currency equals section.
								if (this.typeCode.equalsIgnoreCase("inv"))
								{
									
									ArrayList invoices = Invoice
											.renderText(fileText
													.substring(
															fileText.indexOf(
																	"\n"))
													.trim());
									if (invoices.size() == 1)
									{
										Invoice invoice = (Invoice) invoices.get(0);

										if (!invoice.isHideFooter()
												&& invoice.currency
														.toString()
														.equalsIgnoreCase(this.section.toString()))
										{
											if (this.startDate
													.getTime() > DateUtils.minTime
													&& this.endDate
															.getTime() > DateUtils.minTime)
											{
												// Bounds are exclusive: an invoice stamped exactly
												// at startDate or endDate is left out.
												if (invoice.timestamp
														.after(this.startDate)
														&& invoice.timestamp
																.before(this.endDate))
												{
													this.accumulateRows(
															invoice.items2,
															invoice.docVersion);
												}
											}
											else if (this.startDate
													.getTime() > DateUtils.minTime)
											{
												if (invoice.timestamp
														.after(this.startDate))
												{
													this.accumulateRows(
															invoice.items2,
															invoice.docVersion);
												}
											}
											else if (this.endDate
													.getTime() > DateUtils.minTime)
											{
												if (invoice.timestamp
														.before(this.endDate))
												{
													this.accumulateRows(
															invoice.items2,
															invoice.docVersion);
												}
											}
											else
											{

												// With neither bound set, every qualifying invoice
												// is counted.
												this.accumulateRows(
														invoice.items2,
														invoice.docVersion);
											}
										}
									}
								}
								else if (this.typeCode
										.equalsIgnoreCase("int"))
								{
									// Tax invoices go through the same checks as invoices above.
									ArrayList invoices = TaxInvoice
											.renderText(fileText
													.substring(
															fileText.indexOf(
																	"\n"))
													.trim());
									if (invoices.size() == 1)
									{
										TaxInvoice invoice = (TaxInvoice) invoices.get(0);

										if (!invoice.isHideFooter()
												&& invoice.currency
														.toString()
														.equalsIgnoreCase(this.section.toString()))
										{

											if (this.startDate
													.getTime() > DateUtils.minTime
													&& this.endDate
															.getTime() > DateUtils.minTime)
											{
												if (invoice.timestamp
														.after(this.startDate)
														&& invoice.timestamp
																.before(this.endDate))
												{
													this.accumulateRows(invoice.items2,
															invoice.docVersion);
												}
											}
											else if (this.startDate
													.getTime() > DateUtils.minTime)
											{
												if (invoice.timestamp
														.after(this.startDate))
												{
													this.accumulateRows(invoice.items2,
															invoice.docVersion);
												}
											}
											else if (this.endDate
													.getTime() > DateUtils.minTime)
											{
												if (invoice.timestamp
														.before(this.endDate))
												{
													this.accumulateRows(invoice.items2,
															invoice.docVersion);
												}
											}
											else
											{

												this.accumulateRows(invoice.items2,
														invoice.docVersion);
											}
										}

									}
								}
							}
						}
					}
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses the item sales reports contained in the given XML.
	 * 
	 * @param xml
	 * @return the parsed reports
	 */
	public static ArrayList parseReports(String xml)
	{
		// The shared outputter is set here because parseNode uses it to serialize row elements.
		xmlOutputter = new XMLOutputter();

		ArrayList reports = new ArrayList();
		// Blank input gives an empty list; a parse error is logged and also yields an empty list.
		if (xml.trim().length() > 0)
		{

			try
			{
				// Every row block is removed before parsing; DOTALL lets a block span lines and
				// the lazy match stops at the first closing tag.
				Pattern pat = Pattern.compile("<row>(.*?)</row>",
						Pattern.DOTALL);
				Matcher mat = pat.matcher(xml);
				String dirty = mat.replaceAll("");
				StringReader stringReader = new StringReader(dirty);

				// External general and parameter entities are turned off before parsing, so the
				// parser does not load outside content named in the XML.
				SAXBuilder builder = new SAXBuilder();
				// Do not resolve external entities
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document document = builder.build(stringReader);
				// The first report is a placeholder; each item_sales_report element starts a new
				// one.
				parseNode(reports, new ItemSalesReport(), "", document, 0, dirty);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JDOMException e)
			{
				e.printStackTrace();
			}
		}

		return reports;
	}

	/**
	 * Walks the parsed XML tree and fills the reports.
	 * 
	 * @param list
	 * @param report
	 * @param elementName
	 * @param obj
	 * @param index
	 * @param raw
	 */
	private static void parseNode(ArrayList list, ItemSalesReport report, String elementName,
			Object obj,
			int index, String raw)
	{
		// elementName carries the name of the enclosing element down to its text nodes, which is
		// how the Text branch knows which field it fills.
		if (obj instanceof Element)
		{
			Element element = (Element) obj;
			if (element.getName().equals("item_sales_report"))
			{
				// The new report is handed to this element's children and added to list once they
				// have all been walked, so nested values land in it.
				report = new ItemSalesReport();
			}
			String nodeName = element.getName();
			if (nodeName.equals("row"))
			{
				TreeMap rows2 = new TreeMap();

				// Rows are rebuilt from the element's serialized XML and keyed by groupKey,
				// replacing any earlier rows.
				ArrayList rows = ReportRow2.parseRows(xmlOutputter.outputString(element));
				for (ReportRow2 row : (ArrayList<ReportRow2>) rows)
				{
					rows2.put(row.groupKey(), row);

				}
				report.rows = rows2;
			}
			else if (nodeName.equals("currency"))
			{
				report.section = Currency2.fromXml(element);

			}

			else
			{
				List children = element.getContent();

				for (Object o : children)
				{
					parseNode(list, report, nodeName, o, index + 1, raw);
				}
			}
			// If the tag ends, add a document
			if (element.getName().equalsIgnoreCase("item_sales_report"))
			{
				list.add(report);
			}
		}
		else if (obj instanceof Document)
		{
			Document d = (Document) obj;
			List children = d.getContent();
			for (Object o : children)
			{
				parseNode(list, report, elementName, o, index + 1, raw);
			}
		}
		else if (obj instanceof Text)
		{
			Text t = (Text) obj;

			if (elementName.equals("name"))
			{
				report.name = t.getText();
			}
			else if (elementName.equals("generated"))
			{
				// Only 0 and 1 are taken; other text leaves generated unchanged.
				if (t.getText().equalsIgnoreCase("0"))
				{
					report.generated = 0;
				}
				else if (t.getText().equalsIgnoreCase("1"))
				{
					report.generated = 1;
				}

			}
			else if (elementName.equals("password"))
			{
				report.password = t.getText();
			}
			else if (elementName.equals("date"))
			{
				try
				{
					report.date = Timestamp.valueOf(t.getText());
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}

			}
			else if (elementName.equals("date_range"))
			{
				report.dateRange = t.getText();
			}
			else if (elementName.equals("start_date"))
			{
				try
				{
					// Text with a space, as Timestamp prints it, keeps only the date and starts it
					// at midnight; text without one must already be a full Timestamp, else valueOf
					// throws and the error is logged with the date unchanged.
					if (t.getText().indexOf(" ") > 0)
					{
						String[] toks = t.getText()
								.split(" ");

						report.startDate = Timestamp.valueOf(toks[0] + " 00:00:00.0");
					}
					else
					{
						report.startDate = Timestamp.valueOf(t.getText());

					}

				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}

			}
			else if (elementName.equals("end_date"))
			{
				try
				{
					if (t.getText().indexOf(" ") > 0)
					{
						String[] toks = t.getText()
								.split(" ");

						// The end date is widened to the last millisecond of its day, so a
						// whole-day range survives a round trip.
						report.endDate = Timestamp.valueOf(toks[0] + " 23:59:59.999");
					}
					else
					{
						report.endDate = Timestamp.valueOf(t.getText());

					}

				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}
			else if (elementName.equals("status_id"))
			{
				try
				{
					report.statusId = Long.parseLong(t.getText());
				}
				catch (NumberFormatException nfe)
				{
					nfe.printStackTrace();
				}
			}
			else if (elementName.equals("folder"))
			{
				report.folder = t.getText();
			}
			else if (elementName.equals("folder_name"))
			{
				report.folderName = t.getText();
			}
			else if (elementName.equals("item"))
			{
				// Items accumulate in document order; repeated item elements add duplicates.
				report.items.add(t.getText());
			}
			else if (elementName.equals("type"))
			{
				report.setTypeCode(t.getText());
			}

		}
	}

	/**
	 * @return the endDate
	 */
	public Timestamp getEndDate()
	{
		return this.endDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(Timestamp endDate)
	{
		this.endDate = endDate;
	}

	/**
	 * @return the startDate
	 */
	public Timestamp getStartDate()
	{
		return this.startDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(Timestamp startDate)
	{
		this.startDate = startDate;
	}

	/**
	 * @return the dateRange
	 */
	public String getDateRange()
	{
		return this.dateRange;
	}

	/**
	 * @param dateRange
	 *            the dateRange to set
	 */
	public void setDateRange(String dateRange)
	{
		this.dateRange = dateRange;
	}

	/**
	 * Sums matching line items into rowCache; invoiceCount receives the invoice's docVersion and
	 * is passed to LineItem.getAmount along with typeCode.
	 */
	private void accumulateRows(ArrayList lineItems, int invoiceCount)
	{
		ArrayList items2 = new ArrayList();
		for (int i = 0; i < this.items.size(); i++)
		{
			// Spaces, no-break spaces and zero-width spaces are removed, so Blue Widget and
			// BlueWidget match.
			items2.add(((String) this.items.get(i))
					.replaceAll("[\\s\\u00A0\\u200B]+", "").trim());
		}

		for (LineItem li : (ArrayList<LineItem>) lineItems)
		{

			if (items2.contains(li.getDescription()
					.replaceAll("[\\s\\u00A0\\u200B]+", "").trim()))
			{
				ReportRow2 row = new ReportRow2();
				// For example, description Widget and unit Per Box give widget:_:_:perbox, so
				// lines differing only in case or unit spacing share a row.
				String key = (li.getDescription().toLowerCase().trim() + ":_:_:"
						+ DateUtils.replaceAll(li.getUnit().trim().toLowerCase(), " ", ""));
				// The lock makes get-add-put one step; without it two scan threads could read the
				// same row and lose one addition.
				synchronized (this.rowCache)
				{
				if (this.rowCache.containsKey(key))
				{
				
					row = (ReportRow2) this.rowCache.get(key);
				}
				// Item and unit take the spelling of the last matching line processed.
				row.setItem(li.getDescription());
				row.setUnit(li.getUnit());
				row.setQty(row.getQty() + li.getQtyValue());
				row.setTotal(row.getTotal() + li.getAmount(this.typeCode, invoiceCount));

				this.rowCache.put(key, row);
				}

			}
		}

	}

}
