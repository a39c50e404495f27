/*
 * Sets searchText to RECYCLE_BIN and opens the recycle directory from ProductInfo in the frame. It
 * passes the translated all-documents label, a date range built from the translated all-time label
 * and AppSettings.defaultTimeFilter, and a Status for AppSettings.allStatusId.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.ProductInfo;

final class RecycleBinAction extends AbstractAction {
	private AppSettings frame;

	RecycleBinAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	AppSettings.searchText = "RECYCLE_BIN";

	// This record only carries the display name given by setRename.
	com.garsazo.easydoc.report.DocumentRecord arcFolder = new com.garsazo.easydoc.report.DocumentRecord();
	arcFolder.setRename(frame.messages.translate("ccFrame.allDocument"));

	frame.openFolderWithOptions(null, new File(ProductInfo.getDirectory("recycle")), "", arcFolder,
			new DateRangeOption(frame.messages.translate("ccFrame.lastAll"), AppSettings.defaultTimeFilter),
			new com.garsazo.easydoc.report.Status(AppSettings.allStatusId, ""), true, null, "", false);

}
}
