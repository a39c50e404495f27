/*
 * Holds one supplier list and one slice of files and, when run, hands both to the owner's
 * tallyFiles, so several tasks can split one report's files between threads.
 */
package com.garsazo.easydoc.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Tallies one slice of a supplier report's files on its own thread.
 */
final class FileScanTask implements Runnable {
	private final SupplierReport owner;
	private final ArrayList rawSuppliers;
	private final List files;

	FileScanTask(SupplierReport owner, ArrayList rawSuppliers, List files) {
		this.owner = owner;
		this.rawSuppliers = rawSuppliers;
		this.files = files;
	}

	@Override
	public final void run() {
		this.owner.tallyFiles(this.rawSuppliers, this.files);
	}
}
