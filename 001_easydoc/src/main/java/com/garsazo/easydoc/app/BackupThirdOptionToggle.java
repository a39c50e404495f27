package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the backup third option field and its controller state to match the toggle.
 */
final class BackupThirdOptionToggle implements ItemListener
{
	private MainFrame owner;

	BackupThirdOptionToggle( MainFrame frame )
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
			if( owner.documentFrame.backupThirdOptionToggle.isSelected() )
			{
				owner.documentFrame.backupThirdOptionField.setEnabled( true );
				owner.documentFrame.backupThirdOptionField.setBackground( Colors.enabledBackground );
				owner.documentFrame.documentController.setBackupThirdOptionEnabled( true );
			}

			else
			{
				// Deselecting clears both the field and the stored value, so re-enabling starts
				// empty.
				owner.documentFrame.backupThirdOptionField.setText("");
				owner.documentFrame.backupThirdOptionField.setEnabled( false );
				owner.documentFrame.backupThirdOptionField.setBackground( Colors.disabledBackground );
				owner.documentFrame.documentController.setBackupThirdOptionEnabled( false );
				owner.documentFrame.documentController.getSettings().setBackupThirdOptionValue("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
