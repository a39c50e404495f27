package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Allows the user to clear an existing sign.
 */
final class ClearSignAction2 implements ActionListener {

    private InvoiceLayout panel;
    private final JButton chopButton;

    ClearSignAction2(InvoiceLayout panel, JButton signButton) {
        this.panel = panel;
        this.chopButton = signButton;
    }

    /**
     * The field named chopButton holds the sign button. The document gets the literal string
     * "NULL", and the button returns to the add-sign label.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {

        // First, clear the sign image ...
        panel.frame.document.setLeftSignValue("NULL");

        // Next, update the button ...
        chopButton.setIcon(null);
        chopButton.setText(panel.frame.messages.translate("preferencesFrame.addSign"));
        chopButton.setToolTipText(panel.frame.messages.translate("preferencesFrame.addSign"));
    }
}
