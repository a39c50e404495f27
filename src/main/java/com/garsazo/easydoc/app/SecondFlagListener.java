/*
 * Copies a check box's selected state into the dialog's sortable flag on each change;
 * ConfirmButtonListener passes sortable to handleResults as its last argument.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class SecondFlagListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final JCheckBox checkBox;
    
    SecondFlagListener(final LoadDocumentDialog owner, final JCheckBox checkBox) {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        this.owner.sortable = this.checkBox.isSelected();
    }
}
