/*
 * Keeps ReportDialog.selectedFiles in step with the table selection, ignoring events while the
 * selection is still adjusting.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ProductInfo;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ReportSelectionListener implements ListSelectionListener {
	private ReportDialog dialog;

	public final void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if ((dialog.model.getRowCount() == 0) || (lsm.isSelectionEmpty())) {
			dialog.selectedFiles = null;
			return;
		}
		int[] selectedRows = dialog.table.getSelectedRows();
		dialog.selectedFiles = new File[selectedRows.length];
		for (int i = 0; i < dialog.selectedFiles.length; i++) {
			// Selected rows are view indexes. JTable passes column -1 through unchanged, so the
			// model returns the row's File, whose name is then placed under the report directory.
			dialog.selectedFiles[i] = new File(ProductInfo.getDirectory("Report"), ((File) dialog.table.getValueAt(selectedRows[i], -1)).getName());
		}
	}

	public ReportSelectionListener(ReportDialog dialog) {
		this.dialog = dialog;
	}
}
