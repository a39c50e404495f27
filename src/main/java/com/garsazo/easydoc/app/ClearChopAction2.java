package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Allows the user to clear an existing chop.
 */
final class ClearChopAction2 implements ActionListener {

    private InvoiceLayout panel;
    private final JButton chopButton;

    ClearChopAction2(InvoiceLayout panel, JButton chopButton) {
        this.panel = panel;
        this.chopButton = chopButton;
    }

    /**
     * This passes the literal string "NULL", not a null reference. The button then loses its icon
     * and shows the add-chop label as text and tooltip.
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {

        // First, clear the chop image ...
        panel.frame.document.setLeftChopValue("NULL");

        // Next, update the button ...
        chopButton.setIcon(null);
        chopButton.setText(panel.frame.messages.translate("preferencesFrame.addChop"));
        chopButton.setToolTipText(panel.frame.messages.translate("preferencesFrame.addChop"));
    }
}
