/*
 * Forwards every action event to AccountDialog.save() and does not read the event itself.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the folder of the account dialog when its apply button is pressed.
 */
final class DelegatingActionListener implements ActionListener {

    private AccountDialog dialog;

    DelegatingActionListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.save();
    }
}
