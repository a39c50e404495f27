/*
 * Removes the footer image of one tab. It clears the owner's stored path at index, drops the
 * button's icon, puts the translated footer-image label back as the button text and then refreshes
 * the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearFooterImageActionListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final JButton imageButton;

    private final int index;

    // [ C O N S T R U C T O R S ]

    ClearFooterImageActionListener (final FooterPreferencesFrame owner, final int index,
                                    final JButton button)
    {
        this.owner = owner;

        this.index = index;
        this.imageButton = button;
    }

    // [ A C T I O N   P E R F O R M E D ]......................................................................................

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        // An empty path marks the tab as having no image. It is set before refreshPreview runs, so
        // the preview is built without the image.
        this.owner.imagePaths[this.index] = "";
        this.imageButton.setIcon (null);
        this.imageButton.setText (this.owner.messages.translate ("preferencesFrame.footerImage"));
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
