/*
 * Serves a folder's documents as rows of a Swing table, one row per File in the files list, with
 * nine, ten or eleven columns depending on whether the preview button and select checkbox columns
 * are on. Construction builds the translated headers, then loadDocuments runs five LoadTask
 * threads that call cacheDocument to parse each file into a FileRecord kept in a static map shared
 * by every instance. getValueAt reads that map by folderPrefix plus file name, so a row shows data
 * only once its file is cached. The select column drives setValueAt, which keeps the ticked files,
 * customers and currencies in step so only matching invoices are combined.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

public final class FileOpener extends AbstractTableModel
{
	/**
	 * Header text and sizing per visible column; its length is the table's column count, so it
	 * decides whether index 9 (preview) and index 10 (select) exist at all.
	 */
	private com.garsazo.easydoc.util.TextHolder[] columns;
	private boolean previewable = false;
	private boolean selectable = false;

	ArrayList files;
	/**
	 * Static, so every FileOpener shares one map from key to FileRecord; clear() on any instance
	 * empties it for all, and writes lock on the map because loader threads fill it concurrently.
	 */
	private static HashMap cache = new HashMap();
	com.garsazo.easydoc.util.Messages translator;

	/**
	 * Resolved paths (Folder directory, folderPrefix, file name) of the ticked rows; the caller's
	 * list is kept by reference, so the caller sees selections as they change.
	 */
	private ArrayList selectedFiles;
    /**
     * Customer values (column 2) of the ticked rows; once non-empty, a row with a different
     * customer cannot be ticked.
     */
    private HashSet selectedCustomers = new HashSet();
    /**
     * Currency codes of ticked invoices; setValueAt adds a code only while the set is empty and
     * refuses any other code after that.
     */
    private HashSet selectedCurrencies = new HashSet();
	/**
	 * Parent for messages and target of the wait cursor in PreviewAction2; stays null until
	 * setOwner is called.
	 */
	JDialog owner;
	/**
	 * Sub-folder name put before file names, both in cache keys and when resolving a row to a path
	 * under the Folder directory.
	 */
	private String folderPrefix = "";

	/**
	 * Plain table with no preview or select column and fresh, empty selection holders.
	 */
	public FileOpener(com.garsazo.easydoc.util.Messages translator, ArrayList files, String folderPrefix)
	{
		this(translator, files, false, false, new ArrayList(), new HashSet(), folderPrefix);
	}

	/**
	 * Always builds the ten-column layout, with a preview column but no select column, and fresh,
	 * empty selections.
	 */
	public FileOpener(com.garsazo.easydoc.util.Messages translator, ArrayList files, boolean previewable, String folderPrefix)
	{
		this(translator, files, true, false, new ArrayList(), new HashSet(), folderPrefix);
	}

	public FileOpener(com.garsazo.easydoc.util.Messages translator, ArrayList files, boolean previewable, boolean selectable, ArrayList selectedFiles, 
			HashSet selectedCustomers, String folderPrefix)
	{
		this.previewable = previewable;
		this.selectable = selectable;
		this.selectedFiles = selectedFiles;
		this.selectedCustomers = selectedCustomers;
		this.folderPrefix = folderPrefix;
		this.columns = null;
		this.files = files;
		this.translator = translator;

		// Columns 0 to 8 are the same in all three layouts; preview adds index 9 and select adds
		// index 10, the indices getColumnClass, getValueAt and isCellEditable rely on.
		if (this.previewable && this.selectable)
		{
			this.columns = new com.garsazo.easydoc.util.TextHolder[11];
			this.columns[0] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.docType"), 20, 4);
			this.columns[1] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.number"), 50, 2);
			this.columns[2] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.customer"), 150, 2);
			this.columns[3] = new com.garsazo.easydoc.util.TextHolder(this.translator.translate("itemFrame.item"), 150, 
					2);
			this.columns[4] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.total"), 150, 2);
			this.columns[5] = new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.date"), 20, 
					4);
			this.columns[6] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.status"), 20, 4);
			this.columns[7] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("documentFrame.comment"), 20, 
							4);
			this.columns[8] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.deletedOn"), 20, 4);
			this.columns[9] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("button.preview"), 20, 4);
			this.columns[10] = 
					new com.garsazo.easydoc.util.TextHolder(this.translator.translate("button.select"), 20, 4);
		} else {
			if (this.previewable)
			{
				this.columns = new com.garsazo.easydoc.util.TextHolder[10];
				this.columns[0] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.docType"), 20, 4);
				this.columns[1] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.number"), 50, 2);
				this.columns[2] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.customer"), 150, 2);
				this.columns[3] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("itemFrame.item"), 150, 2);
				this.columns[4] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.total"), 150, 2);
				this.columns[5] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.date"), 20, 4);
				this.columns[6] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.status"), 20, 4);
				this.columns[7] = 
						new com.garsazo.easydoc.util.TextHolder(this.translator.translate("documentFrame.comment"), 20, 4);
				this.columns[8] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.deletedOn"), 20, 4);
				this.columns[9] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("button.preview"), 20, 4);
			} else {
				this.columns = new com.garsazo.easydoc.util.TextHolder[9];
				this.columns[0] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.docType"), 20, 4);
				this.columns[1] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.number"), 50, 2);
				this.columns[2] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.customer"), 150, 2);
				this.columns[3] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("itemFrame.item"), 150, 2);
				this.columns[4] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.total"), 150, 2);
				this.columns[5] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.date"), 20, 4);
				this.columns[6] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.status"), 20, 4);
				this.columns[7] = 
						new com.garsazo.easydoc.util.TextHolder(this.translator.translate("documentFrame.comment"), 20, 4);
				this.columns[8] = 
                        new com.garsazo.easydoc.util.TextHolder(this.translator.translate("ccFrame.deletedOn"), 20, 4);
			}
		}

		// loadDocuments joins every worker before setting loaded, so the constructor returns only
		// after every file has been cached.
		loaded = false;
		loadDocuments();

		// wait until all loader threads have filled the cache
		while (!loaded)
		{
			synchronized (lock)
			{
				try
				{
					lock.wait();
				} catch (InterruptedException e) {}
			}
		}
	}

	private void loadDocuments()
	{
		int count = 5;
		Thread[] threads = new Thread[count];
		LoadTask[] workers = new LoadTask[count];

		// split the file list into equal ranges, one per thread
		for (int i = 0; i < count; i++)
		{
			// Each thread takes size/5 + 1 indices: for 12 files range is 3, giving 0-3, 3-6, 6-9,
			// 9-12 and 12-15, and LoadTask stops at the list end, so the +1 makes the five ranges
			// cover every index even when size is not a multiple of five.
			int range = files.size() / count + 1;
			workers[i] = new LoadTask(this, i * range, (i + 1) * range);
			threads[i] = new Thread(workers[i]);
		}

		for (int i = 0; i < count; i++) { threads[i].start(); }

		for (int i = 0; i < count; i++)
		{
			try
			{
				// Joining all five threads means loaded is set only after each worker has finished
				// its range.
				threads[i].join();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		loaded = true;
		synchronized (this.lock)
		{
			this.lock.notifyAll();
		}
	}

	/**
	 * Parses one file into a FileRecord and stores it under a key built from the path: a bare name
	 * or a directory gets folderPrefix + name, a file with a parent gets parent name + name. Files
	 * added through addFile are bare names, so their key matches the folderPrefix + name lookup
	 * used by getValueAt and removeFile.
	 */
	public final void cacheDocument(File file)
	{
		String folder = "";
		if (file.getParentFile() == null)
			folder = folderPrefix + file.getName();
		else {
			if (file.isDirectory())
				folder = folderPrefix + file.getName();
			else
			{
				folder = file.getParentFile().getName() + file.getName();
			}
		}

		// Up to five loader threads call this at once, so the put on the shared map is done under
		// its lock.
		synchronized (cache)
		{
			cache.put(folder, com.garsazo.easydoc.app.FileRecord.load(this.translator, this.folderPrefix, file));
		}
	}

	/**
	 * Only the select column is editable, which is what lets a checkbox click reach setValueAt.
	 */
	public final boolean isCellEditable(int row, int colIx)
	{
		if (colIx == 10) return true;
		return false;
	}

	public final int getRowCount()
	{
		return files.size();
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
	 * Types let JTable pick renderers: 4 is a Double total, 5 and 8 timestamps, 9 a JButton and 10
	 * a Boolean checkbox. Index 999 is no visible column; it pairs with getValueAt returning the
	 * row's File.
	 */
	public final Class getColumnClass(int colIx)
	{
		switch (colIx)
		{
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return Double.class;
		case 5:
			return Timestamp.class;
		case 6:
			return String.class;
		case 7:
			return String.class;
		case 8:
			return Timestamp.class;
		case 9:
			return JButton.class;
		case 10:
			return Boolean.class;
		case 999:
			return File.class;
		}
		return String.class;
	}

	private Object lock = Boolean.FALSE;
	private boolean loaded = false;

	/**
	 * Empties the row list and the static cache shared with every other FileOpener, then tells the
	 * table to redraw.
	 */
	public final void clear()
	{
		this.files = new ArrayList();
		cache.clear();
		fireTableDataChanged();
	}

	/**
	 * Takes the row's File, finds its FileRecord in the cache and picks the field for the column;
	 * any exception, such as a null record for an uncached file, turns the cell empty.
	 */
	public final Object getValueAt(int row, int colIx)
	{
		try
		{
			if ((row < 0) || (row > getRowCount())) return "File Corrupted";

			File file = (File)this.files.get(row);

			String folder = this.folderPrefix + file.getName();
			final FileRecord fileRecord = (FileRecord)cache.get(folder);

			// Column -1 or 999 hands back the File itself so callers can get a row's file through
			// the model; this runs before any record field is read.
			if ((colIx == -1) || 
					(colIx == 999)) return file;

			// Directory rows fill only columns 0, 4, 5 and 8 from the record; every other column
			// shows "--".
			if (file.isDirectory())
			{
				switch (colIx)
				{
				case 0:
					return fileRecord.label;
				case 4:
					return fileRecord.size;
				case 5:
					return fileRecord.modified;
				case 8:
					return fileRecord.deletedTime;
				}

				return "--";
			}

			switch (colIx)
			{
			case 0:
				return fileRecord.label;
			case 1:
				return fileRecord.owner;
			case 2:
				return fileRecord.category;
			case 3:
				return fileRecord.version;
			case 4:
				return fileRecord.size;
			case 5:
				return fileRecord.modified;
			case 6:
				return fileRecord.kind;
			case 7:
				return fileRecord.note;
			case 8:
				return fileRecord.deletedTime;
			case 9:
				// A new button is built on every call; its action previews the file resolved as
				// Folder directory, folderPrefix, then the row's file.
				File selectedFile = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), this.folderPrefix + File.separator + file);
				final JButton button = new JButton(this.translator.translate("button.preview"));
				button.setIcon(com.garsazo.easydoc.util.ImageLoader.loadIcon("images/preview16.png"));
				button.setBorder(null);
				button.addActionListener(new com.garsazo.easydoc.app.PreviewAction2(this, selectedFile));
				return button;
			case 10:
				// The tick is derived, not stored: the row counts as ticked when selectedFiles
				// holds the same resolved path that setValueAt adds.
				return this.selectedFiles.contains(new File(	com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), 
						this.folderPrefix + File.separator + file.getName()));
			// Index 11 lies past every layout's column count, so only direct calls reach it.
			case 11:
				return fileRecord.code;
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}

	/**
	 * Only the select column is handled. Ticking runs the customer and currency checks and returns
	 * early with a message if either fails, changing nothing; unticking removes the file's path.
	 */
	public final void setValueAt(Object value, int row, int colIx)
	{
		File file = (File)this.files.get(row);
		switch (colIx)
		{
		case 10:
			boolean selected = ((Boolean)value).booleanValue();
			if (selected)
			{
				// only documents of the same customer can be combined
				if (this.selectedCustomers.size() > 0)
				{
					if (!this.selectedCustomers.contains((String)getValueAt(row, 2)))
					{
						String[] buttons = new String[1];
						buttons[0] = this.translator.translate("ccFrame.multiSelectSameCustomer");
						com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner, this.translator.translate("ccFrame.multiSelect"), 
								this.translator.translate("ccFrame.cannotCombineInvoice"), buttons, null);
						return;
					}
				}

				// only documents in the same currency can be combined
				if (com.garsazo.easydoc.util.DateUtils.getDocType(file).equalsIgnoreCase("inv"))
				{
					com.garsazo.easydoc.report.Invoice invoice = (com.garsazo.easydoc.report.Invoice)com.garsazo.easydoc.report.Document3.loadDocument(new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), 
							this.folderPrefix + File.separator + file.getName()));
					if (invoice != null) 
					 {
						// The first ticked invoice fixes the currency: after one in EUR, a later
						// USD invoice is refused and EUR stays.
						if (this.selectedCurrencies.size() == 0)
						{
							this.selectedCurrencies.add(invoice.getCurrency().getCode());
						}
						else if (!this.selectedCurrencies.contains(invoice.getCurrency().getCode()))
						{
							String[] buttons = new String[1];
							buttons[0] = this.translator.translate("ccFrame.multiSelectSameCurrency");
							com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner, this.translator.translate("ccFrame.multiSelect"), 
									this.translator.translate("ccFrame.cannotCombineInvoice"), buttons, null);
							return;
						}
					}
				} else {
					 if (com.garsazo.easydoc.util.DateUtils.getDocType(file).equalsIgnoreCase("int"))
					{
						com.garsazo.easydoc.report.TaxInvoice invoice = (com.garsazo.easydoc.report.TaxInvoice)com.garsazo.easydoc.report.Document3.loadDocument(new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), 
								this.folderPrefix + File.separator + file.getName()));
						if (invoice != null) 
						 {
							if (this.selectedCurrencies.size() == 0)
							{
								this.selectedCurrencies.add(invoice.getCurrency().getCode());
							}
							else if (!this.selectedCurrencies.contains(invoice.getCurrency().getCode()))
							{
								String[] buttons = new String[1];
								buttons[0] = this.translator.translate("ccFrame.multiSelectSameCurrency");
								com.garsazo.easydoc.util.ConfigStore.showMessage(this.owner, this.translator.translate("ccFrame.multiSelect"), 
										this.translator.translate("ccFrame.cannotCombineInvoice"), buttons, null);
								return;
							}
						}
					}
				}

				// Reached only after both checks pass; the customer set ignores duplicates, so
				// ticking two rows of customer X keeps one entry.
				this.selectedCustomers.add((String)getValueAt(row, 2));
				this.selectedFiles.add(new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), 
						this.folderPrefix + File.separator + file.getName())); 
			} else {
				// When the last ticked file is unticked both sets are reset so a new customer and
				// currency can be chosen; with more files ticked they keep their values.
				if (this.selectedFiles.size() == 1)
				{
					this.selectedCustomers.remove((String)getValueAt(row, 2));
					this.selectedCurrencies.clear();
				}

				this.selectedFiles.remove(new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("Folder"), 
						this.folderPrefix + File.separator + file.getName())); 
			}
			break;
		}
	}

	public final void setOwner(JDialog owner) {
		this.owner = owner;
	}

	/**
	 * Compares by bare file name, since rows are stored as name-only Files and File equality
	 * compares path strings.
	 */
	public final boolean containsFile(File file) {
		File f = new File(file.getName());
		return this.files.contains(f);
	}

	/**
	 * Adds a name-only File and caches it at once; a name already present is ignored, so no
	 * duplicate row appears.
	 */
	public final void addFile(File file) {
		File f = new File(file.getName());
		if (!this.files.contains(f))
		{
			this.files.add(f);
			cacheDocument(f);
		}
	}

	/**
	 * Removes the row and its cache entry under folderPrefix + name, the key used for bare names.
	 */
	public final void removeFile(File file)
	{
		File f = new File(file.getName());
		this.files.remove(f);
		cache.remove(this.folderPrefix + f.getName());
	}

	public final int getFileCount() {
		return this.files.size();
	}

	/**
	 * Replaces the set reference, so later currency checks read and update the caller's set.
	 */
	public final void setSelectedCurrencies(HashSet currencies) {
		this.selectedCurrencies = currencies;
	}
}
