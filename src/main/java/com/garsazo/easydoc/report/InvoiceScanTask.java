/*
 * Holds a cutoff time and one slice of files and, when run, passes both to the owner's
 * collectInvoices, so several tasks can scan one statement's files in parallel.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.List;

/**
 * Collects the invoices of one slice of files for an outstanding statement on its own thread.
 */
final class InvoiceScanTask implements Runnable {
	private final CustomerOutstandingStatement owner;
	private final Timestamp cutoff;
	private final List files;

	InvoiceScanTask(CustomerOutstandingStatement owner, Timestamp cutoff, List files) {
		this.owner = owner;
		this.cutoff = cutoff;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.collectInvoices(this.cutoff, this.files);
	}
}
