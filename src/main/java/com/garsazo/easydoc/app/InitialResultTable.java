/*
 * Table that stretches to the viewport's height while its preferred height is smaller, so space
 * below short lists belongs to the table.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class InitialResultTable extends JTable
{
    InitialResultTable(CustomerDialog dialog, int w, int h) {
        super(w, h);
    }

    @Override
    public final boolean getScrollableTracksViewportHeight()
    {
        if (getPreferredSize().height < getParent().getHeight())
            return true;
        else
            return false;
    }
}
