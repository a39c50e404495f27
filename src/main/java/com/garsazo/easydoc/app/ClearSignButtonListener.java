/*
 * Clears the right signature. It stores the string "NULL" as the document's right sign value,
 * removes the sign button's icon and puts back the translated "preferencesFrame.addSign" text as
 * the button's label and its tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSignButtonListener implements ActionListener {

    private PackingListBuilder owner;
    private final JButton signButton;

    ClearSignButtonListener(PackingListBuilder owner, JButton signButton) {
        this.owner = owner;
        this.signButton = signButton;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        owner.frame.document.setRightSignValue("NULL");
        signButton.setIcon(null);
        signButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
        signButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
    }
}
