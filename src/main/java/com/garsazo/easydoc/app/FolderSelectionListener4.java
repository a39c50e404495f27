/*
 * Rebuilds the report's folder names and folder paths from the checked entries of folderList after
 * each mouse click on the list, joining the entries of each string with ":_:_:".
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class FolderSelectionListener4 extends MouseAdapter {

	private ReportFrameBuilder7 builder;

	FolderSelectionListener4(ReportFrameBuilder7 builder) {
		super();
		this.builder = builder;
	}

	@Override
	public final void mouseClicked(MouseEvent mouseevent) {
		Object checked[] = builder.frame.folderList.getCheckedValues();
		String folderNames = "";
		String folderPaths = "";
		for (int i = 0; i < checked.length; i++) {
			Document2 document = (Document2) checked[i];
			// The separator goes in only before the second and later entries, so names A and B
			// give "A:_:_:B" and a single entry gives just its name.
			if (folderNames.length() != 0)
				folderNames = (new StringBuilder(String.valueOf(folderNames))).append(":_:_:").toString();
			folderNames = (new StringBuilder(String.valueOf(folderNames))).append(document.getName()).toString();
			if (folderPaths.length() != 0)
				folderPaths = (new StringBuilder(String.valueOf(folderPaths))).append(":_:_:").toString();
			folderPaths = (new StringBuilder(String.valueOf(folderPaths))).append(document.getFile().getAbsolutePath()).toString();
		}
		// With nothing checked, both values become empty strings, which makes ReportFrame8.canSave
		// refuse to save.
		builder.frame.settings.setFolderName(folderNames);
		builder.frame.settings.setFolder(folderPaths);
	}
}
