package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the backup option field and its controller state to match the toggle.
 */
final class BackupOptionToggle implements ItemListener
{
	private MainFrame owner;

	BackupOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raised so blanking the field below doesn't echo through its listener; finally lowers it
		// even if a call throws.
		DocumentFrame.licenseShown = true;
		try
		{
			if( owner.documentFrame.backupOptionToggle.isSelected() )
			{
				owner.documentFrame.backupOptionField.setEnabled( true );
				owner.documentFrame.backupOptionField.setBackground( Colors.enabledBackground );
				owner.documentFrame.documentController.setBackupOptionEnabled( true );
			}

			else
			{
				// Deselecting clears both the field and the stored value, so re-enabling starts
				// empty.
				owner.documentFrame.backupOptionField.setText("");
				owner.documentFrame.backupOptionField.setEnabled( false );
				owner.documentFrame.backupOptionField.setBackground( Colors.disabledBackground );
				owner.documentFrame.documentController.setBackupOptionEnabled( false );
				owner.documentFrame.documentController.getSettings().setBackupOptionValue("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
