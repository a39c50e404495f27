/*
 * Copies the base-notes text into the invoice and checks it with NestingChecker.isNested, showing
 * the result on a message label. Nothing runs while DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import com.garsazo.easydoc.util.NestingChecker;

final class NestedTextValidator implements ActionListener {
    private MainFrame form;
    private final JLabel messageLabel;

    NestedTextValidator(MainFrame form, JLabel messageLabel) {
        this.form = form;
        this.messageLabel = messageLabel;
    }

    public final void actionPerformed(ActionEvent ae) {
        if (DocumentFrame.licenseShown) return;
        // The text is stored before the check, so non-nested text still reaches the invoice. The
        // check only changes the colours and the message.
        form.frame.invoice.setBaseNotes(form.frame.baseNotesArea.getText());
        if (NestingChecker.isNested(form.frame.baseNotesArea.getText())) {
            messageLabel.setText("");
            messageLabel.setForeground(Color.BLACK);
            form.frame.baseNotesArea.setForeground(Color.BLACK);
        } else {
            messageLabel.setText(form.frame.messages.translate("documentFrame.notNested"));
            messageLabel.setForeground(Color.RED);
            form.frame.baseNotesArea.setForeground(Color.RED);
        }
    }
}
