/*
 * Action handler that disposes the AboutDialog it was built with, closing it whenever the control
 * it is bound to fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener2 implements ActionListener {
    private AboutDialog dialog;

    DialogCloseListener2(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
