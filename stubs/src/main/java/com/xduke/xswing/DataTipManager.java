/*
 * Stand-in for the xswing library's DataTipManager, which no package registry serves.
 * Written from this project's callers: register(JList) and register(JTable). A registered
 * list or table shows the full text of the cell under the mouse as its tool tip when the
 * cell is too narrow to show it whole.
 */
package com.xduke.xswing;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ToolTipManager;

public class DataTipManager {

	private static final DataTipManager INSTANCE = new DataTipManager();

	public static DataTipManager get() {
		return INSTANCE;
	}

	public void register(final JList<?> list) {
		list.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public void mouseMoved(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				String tip = null;
				if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
					Object value = list.getModel().getElementAt(index);
					Component c = ((JList) list).getCellRenderer().getListCellRendererComponent(list, value, index, false, false);
					tip = tipFor(c, list.getCellBounds(index, index), value);
				}
				list.setToolTipText(tip);
			}
		});
		ToolTipManager.sharedInstance().registerComponent(list);
	}

	public void register(final JTable table) {
		table.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				Point p = e.getPoint();
				int row = table.rowAtPoint(p);
				int column = table.columnAtPoint(p);
				String tip = null;
				if (row >= 0 && column >= 0) {
					Object value = table.getValueAt(row, column);
					Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
					tip = tipFor(c, table.getCellRect(row, column, false), value);
				}
				table.setToolTipText(tip);
			}
		});
		ToolTipManager.sharedInstance().registerComponent(table);
	}

	/** The cell's text when the renderer needs more room than the cell has, else null. */
	private static String tipFor(Component renderer, Rectangle cell, Object value) {
		if (value == null || renderer.getPreferredSize().width <= cell.width) {
			return null;
		}
		if (renderer instanceof JLabel) {
			return ((JLabel) renderer).getText();
		}
		if (renderer instanceof JComponent && ((JComponent) renderer).getToolTipText() != null) {
			return ((JComponent) renderer).getToolTipText();
		}
		return String.valueOf(value);
	}
}
