/*
 * Commits one slot's custom text. On an action event it copies customFields[index] into
 * texts[index] and refreshes the preview, unless FooterPreferencesFrame.updatingPreview is set.
 * The short constructor binds the owner's right column. The longer one takes the arrays of any
 * column, which are read when the listener is built.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class LeftTextCommitActionListener implements ActionListener
{
    // [ C O N S T R U C T O R S ]

    LeftTextCommitActionListener (final FooterPreferencesFrame owner, final int index)
    {
        this (owner, index, owner.rightCustomFields, owner.rightTexts);
    }

    // The same for another slot column of the frame (its left or center fields and texts).
    LeftTextCommitActionListener (final FooterPreferencesFrame owner, final int index,
                                  final JTextField[] customFields, final String[] texts)
    {
        this.owner = owner;

        this.index = index;
        this.customFields = customFields;
        this.texts = texts;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        if (FooterPreferencesFrame.updatingPreview)
        {
            return;
        }

        // This write fills the slot text that DisableRightSlotActionListener or
        // DisableSlotActionListener left empty when the slot was switched to free text.
        this.texts[this.index] = this.customFields[this.index].getText ();
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
    private final int index;
    private final JTextField[] customFields;
    private final String[] texts;
}
