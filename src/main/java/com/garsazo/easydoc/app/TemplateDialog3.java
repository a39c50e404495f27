/*
 * Modal dialog listing document templates and their schedules in a sortable table. The constructor
 * loads the templates whose file extension belongs to a registered document type and, once per
 * process, reads column visibility, widths and sort settings from the database into static fields
 * shared by every instance. createScrollPane must be called after construction to build the model,
 * table, renderers, sorter and selection, and returns the scroll pane to place. reloadTemplates
 * refreshes the rows from the database while keeping the selected row where it can. A column
 * listener keeps the static width string up to date.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import com.xduke.xswing.DataTipManager;

import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.InputMap;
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
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

public final class TemplateDialog3 extends JDialog {
	/**
	 * Translation keys for the nine column headers, index-matched with columnAlignments and read
	 * by TemplateTableModel; the last entry is the preview column, present only in the extended
	 * model.
	 */
	public static final String[] columnKeys = { "templateFrame.name", "ccFrame.docType",
			"ccFrame.customer", "itemFrame.item", "ccFrame.total",
			"templateFrame.expire", "templateFrame.autoCreate", "templateFrame.schedule", "button.preview" };

	/**
	 * Alignment codes per column, in the same order as columnKeys; given to the cell renderer and
	 * to the model's header holders.
	 */
	public static final int[] columnAlignments = { 2, 2, 2, 2, 4, 0, 0, 2, 0 };

	public JTable table;

	TemplateTableModel model;

	private ListSelectionModel selectionModel;

	private TemplateTableSelectionListener selectionListener;
	private String mode;
	public Schedule selected = new Schedule();

	/**
	 * Row to select when the table is built; -1 selects the first row, and as an int field it
	 * starts at 0.
	 */
	public int selectedIndex;

	public ArrayList templates;

	private Messages translator;

	/**
	 * -999 marks that no sort column has been loaded yet; the stored setting replaces it only
	 * while it still holds that value.
	 */
	private static int sortColumn = -999;
	private static int sortDirection = 0;
	/**
	 * Comma-separated widths with a leading separator, such as ",120,80"; being static, the widths
	 * carry over from one dialog to the next.
	 */
	static String columnWidths = "";
	/**
	 * Null until the first dialog loads settings, and the whole settings block below runs only
	 * while it is null. Format is column indexes with commas at both ends, such as ",0,2,5,".
	 */
	private static String visibleColumns = null;
	ActionListener listener;
	private WindowListener windowListener = new TemplateDialogWindowListener(this);

	public TemplateDialog3(final JFrame frame, final Messages translator,
			final ActionListener listener) {
		this(frame, translator, "", listener);
	}

	private TemplateDialog3(final JFrame frame, final Messages translator,
			final String mode, final ActionListener listener) {
		super(frame, "", true);
		// Placeholder table; createScrollPane replaces it with a TemplateTable.
		table = new InitialTable(this, 0, 5);

		final JRootPane rootPane = getRootPane();

		// Escape closes the dialog from any child.
		final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");

		final ActionMap actionMap = rootPane.getActionMap();
		actionMap.put("escape", new CloseAction5(this));

		this.translator = translator;
		this.mode = mode;
		this.listener = listener;

		addWindowListener(windowListener);
		try {
			final Connection connection = DatabaseManager.connectExisting("easydoc");
			templates = new ArrayList();

			final ArrayList allTemplates = Schedule.loadAll(connection);

			final ArrayList extensions = new ArrayList();
			// Extensions of all registered document types; a template whose file extension isn't
			// among them is left out of templates.
			for (final DocumentRecord document : DocumentRecord.registeredDocuments) {
				extensions.add(document.getExt());
			}
			// only templates of registered document types are shown
			for (final Schedule schedule : (ArrayList<Schedule>) allTemplates) {
				if (extensions.contains(DateUtils.getExtension(schedule.getTemplateFile()))) {
					templates.add(schedule);
				}
			}
			final ProductInfo setting = new ProductInfo();
			setting.setCode("TEMPLATE_COLUMN");
			setting.loadFromDb(connection);
			if (visibleColumns == null) {
				if (setting.getValue().length() == 0) {
					// With no stored setting all nine columns are visible, built as
					// ",0,1,2,3,4,5,6,7,8,".
					visibleColumns = ",";
					for (int k = 0; k < 9; k++) {
						visibleColumns = visibleColumns + k + ",";
					}
				} else {
					visibleColumns = setting.getValue();
				}
				setting.setCode("TEMPLATE_COLUMN_WIDTH");
				setting.loadFromDb(connection);
				// A width string already set in this process wins over the stored one.
				if ((columnWidths.length() == 0) && (setting.getValue().length() != 0)) {
					columnWidths = setting.getValue();
				}

				setting.setCode("SORT_TEMPLATE");
				setting.loadFromDb(connection);
				if ((sortColumn == -999) && (setting.getValue().length() != 0)) {
					sortColumn = Integer.parseInt(setting.getValue());
				}

				setting.setCode("SORT_TEMPLATE_ORDER");
				setting.loadFromDb(connection);
				// A direction of 1 means descending in createScrollPane; any other value means
				// ascending.
				if (setting.getValue().length() != 0) {
					sortDirection = Integer.parseInt(setting.getValue());
				}
			}

			connection.close();
		} catch (final DatabaseException databaseException) {
		} catch (final SQLException sqlException) {
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
	}

	public final FastScrollPane createScrollPane() {
		// Non-extended model: eight columns, without the preview button.
		model = new TemplateTableModel(translator, templates, false);
		table.setAutoCreateColumnsFromModel(false);
		table = new TemplateTable(this, 0, 5);
		// Width changes are saved through the listener only in the default empty mode.
		if (mode.length() == 0) {
			table.getColumnModel().addColumnModelListener(new ColumnWidthListener3(this, table));
		}
		table.getTableHeader().setReorderingAllowed(false);
		DataTipManager.get().register(table);
		table.setRowHeight(18);
		table.setAutoCreateRowSorter(true);
		table.setShowGrid(false);
		table.setRowHeight(DateUtils.scale(20));
		if (listener != null) {
			table.addKeyListener(new TemplateKeyListener(this));
		}
		// Setting the model creates the table's columns from it, so the hidden-column removal
		// below has to come after this line.
		table.setModel(model);

		final TableColumnModel columnModel = table.getColumnModel();

		final String columnList = visibleColumns;
		final int sortIndex = sortColumn;
		SortOrder order = SortOrder.ASCENDING;
		if (sortDirection == 1) {
			order = SortOrder.DESCENDING;
		}
		final int[] alignments = columnAlignments;

		// Counts the non-empty entries; the leading comma yields an empty first part, so ",0,2,5,"
		// counts three.
		final String[] columnParts = columnList.split(",");
		int visibleCount = 0;
		for (int m = 0; m < columnParts.length; m++) {
			if (columnParts[m].trim().length() != 0) {
				visibleCount++;
			}
		}
		final int[] visibleAlignments = new int[visibleCount];

		// remove hidden columns, collecting the alignments of the visible ones
		int next = visibleAlignments.length - 1;
		// Walks from the last column down so that removing one doesn't shift the indexes still to
		// be checked; matching ",k," keeps "1" from matching inside ",10,". With ",0,2,5," columns
		// 0, 2 and 5 stay and the rest are removed.
		for (int column = columnModel.getColumnCount() - 1; column >= 0; column--) {
			if (columnList.indexOf("," + column + ",") < 0) {
				columnModel.removeColumn(columnModel.getColumn(column));
			} else {
				visibleAlignments[(next--)] = alignments[column];
			}
		}
		if (columnWidths.length() > 0) {
			// The leading separator is dropped before splitting: ",120,80" gives widths 120 and 80
			// to the first two visible columns, and any further column gets 10.
			final String[] widths = columnWidths.substring(1).split(",");

			for (int i = 0; i < columnModel.getColumnCount(); i++) {
				final TableColumn tableColumn = columnModel.getColumn(i);

				int width = 10;
				if (i < widths.length) {
					width = Integer.parseInt(widths[i]);
				}
				tableColumn.setPreferredWidth(width);
			}
		}

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new TemplateMouseListener(this));

		final ColoredTableCellRenderer renderer = new ColoredTableCellRenderer(alignments);
		renderer.setDisplayMode("DATE");
		// One renderer in DATE display mode serves the Object, Timestamp and Double column
		// classes.
		table.setDefaultRenderer(Object.class, renderer);
		table.setDefaultRenderer(Timestamp.class, renderer);
		table.setDefaultRenderer(Double.class, renderer);
		table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));

		// A fresh sorter replaces the one setAutoCreateRowSorter made, and its single key is the
		// stored sort column and direction.
		final TableRowSorter sorter = new TableRowSorter(table.getModel());
		table.setRowSorter(sorter);

		final ArrayList sortKeys = new ArrayList();
		sortKeys.add(new RowSorter.SortKey(sortIndex, order));
		sorter.setSortKeys(sortKeys);

		selectionModel = table.getSelectionModel();
		selectionListener = new TemplateTableSelectionListener(this);
		selectionModel.addListSelectionListener(selectionListener);
		if (selectedIndex == -1) {
			selectionModel.setSelectionInterval(0, 0);
		} else {
			selectionModel.setSelectionInterval(selectedIndex,
					selectedIndex);
		}

		final FastScrollPane scrollPane = new FastScrollPane();
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.getViewport().add(table);
		return scrollPane;
	}

	public final void reloadTemplates() {
		try {
			final Connection connection = DatabaseManager.connectExisting("easydoc");
			templates = Schedule.loadAll(connection);
			connection.close();
		} catch (final SQLException sqlException) {
			sqlException.printStackTrace();
		} catch (final DatabaseException databaseException) {
			databaseException.printStackTrace();
		}
		// The old selected index is read before the rows change; if the list shrank below it the
		// last row is selected, so index 5 with three templates selects row 2.
		final int i = selectionModel.getMinSelectionIndex();
		model.setRows(templates);
		model.fireTableDataChanged();
		if (i >= templates.size()) {
			selectionModel.setSelectionInterval(templates.size() - 1, templates.size() - 1);
		} else {
			selectionModel.setSelectionInterval(i, i);
		}
	}

	/**
	 * Read and written by the column-width listener; the value is shared by every dialog.
	 */
	public static String getColumnWidths() {
		return columnWidths;
	}

	public static void setColumnWidths(final String newWidths) {
		columnWidths = newWidths;
	}
}
