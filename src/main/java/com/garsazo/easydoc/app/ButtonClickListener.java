/*
 * Forwards any button action to the PasswordChangeDialog's savePassword method; the event's own
 * details are never read.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonClickListener
        implements ActionListener
{
    private PasswordChangeDialog owner;

    ButtonClickListener(PasswordChangeDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.owner.savePassword();
    }
}
