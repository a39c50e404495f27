package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

/**
 * Copies the checked folders of the VAT report form into the report on every click: names and
 * absolute paths, each joined with the ":_:_:" separator. An empty selection stores two empty
 * strings.
 */
final class FolderSelectionListener3 extends MouseAdapter {
    private ReportFrameInitializer owner;

    FolderSelectionListener3(ReportFrameInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        Object[] items = this.owner.frame.folderList.getCheckedValues();
        String names = "";
        String paths = "";
        for (int i = 0; i < items.length; i++) {
            Document2 document = (Document2) items[i];
            if (names.length() != 0) {
                names = names + ":_:_:";
            }
            names = names + document.getName();
            if (paths.length() != 0) {
                paths = paths + ":_:_:";
            }
            paths = paths + document.getFile().getAbsolutePath();
        }
        this.owner.frame.report.setFolderName(names);
        this.owner.frame.report.setFolder(paths);
    }
}
