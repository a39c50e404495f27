/*
 * When the keep-all radio button becomes selected, locks the copies spinner, since saveSettings
 * then stores -1 whatever it shows.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class KeepForeverListener implements ItemListener
{
	private RegularBackupDialog dialog;
	
	KeepForeverListener(RegularBackupDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void itemStateChanged( ItemEvent ie )
	{
		if ( dialog.keepAllButton.isSelected() )
			dialog.copiesSpinner.setEnabled( false );
	}
}
