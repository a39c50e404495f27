/*
 * Closes the PasswordChangeDialog by disposing it on any action event, without calling
 * savePassword first.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction
        implements ActionListener
{
    private PasswordChangeDialog owner;

    CloseAction(PasswordChangeDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.owner.dispose();
    }
}
