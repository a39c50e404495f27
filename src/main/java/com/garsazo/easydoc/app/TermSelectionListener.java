package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Schedule;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the dialog's current template and selected row in step with the table selection.
 */
public final class TermSelectionListener implements ListSelectionListener {

    private TemplateDialog3 termPanel;

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Skip intermediate events while the selection is still changing. Only the settled
        // selection counts.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty table or empty selection clears both fields, with -1 meaning no row.
        if (termPanel.model.getRowCount() == 0 || lsm.isSelectionEmpty()) {
            termPanel.selected = null;
            termPanel.selectedIndex = -1;
        } else {
            termPanel.selected = (Schedule) termPanel.table.getValueAt(termPanel.table.getSelectedRow(), -1);
            termPanel.selectedIndex = termPanel.table.getSelectedRow();
        }
    }

    public TermSelectionListener(TemplateDialog3 TermPanel) {
        this.termPanel = TermPanel;
    }

}
