package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.RecordTableModel;

import javax.swing.JFrame;
import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Inserting the rows copied into the shared list of AppSettings.</li>
 * <li>Invoking the MessageThread class.</li>
 * </ul>
 * 
 * @see MessageThread
 * @see AppSettings
 */
final class PasteItemTask implements Runnable {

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
	PasteItemTask(final ItemMenuListener mL, final JFrame frame) {

		super();

		this.menuListener = mL;
		this.frame = frame;

	}

	/**
	 * Core paste item task.
	 */
	@Override
	public final void run() {

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		// Nothing is inserted when the selection is empty, but the confirmation below is still
		// shown.
		if (!model.isSelectionEmpty()) {

			// The copied rows go in at the first selected row, pushing that row and the rows below
			// it down.
			final int selectedRow = model.getMinSelectionIndex();

			// Paste the elements of a sublist.

			((RecordTableModel) this.menuListener.table.getModel()).insertAll(AppSettings.recentDocuments, selectedRow);

		}

		final Messages langMessages = new Messages();

		String msg = langMessages.translate("itemFrame.itemPasted");

		// The plural choice follows the shared list's size. The list is not cleared, so each paste
		// inserts the same rows again.
		if (AppSettings.recentDocuments.size() > 1) {

			msg = langMessages.translate("itemFrame.itemsPasted");

		}

		// Display confirmation message.

		final MessageThread t = new MessageThread(this.frame, msg);
		t.start();

	}
}
