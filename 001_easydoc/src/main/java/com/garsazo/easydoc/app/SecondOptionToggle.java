package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the second option field and its controller state to match the toggle.
 */
final class SecondOptionToggle implements ItemListener
{
	private MainFrame owner;

	SecondOptionToggle( MainFrame frame )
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
			if( owner.documentFrame.secondOptionToggle.isSelected() )
			{
				owner.documentFrame.secondOptionField.setEnabled( true );
				owner.documentFrame.secondOptionField.setBackground( Colors.enabledBackground );
				owner.documentFrame.documentController.setSecondOptionEnabled( true );
			}

			else
			{
				// Deselecting clears both the field and the stored value, so re-enabling starts
				// empty.
				owner.documentFrame.secondOptionField.setText("");
				owner.documentFrame.secondOptionField.setEnabled( false );
				owner.documentFrame.secondOptionField.setBackground( Colors.disabledBackground );
				owner.documentFrame.documentController.setSecondOptionEnabled( false );
				owner.documentFrame.documentController.getSettings().setSecondOptionValue("");
			}
		}
		finally
		{
			DocumentEditFrame.licenseShown = false;
		}
	}
}
