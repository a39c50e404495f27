/*
 * Reacts only to SELECTED item events, so the deselect event of the previous entry is ignored. The
 * selected Document2's id is written as the parent id of the owning AccountDialog's account.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.easydoc.report.Document2;

/**
 * Sets the parent folder of the dialog's account to the folder chosen in the combo box.
 */
final class CategorySelectionListener5 implements ItemListener {

    private AccountDialog owner;
    private final JComboBox box;

    CategorySelectionListener5(AccountDialog owner, JComboBox box) {
        this.owner = owner;
        this.box = box;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The cast requires the box to hold only Document2 items.
            Document2 cc = (Document2) box.getSelectedItem();
            owner.account.setParentId(cc.getId());
        }
    }
}
