/*
 * Keeps the backup dialog's controls in step with its enable check box and copies the choice into
 * the dialog's backupEnabled field, which saveSettings reads.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BackupToggleListener implements ItemListener
{
	private RegularBackupDialog dialog;

	BackupToggleListener( RegularBackupDialog dialog )
	{
		this.dialog = dialog;
	}
	
    public final void itemStateChanged( ItemEvent ie )
    {
    	// enable or disable the components of the UI
    	//
    	if ( dialog.enableBox.isSelected() )
    	{
    		dialog.backupEnabled = true;
    		dialog.browseButton.setEnabled( true );
    		dialog.keepAllButton.setEnabled( true );
    		dialog.keepLimitButton.setEnabled( true );

    		// A copyCount of -1 means keep all copies, so that radio button is picked; any other
    		// count picks the limit button and unlocks the spinner.
    		if ( dialog.copyCount == -1 )
    		{
    			dialog.keepAllButton.setSelected( true ); // default
    		}
    		else
    		{
    			dialog.keepLimitButton.setSelected( true ); // default
    			dialog.copiesSpinner.setEnabled( true );
    		}
    	}
    	else
    	{
    		dialog.backupEnabled = false;
    		// Turning backup off empties the folder field, so a save then stores an empty folder.
    		dialog.folderField.setText( "" );
    		dialog.browseButton.setEnabled( false );
    		dialog.keepAllButton.setEnabled( false );
    		dialog.keepLimitButton.setEnabled( false );
    		dialog.copiesSpinner.setEnabled( false );
    	}
    }
}
