/*
 * Copies the notes area text into the settings on each action and then checks it with
 * NestingChecker.isNested. Nested text is shown black with an empty info label. Text that is not
 * nested turns the area and the label red, and the label shows the translated warning.
 */
package com.garsazo.easydoc.app;

import javax.swing.JLabel;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

// store the nested reference and mark it in red when it is not valid
final class NestedCheckAction implements ActionListener {
	private DocumentFrame frame;
	private JLabel infoLabel;

	NestedCheckAction(DocumentFrame frame, JLabel infoLabel) {
		this.frame = frame;
		this.infoLabel = infoLabel;
	}// NestedCheckAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		// While DocumentFrame.licenseShown is true, the action does nothing: it neither stores nor
		// checks the notes. TextEnableListener sets this flag for the whole time it is changing
		// the notes area.
		if (DocumentFrame.licenseShown) {
			return;
		}
		frame.settings.setBaseNotes(frame.baseNotesArea.getText());
		if (NestingChecker.isNested(frame.baseNotesArea.getText())) {
			infoLabel.setText("");
			infoLabel.setForeground(Color.BLACK);
			frame.baseNotesArea.setForeground(Color.BLACK);
		} else {
			infoLabel.setText(frame.messages.translate("documentFrame.notNested"));
			infoLabel.setForeground(Color.RED);
			frame.baseNotesArea.setForeground(Color.RED);
		}
	}// actionPerformed()
}// NestedCheckAction
