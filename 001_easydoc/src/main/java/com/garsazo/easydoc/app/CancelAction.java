package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape closes the footer preferences without saving, as the cancel button does.
 */
final class CancelAction extends AbstractAction
{
    CancelAction (final FooterPreferencesFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.owner.saved = false;
        this.owner.close ();
        this.owner.dispose ();
    }

    private FooterPreferencesFrame owner;
}
