package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;

final class ToggleButtonListener implements ItemListener {
	private final DocumentFrame frame;
	private final JCheckBox taxCheck;
	private final JTextField taxField;
	
    private final JButton button;

    /**
     * The "enter tax rates" button is enabled only while tax 1 is checked.
     */
    ToggleButtonListener(CreditNoteLayout owner, final JButton b) {
    	this(owner.frame, owner.frame.tax1Check, owner.frame.tax1Field, b);
    }

    /** For a note editor whose tax 1 box and field go by other names (the debit note's). */
    ToggleButtonListener(DocumentFrame frame, JCheckBox taxCheck, JTextField taxField, final JButton b) {
    	this.frame = frame;
    	this.taxCheck = taxCheck;
    	this.taxField = taxField;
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
        if (taxCheck.isSelected()) {
            // yes
            frame.settings.setShowTax(true);
            // set background color of tax 1 field
            taxField.setBackground(Colors.editableBackground);
            // enable "enter tax rates" button
            button.setEnabled(true);
        } else {
            // no
            frame.settings.setShowTax(false);
            // empty tax 1 field to reflect tax state
            taxField.setText("");
            // reset all tax rates
            frame.settings.setBaseTaxValue(0.0);
            // All three tax rates are zeroed when tax is turned off. handleRecord then refills the
            // fields from the document record so they show the reset values.
            frame.settings.setBaseTaxAmountValue(0.0);
            frame.settings.setBaseTaxPercentValue(0.0);
            // also reset the fields
            frame.handleRecord(frame.settings.getCustomer());
            // set background color of tax 1 field
            taxField.setBackground(Colors.disabledBackground);
            // disable "enter tax rates" button
            button.setEnabled(false);
        }
        // Runs for both states, after the rates and fields are updated.
        frame.afterSave();
    }
}
