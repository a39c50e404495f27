/*
 * Wraps another Swing table model and shows its rows through an index array, so a table sees them
 * sorted by one column while the wrapped model keeps its own order. sort() rebuilds the
 * view-to-model row map from the current column and direction. sortBy and header clicks set those
 * two fields and then rebuild the map. Every change event from the wrapped model also rebuilds the
 * map before it is passed on to this model's listeners. Cell reads, writes and editability go
 * through modelRow, while row count and column count, name and class pass straight through.
 */
package com.garsazo.easydoc.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another table model sorted by one column. A click on a column header sorts
 * by that column, a second click on the same header reverses the order. Rows are passed through
 * to the wrapped model by their place in the sorted order, column -1 included (a model that
 * answers column -1 with the whole row object gives that object for the view row).
 */
public class SortedItemTableModel extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel model;
	/** view row -> model row */
	private int[] rows = new int[0];
	/**
	 * -1 means no column is chosen, and sort() then keeps the wrapped model's order.
	 */
	private int sortColumn = -1;
	/** 1 ascending, -1 descending, 0 in the wrapped model's order */
	private int direction = 0;

	public SortedItemTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		// The map is built before any view reads a row; the listener registered above keeps it
		// current after that.
		sort();
	}

	/**
	 * Sorts by the clicked column of the given table header.
	 */
	public void installHeader(final JTableHeader header) {
		header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// columnAtPoint gives -1 when the click misses every column, for example past the
				// last column.
				int viewColumn = header.columnAtPoint(e.getPoint());
				if (viewColumn < 0) {
					return;
				}
				// The view column is turned into the model's index, so sorting still picks the
				// right data after the user drags columns into a new order.
				int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
				// A column turns descending only on a click while it is already sorted ascending;
				// any other click sorts ascending. For example, three clicks on one column give
				// ascending, descending, ascending.
				if (column == sortColumn && direction == 1) {
					sortBy(column, -1);
				} else {
					sortBy(column, 1);
				}
			}
		});
	}

	/**
	 * @param column the model column to sort by
	 * @param direction 1 ascending, -1 descending, 0 the wrapped model's order
	 */
	public void sortBy(int column, int direction) {
		this.sortColumn = column;
		this.direction = direction;
		sort();
		fireTableDataChanged();
	}

	private void sort() {
		int count = model.getRowCount();
		ArrayList<Integer> order = new ArrayList<Integer>(count);
		for (int i = 0; i < count; i++) {
			order.add(Integer.valueOf(i));
		}
		// A column outside the wrapped model's range, for example after it loses columns, falls
		// back to model order instead of reading cells that do not exist.
		if (direction != 0 && sortColumn >= 0 && sortColumn < model.getColumnCount()) {
			// Collections.sort is stable, so rows with equal values keep their model order in both
			// directions.
			Collections.sort(order, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					int result = compareValues(model.getValueAt(a.intValue(), sortColumn),
							model.getValueAt(b.intValue(), sortColumn));
					return direction < 0 ? -result : result;
				}
			});
		}
		rows = new int[count];
		for (int i = 0; i < count; i++) {
			rows[i] = order.get(i).intValue();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		// Nulls sort before every non-null value when ascending, and after them when descending.
		if (a == null) {
			return b == null ? 0 : -1;
		}
		if (b == null) {
			return 1;
		}
		// Comparable is used only when b is of a's class or a subclass of it. Mixed types, such as
		// an Integer and a String, are compared by their text, ignoring case.
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void tableChanged(TableModelEvent e) {
		// The map is rebuilt before firing, so listeners that read rows already see the new order
		// and row count.
		sort();
		// HEADER_ROW marks a change in columns, so the view must rebuild its columns and not only
		// its rows.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	private int modelRow(int row) {
		// getRowCount reads the wrapped model directly, so it can report rows the map does not yet
		// hold; such rows pass through at their own index.
		return row < rows.length ? rows[row] : row;
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(modelRow(row), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(modelRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, modelRow(row), column);
	}
}
