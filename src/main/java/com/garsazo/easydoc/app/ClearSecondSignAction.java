/*
 * Resets the invoice's right sign when its button is pressed. The sign is set to the string "NULL"
 * with a false flag, and the button drops its image and shows the translated add-sign label and
 * tooltip again. Each press repeats the same writes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSecondSignAction implements ActionListener {
    private MainFrame owner;
    private final JButton button;
    
    ClearSecondSignAction(MainFrame owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.frame.invoice.setRightSign("NULL", false);
        button.setIcon(null);
        button.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
        button.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
    }
}
