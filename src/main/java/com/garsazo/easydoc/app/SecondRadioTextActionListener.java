package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Registers the secondary report font family selection in the print preferences dialog.
 */
final class SecondRadioTextActionListener implements ActionListener {

    private PreferencesDialog frame;

    private final JRadioButton radioButton;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param rb
     *      source button
     */
    SecondRadioTextActionListener(PreferencesDialog frame, JRadioButton rb) {
        this.frame = frame;
        radioButton = rb;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The button's visible text is stored as the font name, so the label must be the exact
        // font family name.
        frame.reportFont = radioButton.getText();
    }
}
