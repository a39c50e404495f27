/*
 * The owner's threadTotals array must already exist, with a slot at index, before the thread
 * starts. Workers given distinct indexes write distinct slots and share nothing else.
 */
package com.garsazo.easydoc.report;

import java.util.List;

/**
 * Counts the receipts of one slice of a global payment report's files on its own thread and
 * stores the result in the report's threadTotals slot for this worker.
 */
final class PaymentTotalsTask implements Runnable {
	private final GlobalPaymentReport owner;
	private final int index;
	private final List files;

	PaymentTotalsTask(GlobalPaymentReport owner, int index, List files) {
		this.owner = owner;
		this.index = index;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.threadTotals[this.index] = this.owner.computeTotals(this.files);
	}
}
