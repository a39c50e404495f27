/*
 * Button listener that lets the user pick a document-number color in a Swing color chooser. The
 * chosen color goes into the frame's documentNumberColors slot for this listener's index and
 * becomes the button background, and the frame's preview is then refreshed.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.garsazo.easydoc.util.IconButton;

final class DocumentNumberColorListener implements ActionListener {

	private LookAndFeelFrame myFrame;

	private final IconButton colorButton;

	/**
	 * Slot in the frame's documentNumberColors array that this button edits; it must be a valid
	 * index of that array.
	 */
	private final int index;

	DocumentNumberColorListener(final LookAndFeelFrame frame, final IconButton colorButton,
			final int index) {
		this.myFrame = frame;
		this.colorButton = colorButton;
		this.index = index;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final Color colorOriginal = this.colorButton.getBackground();
		final Color selectedColor = JColorChooser.showDialog(this.myFrame, "Color Chooser",
				this.colorButton.getBackground());
		// showDialog returns null when the user cancels, so the button, the array and the preview
		// are all left as they were.
		if (selectedColor != null) {
			this.colorButton.setBackground(selectedColor);
			this.myFrame.documentNumberColors[index] = selectedColor;
			// Only refresh the panel if the color has really changed
			if (colorOriginal != selectedColor)
				this.myFrame.refresh();
		}
	}
}
