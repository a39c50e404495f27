/*
 * Keeps the version dialog's selectedVersion in step with the table selection; the view and export
 * actions read that field to decide whether to act.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.DocumentVersion;

final class VersionSelectionListener implements ListSelectionListener {
    private VersionDialog dialog;

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent) {
        // Events fired while the selection is still being adjusted are ignored; only the final one
        // updates the field.
        if (!listselectionevent.getValueIsAdjusting()) {
            ListSelectionModel selectionModel = (ListSelectionModel) listselectionevent.getSource();
            // An empty table or an empty selection clears the version to null; with several rows
            // selected, the lowest index wins.
            if (this.dialog.model.getRowCount() != 0 && !selectionModel.isSelectionEmpty()) {
                // column 999 hands out the version object of the row
                this.dialog.selectedVersion = (DocumentVersion) this.dialog.model.getValueAt(selectionModel.getMinSelectionIndex(), 999);
            } else {
                this.dialog.selectedVersion = null;
            }
        }
    }

    public VersionSelectionListener(VersionDialog versionDialog) {
        this.dialog = versionDialog;
    }
}
