/*
 * Forwards every action event it receives to the owning advanced search frame's search method and
 * ignores the event's details.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegateListener implements ActionListener
{
    private AdvancedSearchFrame owner;

    ActionDelegateListener(AdvancedSearchFrame parent)
    {
        this.owner = parent;
    }

    public final void actionPerformed( ActionEvent e)
    {
        this.owner.search();
    }
}
