/*
 * Table that buildTable creates for each result set. It fills the viewport height whenever its
 * preferred height is smaller than its parent's.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class SearchResultTable extends JTable
{
    SearchResultTable(CustomerDialog dialog, int w, int h) {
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
