/*
 * On each click in the folder list, rebuilds the report's folder names and paths from the
 * documents that are currently checked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class FileListClickHandler extends MouseAdapter {

	private ReportFormBuilder owner;

	FileListClickHandler(ReportFormBuilder owner) {
		super();
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e) {
		// The whole selection is rebuilt on every click, so the stored values always follow the
		// current checkboxes. If nothing is checked, both values become empty strings.
		Object[] values = owner.frame.folderList.getCheckedValues();
		String names = "", paths = "";
		for (int i = 0; i < values.length; i++) {
			Document2 document = (Document2) values[i];
			// Entries are joined with ":_:_:". For example, two checked documents named A and B
			// give "A:_:_:B", and their absolute paths are joined the same way.
			if (names.length() != 0) {
				names += ":_:_:";
			}
			names += document.getName();
			if (paths.length() != 0) {
				paths += ":_:_:";
			}
			paths += document.getFile().getAbsolutePath();
		}
		// Names and paths are built in the same order, so position n in one string matches
		// position n in the other.
		owner.frame.report.setFolderName(names);
		owner.frame.report.setFolder(paths);
	}

}
