/*
 * Copies the template table's settled selection into dialog.selected and dialog.selectedIndex,
 * which the dialog's other actions read.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Schedule;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the dialog's current template and selected row in step with the table selection.
 */
public final class TemplateTableSelectionListener implements ListSelectionListener {

    private TemplateDialog3 dialog;

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Skip intermediate events while the selection is still changing. Only the settled
        // selection counts.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty table or empty selection clears both fields, with -1 meaning no row.
        if (dialog.model.getRowCount() == 0 || lsm.isSelectionEmpty()) {
            dialog.selected = null;
            dialog.selectedIndex = -1;
        } else {
            // The schedule is read through the table's view row at column -1, and selectedIndex
            // stores that same view row.
            dialog.selected = (Schedule) dialog.table.getValueAt(dialog.table.getSelectedRow(), -1);
            dialog.selectedIndex = dialog.table.getSelectedRow();
        }
    }

    public TemplateTableSelectionListener(TemplateDialog3 dialog) {
        this.dialog = dialog;
    }

}
