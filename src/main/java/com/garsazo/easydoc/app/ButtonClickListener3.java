/*
 * Forwards an action event to a fixed button by calling its doClick, so pressing Enter in the
 * supplier search field runs the search button's listeners.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ButtonClickListener3 implements ActionListener {
    private final JButton button;

    ButtonClickListener3(SupplierDialog dialog, JButton button) {
        this.button = button;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.button.doClick();
    }
}
