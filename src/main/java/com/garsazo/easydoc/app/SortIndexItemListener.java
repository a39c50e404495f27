/*
 * Stores the sort combo box's selected index in the report data on each item event, so the stored
 * value follows the box's current selection, with -1 when nothing is selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SortIndexItemListener implements ItemListener {
    private ReportPanelBuilder3 parent;

    SortIndexItemListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        parent.frame.reportData.setSortIndex(parent.frame.sortIndexCombo.getSelectedIndex());
    }
}
