/*
 * Copies the base-notes text into the document and then checks it with NestingChecker.isNested.
 * Nested text clears the info label and colours the label and the notes black. Otherwise the label
 * shows the translated not-nested message and both turn red.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextValidator2 implements ActionListener {
    private OrderingFrameInitializer parent;

    NestedTextValidator2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        // Skipped entirely while DocumentFrame.licenseShown is true, which the toggle listeners
        // set around their own programmatic changes.
        if (DocumentFrame.licenseShown) return;
        // The text is stored before the check, so a value that fails the check is still written to
        // the document.
        this.parent.frame.document.setBaseNotes(this.parent.frame.baseNotesArea.getText());
        if (NestingChecker.isNested(this.parent.frame.baseNotesArea.getText())) {
            this.parent.frame.infoLabel.setText("");
            this.parent.frame.infoLabel.setForeground(Color.BLACK);
            this.parent.frame.baseNotesArea.setForeground(Color.BLACK);
        } else {
            this.parent.frame.infoLabel.setText(this.parent.frame.messages.translate("documentFrame.notNested"));
            this.parent.frame.infoLabel.setForeground(Color.RED);
            this.parent.frame.baseNotesArea.setForeground(Color.RED);
        }
    }
}
