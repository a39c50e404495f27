package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FieldEnableListener implements ItemListener {
    private OrderingFrameInitializer parent;

    FieldEnableListener(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void itemStateChanged(ItemEvent e) {
        // Unticking empties the total and hides it on the document; ticking shows it and runs
        // afterSave. The field is only recoloured, never disabled.
        if (!this.parent.frame.totalQuantityBox.isSelected()) {
            this.parent.frame.totalField.setText("");
            this.parent.frame.totalField.setBackground(Colors.DISABLED);
            this.parent.frame.document.setShowTotalQuantity(false);
        } else {
            this.parent.frame.totalField.setBackground(Colors.ACTIVE);
            this.parent.frame.document.setShowTotalQuantity(true);
            this.parent.frame.afterSave();
        }
    }
}
