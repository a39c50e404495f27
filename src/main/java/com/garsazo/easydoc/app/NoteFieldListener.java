package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that updates the model's document note
 * depending on the text in the note box.
 */
final class NoteFieldListener implements DocumentListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	NoteFieldListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * Every kind of document event leads to the same update.
	 */
	@Override
	public final void changedUpdate(DocumentEvent event)
	{
		updateNote();
	}

	@Override
	public final void removeUpdate(DocumentEvent event)
	{
		updateNote();
	}

	@Override
	public final void insertUpdate(DocumentEvent event)
	{
		updateNote();
	}

	/**
	 * Updates the document note.
	 */
	private void updateNote()
	{
		// The text is trimmed, so a note of only spaces is stored as an empty string.
		builder.frame.settings.setTxtBox3(builder.frame.footerField.getText().trim());
	}
}
