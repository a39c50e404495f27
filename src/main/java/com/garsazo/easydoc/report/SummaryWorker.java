/*
 * Computes one partial total of a sales report on a worker thread, handing its date range and file
 * slice to the report's sumInvoices.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.List;

/**
 * Sums one slice of a sales report's files on its own thread and stores the result in the
 * report's totals row for this worker.
 */
final class SummaryWorker implements Runnable {
	private final SalesReport owner;
	private final int index;
	private final Timestamp start;
	private final Timestamp end;
	private final List files;

	SummaryWorker(SalesReport owner, int index, Timestamp start, Timestamp end, List files) {
		this.owner = owner;
		this.index = index;
		this.start = start;
		this.end = end;
		this.files = files;
	}

	@Override
	public final void run() {
		// Only element index of totals is written, so workers with distinct indexes never
		// overwrite each other.
		this.owner.totals[this.index] = this.owner.sumInvoices(this.start, this.end, this.files);
	}
}
