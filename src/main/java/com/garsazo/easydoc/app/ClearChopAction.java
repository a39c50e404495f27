/*
 * Clears the left chop. It stores the literal text "NULL" as the document's left chop value and
 * turns the chop button back into a text-only button whose label and tooltip are the translated
 * add-chop message.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearChopAction implements ActionListener {
    private OrderingFrameInitializer parent;
    private final JButton chopButton;

    ClearChopAction(OrderingFrameInitializer parent, JButton chopButton) {
        this.parent = parent;
        this.chopButton = chopButton;
    }

    public final void actionPerformed(ActionEvent e) {
        this.parent.frame.document.setLeftChopValue("NULL");
        // Dropping the icon lets the translated text label show in place of any earlier image.
        this.chopButton.setIcon(null);
        this.chopButton.setText(this.parent.frame.messages.translate("preferencesFrame.addChop"));
        this.chopButton.setToolTipText(this.parent.frame.messages.translate("preferencesFrame.addChop"));
    }
}
