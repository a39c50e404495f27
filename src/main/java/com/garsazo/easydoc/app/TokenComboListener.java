/*
 * Center-column copy of RightTokenComboListener. On a SELECTED event it writes the token for combo
 * entries 0 to 4 into centerTexts[index] and refreshes the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class TokenComboListener implements ItemListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final SizedComboBox combo;
    private final int index;

    // [ C O N S T R U C T O R S ]

    TokenComboListener (final FooterPreferencesFrame owner, final SizedComboBox combo, final int index)
    {
        this.owner = owner;

        this.combo = combo;
        this.index = index;
    }

    // [ I T E M   S T A T E   C H A N G E D ]

    @Override
    public final void itemStateChanged (final ItemEvent event)
    {
        // DESELECTED events for the previous entry are skipped, so each change is applied once.
        if ((event.getStateChange () == ItemEvent.SELECTED))
        {
            // The cases must follow the combo's item order: entry 1 stores "{$pageXY}" and entry 4
            // stores "{$docnum}". An index outside 0 to 4, such as -1 with nothing selected,
            // leaves the text unchanged.
            switch (this.combo.getSelectedIndex ())
            {
                case 0:
                    this.owner.centerTexts[this.index] = "{$page}";
                    break;

                case 1:
                    this.owner.centerTexts[this.index] = "{$pageXY}";
                    break;

                case 2:
                    this.owner.centerTexts[this.index] =
                        "{$date}";
                    break;

                case 3:
                    this.owner.centerTexts[this.index] =
                        "{$datetime}";
                    break;

                case 4:
                    this.owner.centerTexts[this.index] =
                        "{$docnum}";
                    break;
            }

            this.owner.refreshPreview ();
        }
    }

    private FooterPreferencesFrame owner;
}
