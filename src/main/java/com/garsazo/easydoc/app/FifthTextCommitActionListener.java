/*
 * Commits the telephone field of one tab. On an action event it copies telFields[index] into
 * telTexts[index] and calls refreshPreview. It returns at once while
 * FooterPreferencesFrame.updatingPreview is set, so events raised during a preview update change
 * nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FifthTextCommitActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private FooterPreferencesFrame owner;
    private final int index;

    // [ C O N S T R U C T O R S ]

    FifthTextCommitActionListener (final FooterPreferencesFrame owner, final int index)
    {
        this.owner = owner;

        this.index = index;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        if (FooterPreferencesFrame.updatingPreview)
        {
            return;
        }

        // The text is stored before refreshPreview, so the preview reads the committed value.
        this.owner.telTexts[this.index] = this.owner.telFields[this.index].getText ();
        this.owner.refreshPreview ();
    }
}
