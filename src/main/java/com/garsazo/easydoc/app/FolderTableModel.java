/*
 * Lists documents from several folders in one Swing table, each row a File whose parent folder is
 * shown with an icon in column 0. The constructor builds nine translated headers, then
 * loadDocuments runs five FileBatchWorker threads that fill a static cache with FileRecords keyed
 * by parent folder name plus file name. getValueAt uses the same key to read each row's record,
 * and folderInfo, keyed by folder name, supplies each folder's display name and icon variant.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public final class FolderTableModel extends AbstractTableModel
{
	private com.garsazo.easydoc.util.TextHolder[] columns;

	ArrayList files;
	/**
	 * Static map shared by all instances of this model and separate from FileOpener's; filled
	 * concurrently, so writes lock on it.
	 */
	private static HashMap cache = new HashMap();
	private com.garsazo.easydoc.util.Messages translator;
	/**
	 * Maps a folder name to a Document2 whose name and highlight decorate column 0.
	 */
	private HashMap folderInfo;

	public FolderTableModel(com.garsazo.easydoc.util.Messages translator, ArrayList files, HashMap folderInfo)
	{
		this.folderInfo = folderInfo;
		this.columns = null;

		this.files = files;

		this.translator = translator;
		this.columns = new com.garsazo.easydoc.util.TextHolder[9];
		this.columns[0] = new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.folder"), 20, 4);
		this.columns[1] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.docType"), 20, 4);
		this.columns[2] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.number"), 50, 2);
		this.columns[3] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.customer"), 150, 2);
		this.columns[4] = new com.garsazo.easydoc.util.TextHolder(this.translator.translate("itemFrame.item"), 150, 2);
		this.columns[5] = new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.total"), 150, 2);
		this.columns[6] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.date"), 20, 4);
		this.columns[7] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.status"), 20, 4);
		this.columns[8] = 
				new com.garsazo.easydoc.util.TextHolder(this.translator.translate("documentFrame.comment"), 20, 4);

		this.loaded = false;
		loadDocuments();

		// wait until all loader threads have filled the cache
		while (!this.loaded)
		{
			synchronized (this.lock)
			{
				try
				{
					this.lock.wait();
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	private void loadDocuments()
	{
		int count = 5;
		Thread[] threads = new Thread[count];
		FileBatchWorker[] workers = new FileBatchWorker[count];

		// split the file list into equal ranges, one per thread
		for (int i = 0; i < count; i++)
		{
			// Same split as FileOpener: size/5 + 1 indices per thread, so the five ranges always
			// reach past the last index.
			int range = this.files.size() / count + 1;
			workers[i] = new FileBatchWorker(this, i * range, (i + 1) * range);
			threads[i] = new Thread(workers[i]);
		}

		for (int i = 0; i < count; i++) threads[i].start();
		for (int i = 0; i < count; i++)
		{
			try
			{
				threads[i].join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		this.loaded = true;
		synchronized (this.lock)
		{
			this.lock.notifyAll();
		}
	}

	/**
	 * Every file needs a parent folder; its name is part of the cache key and also the prefix
	 * passed to FileRecord.load.
	 */
	public final void cacheDocument(File file)
	{
		String folder = file.getParentFile().getName() + file.getName();

		String folderName = file.getParentFile().getName();
		synchronized (cache)
		{
			cache.put(folder, FileRecord.load(this.translator, folderName, file));
		}
	}

	public final boolean isCellEditable(int row, int colIx)
	{
		if (colIx == 10) return true;
		return false;
	}

	public final int getRowCount()
	{
		return this.files.size();
	}

	public final int getColumnCount()
	{
		return this.columns.length;
	}

	public final String getColumnName(int colIx)
	{
		return this.columns[colIx].getText();
	}

	/**
	 * Column 0 is a LabeledIcon; the other columns sit one index higher than in FileOpener because
	 * of this extra folder column.
	 */
	public final Class getColumnClass(int colIx)
	{
		switch (colIx)
		{
		case 0:
			return com.garsazo.easydoc.report.LabeledIcon.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return String.class;
		case 5:
			return Double.class;
		case 6:
			return Timestamp.class;
		case 7:
			return String.class;
		case 8:
			return String.class;
		}
		return String.class;
	}

	private Object lock = Boolean.FALSE;
	private boolean loaded = false;

	/**
	 * Same lookup as FileOpener but keyed by parent name + file name, matching cacheDocument; a
	 * missing record or parent makes the cell empty through the catch.
	 */
	public final Object getValueAt(int row, int colIx)
	{
		try
		{
			if ((row < 0) || (row > getRowCount())) return "File Corrupted";

			File file = (File)this.files.get(row);

			String folder = file.getParentFile().getName() + file.getName();
			final FileRecord fileRecord = (FileRecord)cache.get(folder);

			if ((colIx == -1) || (colIx == 999)) return file;
			switch (colIx)
			{
			case 0:
				// A folder with a folderInfo entry shows its document name and the icon
				// "images/folder16" + highlight + ".png"; other folders show their plain name and
				// the default folder icon.
				if (this.folderInfo.containsKey(file.getParentFile().getName()))
				{
					com.garsazo.easydoc.report.Document2 doc = (com.garsazo.easydoc.report.Document2)this.folderInfo.get(file.getParentFile().getName());
					return new com.garsazo.easydoc.report.LabeledIcon(doc.getName(), com.garsazo.easydoc.util.ImageLoader.loadIcon("images/folder16" + doc.getHighlight() + ".png"));
				}

				return new com.garsazo.easydoc.report.LabeledIcon(file.getParentFile().getName(), com.garsazo.easydoc.util.ImageLoader.loadIcon("images/folder16.png"));
			case 1:
				return fileRecord.label;
			case 2:
				return fileRecord.owner;
			case 3:
				return fileRecord.category;
			case 4:
				return fileRecord.version;
			case 5:
				return fileRecord.size;
			case 6:
				return fileRecord.modified;
			case 7:
				return fileRecord.kind;
			case 8:
				return fileRecord.note;

			// Index 11 lies beyond the nine columns, so only direct calls reach it.
			case 11:
				return fileRecord.code;
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}
}
