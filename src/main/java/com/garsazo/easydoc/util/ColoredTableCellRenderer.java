/*
 * Renders JTable cells with alternating row colours, a selection colour and per-column alignment,
 * after turning Timestamp and Double values into text. Colours come from the Colors theme unless
 * the seven-colour constructor replaces them. setDisplayMode decides whether timestamps show the
 * date only, and the compact flag picks the short number format. One instance serves every cell,
 * so an alignment set for one column stays in place until a later call changes it.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColoredTableCellRenderer extends DefaultTableCellRenderer {

	private boolean compact;
	private Color oddBackground;
	private Color oddForeground;
	private Color evenBackground;
	private Color evenForeground;
	private Color selectedBackground;
	private Color selectedForeground;
	/**
	 * Either one entry per column, or a single entry used for every column.
	 */
	private int[] alignments;
	/**
	 * Defaults to "BOTH"; only "DATE" leaves out the time part.
	 */
	private String displayMode;

	public ColoredTableCellRenderer(final int[] alignments) {
		this(alignments, false);
	}

	/**
	 * The one alignment applies to every column.
	 */
	public ColoredTableCellRenderer(final int alignment) {
		this(new int[] { alignment }, false);
	}

	/**
	 * Stripes with the given colours instead of the theme's.
	 */
	public ColoredTableCellRenderer(final Color evenBackground, final Color evenForeground, final Color oddBackground,
			final Color oddForeground, final Color selectedForeground, final Color selectedBackground,
			final int[] alignments) {
		this(alignments, false);
		this.evenBackground = evenBackground;
		this.evenForeground = evenForeground;
		this.oddBackground = oddBackground;
		this.oddForeground = oddForeground;
		this.selectedForeground = selectedForeground;
		this.selectedBackground = selectedBackground;
	}

	public ColoredTableCellRenderer(final int[] alignments, final boolean compact) {
		this.compact = false;
		this.oddBackground = Colors.oddBackground;
		this.oddForeground = Colors.oddForeground;
		this.evenBackground = Colors.evenBackground;
		this.evenForeground = Colors.evenForeground;
		this.selectedBackground = Colors.selectedBackground;
		this.selectedForeground = Colors.selectedForeground;
		this.displayMode = "BOTH";
		this.alignments = alignments;
		this.compact = compact;
	}

	/**
	 * Formats the value first so the superclass receives display text, then applies stripes, then
	 * alignment, and finally selection colours.
	 */
	@Override
	public final Component getTableCellRendererComponent(final JTable table, Object data_value, final boolean isSelected,
			final boolean hasFocus, final int rowIndex, final int columnIndex) {
		// A null value is shown as an empty cell instead of reaching the formatters or the
		// superclass.
		if (data_value == null) {
			data_value = "";
		}
		if (data_value instanceof Timestamp) {
			// Any mode other than "DATE" appends a time pattern to AppSettings.dateFormat.
			if (this.displayMode.equals("DATE")) {
				data_value = DateUtils.formatTimestamp((Timestamp) data_value, AppSettings.dateFormat);
			} else {
				data_value = DateUtils.formatTimestamp((Timestamp) data_value, String.valueOf(AppSettings.dateFormat) + "  h:m:s");
			}
		}
		if (data_value instanceof Double) {
			try {
				if (this.compact) {
					data_value = DateUtils.formatCompact((double) data_value);
				} else {
					data_value = DateUtils.formatFull((double) data_value);
				}
			} catch (NumberFormatException ex) {
				// If formatting fails, the cell is left blank.
				data_value = "";
			}
		}
		final Component c = super.getTableCellRendererComponent(table, data_value, isSelected, hasFocus, rowIndex, columnIndex);
		// Row 0 takes the even colours, row 1 the odd ones, and so on by view row index.
		if (rowIndex % 2 == 0) {
			c.setBackground(this.evenBackground);
			c.setForeground(this.evenForeground);
		} else {
			c.setBackground(this.oddBackground);
			c.setForeground(this.oddForeground);
		}
		// With {LEFT} every column is left-aligned; with {LEFT, RIGHT} column 1 is right-aligned,
		// and column 4 keeps whatever alignment the renderer had from its previous call.
		if (this.alignments != null && this.alignments.length == 1) {
			this.setHorizontalAlignment(this.alignments[0]);
		} else if (this.alignments != null && this.alignments.length > columnIndex) {
			this.setHorizontalAlignment(this.alignments[columnIndex]);
		}
		// Applied last, so a selected row shows the selection colours rather than its stripe.
		if (isSelected) {
			c.setForeground(this.selectedForeground);
			c.setBackground(this.selectedBackground);
		}
		return c;
	}

	public final void setDisplayMode(final String displayMode) {
		this.displayMode = displayMode;
	}
}
