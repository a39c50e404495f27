package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Wraps the selection in prefix and suffix unless it already starts with the prefix and ends with
 * the suffix.
 */
final class WrapSelectionAction implements ActionListener
{
	private String prefix;
	private String suffix;

	private MainFrame owner;

	public WrapSelectionAction( MainFrame owner, String prefix, String suffix )
	{
		// Store the owner frame.
		this.owner = owner;

		// Store the specified strings.
		this.prefix = prefix;
		this.suffix = suffix;
	}

	final public void actionPerformed( ActionEvent e )
	{
		// Get the selected value.
		String selected = owner.frame.baseNotesArea.getSelectedText();
		if( selected == null )
		{
			selected = "";
		}

		// Make sure the value is not wrapped.
		if( !selected.startsWith( prefix ) || !selected.endsWith( suffix ) )
		{
			// Get the text area value.
			String value = owner.frame.baseNotesArea.getText();

			// Get the start and end of the selection.
			int start = owner.frame.baseNotesArea.getSelectionStart();
			int end = owner.frame.baseNotesArea.getSelectionEnd();

			// Insert the suffix first so the start position remains valid.
			value = DateUtils.insertAt( value, suffix, end );

			// Insert the prefix.
			value = DateUtils.insertAt( value, prefix, start );

			// Set the text area value.
			owner.frame.baseNotesArea.setText( value );
		}
	}
}
