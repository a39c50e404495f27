/*
 * Stores the name of the PrintSettings chosen in the stamp combo as the document's stamp text on
 * every item state change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class TypeSelectionListener2 implements ItemListener {
    private OrderingFrameInitializer parent;

    TypeSelectionListener2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // Runs for both the deselect and the select event, and both read the current item, so the
        // same name is written twice.
        PrintSettings record = (PrintSettings)this.parent.frame.stampCombo.getSelectedItem();
        this.parent.frame.document.setStampTextValue(record.getName());
    }
}
