/*
 * When the keep-limit radio button becomes selected, unlocks the copies spinner so its count can
 * be edited and later saved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class KeepLimitListener implements ItemListener
{
	private RegularBackupDialog dialog;
	
	KeepLimitListener( RegularBackupDialog dialog )
	{
		this.dialog = dialog;
	}
	public final void itemStateChanged( ItemEvent ie )
	{
		if ( dialog.keepLimitButton.isSelected() )
			dialog.copiesSpinner.setEnabled( true );
	}
}
