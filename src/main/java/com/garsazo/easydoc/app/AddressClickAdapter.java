/*
 * Turns a double click on the address list into a click on the panel's edit button, but only when
 * something is selected and the first selected label's text is not empty.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AddressClickAdapter extends MouseAdapter
{
    private AddressLabelPanel panel;

    AddressClickAdapter(AddressLabelPanel panel)
    {
        this.panel = panel;
    }

    public final void mouseClicked( MouseEvent e)
    {
        if ((e.getClickCount() == 2) && (this.panel.selectedLabels != null) &&
            (this.panel.selectedLabels.length > 0) &&
            (this.panel.selectedLabels[0].toString().length() > 0))
        {
            this.panel.editButton.doClick();
        }
    }
}
