package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edits the first selected customer, or picks the selection when the
 * window is in pick mode.
 */
final class EditRowAction extends AbstractAction {
    private CustomerDialog frame;

    /**
     * Creates a new EditRowAction object.
     *
     * @param frame the customer window
     */
    EditRowAction(CustomerDialog frame) {
        super();
        this.frame = frame;
    }

    /**
     * Edits the selected row.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        CustomerDialog2 dialog;

        // A null or empty selection means no row is chosen, so there is nothing to edit or pick.
        if ((frame.selectedItems == null) ||
                (frame.selectedItems.length <= 0)) {

            // Nothing selected
            return;
        }

        // Pick mode?
        if (frame.pickMode) {
            // In pick mode, editing means choosing the selection, and that is handed to the load
            // button's handler.
            frame.loadButton.doClick();

            return;
        }

        // Reduce the selection to the first selected row
        frame.selectionModel.setSelectionInterval(frame.selectionModel.getMinSelectionIndex(),
                frame.selectionModel.getMinSelectionIndex());

        // Edit the selected row
        dialog = new CustomerDialog2(frame, frame.parentFrame, frame.messages,
                frame.selectedItems[0]);
        // The saved state is read as soon as layoutUi returns.
        dialog.layoutUi();

        // Only a saved dialog replaces the customer at selectedRow and refreshes the window.
        if (dialog.isSaved()) {

            // Replace in the list
            frame.customers.set(frame.selectedRow, dialog.getCustomer());
            frame.refresh();
        }
    }
}
