/*
 * Toggles the footer preferences between one shared setting and per-tab settings when a check box
 * is clicked. Checking it selects tab 0, gives that tab the translated all-documents title,
 * disables every other tab and sets the owner's applyToAll flag. Unchecking restores the owner's
 * firstTabTitle and enables the tabs again. Both branches end with the owner's refreshPreview, so
 * the preview follows the new mode.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.BottomTabbedPane;

final class AllDocumentsCheckListener implements ActionListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final JCheckBox checkBox;
    private final BottomTabbedPane tabs;

    // [ C O N S T R U C T O R S ]

    AllDocumentsCheckListener (final FooterPreferencesFrame owner, final JCheckBox checkBox,
                                   final BottomTabbedPane tabs)
    {
        this.owner = owner;

        this.checkBox = checkBox;
        this.tabs = tabs;
    }

    // [ A C T I O N   P E R F O R M E D ]

    @Override
    public final void actionPerformed (final ActionEvent event)
    {
        // tabIndex is set to 0 before the selection changes, so the owner already points at the
        // first tab when the other tabs are locked.
        if (this.checkBox.isSelected ())
        {
            this.owner.tabIndex = 0;
            this.tabs.setSelectedIndex (0);
            this.tabs.setTitleAt (0, this.owner.messages.translate ("preferencesFrame.allDocuments"));

            // The loop starts at 1, so only tab 0 stays usable while the shared mode is on.
            for (int i = 1; i < this.tabs.getTabCount (); i++)
            {
                this.tabs.setEnabledAt (i, false);
            }

            this.owner.applyToAll = true;
            this.owner.refreshPreview ();
        }
        else
        {
            // firstTabTitle must already hold the first tab's normal title, because it replaces
            // the shared title here.
            this.tabs.setTitleAt (0, this.owner.firstTabTitle);

            for (int i = 1; i < this.tabs.getTabCount (); i++)
            {
                this.tabs.setEnabledAt (i, true);
            }

            this.owner.applyToAll = false;
            this.owner.refreshPreview ();
        }
    }

    private FooterPreferencesFrame owner;
}
