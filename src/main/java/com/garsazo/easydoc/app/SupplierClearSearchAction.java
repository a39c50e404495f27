/*
 * Resets the supplier list on a button press by calling showSuppliers with an empty search text
 * and category id -1, without touching the search field or category combo.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button of the supplier list: shows every supplier again, with no search text and the
 * "all" category (-1).
 */
final class SupplierClearSearchAction implements ActionListener {
    private AppSettings frame;

    SupplierClearSearchAction(AppSettings frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.showSuppliers("", -1L);
    }
}
