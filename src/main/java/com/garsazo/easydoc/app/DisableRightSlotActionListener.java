/*
 * Switches one footer slot from token choice to free text. The combo is disabled, the custom field
 * at index is enabled with the enabled background, and the slot text is emptied, so no token is
 * kept for it. The short constructor binds the owner's right column, and the longer one takes any
 * column's arrays. It is the reverse of ClearRightSlotActionListener, which restores the combo and
 * the "{$page}" token.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.SizedComboBox;

final class DisableRightSlotActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final SizedComboBox combo;
    private final int index;
    private final JTextField[] customFields;
    private final String[] texts;

    // [ C O N S T R U C T O R S ]

    DisableRightSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index)
    {
        this (owner, combo, index, owner.rightCustomFields, owner.rightTexts);
    }

    // The same for another slot column of the frame (its left or center fields and texts).
    DisableRightSlotActionListener (final FooterPreferencesFrame owner, final SizedComboBox combo,
                                 final int index, final JTextField[] customFields, final String[] texts)
    {
        this.owner = owner;

        this.combo = combo;
        this.index = index;
        this.customFields = customFields;
        this.texts = texts;
    }

    // [ A C T I O N   P E R F O R M E D ]

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        this.combo.setEnabled (false);

        this.customFields[this.index].setEnabled (true);
        this.customFields[this.index].setBackground (Colors.ENABLED_BACKGROUND);
        // The field's current contents are not copied here. texts[index] stays empty until a
        // commit listener, such as LeftTextCommitActionListener, reads the field into it.
        this.texts[this.index] = "";
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
