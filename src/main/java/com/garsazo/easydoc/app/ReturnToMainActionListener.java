/*
 * Saves the footer preferences frame. Only if the owner then reports saved does it dispose the
 * frame and enable and focus the parent frame, which is cast to AppSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReturnToMainActionListener implements ActionListener
{
    // [ C O N S T R U C T O R S ]

    ReturnToMainActionListener (final FooterPreferencesFrame owner)
    {
        this.owner = owner;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.owner.save ();

        // When saving fails, the frame stays open and the parent is left as it was, so the user
        // can correct the values and try again.
        if (this.owner.saved)
        {
            this.owner.dispose ();
            ((AppSettings) this.owner.parentFrame).setEnabled (true);
            ((AppSettings) this.owner.parentFrame).requestFocus ();
        }
    }

    private FooterPreferencesFrame owner;
}
