/*
 * Copies a check box's selected state into the dialog's showAll flag; ConfirmButtonListener uses
 * that flag to decide whether to ask for payment details.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class PaymentFlagListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final JCheckBox checkBox;
    
    PaymentFlagListener(final LoadDocumentDialog owner, final JCheckBox checkBox) {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        this.owner.showAll = this.checkBox.isSelected();
    }
}
