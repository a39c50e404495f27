package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that updates the model's first search text (txtBox1)
 * when the text of the first search field is modified.
 */
final class DescriptionFieldListener implements DocumentListener
{

	private ReportPanelBuilder2 builder; // Define a builder for report panel components

	DescriptionFieldListener(ReportPanelBuilder2 builder)
	{
		this.builder = builder;
	}

	/**
	 * All three document events route to one update, so every insert, removal or change resends
	 * the whole field.
	 */
	@Override
	public final void changedUpdate(DocumentEvent event)
	{
		updateFolder();
	}

	@Override
	public final void removeUpdate(DocumentEvent event)
	{
		updateFolder();
	}

	@Override
	public final void insertUpdate(DocumentEvent event)
	{
		updateFolder();
	}

	/**
	 * Updates the first search text with the trimmed field text.
	 */
	private void updateFolder()
	{
		// The text is trimmed, so whitespace-only text stores an empty folder.
		builder.frame.settings.setTxtBox1(builder.frame.titleField.getText().trim());
	}
}
