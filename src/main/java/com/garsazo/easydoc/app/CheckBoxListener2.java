/*
 * Copies the frame's option check box state into the document's hide-empty-field setting on each
 * item event, reading the box itself rather than the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxListener2 implements ItemListener {

    private MainFrame mainFrame;

    CheckBoxListener2(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override // java.awt.event.ItemListener
    public final void itemStateChanged(ItemEvent itemEvent) {
        if (this.mainFrame.frame.optionCheck.isSelected()) {
            this.mainFrame.frame.invoice.setHideEmptyField(true);
        } else {
            this.mainFrame.frame.invoice.setHideEmptyField(false);
        }
    }
}
