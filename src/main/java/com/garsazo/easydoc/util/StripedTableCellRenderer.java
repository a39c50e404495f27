package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implementation of a DefaultTableCellRenderer that outputs even rows and odd rows in a JTable
 * with slightly different backgrounds in order to achieve a "striped" look.
 * Also allows setting of the HorizontalAlignment for all columns at once or for individual columns
 *
 */
public final class StripedTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Odd row background color
	 */
	private Color oddRowBackground;

	/**
	 * Odd row foreground color
	 */
	private Color oddRowForeground;

	/**
	 * Even row backgrund color
	 */
	private Color evenRowBackground;

	/**
	 * Even row foreground color
	 */
	private Color evenRowForeground;

	/**
	 * Background color for selected rows
	 */
	private Color selectedBackground;

	/**
	 * Foreground color for selected rows
	 */
	private Color selectedForeground;

	/**
	 * Array for controlling table cell alignment
	 */
	private int[] alignments;

	/**
	 * flag to indicate whether or not focussed cells are highlighted
	 */
	private boolean highlightFocus = true;

	/**
	 * Creates and initializes a default StripedTableCellRenderer object.
	 *
	 * @param alignment int - The desired alignment of the values in this column
	 */
	public StripedTableCellRenderer(int alignment) {
		// Rows alternate in color.
		this(false, alignment);
	}

	/**
	 * Creates and initializes a default StripedTableCellRenderer object.
	 *
	 * @param uniformColors flag specifying whether even and odd rows should be the same color, for example in edit mode (default false)
	 * @param alignment int - The desired alignment of the values in all columns
	 */
	public StripedTableCellRenderer(boolean uniformColors, int alignment) {
		// initialize colors
		oddRowBackground = Colors.oddRowBackground;
		oddRowForeground = Colors.oddRowForeground;
		evenRowBackground = Colors.evenRowBackground;
		evenRowForeground = Colors.TABLE_EVEN_ROW_FOREGROUND;
		selectedBackground = Colors.OFFICE14_TABLE_SELECTED_GRADIENT_DKBLUE;
		selectedForeground = Colors.TABLE_SELECTED_FOREGROUND;
		// A one-element array: the same alignment applies to every column.
		alignments = new int[] { alignment };

		// replace odd and even colors with same color if uniformColors is true
		if (uniformColors) {
			// Only the backgrounds are unified.
			oddRowBackground = Colors.S_GRAY;
			evenRowBackground = Colors.S_GRAY;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// DefaultTableCellRenderer hands back the same component for every cell, so colors and
		// alignment must be set again on every call.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// add border for flat/dark theme
		if ((AppSettings.templateStyle.equals("FLAT") || AppSettings.templateStyle.equals("DARK")) && comp instanceof JComponent) {
			((JComponent) comp).setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
		}

		// View row 0 counts as even.
		if ((row % 2) == 0) { // even rows
			comp.setBackground(evenRowBackground);
			comp.setForeground(evenRowForeground);
		} else { // odd rows
			comp.setBackground(oddRowBackground);
			comp.setForeground(oddRowForeground);
		}

		// A one-element array applies to all columns; otherwise a column beyond the array keeps
		// the alignment left by the previous cell.
		if (alignments != null && alignments.length == 1) {
			setHorizontalAlignment(alignments[0]);
		} else if (alignments != null && alignments.length > column) {
			setHorizontalAlignment(alignments[column]);
		}

		// highlight selected rows
		if (isSelected) {
			// Selection colors override the stripe colors, so this step must come after the stripe
			// step.
			comp.setForeground(selectedForeground);
			comp.setBackground(selectedBackground);
		}

		// if required, make it obvious which cell is focused
		if (hasFocus && highlightFocus) {
			// Focus changes only the background, keeping the selection or stripe foreground.
			comp.setBackground(Colors.focusBackground);
		}

		// remove any border, except the one set for the flat/dark theme
		if (!(AppSettings.templateStyle.equals("FLAT") || AppSettings.templateStyle.equals("DARK"))) {
			setBorder(null);
		}

		return comp;
	}

}
