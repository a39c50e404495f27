/*
 * Keeps the owner frame's templateSettings in step with a check box: every item change, whether
 * selecting or clearing, copies the box's current state through setChecked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxSyncListener implements ItemListener {

    private DocumentFrame owner;
    private final JCheckBox checkBox;

    CheckBoxSyncListener(DocumentFrame owner, final JCheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        owner.templateSettings.setChecked(checkBox.isSelected());
    }

}
