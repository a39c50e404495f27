/*
 * Builds the modal table of saved report files: each file under the report directory whose
 * extension is a report extension becomes a row with type, name and date columns. Column
 * visibility, widths and sort state live in static fields, so only the first dialog loads them
 * from the database, and every later dialog and the column chooser share them. The constructor
 * loads those settings. createTable must then run to build the model and table and to hook up
 * keys, sorting and selection. reloadFiles or updateSelection refresh the rows afterwards.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.xduke.xswing.DataTipManager;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public final class ReportDialog extends JDialog {
	/**
	 * Message keys of the columns. An entry's index is the column index used in the visible-column
	 * setting, in the model and in columnWidths.
	 */
	public static final String[] columnKeys = { "reportFrame.type", "reportFrame.name", "reportFrame.date" };
	/**
	 * Per-column value handed to TextHolder and, for the visible columns, to
	 * ColoredTableCellRenderer; indexed like columnKeys.
	 */
	public static final int[] columnWidths = { 2, 2, 0 };
	JFrame owner;
	JTable table;
	ReportTableModel model;
	private ListSelectionModel selectionModel;
	Messages messages;
	/**
	 * Files of the current selection, rebuilt by ReportSelectionListener; null when nothing is
	 * selected.
	 */
	public File[] selectedFiles;
	private ArrayList files;
	/**
	 * Row remembered by type-ahead or set by the caller; it starts at 0 as an int field. A value
	 * of -1 makes createTable select row 0 but makes updateSelection clear the selection.
	 */
	public int selectedRow;
	/**
	 * -999 marks the sort column as not yet loaded; any negative value leaves the table unsorted.
	 */
	private static int sortColumn = -999;
	/**
	 * 1 means descending; any other value sorts ascending.
	 */
	private static int sortOrder = 0;
	static String columnWidthSetting = "";
	// visible column indexes, stored as ",0,1,2,"
	private static String visibleColumnSetting = null;
	/**
	 * Filled from DocumentRecord.reportExts in createTable, so reloadFiles keeps no files if
	 * createTable has not run.
	 */
	private ArrayList allowedNames = new ArrayList();
	ActionListener deleteListener;

	public ReportDialog(JFrame owner, Messages messages, ActionListener deleteListener) {
		super(owner, "", true);
		JRootPane r = getRootPane();
		InputMap inputMap = r.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		ActionMap actionMap = r.getActionMap();
		actionMap.put("escape", new ReportEscapeAction(this));
		// Placeholder table; createTable replaces it with a ReportTableView.
		table = new ReportTable(this, 0, 5);
		files = new ArrayList();
		this.owner = owner;
		this.messages = messages;
		this.deleteListener = deleteListener;
		try {
			Connection con = DatabaseManager.connectExisting("easydoc");
			ProductInfo pi = new ProductInfo();
			pi.setCode("REPORT_COLUMN");
			pi.loadFromDb(con);
			// Settings are read only while the visible-column setting is still null, that is by
			// the first dialog in the process. Later dialogs keep the values already in memory,
			// including changes made by the column chooser.
			if (visibleColumnSetting == null) {
				// With nothing stored, every column is visible; three keys give ",0,1,2,".
				if (pi.getValue().length() == 0) {
					visibleColumnSetting = ",";
					for (int i = 0; i < columnKeys.length; i++) {
						visibleColumnSetting = visibleColumnSetting + i + ",";
					}
				} else {
					visibleColumnSetting = pi.getValue();
				}
				pi.setCode("REPORT_COLUMN_WIDTH");
				pi.loadFromDb(con);
				if ((columnWidthSetting.length() == 0) && (pi.getValue().length() != 0)) {
					columnWidthSetting = pi.getValue();
				}
				pi.setCode("SORT_RPT");
				pi.loadFromDb(con);
				// A width string or sort column already set in memory wins over the stored one,
				// while the sort order is taken from the database whenever a value is stored.
				if ((sortColumn == -999) && (pi.getValue().length() != 0)) {
					sortColumn = Integer.parseInt(pi.getValue());
				}
				pi.setCode("SORT_RPT_ORDER");
				pi.loadFromDb(con);
				if (pi.getValue().length() != 0) {
					sortOrder = Integer.parseInt(pi.getValue());
				}
			}
			con.close();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public final FastScrollPane createTable() {
		files.clear();
		allowedNames.addAll(Arrays.asList(DocumentRecord.reportExts));
		ArrayList allReportFiles = new ArrayList();
		// Collects the files under the report directory, then keeps those whose extension is among
		// the allowed report extensions.
		FileOps.collectAllFiles(new File(ProductInfo.getDirectory("Report")), allReportFiles);
		for (Iterator localIterator = allReportFiles.iterator(); localIterator.hasNext();) {
			File file = (File) localIterator.next();
			if (allowedNames.contains(DateUtils.getExtension(file))) {
				files.add(file);
			}
		}
		model = new ReportTableModel(messages, files);
		table.setAutoCreateColumnsFromModel(false);
		// Keys, listeners and layout below are applied to this new table, which replaces the one
		// made in the constructor.
		table = new ReportTableView(this, 0, 5);
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		table.getActionMap().put("Enter", new OpenReportAction(this));
		table.addKeyListener(new TypeAheadKeyAdapter2(this, table));
		table.getColumnModel().addColumnModelListener(new ReportColumnWidthListener(this, table));
		table.getTableHeader().setReorderingAllowed(false);
		DataTipManager.get().register(table);
		table.setRowHeight(18);
		table.setAutoCreateRowSorter(true);
		table.setShowGrid(false);
		table.setRowHeight(DateUtils.scale(20));
		if (deleteListener != null) {
			table.addKeyListener(new DeleteKeyListener2(this));
		}
		// Setting the model creates one column per model column, so all three exist before the
		// loop below removes the hidden ones.
		table.setModel(model);
		TableColumnModel colModel = table.getColumnModel();
		String setting = visibleColumnSetting;
		int sort = sortColumn;
		SortOrder order = SortOrder.ASCENDING;
		if (sortOrder == 1) {
			order = SortOrder.DESCENDING;
		}
		int[] widths = columnWidths;
		// Counts the non-empty fields: ",0,2,".split gives "", "0" and "2", so counter is 2, one
		// slot per visible column.
		String[] fields = setting.split(",");
		int counter = 0;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].trim().length() != 0) {
				counter++;
			}
		}
		int[] validWidths = new int[counter];
		int counter2 = validWidths.length - 1;
		// Walks the columns from last to first, so removing one does not shift the indexes still
		// to visit, and fills validWidths from the end. With ",0,2,", column 2 puts widths[2] in
		// slot 1, column 1 is removed and column 0 puts widths[0] in slot 0, giving {2, 0}.
		for (int i = colModel.getColumnCount() - 1; i >= 0; i--) {
			if (setting.indexOf("," + i + ",") < 0) {
				colModel.removeColumn(colModel.getColumn(i));
			} else {
				validWidths[(counter2--)] = widths[i];
			}
		}
		// The saved string starts with a separator that substring(1) drops. ",120,80," gives 120
		// and 80 for the first two visible columns, and any further column gets 10.
		if (columnWidthSetting.length() > 0) {
			String[] columnWidths = columnWidthSetting.substring(1).split(",");
			for (int i = 0; i < colModel.getColumnCount(); i++) {
				TableColumn column = colModel.getColumn(i);
				int width = 10;
				if (i < columnWidths.length) {
					width = Integer.parseInt(columnWidths[i]);
				}
				column.setPreferredWidth(width);
			}
		}
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.addMouseListener(new TreeDoubleClickAdapter((AppSettings) owner));
		ColoredTableCellRenderer colorrenderer= new ColoredTableCellRenderer(validWidths);
		table.setDefaultRenderer(Object.class, colorrenderer);
		table.setDefaultRenderer(Timestamp.class, colorrenderer);
		table.setDefaultRenderer(Double.class, colorrenderer);
		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));
		// This sorter replaces the one made by setAutoCreateRowSorter, and the sort key is a model
		// column index.
		TableRowSorter sorter = new TableRowSorter(table.getModel());
		table.setRowSorter(sorter);
		ArrayList list = new ArrayList();
		if (sort >= 0) {
			list.add(new RowSorter.SortKey(sort, order));
		}
		sorter.setSortKeys(list);
		selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(new ReportSelectionListener(this));
		// The selection listener is added first so that this initial selection already fills
		// selectedFiles.
		if (selectedRow == -1) {
			selectionModel.setSelectionInterval(0, 0);
		} else {
			selectionModel.setSelectionInterval(selectedRow, selectedRow);
		}
		FastScrollPane scrollPane = new FastScrollPane();
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.getViewport().add(table);
		return scrollPane;
	}

	public final void reloadFiles() {
		// files is the same list object the model holds, so clearing it empties the model's rows
		// until setFiles has reread the headers.
		files.clear();
		ArrayList reportFiles = new ArrayList();
		FileOps.collectAllFiles(new File(ProductInfo.getDirectory("Report")), reportFiles);
		for (Iterator localIterator = reportFiles.iterator(); localIterator.hasNext();) {
			File file = (File) localIterator.next();
			if (allowedNames.contains(DateUtils.getExtension(file))) {
				files.add(file);
			}
		}
		// setFiles rereads every header before returning, so the table is told its data changed
		// only once the cache is complete.
		model.setFiles(files);
		model.fireTableDataChanged();
	}

	/**
	 * Reloads the list after files were removed and shows selectedRow; -1 leaves no row selected.
	 */
	public final void updateSelection() {
		reloadFiles();
		if (selectedRow == -1) {
			selectionModel.clearSelection();
		} else {
			selectionModel.setSelectionInterval(selectedRow, selectedRow);
		}
	}

	/**
	 * Records the sort column and order in the static state; createTable applies them to the next
	 * table it builds.
	 */
	public static void setSortState(int column, int order) {
		sortColumn = column;
		sortOrder = order;
	}

	public static String getColumnWidths() {
		return columnWidthSetting;
	}
	/**
	 * The column chooser also sets this to "" when the visible columns change, so the next table
	 * is built without saved widths.
	 */
	public static void setColumnWidths(String widthSettings) {
		columnWidthSetting = widthSettings;
	}

	public static String getVisibleColumns() {
		return visibleColumnSetting;
	}

	public static void setVisibleColumns(String columnSettings) {
		visibleColumnSetting = columnSettings;
	}
}
