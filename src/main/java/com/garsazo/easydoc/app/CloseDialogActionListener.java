/*
 * Cancels the footer preferences frame: it marks the frame as not saved, calls its close method
 * and then disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

// An Action too, so that Escape can be bound to it as the cancel button is.
final class CloseDialogActionListener extends AbstractAction implements ActionListener
{
    // [ C O N S T R U C T O R S ]

    CloseDialogActionListener (final FooterPreferencesFrame owner)
    {
        this.owner = owner;
    }

    // [ A C T I O N   P E R F O R M E D ]

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        // saved is cleared before close and dispose, so anything that checks it during or after
        // closing treats the frame as cancelled.
        this.owner.saved = false;
        this.owner.close ();
        this.owner.dispose ();
    }

    private FooterPreferencesFrame owner;
}
