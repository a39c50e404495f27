/*
 * Calls the owner's collectTotals with the start and stop timestamps and its file slice, then
 * writes the returned value into threadResults at index. That array must already exist, with room
 * for index, before the thread starts. Giving each worker its own index keeps their writes apart.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.List;

/**
 * Totals one slice of a monthly payment report's receipts on its own thread and stores the result
 * in the report's threadResults slot for this worker.
 */
final class ReportWorker2 implements Runnable {
	private final MonthlyPaymentReport owner;
	private final int index;
	private final Timestamp start;
	private final Timestamp stop;
	private final List files;

	ReportWorker2(MonthlyPaymentReport owner, int index, Timestamp start, Timestamp stop, List files) {
		this.owner = owner;
		this.index = index;
		this.start = start;
		this.stop = stop;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.threadResults[this.index] = this.owner.collectTotals(this.start, this.stop, this.files);
	}
}
