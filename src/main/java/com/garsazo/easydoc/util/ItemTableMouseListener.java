package com.garsazo.easydoc.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Used as a mouse listener for the popup menu of the item table.
 * 
 * @see ItemTable
 * 
 */
public final class ItemTableMouseListener extends MouseAdapter {

	/** Reference to the item table. */
	private ItemTable table;

	/**
	 * Reads the click count; no action is taken on clicks.
	 * 
	 * @param e
	 *            Parameter received from the event generated.
	 * 
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {

		// The click count is read and discarded. This has no effect.
		e.getClickCount();

	}

	/**
	 * Action to be taken when the user presses a mouse button. For now, we're
	 * only interested in the right-button pop-up trigger.
	 * 
	 * @param e
	 *            Parameter received from the event generated.
	 * 
	 */
	@Override
	public final void mousePressed(final MouseEvent e) {

		// Both press and release are checked because isPopupTrigger is true on press on some
		// platforms and on release on others.
		maybeShowPopup(e);

	}

	/**
	 * Action to be taken when the user releases the mouse button. For now,
	 * we're only interested in the right-button pop-up trigger.
	 * 
	 * @param e
	 *            Parameter received from the event generated.
	 * 
	 */
	@Override
	public final void mouseReleased(final MouseEvent e) {

		maybeShowPopup(e);

	}

	/**
	 * Displays a popup menu if the right button was pressed.
	 * 
	 * @param e
	 *            Parameter received from the event generated.
	 * 
	 * @see ItemTable
	 * 
	 */
	private void maybeShowPopup(final MouseEvent e) {

		// Only button 3 is considered, and only when the platform also reports a popup trigger.
		if (e.getButton() == 3) {

			if (e.isPopupTrigger()) {

				this.table.createPopupMenu();
				// The menu is always built first, but it is shown only if some row is selected. -1
				// means an empty selection.
				if (this.table.getSelectionModel().getMaxSelectionIndex() != -1) {

					this.table.popupMenu.show(e.getComponent(), e.getX(), e.getY());

				}
			}
		}
	}

	/**
	 * Default constructor for this object.
	 * 
	 * @param t
	 *            Reference to the <code>ItemTable</code> instance passed in
	 *            when this listener is created.
	 * 
	 * @see ItemTable
	 * 
	 */
	public ItemTableMouseListener(final ItemTable t) {

		this.table = t;

	}
}
