/*
 * Reads the report header of each file in the model's list, from index start up to end exclusive,
 * into the shared cache, and stops early once the list runs out.
 */
package com.garsazo.easydoc.app;

import java.io.File;

final class FileCacheLoader implements Runnable {
	private ReportTableModel model;
	private int start = 0;
	private int end = 0;

	public FileCacheLoader(ReportTableModel model, int start, int end) {
		this.model = model;
		this.start = start;
		this.end = end;
	}

	public final void run() {
		for (int i = start; i < end; i++) {
			if (i >= model.files.size()) {
				return;
			}
			File file = (File) model.files.get(i);
			ReportTableModel.cacheFile(file);
		}
	}
}
