/*
 * Rebuilds the model's folder settings from the folder list's checked entries after every mouse
 * click on the list. The checked names and their absolute file paths are joined into two parallel
 * strings, and each is stored whole.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

/*
 * This listener stores the names and paths of the
 * checked folders in the report model.
 */

final class FolderSelectionListener2 extends MouseAdapter {

    private ReportFrameBuilder3 controller;

    FolderSelectionListener2(ReportFrameBuilder3 bhe1) {
        controller = bhe1;
    }

    public final void mouseClicked(MouseEvent event) {

        Object[] selectionSet = controller.owner.folderList.getCheckedValues();
        
        String temp1 = "";
        String temp2 = "";
        for (int i = 0; i < selectionSet.length; i++) {
            Document2 tempDocument = 
                (Document2)selectionSet[i];
            // The separator is added only before the second and later entries. For example, names
            // A and B give "A:_:_:B", and a single entry has no separator.
            if (temp1.length() != 0) {
                temp1 = temp1 + ":_:_:";
            }
            temp1 = temp1 + tempDocument.getName();
            if (temp2.length() != 0) {
                temp2 = temp2 + ":_:_:";
            }
            // The paths are joined in the same order as the names, so the n-th name and the n-th
            // path refer to the same Document2.
            temp2 = temp2 + tempDocument.getFile().getAbsolutePath();
        }
        // With nothing checked, both settings become empty strings.
        controller.owner.settings.setFolderName(temp1);
        controller.owner.settings.setFolder(temp2);
    }
};
