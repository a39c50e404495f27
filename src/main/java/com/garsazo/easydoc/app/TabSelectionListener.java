/*
 * Keeps the owner's tabIndex and currentIndex equal to the selected tab and refreshes the preview
 * after every selection change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.easydoc.util.BottomTabbedPane;

final class TabSelectionListener implements ChangeListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final BottomTabbedPane tabs;

    // [ C O N S T R U C T O R S ]

    TabSelectionListener (final FooterPreferencesFrame owner, final BottomTabbedPane tabs)
    {
        this.owner = owner;

        this.tabs = tabs;
    }

    // [ S T A T E   C H A N G E D ]

    @Override
    public final void stateChanged (final ChangeEvent event)
    {
        // getSelectedIndex returns -1 when no tab is selected, and that value is then stored in
        // both fields.
        this.owner.tabIndex = tabs.getSelectedIndex ();
        this.owner.currentIndex = this.owner.tabIndex;
        this.owner.refreshPreview ();
    }

    private FooterPreferencesFrame owner;
}
