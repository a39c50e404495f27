/*
 * Clears the contents of the currently selected line items, then tells the table that its data
 * changed and calls afterSave to refresh the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener2 implements ActionListener {

    private ReceiptFrameInitializer parent;

    RefreshActionListener2(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        parent.frame.lineItemModel.
                                   clearRows(parent.frame.
                                             selectedRows);
        // The selection and frame.selectedRows are left as they are, so the same rows stay
        // selected after the clear.
        parent.frame.lineItemModel.fireTableDataChanged();
        parent.frame.afterSave();
    }

}
