package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <code>ActionListener</code> that updates document's <code>name</code> field
 * and shows whether the new name is nested when the content of the name
 * input field is modified.
 *
 */
final class NestedTextListener implements ActionListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Creates an <code>ActionListener</code> that updates document's
     * <code>name</code> field when the content of the name input field is
     * modified.
     *
     * @param nFrame the main application window [parent]
     */
    NestedTextListener(DeliveryNoteFrameBuilder nFrame) {
        this.frame = nFrame;
    }

    /**
     * Updates document's <code>name</code> field and marks the name in red
     * when it is not nested.
     *
     * @param action the triggered action
     */
    @Override
    public final void actionPerformed(ActionEvent action) {
        // While DocumentFrame.licenseShown is set the event is dropped entirely, so neither the
        // base notes nor the colours change.
        if (DocumentFrame.licenseShown) {
            return;
        }

        // The notes are stored whether or not they are nested; the nesting check below only decides the
        // warning and colours.
        frame.frame.document.setBaseNotes(frame.frame.baseNotesArea.getText());

        // Nested names clear the warning and restore black; any other name shows the localized
        // notNested message and turns both label and field red.
        if (com.garsazo.easydoc.util.NestingChecker.isNested(frame.frame.baseNotesArea.getText())) {
            frame.frame.notesStatusLabel.setText("");
            frame.frame.notesStatusLabel.setForeground(java.awt.Color.BLACK);
            frame.frame.baseNotesArea.setForeground(java.awt.Color.BLACK);
        } else {
            frame.frame.notesStatusLabel.setText(frame.frame.messages.translate(
                    "documentFrame.notNested"));
            frame.frame.notesStatusLabel.setForeground(java.awt.Color.RED);
            frame.frame.baseNotesArea.setForeground(java.awt.Color.RED);
        }
    }
}
