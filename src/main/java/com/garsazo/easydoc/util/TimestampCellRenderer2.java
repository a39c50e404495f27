package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints time stamp column of {@link JTable} instance.
 *
 */
public final class TimestampCellRenderer2 extends DefaultTableCellRenderer.UIResource {

	/**
	 * Background color of odd rows.
	 */
	private Color oddRowBackground;

	/**
	 * Color of odd rows.
	 */
	private Color oddRowForeground;

	/**
	 * Background color of even rows.
	 */
	private Color evenRowBackground;

	/**
	 * Color of even rows.
	 */
	private Color evenRowForeground;

	/**
	 * Background color of selected rows.
	 */
	private Color selectedBackground;

	/**
	 * Color of selected rows.
	 */
	private Color selectedForeground;

	/**
	 * Creates a new {@link TimestampCellRenderer2} instance.
	 */
	public TimestampCellRenderer2() {
		// Delegates with scheme 0; the scheme argument is ignored anyway.
		this((byte) 0);
	}

	/**
	 * Creates a new {@link TimestampCellRenderer2} instance.
	 *
	 * @param colorScheme Color scheme (not used).
	 */
	public TimestampCellRenderer2(byte colorScheme) {
		super();
		this.oddRowBackground = Colors.ODD_ROW_BACKGROUND;
		this.oddRowForeground = Colors.ODD_ROW_FOREGROUND;
		this.evenRowBackground = Colors.EVEN_ROW_BACKGROUND;
		this.evenRowForeground = Colors.EVEN_ROW_FOREGROUND;
		this.selectedBackground = Colors.SELECTED_BACKGROUND;
		this.selectedForeground = Colors.SELECTED_FOREGROUND;
		this.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public final void setValue(Object value) {
		String text = null;
		boolean nullFlag = false;
		Timestamp timestamp = (Timestamp) value;
		// Null values and timestamps earlier than DateUtils.minTimestamp render as an empty cell.
		// Values that are not Timestamps throw ClassCastException.
		if (timestamp == null || timestamp.getTime() < DateUtils.minTimestamp)
		{nullFlag = true;text = "";}
		if (!nullFlag)
			text = DateUtils.formatTimestamp(timestamp, AppSettings.dateFormat);
		this.setText(text);
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call sets the text through setValue and applies default colours; the
		// colours below then override it.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// row is the view index, so the striping follows the displayed order. Row 0 counts as
		// even.
		if (row % 2 == 0) {
			// Even row
			comp.setBackground(this.evenRowBackground);
			comp.setForeground(this.evenRowForeground);
		} else {
			// Odd row
			comp.setBackground(this.oddRowBackground);
			comp.setForeground(this.oddRowForeground);
		}
		// The order matters. Selection overrides the stripe colours, and focus then replaces only
		// the background, keeping the selected foreground.
		if (isSelected) {
			// Selected row
			comp.setForeground(this.selectedForeground);
			comp.setBackground(this.selectedBackground);
		}
		if (hasFocus) {
			comp.setBackground(Colors.FOCUS_BACKGROUND);
		}
		return comp;
	}
}
