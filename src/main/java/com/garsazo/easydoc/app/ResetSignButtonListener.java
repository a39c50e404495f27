/*
 * Clears the left signature. It stores the string "NULL" as the document's left sign value,
 * removes the sign button's icon and puts back the translated "preferencesFrame.addSign" text as
 * the button's label and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetSignButtonListener implements ActionListener {

    private PackingListBuilder owner;
    private final JButton signButton;

    ResetSignButtonListener(PackingListBuilder owner, JButton signButton) {
        this.owner = owner;
        this.signButton = signButton;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.frame.document.setLeftSignValue("NULL");
        signButton.setIcon(null);
        signButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
        signButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
    }
}
