/*
 * On any mouse click, collects the checked documents in the folder list. It stores their names and
 * absolute file paths in the report document as two strings, each joined with ":_:_:".
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectionExportListener extends MouseAdapter 
{
	SelectionExportListener(ReportFrameInit f) {
	  owner = f;
    }
    
	@Override
    public final void mouseClicked(MouseEvent e) {
		Object row[] = owner.frame.folderList.getCheckedValues();
		Document2 doc = null;
		String names = "";
		String paths = "";
		for (int i = 0; i < row.length; i++) {
		    doc = (Document2) row[i];
			// The separator goes only between entries: documents a, b and c give "a:_:_:b:_:_:c",
			// and with none checked both strings are empty.
			if (names.length() != 0) {
			    names += ":_:_:";
			}
			names += doc.getName();
			if (paths.length() != 0) {
			    paths += ":_:_:";
			}
			paths += doc.getFile().getAbsolutePath();
		}
		owner.frame.reportDocument.setFolderName(names);
		owner.frame.reportDocument.setFolder(paths);
	}
    private ReportFrameInit owner = null;
}
