/*
 * Shows, in a modal dialog, a sortable table of report files from the folder named by
 * ProductInfo's "Report" value, keeping only files whose report code is one of eleven listed
 * codes. createReportTable scans the folder, wraps a ReportTableModel in a SortedItemTableModel,
 * applies the column order, widths and sort column from AppSettings, and returns the table inside
 * a scroll pane. reloadFiles repeats the scan into the same files list and pushes it to the
 * existing model, so it must run after createReportTable. A selection listener keeps the public
 * selectedFiles and selectedRow current for the caller to read.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.core.SortedItemTableModel;

/**
 * A dialog listing the report files found in the report folder.
 */
public class ReportListDialog extends javax.swing.JDialog {

	/** Parent frame */
	private JFrame owner;

	/** Results table */
	private JTable table;
	/**
	 * Stays null until createReportTable runs, and reloadFiles relies on it.
	 */
	private ReportTableModel tableModel;
	private ListSelectionModel selectionModel;
	
	/**
	 * Sorting wrapper around the report table model
	 */
	private SortedItemTableModel sorter;

	private Messages messages;

	/**
	 * Holds the File of every selected row, or null when the table is empty or nothing is
	 * selected.
	 */
	public File[] selectedFiles;
	
	/**
	 * The first selected row in view order, or -1 in the same cases where selectedFiles is null.
	 */
	public int selectedRow;

	public ArrayList<?> results;

	/**
	 * The filtered list shared with tableModel. Each scan clears and refills it in place.
	 */
	public ArrayList<File> files;

	/**
	 * The row selected when the table is built, where -1 also selects row 0. Nothing in this class
	 * sets it, so it keeps Java's default of 0.
	 */
	private int initialRow;
	
	/**
	 * Only sets up the Escape binding and the fields here. The table contents are built later in
	 * createReportTable.
	 */
	public ReportListDialog(JFrame owner, Messages messages) {
		
		//window modal
		super(owner, "", true);

		JRootPane rootPane = this.getRootPane();

		// register the escape key to close the window
		rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
		
		// Returning true while the rows are shorter than the viewport makes the table stretch to
		// the full viewport height instead of leaving a gap below.
		table = new JTable(0, 5) {
			public boolean getScrollableTracksViewportHeight() {
				if (getPreferredSize().height < getParent().getHeight())
					return true;
				else
					return false;
			}
		};

		files = new ArrayList<File>();
		this.owner = owner;
		this.messages = messages;

	}

	public JScrollPane createReportTable() {
		
		files.clear();
		
		// Only files whose report code appears in these eleven entries are listed. reloadFiles
		// keeps a separate copy of the same list.
		ArrayList<String> codes = new ArrayList<String>();
		codes.add("gsr");
		codes.add("msr");
		codes.add("csr");
		codes.add("gpr");
		codes.add("mpr");
		codes.add("cpr");
		codes.add("vat");
		codes.add("mns");
		codes.add("raw");
		codes.add("sur");
		codes.add("mss");
		
		
		ArrayList<File> allFiles = new ArrayList<File>();
		
		FileOps.collectFiles(new File(ProductInfo.getValue("Report")), allFiles);
		
		for(File f: allFiles){
			// DateUtils.getReportCode derives each file's code. Files with any other code are
			// skipped.
			String reportCode = DateUtils.getReportCode(f);
			if(codes.contains(reportCode)){
				files.add(f);
			}
		}
		
		tableModel = new ReportTableModel(messages, files);
		table.setAutoCreateColumnsFromModel(false);

		// The table shows the sorter rather than tableModel, so view rows follow the sorted order.
		sorter = new SortedItemTableModel(tableModel);

		// The table is built afresh here, and every listener and setting below applies to this
		// instance.
		table = new JTable(0, 5) {
			public boolean getScrollableTracksViewportHeight() {
				if (getPreferredSize().height < getParent().getHeight())
					return true;
				else
					return false;
			}
		};

		// Column widths the user drags are kept in AppSettings.columnWidths.
		table.getColumnModel().addColumnModelListener(new TableColumnWidthListener(table) {
			@Override
			public void saveColumnWidths(String columnWidths) {
				AppSettings.columnWidths = columnWidths;
			}
		});
		/**
		 * do not allow reordering of items
		 */
		table.getTableHeader().setReorderingAllowed(false);

		DataTipManager.get().register(table);
		// Fixed row height of 18 pixels.
		table.setRowHeight(18);

		table.setModel(sorter);

					
		// set column widths
		String colOrder = AppSettings.columnOrder;
		int sortColumn = AppSettings.sortColumn;

		TableColumnModel model = table.getColumnModel();

		// Holds one entry per model column index. Entries for kept columns are copied into
		// finalWidths, which goes to the renderer.
		int[] widths = { 2, 2, 0 };
		
		// Counting the non-empty entries of the comma list gives the number of kept columns and
		// sizes finalWidths. For ",0,2," the split yields "", "0", "2", "", so cnt is 2.
		String[] cols = colOrder.split(",");

		int cnt = 0;
		for (int i = 0; i < cols.length; i++)
			if (cols[i].trim().length() != 0)
				cnt++;

		int[] finalWidths = new int[cnt];

		int j = finalWidths.length - 1;

		// The loop runs from the last column down, so removing a column never shifts the indices
		// still to be checked. A column stays only if ",i," occurs in colOrder, so the first and
		// last entries need the surrounding commas. With ",0,2," and three columns, column 1 is
		// removed, finalWidths[1] gets widths[2] and finalWidths[0] gets widths[0].
		for (int i = model.getColumnCount() - 1; i >= 0; i--) {
			if (colOrder.indexOf("," + i + ",") < 0)
				model.removeColumn(model.getColumn(i));
			else
				finalWidths[j--] = widths[i];
		}

		// Saved widths drop their first character and are then split on commas, and any column
		// beyond the list gets 10. For ",120,80" the first two columns get 120 and 80 and the
		// third gets 10. A non-numeric entry makes parseInt throw.
		if (AppSettings.columnWidths.length() > 0) {
			// overwrite settings
			cols = AppSettings.columnWidths.substring(1).split(",");
			for (int i = 0; i < model.getColumnCount(); i++) {
				TableColumn col = model.getColumn(i);
				int width = 10;
				if (i < cols.length)
					width = Integer.parseInt(cols[i]);
				col.setPreferredWidth(width);
			}
		}

		// Installing the header makes clicks on it sort, and then the saved sort column is
		// applied.
		sorter.installHeader(table.getTableHeader());
		sorter.sortByColumn(sortColumn, -1);

		// Multiple-interval selection lets selectedFiles hold several files at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// The owner must be a AppSettings, since its inner MouseHandler is created here.
		table.addMouseListener(((AppSettings) owner).new MouseHandler());
		selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(new SelectionHandler());
		table.setShowGrid(false);

		ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(Color.WHITE, Color.BLACK, DateUtils.parseColor("#E9E9E9"), Color.BLACK, DateUtils
				.parseColor("#FFFFFF"), DateUtils.parseColor("#112793"), finalWidths);
		table.setDefaultRenderer(Object.class, renderer);

		// set initial selection
		if (initialRow == -1)
			selectionModel.setSelectionInterval(0, 0);
		else
			selectionModel.setSelectionInterval(initialRow, initialRow);

		JScrollPane scrollPane = new JScrollPane();
		// Matching the viewport background to the table makes any area below the rows look like
		// the table.
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.getViewport().add(table);

		return scrollPane;
	}

	/**
	 * Needs tableModel from createReportTable; otherwise setFiles throws a NullPointerException.
	 */
	public void reloadFiles(){
		files.clear();

		ArrayList<File> allFiles = new ArrayList<File>();
		ArrayList<String> codes = new ArrayList<String>();
		codes.add("gsr");
		codes.add("msr");
		codes.add("csr");
		codes.add("gpr");
		codes.add("mpr");
		codes.add("cpr");
		codes.add("vat");
		codes.add("mns");
		codes.add("raw");
		codes.add("sur");
		codes.add("mss");
		
		FileOps.collectFiles(new File(ProductInfo.getValue("Report")), allFiles);
		
		for(File f: allFiles){
			String reportCode = DateUtils.getReportCode(f);
			if(codes.contains(reportCode)){
				files.add(f);
			}
		}
		
		tableModel.setFiles(files);
		tableModel.fireTableDataChanged();
		
	}

	private class SelectionHandler implements ListSelectionListener {

		/**
		 * Waits for the final event of a selection gesture, then rebuilds selectedFiles from all
		 * currently selected rows.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// If cell selection is enabled, both row and column change events
			// are fired
			if (e.getValueIsAdjusting()) {
				return;
			}

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (tableModel.getRowCount() == 0) {
				selectedFiles = null;
				selectedRow = -1;

			} else {
				if (!lsm.isSelectionEmpty()) {
					// getSelectedRows returns view indices, and these are passed through the
					// table's getValueAt so the sorting model resolves which file each row shows.
					int[] rows = table.getSelectedRows();
					selectedFiles = new File[rows.length];
					for (int i = 0; i < selectedFiles.length; i++) {

						// column -1 returns the row's file object
						selectedFiles[i] = (File) table.getValueAt(rows[i], -1);
					}
					selectedRow = rows[0];
				} else {
					selectedFiles = null;
					selectedRow = -1;
				}
			}

		}

	}

	public ArrayList<?> getResults() {
		return results;
	}

	public void setResults(ArrayList<?> results) {
		this.results = results;
	}

}
