/*
 * Resets one slot of the owner's center column. The combo is enabled and moved to entry 0, and
 * centerCustomFields[index] is disabled, greyed and emptied. centerTexts[index] becomes "{$page}".
 * It does what ClearRightSlotActionListener does, with the center arrays fixed instead of passed
 * in.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.SizedComboBox;

final class ClearSlotActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final SizedComboBox combo;
    private final int index;

    // [ C O N S T R U C T O R S ]

    ClearSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index)
    {
        this.owner = owner;

        this.combo = combo;
        this.index = index;
    }

    // [ C L E A R   T H E   C O N T E N T   O F   A   S L O T ]

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.combo.setEnabled (true);
        this.combo.setSelectedIndex (0);

        this.owner.centerCustomFields[this.index].setEnabled (false);
        this.owner.centerCustomFields[this.index].setBackground (Colors.DISABLED_BACKGROUND);
        this.owner.centerCustomFields[this.index].setText ("");

        // The token is assigned here instead of being left to the combo's listener, so the text is
        // right even if selecting entry 0 fired no event. refreshPreview runs last so that it sees
        // the new text.
        this.owner.centerTexts[this.index] = "{$page}";
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
