/*
 * Renders Boolean table cells as a centred, opaque check box; the table reuses the one instance
 * for each cell it paints, and selected rows get the table's selection colours.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell of a line item table as a centred check box, ticked when the value is
 * TRUE.
 */
public class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

	public CheckBoxRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		// Opaque makes the background chosen per cell actually get painted.
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Null or any value that is not a Boolean shows an unticked box.
		setSelected(Boolean.TRUE.equals(value));
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		return this;
	}
}
