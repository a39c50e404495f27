package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleTaxIdFieldListener implements ItemListener {
    
	private DocumentFrame frame;
    
	private JCheckBox check;
    
	private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param check the box that shows the VAT number
     * @param field the VAT number field
     */
	ToggleTaxIdFieldListener(DocumentFrame frame, JCheckBox check, JTextField field) {
        this.frame = frame;
        this.check = check;
        this.field = field;
    }

    /**
     * Toggles the enabled state of the tax id field when the
     * checkbox is toggled.
     *
     * @param evt action event
     */
    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Mutes the sync listeners so setText("") below does not write through. The finally block
        // always re-enables them.
        DocumentFrame.licenseShown = true;
        try {
            if (check.isSelected()) {
                field.setEnabled(true);
                field
                        .setBackground(Colors.enabledBackground);
                frame.settings.setShowBillVat(true);
            } else {
                // The tax id lives in the customer's billing VAT property. That property is
                // cleared explicitly below because the sync listener is muted.
                field.setText("");
                field.setEnabled(false);
                field
                        .setBackground(Colors.disabledBackground);
                frame.settings.setShowBillVat(false);
                // clear tax id
                frame.settings.getCustomer().setBillingVat("");
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
