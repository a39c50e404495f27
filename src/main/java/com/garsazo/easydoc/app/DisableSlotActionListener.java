/*
 * Center-column version of the switch to free text. It disables the combo, enables
 * centerCustomFields[index] and gives it the enabled colour, empties centerTexts[index] and
 * refreshes the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.SizedComboBox;

final class DisableSlotActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final SizedComboBox combo;
    private final int index;

    // [ C O N S T R U C T O R S ]

    DisableSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index)
    {
        this.owner = owner;

        this.combo = combo;
        this.index = index;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.combo.setEnabled (false);

        this.owner.centerCustomFields[this.index].setEnabled (true);
        this.owner.centerCustomFields[this.index].setBackground (Colors.ENABLED_BACKGROUND);
        // Emptying the text drops the token the combo had chosen. The slot stays empty until the
        // field's text is committed into centerTexts.
        this.owner.centerTexts[this.index] = "";
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
