/*
 * Commits the third address line of one tab by copying address3Fields[index] into
 * address3Texts[index] and refreshing the preview. The copy is skipped while the shared
 * updatingPreview flag is set.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FourthTextCommitActionListener implements ActionListener
{
    //  [ C O N S T R U C T O R S ]......................................................................................

    FourthTextCommitActionListener (final FooterPreferencesFrame owner, final int index)
    {
        this.owner = owner;

        this.index = index;
    }

    //  [ A C T I O N   P E R F O R M E D ]

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        if (FooterPreferencesFrame.updatingPreview)
        {
            return;
        }

        // index must be within both arrays; the field supplies the value and the texts array keeps
        // it.
        this.owner.address3Texts[this.index] = this.owner.address3Fields[this.index].getText ();
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
    private final int index;
}
