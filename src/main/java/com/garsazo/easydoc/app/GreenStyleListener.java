/*
 * Changes only the account's highlight value. The dialog reference is read at each action, so the
 * account the dialog holds at click time is the one changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the theme of the background of the report a "green" theme.
 */
final class GreenStyleListener implements ActionListener {
    private AccountDialog owner;

    /**
     * Creates a new GreenStyleListener object.
     *
     * @param owner the account dialog
     */
    GreenStyleListener(AccountDialog owner) {
        this.owner = owner;
    }

    /**
     * Applies the green theme.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The theme is stored on the account as the suffix "-green". Only the account changes here,
        // and nothing is redrawn.
        owner.account.setHighlight("-green");
    }

}
