/*
 * Clears the left signature image by passing the "NULL" marker to the invoice's setLeftSign, then
 * strips the sign button's icon and restores its translated add-sign caption and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSignListener2 implements ActionListener {
    private MainFrame form;
    private final JButton signButton;

    ClearSignListener2(MainFrame form, JButton signButton) {
        this.form = form;
        this.signButton = signButton;
    }

    public final void actionPerformed(ActionEvent ae) {
        form.frame.invoice.setLeftSign("NULL", false);
        signButton.setIcon(null);
        signButton.setText(form.frame.messages.translate("preferencesFrame.addSign"));
        signButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addSign"));
    }
}
