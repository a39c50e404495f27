package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes the theme of the background of the report a "gray" theme.
 */
final class GrayStyleListener implements ActionListener {
    private AccountDialog owner;

    /**
     * Creates a new GrayStyleListener object.
     *
     * @param owner the account dialog
     */
    GrayStyleListener(AccountDialog owner) {
        this.owner = owner;
    }

    /**
     * Applies the gray theme.
     *
     * @param e the action event
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The theme is stored on the account as the suffix "-gray". Only the account changes here,
        // and nothing is redrawn.
        owner.account.setHighlight("-gray");
    }

}
