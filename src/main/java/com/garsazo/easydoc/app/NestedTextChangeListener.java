/*
 * On each action event, copies the notes area text into the invoice and checks it with
 * NestingChecker. Text that passes gets an empty label and black text. Text that fails gets the
 * translated not-nested message, and both label and area turn red. Nothing happens while
 * DocumentFrame.licenseShown is set, as the toggle listeners set it while they change the area.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextChangeListener implements ActionListener {
    private MainFrame owner;
    
    NestedTextChangeListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if(DocumentFrame.licenseShown) {
            return;
        }
        // The text is stored before the check, so failing text still reaches the invoice; the
        // check only changes colours and the label.
        owner.frame.invoice.setPalNotes(owner.frame.palNotesArea.getText());
        if(NestingChecker.isNested(owner.frame.palNotesArea.getText())) {
            owner.frame.nestingLabel.setText("");
            owner.frame.nestingLabel.setForeground(Color.BLACK);
            owner.frame.palNotesArea.setForeground(Color.BLACK);
        } else {
            owner.frame.nestingLabel.setText(owner.frame.messages.translate("documentFrame.notNested"));
            owner.frame.nestingLabel.setForeground(Color.RED);
            owner.frame.palNotesArea.setForeground(Color.RED);
        }
    }
}
