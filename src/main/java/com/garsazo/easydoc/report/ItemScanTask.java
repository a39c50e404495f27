/*
 * Holds one slice of files and, when run, passes it to the owner's scanFiles, so a report's files
 * can be split across threads.
 */
package com.garsazo.easydoc.report;

import java.util.List;

/**
 * Scans one slice of an item sales report's files on its own thread.
 */
final class ItemScanTask implements Runnable {
	private final ItemSalesReport owner;
	private final List files;

	ItemScanTask(ItemSalesReport owner, List files) {
		this.owner = owner;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.scanFiles(this.files);
	}
}
