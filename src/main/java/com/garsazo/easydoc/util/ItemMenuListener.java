package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.RecordTableModel;
import com.garsazo.easydoc.report.LineItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Menu listener for the popup menu items of the item table. This listener
 * performs one of the following tasks:
 * <ul>
 * <li>Invoking the SettingKeys task.</li>
 * <li>Copying selected rows to, or pasting rows from, the system clipboard.</li>
 * <li>Invoking the CopyItemTask task.</li>
 * <li>Invoking the PasteItemTask task.</li>
 * <li>Invoking the MoveUpTask, MoveDownTask or MoveTopTask task.</li>
 * </ul>
 * 
 * @see JMenuItem
 * @see SettingKeys
 * @see CopyItemTask
 * @see PasteItemTask
 */
final class ItemMenuListener implements ActionListener {

	/**
	 * This is the table whose popup menu fired. The tasks read the table and its model through
	 * this field.
	 */
	ItemTable table;

	/**
	 * Executes one of the tasks enumerated above, depending on the event
	 * passed as a parameter.
	 * 
	 * @see JMenuItem
	 * @see SettingKeys
	 * @see CopyItemTask
	 * @see PasteItemTask
	 * @see MoveUpTask
	 * @see MoveDownTask
	 * @see MoveTopTask
	 * 
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {

		final String c = e.getActionCommand();
		// These casts assume the event comes from a JMenuItem in a JPopupMenu invoked inside a
		// JFrame. Any other source throws before the try block is reached.
		final JMenuItem m = (JMenuItem) e.getSource();
		final JComponent pop = (JComponent) m.getParent();
		final JPopupMenu parent = (JPopupMenu) pop;
		final JComponent p = (JComponent) parent.getInvoker();
		final JFrame frame = (JFrame) p.getTopLevelAncestor();

		try {

			// The command CUT_ITEM, or any command containing it, starts SettingKeys.
			if (c.indexOf("CUT_ITEM") >= 0) {

				final SettingKeys t = new SettingKeys(this);
				SwingUtilities.invokeLater(t);

			} else if (c.equals("COPY_TO_CLIPBOARD")) {

				// Copy the selected rows to the system clipboard.

				final int columnCount = this.table.getColumnCount();
				// An empty selection gives an empty string on the clipboard.
				final int[] rowIndices = this.table.getSelectedRows();

				final StringBuffer sbf = new StringBuffer();

				for (int i = 0; i < rowIndices.length; i++) {

					for (int j = 0; j < columnCount; j++) {

						final Object valueAt = this.table.getValueAt(rowIndices[i], j);

						// Cell-internal line separators and tabs become spaces, so each row stays
						// one line and the columns stay aligned. For example, "a\tb" becomes "a
						// b". A null cell value throws and is caught below, so nothing is copied.
						sbf.append(valueAt.toString().replace(ItemTable.lineSeparator, " ").replace("\t", " "));
						if (j < columnCount - 1) {

							sbf.append("\t");

						}
					}

					// Every row ends with a separator, including the last one.
					sbf.append(ItemTable.lineSeparator);

				}

				final StringSelection stsel = new StringSelection(sbf.toString());
				ItemTable.clipboard.setContents(stsel, stsel);

			} else if (c.equals("PASTE_FROM_CLIPBOARD")) {

				// Paste from the system clipboard rows that were previously
				// copied.

				// Get data from system clipboard.
				final Transferable t = ItemTable.clipboard.getContents(this);

				// See whether it contains text, otherwise bail out.
				final boolean stringTransferable = (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor));

				if (stringTransferable) {

					try {

						String pastedData = (String) t.getTransferData(DataFlavor.stringFlavor);

						// Both \n and \r\n split lines. Trailing empty strings are dropped, so
						// "a\tb\r\nc\td\r\n" gives two rows, not three.
						final String[] tokens = pastedData.split("\\r?\\n");

						// Insert the pasted rows starting at the selected row.

						final int selectedRow = this.table.getSelectionModel().getMinSelectionIndex();

						// One blank row per pasted line is inserted first, at the first selected
						// row. The popup opens only when a selection exists.
						final ArrayList<LineItem> newRows = new ArrayList<LineItem>();
						for (int i = 0; i < tokens.length; i++) {

							final LineItem newRow = new LineItem();
							newRows.add(newRow);

						}

						((RecordTableModel) this.table.getModel()).insertAll(newRows, selectedRow);

						// Fill the new records.

						for (int i = 0; i < tokens.length; i++) {

							// split drops trailing empty fields, so "x\t\t" gives ["x"]. Later
							// columns keep the values of the blank row.
							final String[] rowTokens = tokens[i].split("\t");

							for (int j = 0; j < this.table.getColumnCount(); j++) {

								// Only editable cells are filled. Extra fields beyond the table's
								// column count are ignored.
								if (this.table.getModel().isCellEditable(selectedRow + i, j)) {

									if (j < rowTokens.length) {

										this.table.setValueAt(rowTokens[j], selectedRow + i, j);

									}
								}
							}
						}

					} catch (UnsupportedFlavorException ufe) {

						ufe.printStackTrace();

					} catch (IOException ioe) {

						ioe.printStackTrace();

					}
				}
			} else if (c.equals("COPY_ITEM")) {

				// The tasks are deferred with invokeLater so they run after the menu event has
				// finished.
				final CopyItemTask t = new CopyItemTask(this, frame);
				SwingUtilities.invokeLater(t);

			} else if (c.equals("PASTE_ITEM")) {

				final PasteItemTask t = new PasteItemTask(this, frame);
				SwingUtilities.invokeLater(t);

			} else if (c.indexOf("MOVE_UP") >= 0) {

				final MoveUpTask t = new MoveUpTask(this);
				SwingUtilities.invokeLater(t);

			} else if (c.indexOf("MOVE_DOWN") >= 0) {

				final MoveDownTask t = new MoveDownTask(this);
				SwingUtilities.invokeLater(t);

			} else if (c.indexOf("MOVE_TOP") >= 0) {

				final MoveTopTask t = new MoveTopTask(this);
				SwingUtilities.invokeLater(t);

			}
		} catch (final Exception ex) {

			// Failures are only printed, and the table keeps whatever state it had reached.
			ex.printStackTrace();

		}
	}

	/**
	 * Default constructor.
	 */
	ItemMenuListener(final ItemTable t) {

		this.table = t;
	}
}
