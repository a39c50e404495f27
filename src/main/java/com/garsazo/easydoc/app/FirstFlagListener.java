/*
 * Copies a check box's selected state into the dialog's expanded flag on every item change;
 * ConfirmButtonListener later passes that flag to handleResults.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FirstFlagListener implements ItemListener {
    private LoadDocumentDialog owner;
    private final JCheckBox checkBox;
    
    FirstFlagListener(final LoadDocumentDialog owner, final JCheckBox checkBox) {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
    }
    
    public final void itemStateChanged(final ItemEvent event) {
        this.owner.expanded = this.checkBox.isSelected();
    }
}
