/*
 * Turns a double click on the pick-mode table into a click of the dialog's load button, which runs
 * the same confirm-selection listener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener2 extends MouseAdapter {
    private SupplierDialog dialog;

    DoubleClickListener2(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void mouseClicked(MouseEvent me) {
        // Only a click count of exactly two triggers; a third click reports count three and is
        // ignored.
        if (me.getClickCount() == 2) {
            this.dialog.loadButton.doClick();
        }
    }
}
