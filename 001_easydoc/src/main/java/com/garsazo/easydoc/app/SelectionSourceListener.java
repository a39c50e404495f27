package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the field chosen in the source combo into the selected-value field and stores both index
 * and value.
 */
final class SelectionSourceListener implements ItemListener {
    private MainFrame owner;
    
    SelectionSourceListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Index 0 takes the first value field, 1 the rate field and 2 the secondary field. Any
        // other index, including -1, keeps the current text but is still stored.
        if(owner.documentFrame.sourceCombo.getSelectedIndex() == 0) {
            owner.documentFrame.selectedValueField.setText(owner.documentFrame.firstValueField.getText());
        } else if(owner.documentFrame.sourceCombo.getSelectedIndex() == 1) {
            owner.documentFrame.selectedValueField.setText(owner.documentFrame.rateField.getText());
        } else if(owner.documentFrame.sourceCombo.getSelectedIndex() == 2) {
            owner.documentFrame.selectedValueField.setText(owner.documentFrame.secondaryField.getText());
        }
        owner.documentFrame.invoice.setSource(owner.documentFrame.sourceCombo.getSelectedIndex());
        owner.documentFrame.invoice.setSelectedValue(owner.documentFrame.selectedValueField.getText());
    }
}
