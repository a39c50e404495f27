package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copies the billing fields into the shipping fields.
 */
final class CopyFieldsListener implements ActionListener {
    private CustomerDialog2 dialog;

    /**
     * Creates a new CopyFieldsListener object.
     *
     * @param dialog the customer dialog
     */
    CopyFieldsListener(CustomerDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Copies the fields.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Billing is copied into shipping field by field, and every shipping value is overwritten,
        // even with empty text. Address lines map one to one, 1 to 6, followed by the phone and
        // VAT fields.
        dialog.shipToField.setText(dialog.billToField.getText());
        dialog.shippingAddressField1.setText(dialog.billingAddressField1.getText());
        dialog.shippingAddressField2.setText(dialog.billingAddressField2.getText());
        dialog.shippingAddressField3.setText(dialog.billingAddressField3.getText());
        dialog.shippingAddressField4.setText(dialog.billingAddressField4.getText());
        dialog.shippingAddressField5.setText(dialog.billingAddressField5.getText());
        dialog.shippingAddressField6.setText(dialog.billingAddressField6.getText());
        dialog.shippingTelField.setText(dialog.billingTelField.getText());
        dialog.shippingVatField.setText(dialog.billingVatField.getText());
    }
}
