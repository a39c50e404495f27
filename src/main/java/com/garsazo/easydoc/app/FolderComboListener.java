/*
 * Passes the id of the folder now selected in the combo to the frame's template settings on every
 * item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.easydoc.report.Document2;

final class FolderComboListener implements ItemListener
{
	private DocumentFrame frame;
	private final JComboBox folderCombo;
	
	FolderComboListener( DocumentFrame frame, JComboBox folderCombo )
	{
		this.frame = frame;
		this.folderCombo = folderCombo;
	}
	
    /**
     * A JComboBox fires both a deselect and a select event per change. The current item is read
     * each time, so the folder is selected twice.
     */
    public final void itemStateChanged( ItemEvent ie )
    {
		// The combo must hold only Document2 items and must have a selection when it fires.
		Document2 folder = (Document2)folderCombo.getSelectedItem();
		frame.templateSettings.selectFolder( folder.getId() );
	}
    
}
