/*
 * Supplies the report list's rows: one per file, showing type, name and timestamp read from the
 * file's header. Headers go into a static map keyed by file name, which is replaced on every load,
 * so all models share the latest cache. The constructor and setFiles both run loadFiles, which
 * reads on one worker thread and joins it before returning.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public final class ReportTableModel extends AbstractTableModel {
	private TextHolder[] columnDefs = null;
	ArrayList files;
	/**
	 * Keyed by file name only, so files with the same name in different folders share one entry.
	 */
	private static HashMap infoCache;
	private boolean loaded = false;
	private Messages messages;
	private Object lock = Boolean.FALSE;

	public ReportTableModel(Messages messages, ArrayList files) {
		this.files = files;
		this.messages = messages;
		initColumns();
		loaded = false;
		loadFiles();
		// wait until the report headers have been read
		while (!loaded) {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void loadFiles() {
		infoCache = new HashMap();
		FileCacheLoader[] loaders = new FileCacheLoader[1];
		Thread[] threads = new Thread[1];
		for (int i = 0; i <= 0; i++) {
			// One loader covers index 0 up to size plus one; FileCacheLoader stops at the end of
			// the list, so every file is read once.
			loaders[i] = new FileCacheLoader(this, i * (files.size() + 1), (i + 1) * (files.size() + 1));
			threads[i] = new Thread(loaders[i]);
		}
		for (int i = 0; i <= 0; i++) {
			threads[i].start();
		}
		for (int i = 0; i <= 0; i++) {
			try {
				// Joining makes the cache complete before loaded is set and the rows can be shown.
				threads[i].join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		loaded = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public static void cacheFile(File file) {
		String name = file.getName();
		synchronized (infoCache) {
			infoCache.put(name, ReportInfo.read(file));
		}
	}

	private void initColumns() {
		String[] columnKeys = ReportDialog.columnKeys;
		columnDefs = new TextHolder[columnKeys.length];
		for (int i = 0; i < columnKeys.length; i++) {
			columnDefs[i] = new TextHolder(messages.translate(ReportDialog.columnKeys[i]), 10, ReportDialog.columnWidths[i]);
		}
	}

	public final int getRowCount() {
		return files.size();
	}

	public final int getColumnCount() {
		return columnDefs.length;
	}

	public final String getColumnName(int columnIndex) {
		return columnDefs[columnIndex].getText();
	}

	public final Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return java.lang.String.class;
			case 1:
				return java.lang.String.class;
			case 2:
				return java.sql.Timestamp.class;
			// Index 999 reports File, and any other unknown index reports String.
			case 999:
				return File.class;
		}
		return String.class;
	}

	public final Object getValueAt(int rowIndex, int columnIndex) {
		try {
			if ((rowIndex < 0) || (rowIndex > getRowCount())) {
				return "File Corrupted";
			}
			File file = (File) files.get(rowIndex);
			// column -1 gives the file itself
			if (columnIndex == -1) {
				return file;
			}
			// A file missing from the cache leaves info null; the resulting exception is caught
			// and the cell shows an empty string.
			ReportInfo info = (ReportInfo) infoCache.get(file.getName());
			switch (columnIndex) {
				case 0:
					return info.title;
				case 1:
					return info.description;
				case 2:
					return info.timestamp;
			}
			return "";
		} catch (Exception e) {}
		return "";
	}

	/**
	 * Replaces the row list and rereads every header before returning; the caller still has to
	 * fire the table change.
	 */
	public final void setFiles(ArrayList files) {
		this.files = files;
		loaded = false;
		loadFiles();
		while (!loaded) {
			synchronized (lock) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
