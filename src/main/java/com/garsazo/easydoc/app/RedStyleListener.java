/*
 * Action listener of the account dialog that records the red highlight on the dialog's account.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the theme of the background of the report a "red" theme.
 */
final class RedStyleListener implements ActionListener {
    /**
     * Dialog whose account field is read on each click, so a replaced account gets the setting.
     */
    private AccountDialog owner;

    /**
     * Creates a new RedStyleListener object.
     *
     * @param owner the account dialog
     */
    RedStyleListener(AccountDialog owner) {
        this.owner = owner;
    }

    /**
     * Applies the red theme.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The theme is stored on the account as the suffix "-red". Only the account changes here,
        // and nothing is redrawn.
        owner.account.setHighlight("-red");
    }

}
