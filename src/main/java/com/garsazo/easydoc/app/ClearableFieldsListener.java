/*
 * Keeps the left sign date in step with its show checkbox. On any item change it reads the
 * checkbox state from the owner's document frame, not from the event. It then either switches the
 * date off and wipes it, or switches it on.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class ClearableFieldsListener implements ItemListener {
    private TaxInvoiceFrame owner;
    private final JButton dependentButton;
    private final JTextField firstField;
    private final JTextField secondField;
    private final JTextField thirdField;

    ClearableFieldsListener(TaxInvoiceFrame owner0,
                            JButton dependentButton0,
                            JTextField firstField0,
                            JTextField secondField0,
                            JTextField thirdField0) {
        this.owner=owner0;
        this.dependentButton=dependentButton0;
        this.firstField=firstField0;
        this.secondField=secondField0;
        this.thirdField=thirdField0;
    }

    public final void itemStateChanged(ItemEvent ie) {
        // When unchecked, the date is hidden, its button is disabled, all three text fields are
        // emptied and the stored date is reset to epoch 0 through Timestamp(0).
        if (!owner.documentFrame.showLeftSignDateCheckBox.isSelected()) {
            owner.documentFrame.document.setShowLeftSignDate(false);
            dependentButton.setEnabled(false);
            firstField.setText("");
            secondField.setText("");
            thirdField.setText("");
            owner.documentFrame.document.setLeftSignDate(new Timestamp(0));
            return;
        }
        // When checked, only the flag and the button change; the three fields stay empty until
        // something else fills them.
        owner.documentFrame.document.setShowLeftSignDate(true);
        dependentButton.setEnabled(true);
    }
}
