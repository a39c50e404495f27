/*
 * Passes the start and end timestamps and its file slice to the owner's filterFiles. It keeps and
 * returns nothing itself, so whatever the filtering produces is left to filterFiles.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.List;

/**
 * Filters one slice of a payment received report's files by date on its own thread.
 */
final class ReportWorker3 implements Runnable {
	private final PaymentReceivedReport owner;
	private final Timestamp start;
	private final Timestamp end;
	private final List files;

	ReportWorker3(PaymentReceivedReport owner, Timestamp start, Timestamp end, List files) {
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.filterFiles(this.start, this.end, this.files);
	}
}
