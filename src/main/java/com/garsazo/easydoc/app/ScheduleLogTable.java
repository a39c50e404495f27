/*
 * Table for the schedule log whose height follows its parent when the rows need less room, so a
 * nearly empty log still fills the scroll area.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ScheduleLogTable extends JTable {

	ScheduleLogTable(ScheduleLogDialog dlg, int i, int y) {
		super(i, y); 
	} 
	
	public final boolean getScrollableTracksViewportHeight() {
		int prefHeight = getPreferredSize().height;
        int parentHeight = getParent().getHeight();
        if (prefHeight < parentHeight)
           return true;
        return false;
    }	
}
