/*
 * Keeps the panel's selectedLabels array and selectedIndex in step with the list. On every
 * selection change it copies the selected values, in order, into a new PageLayout array and
 * records the first selected index, which becomes -1 when the selection is empty.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.PageLayout;

final class AddressSelectionListener implements ListSelectionListener
{
    private AddressLabelPanel panel;

    AddressSelectionListener(AddressLabelPanel panel)
    {
        this.panel = panel;
    }

    public final void valueChanged( ListSelectionEvent e)
    {
        this.panel.selectedLabels = new PageLayout[this.panel.list.getSelectedValuesList()
                                                           .toArray().length];

        for (int i = 0; i < this.panel.list.getSelectedValuesList().toArray().length;
             ++i)
        {
            this.panel.selectedLabels[i] = ((PageLayout) this.panel.list.getSelectedValuesList()
                                                                       .toArray()[i]);
        }

        this.panel.selectedIndex = this.panel.list.getSelectedIndex();
    }
}
