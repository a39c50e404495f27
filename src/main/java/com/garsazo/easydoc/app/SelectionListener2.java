/*
 * Copies the list's current selection and its lowest selected index into the panel on every
 * selection event; clearing the selection leaves a zero-length array and an index of -1.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.ReferenceType;

final class SelectionListener2 implements ListSelectionListener {
    private SalesPanel panel;

    SelectionListener2(final SalesPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void valueChanged(final ListSelectionEvent arg0) {
        this.panel.selectedSales = new ReferenceType[this.panel.salesJList.getSelectedValuesList().toArray().length];
        for (int i = 0; i < this.panel.salesJList.getSelectedValuesList().toArray().length; ++i) {
            this.panel.selectedSales[i] = (ReferenceType) this.panel.salesJList.getSelectedValuesList().toArray()[i];
        }
        this.panel.selectedIndex = this.panel.salesJList.getSelectedIndex();
    }
}
