/*
 * Edits the first selected item of the list dialog in an item dialog. The list dialog supplies the
 * selection state, the item list and the reload. In selecting mode, the action clicks the add
 * button instead of opening an editor. After a save, the edited item replaces the entry at the
 * selected row.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EditItemAction extends AbstractAction {

    private ItemListDialog owner;

    EditItemAction(ItemListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ex) {
        // Does nothing unless at least one item is selected.
        if (owner.selectedItems != null && owner.selectedItems.length > 0) {
            if (owner.selecting) {
                owner.addButton.doClick();
                return;
            }
            // Collapses a multi-row selection to its lowest row, the only row this action edits.
            owner.selectionModel.setSelectionInterval(owner.selectionModel.getMinSelectionIndex(),
                                                      owner.selectionModel.getMinSelectionIndex());

            ItemEditDialog itemDialog = new ItemEditDialog(owner, owner.owner, owner.bundle, owner.selectedItems[0]);
            // The dialog is modal, so this call returns only after it closes, and isSaved is then
            // final.
            itemDialog.buildDialog();

            if (itemDialog.isSaved()) {
                owner.items.set(owner.selectedRow, itemDialog.getItem());
                owner.reload();
            }
        }
    }
}
