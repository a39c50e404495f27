/*
 * Starts a fresh record by passing a new, empty Customer to the frame's handleRecord.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewRecordActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    NewRecordActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        parent.frame.handleRecord(new Customer());
    }

}
