package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetSignListener2 implements ActionListener {
    private MainFrame form;
    private final JButton signButton;

    ResetSignListener2(MainFrame form, JButton signButton) {
        this.form = form;
        this.signButton = signButton;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Stores the literal string "NULL" in the second sign path, not a null reference; the
        // button goes back to its add label.
        form.documentFrame.invoice.setSignPath2("NULL");
        signButton.setIcon(null);
        signButton.setText(form.documentFrame.messages.translate("preferencesFrame.addSign"));
        signButton.setToolTipText(form.documentFrame.messages.translate("preferencesFrame.addSign"));
    }
}
