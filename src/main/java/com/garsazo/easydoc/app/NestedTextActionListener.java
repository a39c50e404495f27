/*
 * On action, copies the notes area's text into the document's base notes and colours the result.
 * Text that NestingChecker accepts as nested clears the status label and shows in black. Otherwise
 * the label shows the translated "documentFrame.notNested" message, and both the label and the
 * text turn red.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextActionListener implements ActionListener {
    
    NestedTextActionListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

  @Override
    public final void actionPerformed (ActionEvent event) {
        // Skips everything while DocumentFrame.licenseShown is set, which
        // ButtonGroupToggleListener raises while it rewrites the notes area.
        if (DocumentFrame.licenseShown) {
            return;
        }

        // The text is stored before the check, so unnested text is still saved; the check only
        // changes colours and the label.
        frame.frame.document.setBaseNotes(frame.frame.baseNotesArea.getText());
        
        if (NestingChecker.isNested(frame.frame.baseNotesArea.getText())) {
            frame.frame.noteStatusLabel.setText("");
            frame.frame.noteStatusLabel.setForeground(Color.BLACK); 
            frame.frame.baseNotesArea.setForeground(Color.BLACK);
        }
        else {
            frame.frame.noteStatusLabel.setText(frame.frame.messages.translate("documentFrame.notNested"));
            frame.frame.noteStatusLabel.setForeground(Color.RED);
            frame.frame.baseNotesArea.setForeground(Color.RED);
        }
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
