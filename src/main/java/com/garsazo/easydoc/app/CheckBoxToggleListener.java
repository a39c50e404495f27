/*
 * Copies the hide-empty check box state onto the receipt held by the initializer's frame, so each
 * toggle sets the receipt's hide-empty flag to match the box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxToggleListener implements ItemListener {
    private ReceiptFrameInitializer owner;

    CheckBoxToggleListener(ReceiptFrameInitializer parentFrame) {
        owner = parentFrame;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (owner.frame.hideEmptyCheck.isSelected()) {
            owner.frame.receipt.setHideEmptyField(true);
        } else {
            owner.frame.receipt.setHideEmptyField(false);
        }
    }
}
