package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.easydoc.report.Document2;

final class WorkspaceComboListener implements ItemListener
{
	private DocumentFrame workspaceFrame;
	private final JComboBox languageCombo;
	
	WorkspaceComboListener( DocumentFrame workspaceFrame, JComboBox languageCombo )
	{
		this.workspaceFrame = workspaceFrame;
		this.languageCombo = languageCombo;
	}
	
    /**
     * A JComboBox fires both a deselect and a select event per change. The current item is read
     * each time, so the folder is selected twice.
     */
    public final void itemStateChanged( ItemEvent ie )
    {
		Document2 selInvFormat = (Document2)languageCombo.getSelectedItem();
		workspaceFrame.templateSettings.selectFormat( selInvFormat.getId() );
	}
    
}
