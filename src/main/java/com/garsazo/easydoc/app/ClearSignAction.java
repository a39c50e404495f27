/*
 * Clears the left sign. It stores the literal text "NULL" as the document's left sign value and
 * turns the sign button back into a text-only button whose label and tooltip are the translated
 * add-sign message.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSignAction implements ActionListener {
    private OrderingFrameInitializer parent;
    private final JButton signButton;

    ClearSignAction(OrderingFrameInitializer parent, JButton signButton) {
        this.parent = parent;
        this.signButton = signButton;
    }

    public final void actionPerformed(ActionEvent e) {
        this.parent.frame.document.setLeftSignValue("NULL");
        // Dropping the icon lets the translated text label show in place of any earlier image.
        this.signButton.setIcon(null);
        this.signButton.setText(this.parent.frame.messages.translate("preferencesFrame.addSign"));
        this.signButton.setToolTipText(this.parent.frame.messages.translate("preferencesFrame.addSign"));
    }
}
