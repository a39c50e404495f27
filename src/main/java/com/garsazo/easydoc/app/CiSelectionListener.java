package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Listens for selection changes in the combo box, and stores the
 * selected payment term.
 */
final class CiSelectionListener implements ItemListener {
    private CustomerDialog2 dialog;
    private final SizedComboBox combo;

    /**
     * Creates a new CiSelectionListener object.
     *
     * @param dialog the customer dialog
     * @param combo the combo box
     */
    CiSelectionListener(CustomerDialog2 dialog,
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
        // and select events both store the new value. The name is kept as the code.
        dialog.paymentTermCode = ((ReferenceCode) combo.getSelectedItem()).getName();
    }
}
