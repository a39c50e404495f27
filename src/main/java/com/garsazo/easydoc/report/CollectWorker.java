/*
 * Holds one owner and one fixed slice of files and, when run, hands the slice to the owner's
 * collectFromFiles, so several workers can each scan part of the files in parallel.
 */
package com.garsazo.easydoc.report;

import java.util.List;

/**
 * Collects the purchase rows of one slice of files for a customer purchase history on its own
 * thread.
 */
final class CollectWorker implements Runnable {
	private final CustomerPurchaseHistory owner;
	private final List files;

	CollectWorker(CustomerPurchaseHistory owner, List files) {
		this.owner = owner;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.collectFromFiles(this.files);
	}
}
