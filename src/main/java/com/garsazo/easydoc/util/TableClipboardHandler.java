/*
 * A KeyAdapter for a JTable: keyPressed lets through only presses holding the platform's menu
 * shortcut modifier. copy builds tab-separated text from the selected rows and puts it on the
 * system clipboard; paste splits clipboard text back into rows and cells and writes them through
 * setValueAt. Both use the table's view indexes, so columns are taken in their displayed order.
 */
package com.garsazo.easydoc.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Copies and pastes table cells through the system clipboard with the keyboard, in the format
 * of the item table's clipboard menu items: one line per row, cells separated by tabs. Ctrl+C
 * (Command+C on a Mac) copies the selected rows; Ctrl+V writes the clipboard's lines into the
 * rows from the selected one down, filling only editable cells.
 */
public class TableClipboardHandler extends KeyAdapter {

	private final JTable table;

	public TableClipboardHandler(JTable table) {
		this.table = table;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// The mask is Ctrl or Command depending on the platform; other modifiers held as well,
		// such as Shift, do not block the match.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		if ((e.getModifiersEx() & mask) == 0) {
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_C) {
			copy();
			// Consuming the event keeps the table's own copy and paste key bindings from acting as
			// well.
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_V) {
			paste();
			e.consume();
		}
	}

	private void copy() {
		final String lineSeparator = System.lineSeparator();
		final int columnCount = table.getColumnCount();
		final int[] rows = table.getSelectedRows();
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < columnCount; j++) {
				Object value = table.getValueAt(rows[i], j);
				String text = value == null ? "" : value.toString();
				// Line breaks and tabs inside a cell become spaces so that each cell stays one
				// field on one line: a cell holding a tab between a and b is copied as "a b".
				sb.append(text.replace(lineSeparator, " ").replace("\t", " "));
				if (j < columnCount - 1) {
					sb.append("\t");
				}
			}
			// Every row, the last one included, ends with a separator.
			sb.append(lineSeparator);
		}
		StringSelection selection = new StringSelection(sb.toString());
		// The selection acts as its own owner, since StringSelection implements ClipboardOwner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	private void paste() {
		// Pasting starts at the first selected row and at column 0, whichever columns are
		// selected.
		final int firstRow = table.getSelectedRow();
		if (firstRow < 0) {
			return;
		}
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable t = clipboard.getContents(this);
		if (t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return;
		}
		try {
			String data = (String) t.getTransferData(DataFlavor.stringFlavor);
			// Accepts both Windows and Unix line endings; split drops trailing empty strings, so
			// the final separator that copy writes adds no row.
			String[] lines = data.split("\\r?\\n");
			// Lines beyond the last table row are dropped; no rows are added.
			for (int i = 0; i < lines.length && firstRow + i < table.getRowCount(); i++) {
				// split also drops trailing empty cells, so "x" followed by two tabs fills only
				// the first column and the later cells keep their values.
				String[] cells = lines[i].split("\t");
				for (int j = 0; j < cells.length && j < table.getColumnCount(); j++) {
					if (table.isCellEditable(firstRow + i, j)) {
						// Values are written as strings, so the model receives text even for
						// numeric columns.
						table.setValueAt(cells[j], firstRow + i, j);
					}
				}
			}
		} catch (Exception ex) {
			// A clipboard that cannot be read during the paste only prints a trace; rows already
			// written stay changed.
			ex.printStackTrace();
		}
	}
}
