/*
 * Snapshots nine shipping fields of the frame into a new Customer. It then builds a
 * CustomerDialog2 for that record, passes it a new CustomerDialog as its first argument and calls
 * layoutUi.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SaveEntryAction implements ActionListener {
    private OrderingFrameInitializer parent;

    SaveEntryAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        Customer record = new Customer();
        record.setShipTo(this.parent.frame.nameField.getText());
        record.setShippingAddress1(this.parent.frame.addressField.getText());
        record.setShippingAddress2(this.parent.frame.address2Field.getText());
        record.setShippingAddress3(this.parent.frame.cityField.getText());
        record.setShippingAddress4(this.parent.frame.stateField.getText());
        record.setShippingAddress5(this.parent.frame.postalField.getText());
        record.setShippingAddress6(this.parent.frame.countryField.getText());
        record.setShippingTel(this.parent.frame.shipToField.getText());
        record.setShippingVat(this.parent.frame.contactField.getText());
        CustomerDialog dia = new CustomerDialog(this.parent.frame, this.parent.frame.messages);
        new CustomerDialog2(dia, this.parent.frame, this.parent.frame.messages, record).layoutUi();
    }
}
