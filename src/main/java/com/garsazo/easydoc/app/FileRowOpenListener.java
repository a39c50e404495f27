/*
 * Opens the file behind a search results row on a double-click. The clicked row is selected, and
 * its value is cast to File and passed to a new DocumentOpener together with the type from
 * DateUtils.getFileType.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import com.garsazo.easydoc.util.DateUtils;

final class FileRowOpenListener extends MouseAdapter {
    private SearchResultsFrame owner;
    
    FileRowOpenListener(final SearchResultsFrame owner) {
        super();
        this.owner = owner;
    }
    
    public final void mouseClicked(final MouseEvent evt) {
        // Events that are already consumed are skipped, so a click handled by another listener
        // does not open the file a second time.
        if (evt.getClickCount() == 2 && !evt.isConsumed()) {
            final int rowAtPoint = this.owner.table.rowAtPoint(evt.getPoint());
            // rowAtPoint returns -1 for a click below the last row, and such clicks do nothing.
            if (rowAtPoint >= 0) {
                this.owner.table.setRowSelectionInterval(rowAtPoint, rowAtPoint);
                final File file = (File)this.owner.table.getValueAt(rowAtPoint, -1);
                new DocumentOpener(this.owner.owner, this.owner.resources, file, DateUtils.getFileType(file), false, false);
            }
        }
    }
}
