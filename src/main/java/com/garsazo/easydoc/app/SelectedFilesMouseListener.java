/*
 * On any click, rebuilds two parallel strings in the report data from the print options' checked
 * documents: their names become the folder name and their absolute file paths the folder, both in
 * the order getCheckedValues returns them.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectedFilesMouseListener extends MouseAdapter {
    private ReportPanelBuilder3 parent;

    SelectedFilesMouseListener(ReportPanelBuilder3 parentBuilder) {
        parent = parentBuilder;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Object[] docs = parent.frame.printOptions.getCheckedValues();
        String slist = "";
        String plist = "";
        // Names and paths are each joined with the ":_:_:" separator
        for (int i = 0; i < docs.length; i++) {
            Document2 doc = (Document2) docs[i];
            // A separator goes before every item but the first, so names A and B give "A:_:_:B";
            // with no checked documents both strings stay empty.
            if (slist.length() != 0) {
                slist = new StringBuilder(String.valueOf(slist)).append(":_:_:").toString();
            }
            slist = new StringBuilder(String.valueOf(slist)).append(doc.getName()).toString();
            if (plist.length() != 0) {
                plist = new StringBuilder(String.valueOf(plist)).append(":_:_:").toString();
            }
            plist = new StringBuilder(String.valueOf(plist)).append(doc.getFile().getAbsolutePath()).toString();
        }
        parent.frame.reportData.setFolderName(slist);
        parent.frame.reportData.setFolder(plist);
    }
}
