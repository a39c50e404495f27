/*
 * Clears the left chop image by passing the "NULL" marker to the invoice's setLeftChop, then
 * strips the chop button's icon and restores its translated add-chop caption and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearChopListener2 implements ActionListener {
    private MainFrame form;
    private final JButton chopButton;

    ClearChopListener2(MainFrame form, JButton chopButton) {
        this.form = form;
        this.chopButton = chopButton;
    }

    public final void actionPerformed(ActionEvent ae) {
        form.frame.invoice.setLeftChop("NULL", false);
        chopButton.setIcon(null);
        chopButton.setText(form.frame.messages.translate("preferencesFrame.addChop"));
        chopButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addChop"));
    }
}
