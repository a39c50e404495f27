package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Listens for selection changes in the combo box, and stores the
 * selected category.
 */
final class BmSelectionListener implements ItemListener {
    private CustomerDialog2 dialog;

    // The current combo box
    private final SizedComboBox combo;

    /**
     * Creates a new BmSelectionListener object.
     *
     * @param dialog the customer dialog
     * @param combo the combo box
     */
    BmSelectionListener(CustomerDialog2 dialog,
        final SizedComboBox combo) {
        this.dialog = dialog;
        this.combo = combo;
    }

    /**
     * Stores the selected item.
     *
     * @param e the item event
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // This reads the combo's current selection rather than the event's item, so the deselect
        // and select events both store the same id. The id is kept, not the name.
        dialog.categoryId = ((LookupEntry) combo.getSelectedItem()).getId();
    }
}
