package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleShipToFieldListener implements ItemListener {
	private DocumentFrame frame;
	private JCheckBox check;
	private JTextField field;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param check the box that shows the telephone
     * @param field the telephone field
     */
	ToggleShipToFieldListener(DocumentFrame frame, JCheckBox check, JTextField field) {
        this.frame = frame;
        this.check = check;
        this.field = field;
    }

    /**
     * Toggles the enabled state of the "ship to" field when the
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
                frame.settings.setShowBillTel(true);
            } else {
                // The ship-to value is kept in the customer's billing tel property, so that
                // property is what gets cleared below.
                field.setText("");
                field.setEnabled(false);
                field
                        .setBackground(Colors.disabledBackground);
                frame.settings.setShowBillTel(false);
                // clear the stored "ship to" value
                frame.settings.getCustomer().setBillingTel("");
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
