/*
 * Button handler that passes a new, empty Customer to the frame's handleRecord each time it fires.
 * It keeps no state beyond its parent reference.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class AddEntryAction implements ActionListener {
    private OrderingFrameInitializer parent;

    AddEntryAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        this.parent.frame.handleRecord(new Customer());
    }
}
