/*
 * On each click, rebuilds the report model's folder names and folder paths from folderList's
 * checked entries, in list order; with nothing checked, both become empty strings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectionExportMouseListener extends MouseAdapter {

    private ReportFrameBuilder4 owner;


	SelectionExportMouseListener(ReportFrameBuilder4 builder) {
		owner = builder;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		String names = "";
		String paths = "";
		Object[] items = owner.frame.folderList.getCheckedValues();
		// names and paths are joined with the ":_:_:" separator
		for (int i = 0; i < items.length; i++) {
			// Every checked value must be a Document2. For example, entries A and B give the names
			// "A:_:_:B", and their two absolute paths are joined the same way.
			Document2 document = (Document2) items[i];
			if (names.length() != 0) {
				names += ":_:_:";
			}
			names += document.getName();
			if (paths.length() != 0) {
				paths += ":_:_:";
			}
			paths += document.getFile().getAbsolutePath();
		}
		owner.frame.reportModel.setFolderName(names);
		owner.frame.reportModel.setFolder(paths);
	}
}
