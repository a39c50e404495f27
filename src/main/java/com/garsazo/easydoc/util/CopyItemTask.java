package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.RecordTableModel;
import com.garsazo.easydoc.report.LineItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Copying the selected rows into the shared list of AppSettings.</li>
 * <li>Invoking the MessageThread class.</li>
 * </ul>
 * 
 * @see MessageThread
 * @see AppSettings
 */
final class CopyItemTask implements Runnable {

	/** Receives data and actions from the menu listener. */
	private ItemMenuListener menuListener;

	/** A reference to the parent frame. */
	private final JFrame frame;

	/**
	 * Default constructor to initialize instance variables.
	 * 
	 * @param mL
	 *            Reference to the menu listener.
	 * 
	 * @param frame
	 *            Reference to the parent frame.
	 */
	CopyItemTask(final ItemMenuListener mL, final JFrame frame) {

		super();

		this.menuListener = mL;
		this.frame = frame;

	}

	/**
	 * Core copy item task.
	 */
	@Override
	public final void run() {

		// The shared list is replaced even when nothing is selected. A later paste then inserts no
		// rows.
		AppSettings.recentDocuments = new ArrayList<>();

		final List<Integer> rows = new ArrayList<Integer>();

		// Get the current records.

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		if (!model.isSelectionEmpty()) {

			// The scan from min to max keeps only selected indices, so gaps between intervals are
			// skipped. The rows stay in ascending order.
			final int firstSelected = model.getMinSelectionIndex();
			final int lastSelected = model.getMaxSelectionIndex();

			// Make note of which rows to copy
			for (int i = firstSelected; i <= lastSelected; i++) {

				if (model.isSelectedIndex(i)) {

					rows.add(i);

				}
			}

			for (int i = 0; i < rows.size(); i++) {

				final LineItem r = ((RecordTableModel) this.menuListener.table.getModel()).get(rows.get(i));

				AppSettings.recentDocuments.add(r);

			}

			final Messages langMessages = new Messages();

			String msg = langMessages.translate("itemFrame.itemCopied");

			// With more than one row copied, the plural message is used.
			if (rows.size() > 1) {

				msg = langMessages.translate("itemFrame.itemsCopied");

			}

			// Display confirmation message.

			final MessageThread t = new MessageThread(this.frame, msg);
			// The confirmation message runs on its own thread.
			t.start();

		}
	}
}
