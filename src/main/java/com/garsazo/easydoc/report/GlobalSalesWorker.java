/*
 * Sums its slice of files through the owner's sumFiles and stores the result in groupTotals at its
 * own index. As long as each worker gets a different index, workers write separate slots and do
 * not overwrite each other's totals.
 */
package com.garsazo.easydoc.report;

import java.util.List;

/**
 * Sums one slice of a global sales report's files on its own thread and stores the result in the
 * report's groupTotals row for this worker.
 */
final class GlobalSalesWorker implements Runnable {
	private final GlobalSalesReport owner;
	private final int index;
	private final List files;

	GlobalSalesWorker(GlobalSalesReport owner, int index, List files) {
		this.owner = owner;
		this.index = index;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.groupTotals[this.index] = this.owner.sumFiles(this.files);
	}
}
