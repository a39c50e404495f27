/*
 * Computes one partial total of a monthly statement on its own thread. The constructor fixes the
 * statement, the slot index, the date range and the slice of files the worker covers. run sums
 * that slice and writes the figure into the statement's threadTotals at its index. Each worker
 * writes only its own element, so the owner must size threadTotals for all workers and give each
 * worker a distinct index.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.List;

/**
 * Sums one slice of a monthly statement's files (customer invoices or supplier purchase orders)
 * on its own thread and stores the result in the statement's threadTotals slot for this worker.
 */
final class StatementWorker implements Runnable {
	private MonthlyStatement statement;
	private MonthlyStatementSupplier supplierStatement;
	private final int index;
	private final Timestamp start;
	private final Timestamp end;
	private final List files;

	StatementWorker(MonthlyStatement statement, int index, Timestamp start, Timestamp end, List files) {
		this.statement = statement;
		this.index = index;
		this.start = start;
		this.end = end;
		this.files = files;
	}

	StatementWorker(MonthlyStatementSupplier supplierStatement, int index, Timestamp start, Timestamp end, List files) {
		this.supplierStatement = supplierStatement;
		this.index = index;
		this.start = start;
		this.end = end;
		this.files = files;
	}

	@Override
	public final void run() {
		// Only one of the two statement fields is ever set, by whichever constructor built the
		// worker; a null statement means the supplier constructor ran.
		if (this.statement != null) {
			this.statement.threadTotals[this.index] = this.statement.sumInvoices(this.start, this.end, this.files);
		} else {
			this.supplierStatement.threadTotals[this.index] = this.supplierStatement.sumPurchaseOrders(this.start, this.end, this.files);
		}
	}
}
