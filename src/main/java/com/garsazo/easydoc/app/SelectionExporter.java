/*
 * On a mouse click, collects the checked documents of the item list and stores their names and
 * absolute file paths in the options as two joined strings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.easydoc.report.Document2;

final class SelectionExporter extends MouseAdapter
{
    private ReportFrameBuilder2 owner;

    SelectionExporter(ReportFrameBuilder2 owner)
    {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e)
    {
        Object[] items = this.owner.frame.itemList.getCheckedValues();
        // With nothing checked both strings stay empty; two documents named A and B give names
        // "A:_:_:B".
        String names = "";
        String paths = "";

        // names and paths are joined with the ":_:_:" separator
        for (int i = 0; i < items.length; i++)
        {
            Document2 document = (Document2)items[i];
            if (names.length() != 0) {
                names = names + ":_:_:";
            }
            names = names + document.getName();

            if (paths.length() != 0) {
                paths = paths + ":_:_:";
            }
            paths = paths + document.getFile().getAbsolutePath();
        }

        this.owner.frame.options.setFolderName(names);
        this.owner.frame.options.setFolder(paths);
    }
}
