package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the state of the details box in the customer purchase history on every toggle.
 */
final class CphDetailsCheckListener implements ItemListener {
    private ReportFrameBuilder8 owner;

    CphDetailsCheckListener(ReportFrameBuilder8 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        this.owner.frame.options.setShowDetails(this.owner.frame.detailsBox.isSelected());
    }
}
