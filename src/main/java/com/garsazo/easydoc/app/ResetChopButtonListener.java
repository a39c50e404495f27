/*
 * Clears the left chop. It stores the string "NULL" as the document's left chop value, removes the
 * chop button's icon and puts back the translated "preferencesFrame.addChop" text as the button's
 * label and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetChopButtonListener implements ActionListener {

    private PackingListBuilder owner;
    private final JButton chopButton;

    ResetChopButtonListener(PackingListBuilder owner, JButton chopButton) {
        this.owner = owner;
        this.chopButton = chopButton;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.frame.document.setLeftChopValue("NULL");
        chopButton.setIcon(null);
        chopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
        chopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
    }
}
