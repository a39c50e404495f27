package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class DebitToggleButtonListener implements ItemListener {
	private DebitNoteWindowBuilder owner;
	
    private final JButton button;

    /**
     * The "enter tax rates" button is enabled only while tax 1 is checked.
     */
    DebitToggleButtonListener(DebitNoteWindowBuilder owner, final JButton b) {
    	this.owner = owner;
        button = b;
    }

    /**
     * Listener toggles the tax state when the respective checkbox
     * is toggled.
     *
     * @param evt item event
     */
    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // toggle state of tax 1 box?
        if (owner.frame.applyTax1Box.isSelected()) {
            // yes
            owner.frame.document.setShowTax(true);
            // set background color of tax 1 field
            owner.frame.taxField1.setBackground(Colors.editableBackground);
            // enable "enter tax rates" button
            button.setEnabled(true);
        } else {
            // no
            owner.frame.document.setShowTax(false);
            // empty tax 1 field to reflect tax state
            owner.frame.taxField1.setText("");
            // reset all tax rates
            owner.frame.document.setBaseTaxValue(0.0);
            // All three tax rates are zeroed when tax is turned off. handleRecord then refills the
            // fields from the document record so they show the reset values.
            owner.frame.document.setBaseTaxAmountValue(0.0);
            owner.frame.document.setBaseTaxPercentValue(0.0);
            // also reset the fields
            owner.frame.handleRecord(owner.frame.document.getCustomer());
            // set background color of tax 1 field
            owner.frame.taxField1.setBackground(Colors.disabledBackground);
            // disable "enter tax rates" button
            button.setEnabled(false);
        }
        // Runs for both states, after the rates and fields are updated.
        owner.frame.afterSave();
    }
}
