/*
 * Builds a new Customer from the frame's current entry fields and hands it to a CustomerDialog2,
 * which lays out its UI.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SubmitActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    SubmitActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        // The values are copied as the fields hold them, without trim, unlike the field listeners.
        // The payer, the six addresses, the phone and the vat fill the billing side of the
        // customer.
        final Customer customer = new Customer();
        customer.setBillTo(parent.frame.payerField.getText());
        customer.setBillingAddress1(parent.frame.addressField1.getText());
        customer.setBillingAddress2(parent.frame.addressField2.getText());
        customer.setBillingAddress3(parent.frame.addressField3.getText());
        customer.setBillingAddress4(parent.frame.addressField4.getText());
        customer.setBillingAddress5(parent.frame.addressField5.getText());
        customer.setBillingAddress6(parent.frame.addressField6.getText());
        customer.setBillingTel(parent.frame.shipTelField.getText());
        customer.setBillingVat(parent.frame.shipVatField.getText());

        // The CustomerDialog is built only to be handed to CustomerDialog2; it is not shown.
        final CustomerDialog customerDialog =
                new CustomerDialog(parent.frame,
                                   parent.frame.messages
                                   );
        // CustomerDialog2 receives the unshown CustomerDialog, the frame, the messages and the
        // newly built customer. layoutUi is the only method called on it here.
        final CustomerDialog2 customerDialog2 =
                new CustomerDialog2(customerDialog,
                                    parent.frame,
                                    parent.frame.messages,
                                    customer);

        customerDialog2.layoutUi();
    }

}
