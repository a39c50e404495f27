/*
 * Calls showCustomers with an empty string and -1, the same call CustomerListTask makes, so
 * clearing shows the same list as that task.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button of the customer list: shows every customer again, with no search text and the
 * "all" category (-1).
 */
final class CustomerClearSearchAction implements ActionListener {
    private AppSettings frame;

    CustomerClearSearchAction(AppSettings frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showCustomers("", -1L);
    }
}
