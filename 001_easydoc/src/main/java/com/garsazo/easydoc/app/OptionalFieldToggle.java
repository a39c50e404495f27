package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the optional field and its controller state to match the toggle.
 */
final class OptionalFieldToggle implements ItemListener
{
	private MainFrame owner;

	OptionalFieldToggle( MainFrame frame )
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
			if( owner.documentFrame.optionalToggle.isSelected() )
			{
				owner.documentFrame.optionalField.setEnabled( true );
				owner.documentFrame.optionalField.setBackground( Colors.enabledBackground );
				owner.documentFrame.documentController.setOptionalEnabled( true );
			}

			else
			{
				// Deselecting clears both the field and the stored value, so re-enabling starts
				// empty.
				owner.documentFrame.optionalField.setText("");
				owner.documentFrame.optionalField.setEnabled( false );
				owner.documentFrame.optionalField.setBackground( Colors.disabledBackground );
				owner.documentFrame.documentController.setOptionalEnabled( false );
				owner.documentFrame.documentController.getSettings().setOptionalValue("");
			}
		}
		finally
		{
			DocumentFrame.licenseShown = false;
		}
	}
}
