/*
 * Version list table created with zero rows and five columns whatever arguments are passed.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class VersionTable extends JTable {
    VersionTable(VersionDialog versionDialog, int i, int i2) {
        super(0, 5);
    }

    /**
     * Stretches to fill the viewport while the rows are shorter than it.
     */
    @Override
    public final boolean getScrollableTracksViewportHeight() {
        return getPreferredSize().height < getParent().getHeight();
    }
}
