/*
 * Resets one footer slot to its default token. The short constructor works on the owner's right
 * column, and the longer one takes any other column's field and text arrays. The combo is enabled
 * again and set to its first entry, and the custom text field is disabled, greyed and emptied. The
 * slot text becomes "{$page}", the value the token combo listeners store for entry 0, and the
 * preview is refreshed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.SizedComboBox;

final class ClearRightSlotActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final SizedComboBox combo;
    private final int index;
    private final JTextField[] customFields;
    private final String[] texts;

    // [ C O N S T R U C T O R S ]

    ClearRightSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index)
    {
        // The arrays are read from the owner when the listener is built, so they must already
        // exist at that point.
        this (owner, combo, index, owner.rightCustomFields, owner.rightTexts);
    }

    // The same for another slot column of the frame (its left or center fields and texts).
    ClearRightSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index, final JTextField[] customFields, final String[] texts)
    {
        this.owner = owner;

        this.combo = combo;
        this.index = index;
        this.customFields = customFields;
        this.texts = texts;
    }

    // [ C L E A R   T H E   C O N T E N T   O F   A   S L O T ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.combo.setEnabled (true);
        // Selecting entry 0 may or may not fire an item event, depending on what was selected
        // before. Assigning the token directly below keeps the slot text right in both cases.
        this.combo.setSelectedIndex (0);

        this.customFields[this.index].setEnabled (false);
        this.customFields[this.index].setBackground (Colors.DISABLED_BACKGROUND);
        this.customFields[this.index].setText ("");

        // This is the value DisableRightSlotActionListener empties when the slot is switched to
        // free text.
        this.texts[this.index] = "{$page}";
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
