/*
 * Builds a payment summary from receipt files with the "rec" extension found under the report's
 * folders, and serializes it to XML and back. recalculate fixes the date window from dateRange and
 * cuts it into day, week, month or year buckets held in groupMap, with sorted keys in groupKeys.
 * It then splits the file list across worker threads and sums their rows in threadTotals into the
 * record count, total, paid and due results. computeTotals filters one list of files by date,
 * status, field criteria and currency, and adds each matching receipt to the first bucket that
 * accepts it. toXmlWithPath caches its output in rawContent and, when asked for all records, waits
 * on flag until a running calculation sets enabled again; parseReport rebuilds instances from that
 * XML.
 */
package com.garsazo.easydoc.report;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * Report over receipt files; the date window, grouping mode and display flags decide what
 * recalculate counts and what the XML shows.
 */
public final class GlobalPaymentReport extends Report {
	/**
	 * Buckets keyed by "startMillis:_:_:endMillis"; recalculate replaces the whole map on each
	 * run, so XML output and accumulation see the buckets of the latest run.
	 */
	private ConcurrentHashMap groupMap = new ConcurrentHashMap();
	/**
	 * Keys of groupMap sorted as strings; both XML output and accumulation walk buckets in this
	 * order.
	 */
	private List groupKeys = new ArrayList();
	/**
	 * Expected values are DAILY, WEEKLY, MONTHLY or YEARLY; any other value makes recalculate
	 * build no buckets.
	 */
	private String groupBy;
	private Timestamp startDate;
	private Timestamp endDate;
	private boolean showDiscount;
	private boolean showShipping;
	private boolean showTax1;
	private boolean showTax2;
	private boolean showTax3;
	private boolean showDescription;
	private boolean showItemQty;
	private boolean showItemTotal;
	/**
	 * CUSTOM keeps the stored dates, while CURRENT, PREVIOUS, TODAY and YESTERDAY make recalculate
	 * overwrite startDate and endDate.
	 */
	private String dateRange;
	private long resultNumber;
	private double resultTotal;
	private double resultPaid;
	private double resultDue;

	/**
	 * Defaults group by year with every display flag off, both dates at epoch 0, zero results and
	 * a CUSTOM range; "gpr" is the extension also used to look up the document record during XML
	 * output.
	 */
	public GlobalPaymentReport() {
		super("gpr");
		fieldLabels = (new String[] { "", "customer", "line_item_list", "notes",
				"stamp", "comment" });
		groupBy = "YEARLY";
		showDiscount = false;
		showShipping = false;
		showTax1 = false;
		showTax2 = false;
		showTax3 = false;
		showDescription = false;
		showItemQty = false;
		showItemTotal = false;
		startDate = new Timestamp(0L);
		endDate = new Timestamp(0L);
		resultNumber = 0L;
		resultTotal = 0.0D;
		resultPaid = 0.0D;
		resultDue = 0.0D;
		dateRange = "CUSTOM";
	}

	/**
	 * Compact settings XML: grouping, display flags, range name, and dates only for a CUSTOM
	 * range, followed by the superclass part.
	 */
	@Override
	public final String toShortXml() {
		StringBuffer buf = new StringBuffer();
		buf.append((new StringBuilder("<group>")).append(groupBy).append(
				"</group>").toString());
		buf.append((new StringBuilder("<show_discount>")).append(showDiscount)
				.append("</show_discount>").toString());
		buf.append((new StringBuilder("<show_shipping>")).append(showShipping)
				.append("</show_shipping>").toString());
		buf.append((new StringBuilder("<show_tax1>")).append(showTax1).append(
				"</show_tax1>").toString());
		buf.append((new StringBuilder("<show_tax2>")).append(showTax2).append(
				"</show_tax2>").toString());
		buf.append((new StringBuilder("<show_tax3>")).append(showTax3).append(
				"</show_tax3>").toString());
		buf.append((new StringBuilder("<show_description>")).append(
				showDescription).append("</show_description>").toString());
		buf.append((new StringBuilder("<show_item_qty>")).append(showItemQty)
				.append("</show_item_qty>").toString());
		buf.append((new StringBuilder("<show_item_total>")).append(
				showItemTotal).append("</show_item_total>").toString());
		buf.append((new StringBuilder("<date_range>")).append(dateRange)
				.append("</date_range>").toString());
		buf.append((new StringBuilder("<date_range>")).append(dateRange)
				.append("</date_range>").toString());
		// Named ranges are recomputed on each run, so only a CUSTOM range needs its dates stored.
		if (dateRange.equalsIgnoreCase("CUSTOM")) {
			// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f..." with a space, so when parseNode
			// reads it back the time is reset to the whole-day start or end.
			buf.append((new StringBuilder("<start_date>")).append(startDate)
					.append("</start_date>").toString());
			buf.append((new StringBuilder("<end_date>")).append(endDate)
					.append("</end_date>").toString());
		}
		buf.append(super.toShortXml());
		return buf.toString();
	}

	@Override
	public final String toXml(boolean addTrash, boolean allRecords) {
		return toXmlWithPath(addTrash, allRecords, null);
	}

	/**
	 * Returns the cached rawContent unless allRecords is set or the cache is empty; a rebuild
	 * writes the new text back into rawContent.
	 */
	@Override
	public final String toXmlWithPath(boolean addTrash, boolean allRecords,
			String dotPath) {
		if (allRecords || rawContent.length() <= 0) {
			if (allRecords) {
				// recalculate is synchronized and sets enabled back to true in its finally block,
				// so this wait ends once that run or another has finished.
				recalculate();
				// wait until a running calculation has finished
				synchronized (flag) {
					while (!enabled) {
						try {
							// An interrupt is swallowed and the loop simply checks enabled again.
							flag.wait();
						} catch (InterruptedException e) {
						}
					}
				}
			}
			StringBuffer buf = new StringBuffer();
			buf.append("<global_payment_report>");
			buf.append(DocumentRecord.findByExt("gpr").toXml());
			buf.append((new StringBuilder("<start_date>")).append(startDate)
					.append("</start_date>").toString());
			buf.append((new StringBuilder("<end_date>")).append(endDate)
					.append("</end_date>").toString());
			buf.append(Status.toStatusListXml());
			// The related folder name is the file name with its extension swapped for ".files"; if
			// getExtension returns "html", "report.html" becomes "report.files".
			if (dotPath != null) {
				File file = new File(dotPath);
				String fileLabel = (new StringBuilder(".")).append(
						DateUtils.getExtension(file)).toString();
				String dotDirName = DateUtils.replace(file.getName(), fileLabel,
						".files");
				dotDirName = DateUtils.escapeXml(dotDirName);
				buf.append((new StringBuilder("<dot_file_path>")).append(
						dotDirName).append("</dot_file_path>").toString());
			}
			buf.append((new StringBuilder("<result_number>")).append(
					resultNumber).append("</result_number>").toString());
			buf.append((new StringBuilder("<result_total>")).append(resultTotal)
					.append("</result_total>").toString());
			buf.append((new StringBuilder("<result_paid>")).append(resultPaid)
					.append("</result_paid>").toString());
			buf.append((new StringBuilder("<result_due>")).append(resultDue)
					.append("</result_due>").toString());
			buf.append((new StringBuilder("<date_range>")).append(dateRange)
					.append("</date_range>").toString());
			buf.append(super.toXmlWithPath(addTrash, allRecords, dotPath));
			buf
					.append((new StringBuilder("<group_by>")).append(groupBy)
							.append("</group_by>").toString());
			buf.append((new StringBuilder("<show_discount>")).append(
					showDiscount).append("</show_discount>").toString());
			buf.append((new StringBuilder("<show_shipping>")).append(
					showShipping).append("</show_shipping>").toString());
			buf.append((new StringBuilder("<show_tax1>")).append(showTax1)
					.append("</show_tax1>").toString());
			buf.append((new StringBuilder("<show_tax2>")).append(showTax2)
					.append("</show_tax2>").toString());
			buf.append((new StringBuilder("<show_tax3>")).append(showTax3)
					.append("</show_tax3>").toString());
			buf.append((new StringBuilder("<show_description>")).append(
					showDescription).append("</show_description>").toString());
			buf.append((new StringBuilder("<show_item_qty>")).append(
					showItemQty).append("</show_item_qty>").toString());
			buf.append((new StringBuilder("<show_item_total>")).append(
					showItemTotal).append("</show_item_total>").toString());
			// Labels come from the "rec" label table; if the connection or query fails, the map
			// stays empty and every label lookup below gets null.
			HashMap labelMap = new HashMap();
			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				labelMap = DocLabel.loadPlainLabelMap(conn, "rec");
				conn.close();
			} catch (DatabaseException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			buf.append((new StringBuilder("<show_discount_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recDiscount"))).append(
					"</show_discount_label>").toString());
			buf.append((new StringBuilder("<show_shipping_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recShipping"))).append(
					"</show_shipping_label>").toString());
			buf.append((new StringBuilder("<show_tax1_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recTax"))).append(
					"</show_tax1_label>").toString());
			buf.append((new StringBuilder("<show_tax2_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recTax2"))).append(
					"</show_tax2_label>").toString());
			buf.append((new StringBuilder("<show_tax3_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recTax3"))).append(
					"</show_tax3_label>").toString());
			buf.append((new StringBuilder("<show_total_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recOverallTotal")))
					.append("</show_total_label>").toString());
			buf.append((new StringBuilder("<show_description_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recDescription")))
					.append("</show_description_label>").toString());
			buf.append((new StringBuilder("<show_item_qty_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recQty"))).append(
					"</show_item_qty_label>").toString());
			buf.append((new StringBuilder("<show_item_total_label>")).append(
					DateUtils.escapeXml((String) labelMap.get("recTotal"))).append(
					"</show_item_total_label>").toString());
			// Buckets are written in groupKeys order, the same order used to build groupMap keys,
			// so every key found here has a group.
			buf.append("<group_list>");
			for (Iterator groupIter = groupKeys.iterator(); groupIter.hasNext();) {
				String groupKey = (String) groupIter.next();
				SalesGroup group = (SalesGroup) groupMap.get(groupKey);
				buf.append(group.toXml());
			}

			buf.append("</group_list>");
			buf.append("</global_payment_report>");
			rawContent = buf.toString();
			return buf.toString();
		} else {
			return rawContent;
		}
	}

	/**
	 * Synchronized so only one calculation at a time rebuilds the buckets, resets the results and
	 * runs the workers; a new pendingJobs set is created first so files skipped in an earlier run
	 * count again.
	 */
	private synchronized void recalculate() {
		Thread thread[];
		pendingJobs = Collections.newSetFromMap(new ConcurrentHashMap());
		List availableFiles = new ArrayList();
		int upper;
		int lower;
		// Only folders whose absolute path matches a top-level document are scanned later; if this
		// load fails, the list stays empty and no folder is scanned.
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			List doc2List = Document2.loadTopLevel(conn);
			conn.close();
			for (Iterator iter = doc2List.iterator(); iter.hasNext(); availableFiles
					.add(((Document2) iter.next()).getFile().getAbsolutePath())) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In any month, CURRENT gives day 1 at 00:00:00.000 through the last day at
		// 23:59:59.999. Stepping to day 1, adding a month and subtracting a day handles months of
		// 28 to 31 days.
		if (dateRange.equalsIgnoreCase("CURRENT")) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// Calendar.set with year through second leaves milliseconds alone, which is why each
			// such call is followed by an explicit MILLISECOND set.
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,
					0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(calendar.getTimeInMillis());
			Calendar cal = null;
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("PREVIOUS")) {
			// PREVIOUS runs from day 1 of last month at midnight to the day before day 1 of this
			// month at 23:59:59.999, so the end lands on the last day of last month whatever its
			// length.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.add(Calendar.MONTH, -1);
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,
					0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(calendar.getTimeInMillis());
			Calendar cal = null;
			cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("TODAY")) {
			// TODAY and YESTERDAY keep one calendar and move it from midnight to 23:59:59.999 on
			// the same day.
			Calendar cal = null;
			cal = Calendar.getInstance();
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		} else if (dateRange.equalsIgnoreCase("YESTERDAY")) {
			Calendar cal = null;
			cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDate = new Timestamp(cal.getTimeInMillis());
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			cal.set(Calendar.MILLISECOND, 999);
			endDate = new Timestamp(cal.getTimeInMillis());
		}
		Calendar curCal = Calendar.getInstance();
		groupMap = new ConcurrentHashMap();
		// The string's hashCode picks a case and equals confirms it, so a hash collision with
		// another string still leaves byte0 at -1 and falls through both switches.
		String s = groupBy;
		byte byte0 = -1;
		switch (s.hashCode()) {
		case 64808441: // DAILY
			if (s.equals("DAILY")) {
				byte0 = 0;
			}
			break;

		case -1738378111: // WEEKLY
			if (s.equals("WEEKLY")) {
				byte0 = 1;
			}
			break;

		case 1954618349: // MONTHLY
			if (s.equals("MONTHLY")) {
				byte0 = 2;
			}
			break;

		case -1681232246: // YEARLY
			if (s.equals("YEARLY")) {
				byte0 = 3;
			}
			break;
		}
		switch (byte0) {
		case 0: // DAILY
			// For each day that starts before endDate, one bucket runs from midnight to
			// 23:59:59.999, with the first and last clamped to the window.
			curCal.setTimeInMillis(startDate.getTime());
			curCal.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			for (; curCal.getTimeInMillis() < endDate.getTime(); curCal.add(Calendar.DAY_OF_MONTH, 1)) {
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(curCal.getTimeInMillis());
				endCal.set(endCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH), 23, 59,
						59);
				endCal.set(Calendar.MILLISECOND, 999);
				// Clamping means the first and last buckets can be shorter than a full period; the
				// clamped bounds also form the key.
				SalesGroup salesGroup = new SalesGroup(new Timestamp(curCal
						.getTimeInMillis()), new Timestamp(endCal
						.getTimeInMillis()));
				if (new Timestamp(curCal.getTimeInMillis()).before(startDate)) {
					salesGroup.setStart(startDate);
				}
				if (new Timestamp(endCal.getTimeInMillis()).after(endDate)) {
					salesGroup.setEnd(endDate);
				}
				groupMap.put((new StringBuilder(String.valueOf(salesGroup
						.getStart().getTime()))).append(":_:_:").append(
						salesGroup.getEnd().getTime()).toString(), salesGroup);
			}

			break;

		case 1: // WEEKLY
			curCal.setTimeInMillis(startDate.getTime());
			// The value 2 is Calendar.MONDAY, so the cursor moves to the Monday of startDate's
			// week, keeping its time of day; each bucket runs through the following Sunday at
			// 23:59:59.999.
			curCal.setFirstDayOfWeek(2);
			curCal.set(Calendar.DAY_OF_WEEK, curCal.getFirstDayOfWeek());
			for (; curCal.getTimeInMillis() < endDate.getTime(); curCal.add(Calendar.DAY_OF_MONTH, 7)) {
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(curCal.getTimeInMillis());
				endCal.add(Calendar.DAY_OF_MONTH, 6);
				endCal.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), 23, 59,
						59);
				endCal.set(Calendar.MILLISECOND, 999);
				SalesGroup salesGroup = new SalesGroup(new Timestamp(curCal
						.getTimeInMillis()), new Timestamp(endCal
						.getTimeInMillis()));
				if (new Timestamp(curCal.getTimeInMillis()).before(startDate)) {
					salesGroup.setStart(startDate);
				}
				if (new Timestamp(endCal.getTimeInMillis()).after(endDate)) {
					salesGroup.setEnd(endDate);
				}
				groupMap.put((new StringBuilder(String.valueOf(salesGroup
						.getStart().getTime()))).append(":_:_:").append(
						salesGroup.getEnd().getTime()).toString(), salesGroup);
			}

			break;

		case 2: // MONTHLY
			curCal.setTimeInMillis(startDate.getTime());
			// The first bucket starts on day 1 of startDate's month; if the window starts on the
			// 15th, clamping sets that bucket's start to startDate.
			curCal.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), 1, 0, 0, 0);
			for (; curCal.getTimeInMillis() < endDate.getTime(); curCal.add(Calendar.MONTH, 1)) {
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(curCal.getTimeInMillis());
				// Adding a month and then subtracting a day finds the last day of any month: from
				// day 1 of a 30-day month this gives day 30.
				endCal.add(Calendar.MONTH, 1);
				endCal.add(Calendar.DAY_OF_MONTH, -1);
				endCal.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), 23, 59,
						59);
				endCal.set(Calendar.MILLISECOND, 999);
				SalesGroup salesGroup = new SalesGroup(new Timestamp(curCal
						.getTimeInMillis()), new Timestamp(endCal
						.getTimeInMillis()));
				if (new Timestamp(curCal.getTimeInMillis()).before(startDate)) {
					salesGroup.setStart(startDate);
				}
				if (new Timestamp(endCal.getTimeInMillis()).after(endDate)) {
					salesGroup.setEnd(endDate);
				}
				groupMap.put((new StringBuilder(String.valueOf(salesGroup
						.getStart().getTime()))).append(":_:_:").append(
						salesGroup.getEnd().getTime()).toString(), salesGroup);
			}

			break;

		case 3: // YEARLY
			curCal.setTimeInMillis(startDate.getTime());
			// Each year bucket starts on 1 January at midnight; a window starting mid-year gets
			// its first bucket clamped to startDate.
			curCal.set(curCal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
			for (; curCal.getTimeInMillis() < endDate.getTime(); curCal.add(Calendar.YEAR,
					1)) {
				Calendar endCal = Calendar.getInstance();
				endCal.setTimeInMillis(curCal.getTimeInMillis());
				// Each year bucket ends on 31 December at 23:59:59.999.
				endCal.set(endCal.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59);
				endCal.set(Calendar.MILLISECOND, 999);
				SalesGroup salesGroup = new SalesGroup(new Timestamp(curCal
						.getTimeInMillis()), new Timestamp(endCal
						.getTimeInMillis()));
				if (new Timestamp(curCal.getTimeInMillis()).before(startDate)) {
					salesGroup.setStart(startDate);
				}
				if (new Timestamp(endCal.getTimeInMillis()).after(endDate)) {
					salesGroup.setEnd(endDate);
				}
				groupMap.put((new StringBuilder(String.valueOf(salesGroup
						.getStart().getTime()))).append(":_:_:").append(
						salesGroup.getEnd().getTime()).toString(), salesGroup);
			}

			break;
		}
		// Keys are sorted as text; keys whose start values have the same number of digits
		// therefore come out in time order.
		groupKeys = new ArrayList(groupMap.keySet());
		Collections.sort(groupKeys);
		// Results are reset here and then summed over every scanned folder, so they reflect only
		// this run.
		resultNumber = 0L;
		resultTotal = 0.0D;
		resultPaid = 0.0D;
		resultDue = 0.0D;
		// The folder setting holds several paths joined by ":_:_:", and each one is scanned on its
		// own.
		String folderNames[] = folder.split(":_:_:");
		try {
			for (int folderCounter = 0; folderCounter < folderNames.length; folderCounter++) {
				File topFolder = new File(folderNames[folderCounter]);
				topFolder = resolveFile(topFolder);
				if (availableFiles.contains(topFolder.getAbsolutePath())) {
					List fileList = new ArrayList();
					if (topFolder.exists() && topFolder.isDirectory()) {
						FileOps.collectFilesWithSuffix(topFolder, (ArrayList) fileList,
								"rec");
						// enabled stays false from here until the finally block, which keeps
						// toXmlWithPath waiting during the worker run.
						enabled = false;
						// Fewer than ten files use one worker, otherwise five.
						if (fileList.size() < 10) {
							maxLength = 1;
						} else {
							maxLength = 5;
						}
						// split the files over the worker threads, the last one takes the rest
						thread = new Thread[maxLength];
						// Each worker gets size / maxLength files; with 23 files, upper is 4 and
						// the slices are [0,4), [4,8), [8,12), [12,16) and [16,23). With 0 files,
						// the single worker gets an empty list.
						upper = fileList.size() / maxLength;
						threadTotals = new double[maxLength][];
						for (lower = 0; lower < maxLength; lower++) {
							int start = lower * upper;
							int bottomCount = Math.min((lower + 1) * upper,
									fileList.size());
							if (lower == maxLength - 1) {
								bottomCount = fileList.size();
							}
							List subList = fileList.subList(start, bottomCount);
							threadTotals[lower] = (new double[] { 0.0D, 0.0D });
							// Each worker gets this report, its own index into threadTotals and
							// its slice of the file list.
							thread[lower] = new Thread(
									new PaymentTotalsTask(this, lower, subList));
						}

						for (int counter = 0; counter < maxLength; counter++) {
							thread[counter].start();
						}

						// Joining every worker before summing makes sure each threadTotals row is
						// final when it is read.
						for (int counter = 0; counter < maxLength; counter++) {
							try {
								thread[counter].join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Row layout per worker: index 0 record count, 1 total, 2 paid, 3 due.
						for (int counter = 0; counter < maxLength; counter++) {
							resultNumber += threadTotals[counter][0];
							resultTotal += threadTotals[counter][1];
							resultPaid += threadTotals[counter][2];
							resultDue += threadTotals[counter][3];
						}

					}
				}
			}

		} finally {
			// Runs even if scanning throws, so threads waiting in toXmlWithPath are always woken
			// and see enabled as true.
			enabled = true;
			synchronized (flag) {
				flag.notifyAll();
			}
		}
		// The report date records when this calculation finished.
		date = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Returns {records, total, paid, due} for one list of files and adds each counted receipt to a
	 * bucket; the record count is returned as a double inside the array.
	 */
	double[] computeTotals(List list) {
		long records = 0L;
		double total = 0.0D;
		double paid = 0.0D;
		double due = 0.0D;
		Iterator fileIter = list.iterator();
		do {
			if (!fileIter.hasNext()) {
				break;
			}
			File file = (File) fileIter.next();
			// pendingJobs is shared by all workers, and add returns false for a path already
			// taken, so each file is counted at most once per run.
			if (pendingJobs.add(file.getAbsolutePath())
					&& DateUtils.getExtension(file).equalsIgnoreCase("rec")) {
				try {
					// Cache entries are keyed by parent folder name joined directly to the file
					// name.
					String key = (new StringBuilder(String.valueOf(file
							.getParentFile().getName()))).append(file.getName())
							.toString();
					boolean showFile = false;
					// A date counts as set only above DateUtils.minTime; a file with no cached
					// timestamp passes the date check and is filtered later by its receipt's own
					// timestamp.
					if (startDate.getTime() > DateUtils.minTime
							&& endDate.getTime() > DateUtils.minTime) {
						if (FileCache.getTimestamp(key) == null
								|| !FileCache.getTimestamp(key).before(
										startDate)
								&& !FileCache.getTimestamp(key).after(endDate))
							showFile = true;
					} else if (startDate.getTime() > DateUtils.minTime) {
						if (FileCache.getTimestamp(key) == null
								|| !FileCache.getTimestamp(key).before(
										startDate))
							showFile = true;
					} else if (endDate.getTime() > DateUtils.minTime) {
						if (FileCache.getTimestamp(key) == null
								|| !FileCache.getTimestamp(key).after(endDate))
							showFile = true;
					} else {
						showFile = true;
					}
					// -99 means any status; a file whose cached status is known and differs from
					// statusId is dropped without reading it.
					if (showFile && statusId != -99L
							&& FileCache.getStatus(key) != FileCache.noValue
							&& FileCache.getStatus(key) != statusId)
						showFile = false;
					String fileRaw;
					// The file needs a first header line ending in a newline; the receipt body is
					// everything after that line.
					if (showFile && (fileRaw = FileOps.readText(file)).length() > 0
							&& fileRaw.indexOf("\n") >= 0) {
						String s = fileRaw.substring(0, fileRaw.indexOf("\n"));
						String parts[] = s.split(":_:_:");
						showFile = false;
						// The header status decides again: with a specific statusId, a header of
						// exactly three fields gets -1 and can only match a statusId of -1.
						if (statusId == -99L) {
							showFile = true;
						} else {
							// the fourth header field holds the status id after a 7-character prefix
							long fileStatusId = -1L;
							if (parts.length == 3) {
								fileStatusId = -1L;
							} else if (parts.length >= 4) {
								try {
									fileStatusId = Long
											.parseLong(parts[3].substring(7));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							if (statusId == fileStatusId) {
								showFile = true;
							}
						}
						// Text criteria apply only when buildFieldSummary is non-empty; the
						// summary is built once for the check and again for the match.
						if (showFile
								&& buildFieldSummary().length() > 0
								&& !FileOps.matchesCriteria(fileRaw,
										buildFieldSummary()))
							showFile = false;
						if (showFile) {
							// Only a body that renders to exactly one receipt, with its footer
							// shown and its currency text equal to the report's section, is
							// counted.
							List docList = Receipt.renderText(fileRaw
									.substring(fileRaw.indexOf("\n")).trim());
							if (docList.size() == 1
									&& !((Receipt) docList.get(0)).isHideFooter()
									&& ((Receipt) docList.get(0)).currency.toString()
											.equalsIgnoreCase(
													section.toString())) {
								Receipt receipt = (Receipt) docList.get(0);
								if (startDate.getTime() > DateUtils.minTime
										&& endDate.getTime() > DateUtils.minTime) {
									// Both bounds are strict, so a receipt stamped exactly at
									// startDate or endDate is not counted.
									if (receipt.timestamp.after(startDate)
											&& receipt.timestamp.before(endDate)) {
										// The receipt goes to the first bucket in key order whose
										// accumulate returns true; it is still counted in the
										// totals even if no bucket takes it.
										for (Iterator groupIterator = groupKeys
												.iterator(); groupIterator.hasNext();) {
											if (((SalesGroup) groupMap.get(groupIterator
													.next())).accumulate(receipt,
													showDescription)) {
												break;
											}
										}
										records++;
										total += receipt.getTotal();
										// Paid and due are added only when the receipt shows them,
										// while total is always added.
										if (receipt.getShowPaid()) {
											paid += receipt.getPaid();
										}
										if (receipt.getShowTotalDue()) {
											due += receipt.getTotalDue();
										}
									}
								} else if (startDate.getTime() > DateUtils.minTime) {
									if (receipt.timestamp.after(startDate)) {
										for (Iterator groupIterator = groupKeys
												.iterator(); groupIterator.hasNext();) {
											if (((SalesGroup) groupMap.get(groupIterator
													.next())).accumulate(receipt,
													showDescription)) {
												break;
											}
										}
										records++;
										total += receipt.getTotal();
										if (receipt.getShowPaid()) {
											paid += receipt.getPaid();
										}
										if (receipt.getShowTotalDue()) {
											due += receipt.getTotalDue();
										}
									}
								} else if (endDate.getTime() > DateUtils.minTime) {
									if (receipt.timestamp.before(endDate)) {
										for (Iterator groupIterator = groupKeys
												.iterator(); groupIterator.hasNext();) {
											if (((SalesGroup) groupMap.get(groupIterator
													.next())).accumulate(receipt,
													showDescription)) {
												break;
											}
										}
										records++;
										total += receipt.getTotal();
										if (receipt.getShowPaid()) {
											paid += receipt.getPaid();
										}
										if (receipt.getShowTotalDue()) {
											due += receipt.getTotalDue();
										}
									}
								} else {
									// With neither date set, every receipt that passed the earlier
									// filters is counted.
									for (Iterator groupIterator = groupKeys
											.iterator(); groupIterator.hasNext();) {
										if (((SalesGroup) groupMap.get(groupIterator
												.next())).accumulate(receipt,
												showDescription)) {
											break;
										}
									}
									records++;
									total += receipt.getTotal();
									if (receipt.getShowPaid()) {
										paid += receipt.getPaid();
									}
									if (receipt.getShowTotalDue()) {
										due += receipt.getTotalDue();
									}
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} while (true);
		return (new double[] { records, total, paid, due });
	}

	/**
	 * Parses report XML into a list with one instance per global_payment_report element; blank
	 * input or a parse error gives an empty list.
	 */
	public static ArrayList parseReport(String xml) {
		xmlOutputter = new XMLOutputter();
		ArrayList list = new ArrayList();
		if (xml.trim().length() > 0)
			try {
				StringReader reader = new StringReader(xml);
				SAXBuilder sb = new SAXBuilder();
				// refuse DOCTYPE declarations so no external entities are resolved
				sb.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
				Document workspaceDocument = sb.build(reader);
				// The starting instance only takes text found outside any global_payment_report
				// element and is never added to the list.
				parseNode(list, new GlobalPaymentReport(), "", workspaceDocument,
						0, xml);
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JDOMException e1) {
				e1.printStackTrace();
			}
		return list;
	}

	/**
	 * Walks the JDOM tree depth-first; text nodes are applied to the current instance based on the
	 * name of their parent element.
	 */
	private static void parseNode(ArrayList list, GlobalPaymentReport global,
			String parentName, Object o, int level, String xml) {
		if (o instanceof Element) {
			Element element = (Element) o;
			if (element.getName().equals("global_payment_report")) {
				// The new instance reaches only this element's children, because global is a
				// parameter; siblings after it keep the caller's instance.
				global = new GlobalPaymentReport();
			}
			String name = element.getName();
			if (name.equals("currency")) {
				// A currency element is read whole by Currency2.fromXml, and its children are not
				// walked.
				global.section = Currency2.fromXml(element);
			} else {
				for (Iterator iter = element.getContent().iterator(); iter
						.hasNext(); parseNode(list, global, name,
						iter.next(), level + 1, xml))
					;
			}
			// Added after its children are parsed, so the list holds fully filled instances in
			// document order.
			if (element.getName().equalsIgnoreCase("global_payment_report")) {
				list.add(global);
			}
		} else if (o instanceof Document) {
			for (Iterator iter = ((Document) o).getContent().iterator(); iter
					.hasNext(); parseNode(list, global, parentName,
					iter.next(), level + 1, xml))
				;
		} else if (o instanceof Text) {
			Text text = (Text) o;
			if (parentName.equals("name")) {
				global.name = text.getText();
			} else if (parentName.equals("generated")) {
				if (text.getText().equalsIgnoreCase("0")) {
					global.generated = 0;
				} else if (text.getText().equalsIgnoreCase("1")) {
					global.generated = 1;
				}
			} else if (parentName.equals("password")) {
				global.password = text.getText();
			} else if (parentName.equals("date")) {
				try {
					global.date = Timestamp.valueOf(text.getText());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("start_date")) {
				try {
					// Text with a space keeps only the part before the first space and resets the
					// time to midnight, so a start read from toShortXml output covers the whole
					// day.
					if (text.getText().indexOf(" ") > 0) {
						String parts[] = text.getText().split(" ");
						global.startDate = Timestamp.valueOf((new StringBuilder(
								String.valueOf(parts[0]))).append(
								" 00:00:00.0").toString());
					} else {
						// Text without a space must already be in Timestamp.valueOf format; a bad
						// value prints the error and leaves the previous date.
						global.startDate = Timestamp.valueOf(text.getText());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("end_date")) {
				try {
					// The end date is pushed to 23:59:59.999 of the same day, matching the
					// inclusive day end used by recalculate.
					if (text.getText().indexOf(" ") > 0) {
						String parts[] = text.getText().split(" ");
						global.endDate = Timestamp.valueOf((new StringBuilder(
								String.valueOf(parts[0]))).append(
								" 23:59:59.999").toString());
					} else {
						global.endDate = Timestamp.valueOf(text.getText());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("status_id")) {
				try {
					global.statusId = Long.parseLong(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("group_by")) {
				global.groupBy = text.getText();
			} else if (parentName.equals("show_discount")) {
				// Only "true", in any letter case, turns a flag on; any other text turns it off.
				if (text.getText().equalsIgnoreCase("true")) {
					global.showDiscount = true;
				} else {
					global.showDiscount = false;
				}
			} else if (parentName.equals("show_shipping")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showShipping = true;
				} else {
					global.showShipping = false;
				}
			} else if (parentName.equals("show_tax1")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showTax1 = true;
				} else {
					global.showTax1 = false;
				}
			} else if (parentName.equals("show_tax2")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showTax2 = true;
				} else {
					global.showTax2 = false;
				}
			} else if (parentName.equals("show_tax3")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showTax3 = true;
				} else {
					global.showTax3 = false;
				}
			} else if (parentName.equals("show_description")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showDescription = true;
				} else {
					global.showDescription = false;
				}
			} else if (parentName.equals("show_item_qty")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showItemQty = true;
				} else {
					global.showItemQty = false;
				}
			} else if (parentName.equals("show_item_total")) {
				if (text.getText().equalsIgnoreCase("true")) {
					global.showItemTotal = true;
				} else {
					global.showItemTotal = false;
				}
			} else if (parentName.equals("date_range")) {
				global.dateRange = text.getText();
			} else if (parentName.equals("folder")) {
				global.folder = text.getText();
			} else if (parentName.equals("folder_name")) {
				global.folderName = text.getText();
			} else if (parentName.equals("type")) {
				global.setTypeCode(text.getText());
			} else if (parentName.equals("result_number")) {
				try {
					global.resultNumber = Long.parseLong(text.getText());
				} catch (NumberFormatException e) {
					global.resultNumber = 0L;
				}
			} else if (parentName.equals("result_total")) {
				try {
					global.resultTotal = Double.parseDouble(text.getText());
				} catch (NumberFormatException e) {
					global.resultTotal = 0.0D;
				}
			} else if (parentName.equals("result_paid")) {
				try {
					global.resultPaid = Double.parseDouble(text.getText());
				} catch (NumberFormatException e) {
					global.resultPaid = 0.0D;
				}
			} else if (parentName.equals("result_due")) {
				try {
					global.resultDue = Double.parseDouble(text.getText());
				} catch (NumberFormatException e) {
					global.resultDue = 0.0D;
				}
			} else if (parentName.equals("box1")) {
				try {
					global.box1Index = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("box2")) {
				try {
					global.box2Index = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("box3")) {
				try {
					global.box3Index = Integer.parseInt(text.getText());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (parentName.equals("txtbox1")) {
				global.txtBox1 = text.getText();
			} else if (parentName.equals("txtbox2")) {
				global.txtBox2 = text.getText();
			} else if (parentName.equals("txtbox3")) {
				global.txtBox3 = text.getText();
			}
		}
	}

	public final Timestamp getEndDate() {
		return endDate;
	}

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

	public final void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}

	public final String getGroupBy() {
		return groupBy;
	}

	public final void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public final boolean isShowDiscount() {
		return showDiscount;
	}

	public final void setShowDiscount(boolean showDiscount) {
		this.showDiscount = showDiscount;
	}

	public final boolean isShowShipping() {
		return showShipping;
	}

	public final void setShowShipping(boolean showShipping) {
		this.showShipping = showShipping;
	}

	public final boolean isShowTax1() {
		return showTax1;
	}

	public final void setShowTax1(boolean showTax1) {
		this.showTax1 = showTax1;
	}

	public final boolean isShowTax2() {
		return showTax2;
	}

	public final void setShowTax2(boolean showTax2) {
		this.showTax2 = showTax2;
	}

	public final boolean isShowTax3() {
		return showTax3;
	}

	public final boolean isShowDescription() {
		return showDescription;
	}

	public final void setShowDescription(boolean showDescription) {
		this.showDescription = showDescription;
	}

	public final boolean isShowItemQty() {
		return showItemQty;
	}

	public final void setShowItemQty(boolean showItemQty) {
		this.showItemQty = showItemQty;
	}

	public final boolean isShowItemTotal() {
		return showItemTotal;
	}

	public final void setShowItemTotal(boolean showItemTotal) {
		this.showItemTotal = showItemTotal;
	}

	/**
	 * One row per worker, allocated in recalculate and indexed by the worker number passed to each
	 * PaymentTotalsTask; rows are summed only after every worker has been joined.
	 */
	double threadTotals[][];
}
