/*
 * Closes the column-order dialog from its close button, calling ColumnOrderDialog.clearSession
 * before disposal so the stored column settings are loaded again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener
implements ActionListener {

    private ColumnOrderDialog dialog;

    CloseButtonListener(ColumnOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ColumnOrderDialog.clearSession();
        this.dialog.dispose();
    }
}
