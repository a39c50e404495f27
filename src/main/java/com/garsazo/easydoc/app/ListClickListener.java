/*
 * Turns a double-click on the sales list into a click on the panel's edit button, so it follows
 * the same EditSaleListener path; single clicks and clicks without a usable selection do nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ListClickListener extends MouseAdapter {
    private SalesPanel panel;

    ListClickListener(final SalesPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
	public final void mouseClicked(final MouseEvent arg0) {
        if (arg0.getClickCount() == 2 && this.panel.selectedSales != null && this.panel.selectedSales.length > 0 && this.panel.selectedSales[0].toString().length() > 0) {
            this.panel.editButton.doClick();
        }
    }
}
