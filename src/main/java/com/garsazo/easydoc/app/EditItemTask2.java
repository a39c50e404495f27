/*
 * Edits an entry of the export model's item list. It checks the selection, narrows it, and opens
 * an item edit dialog on the first selected item. On save it writes the result back and reloads
 * the model. With nothing selected it shows a translated notice instead.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;

import com.garsazo.easydoc.util.MessageThread;

/** Edits the first selected item of the main window's item list. */
final class EditItemTask2 implements Runnable {
	private ActionHandler2 handler;

	EditItemTask2(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// A null array and an empty one both count as no selection and take the notice branch.
		if (handler.frame.exportModel.selectedItems != null && handler.frame.exportModel.selectedItems.length > 0) {
			ListSelectionModel lsModel = handler.frame.exportModel.selectionModel;
			// Narrows the list selection to its lowest selected row, so only the item being
			// edited stays highlighted.
			lsModel.setSelectionInterval(
					lsModel.getMinSelectionIndex(),
					lsModel.getMinSelectionIndex()
			);

			ItemEditDialog dialog = new ItemEditDialog(
					handler.frame.exportModel,
					handler.frame,
					handler.frame.messages,
					handler.frame.exportModel.selectedItems[0]
			);
			dialog.buildDialog();

			if (dialog.isSaved()) {
				// The saved item replaces the entry at selectedRow in place, so the list keeps its
				// order and length.
				handler.frame.exportModel.items.set(
						handler.frame.exportModel.selectedRow,
						dialog.getItem()
				);
				handler.frame.exportModel.reload();
			}
		} else {
			// Started on its own thread, so run returns without waiting for the notice.
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("ccFrame.selectItem")
			).start();
		}
	}

}
