package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the third option field and its controller state to match the toggle.
 */
final class ThirdOptionToggle implements ItemListener
{
	private MainFrame owner;

	ThirdOptionToggle( MainFrame frame )
	{
		owner = frame;
	}

	final public void itemStateChanged( ItemEvent e )
	{
		// Raised so blanking the field below doesn't echo through its listener; finally lowers it
		// even if a call throws.
		DocumentEditFrame.licenseShown = true;
		try
		{
			if( owner.documentFrame.thirdOptionToggle.isSelected() )
			{
				owner.documentFrame.thirdOptionField.setEnabled( true );
				owner.documentFrame.thirdOptionField.setBackground( Colors.enabledBackground );
				owner.documentFrame.documentController.setThirdOptionEnabled( true );
			}

			else
			{
				// Deselecting clears both the field and the stored value, so re-enabling starts
				// empty.
				owner.documentFrame.thirdOptionField.setText("");
				owner.documentFrame.thirdOptionField.setEnabled( false );
				owner.documentFrame.thirdOptionField.setBackground( Colors.disabledBackground );
				owner.documentFrame.documentController.setThirdOptionEnabled( false );
				owner.documentFrame.documentController.getSettings().setThirdOptionValue("");
			}
		}
		finally
		{
			DocumentEditFrame.licenseShown = false;
		}
	}
}
