/*
 * Builds the scrollable, single-selection list of workspaces shown in WorkspaceChooserDialog.
 * buildPanel copies the dialog's workspaces into a fresh Vector, registers the list for data tips
 * and attaches WorkspaceListSelectionListener, so a selection reaches dialog.selected.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.FastScrollPane;
import com.xduke.xswing.DataTipManager;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

final class WorkspaceListPanel extends JPanel {
	final JList list = new JList();
	
	WorkspaceChooserDialog dialog;
	
	private Vector items;

	WorkspaceListPanel(WorkspaceChooserDialog dialog, JFrame frame) {
		super();
		this.dialog = dialog;
		
		this.items = new Vector();
		
		// Writes the frame back into the dialog, overwriting the value set by the dialog's
		// constructor.
		this.dialog.frame = frame;
	}
    
    final FastScrollPane buildPanel() {
    	// items is rebuilt on each call, so the list shows the dialog's workspaces as they are at
    	// that moment.
    	this.items = new Vector();
    	Iterator workspaceIter = this.dialog.workspaces.iterator();
    	while (workspaceIter.hasNext()) {
    		Workspace workspace = (Workspace)workspaceIter.next();
    		
    		this.items.add(workspace);
    	}
        
        DataTipManager.get().register(this.list);
        
        this.list.setListData(this.items);
        // Cells are 300 pixels wide, inside a 350x400 scroll pane with 7-pixel borders.
        this.list.setFixedCellWidth(300);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.list.addListSelectionListener(new WorkspaceListSelectionListener(this));
        
        FastScrollPane panel = new FastScrollPane(this.list);
        panel.setBorder(new EmptyBorder(7, 7, 7, 7));
        
        panel.setPreferredSize(new Dimension(350, 400));

        return panel;
    }

}
