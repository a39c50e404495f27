package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Allows the user to reset an existing chop.
 */
final class ResetChopAction2 implements ActionListener {

    private InvoiceLayout panel;
    private final JButton chopButton;

    ResetChopAction2(InvoiceLayout panel, JButton chopButton) {
        this.panel = panel;
        this.chopButton = chopButton;
    }

    /**
     * This passes the literal string "NULL" as the right chop. The button ends in the same add-chop
     * state as after a clear.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {

        // First, reset the chop image ...
        panel.frame.document.setRightChopValue("NULL");

        // Next, update the button ...
        chopButton.setIcon(null);
        chopButton.setText(panel.frame.messages.translate("preferencesFrame.addChop"));
        chopButton.setToolTipText(panel.frame.messages.translate("preferencesFrame.addChop"));
    }
}
