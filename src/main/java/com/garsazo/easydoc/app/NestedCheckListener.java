/*
 * Copies the notes text into the document as the base notes, then checks it with
 * NestingChecker.isNested. A passing check clears the warning label and shows black text. A
 * failing check shows the translated "documentFrame.notNested" warning and turns both the label
 * and the area red.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedCheckListener implements ActionListener {

    private PackingListBuilder owner;

    NestedCheckListener(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Ignore events while values are being set programmatically:
        if (DocumentFrame.licenseShown) return;
        // The text is stored before the check, so the document can hold text that is then flagged
        // as not nested.
        owner.frame.document.setBaseNotes(owner.frame.baseNotesArea.getText());
        if (NestingChecker.isNested(owner.frame.baseNotesArea.getText())) {
            owner.frame.notesLabel.setText("");
            owner.frame.notesLabel.setForeground(Color.BLACK);
            owner.frame.baseNotesArea.setForeground(Color.BLACK);
        } else {
            owner.frame.notesLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
            owner.frame.notesLabel.setForeground(Color.RED);
            owner.frame.baseNotesArea.setForeground(Color.RED);
        }
    }
}
