/*
 * Copies the id of the Status chosen in a combo box into the report model whenever the combo's
 * item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboSelectionListener4 implements ItemListener {
    private ReportFrameBuilder4 parent;
    private final SizedComboBox combo;

    ComboSelectionListener4(ReportFrameBuilder4 parent, SizedComboBox combo) {
        this.parent = parent;
        this.combo = combo;
    }

    public final void itemStateChanged(ItemEvent e) {
        // Runs for both the deselect and the select event of one change, and both read the current
        // selection, so the same id is written twice; the cast assumes every combo item is a
        // Status.
        Status record = (Status)this.combo.getSelectedItem();
        this.parent.frame.reportModel.setStatusId(record.getId());
    }
}
