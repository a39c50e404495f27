package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Allows the user to reset an existing sign.
 */
final class ResetSignAction2 implements ActionListener {

    private InvoiceLayout panel;
    private final JButton signButton;

    ResetSignAction2(InvoiceLayout panel, JButton signButton) {
        this.panel = panel;
        this.signButton = signButton;
    }

    /**
     * This passes the literal string "NULL" as the right sign. The button ends in the same add-sign
     * state as after a clear.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {

        // First, reset the sign image ...
        panel.frame.document.setRightSignValue("NULL");

        // Next, update the button ...
        signButton.setIcon(null);
        signButton.setText(panel.frame.messages.translate("preferencesFrame.addSign"));
        signButton.setToolTipText(panel.frame.messages.translate("preferencesFrame.addSign"));
    }
}
