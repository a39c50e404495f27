/*
 * Calls the owner's collectRecords with the validCustomers list and files given at construction.
 * Unlike the totals workers it has no index and stores no result, so any output is left to
 * collectRecords.
 */
package com.garsazo.easydoc.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the payment records of one slice of files for a customer payment report on its own
 * thread.
 */
final class RecordCollector implements Runnable {
	private final CustomerPaymentReport owner;
	private final ArrayList validCustomers;
	private final List files;

	RecordCollector(CustomerPaymentReport owner, ArrayList validCustomers, List files) {
		this.owner = owner;
		this.validCustomers = validCustomers;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.collectRecords(this.validCustomers, this.files);
	}
}
