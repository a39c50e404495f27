package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Registers the two in one printing mode selection in the print preferences dialog.
 */
final class Mode2In1ItemListener implements ItemListener {

    private PreferencesDialog frame;

    private final JRadioButton firstButton;

    private final JRadioButton secondButton;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param f
     *      first radio button enabled by this mode
     * @param s
     *      second radio button enabled by this mode
     */
    Mode2In1ItemListener(PreferencesDialog frame, JRadioButton f, JRadioButton s) {
        this.frame = frame;
        firstButton = f;
        secondButton = s;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Item events arrive on deselection too; the check lets only the newly selected mode
        // rewrite the dialog state.
        if (frame.printTwoInOne.isSelected()) {
            frame.originalLabelField.setEnabled(true);
            frame.originalLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.originalColorButton.setEnabled(true);
            frame.duplicateLabelField.setEnabled(true);
            frame.duplicateLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.duplicateColorButton.setEnabled(true);
            // Two-in-one uses only the original and duplicate labels, so the triplicate text is
            // cleared and its field and colour button locked.
            frame.triplicateLabelField.setEnabled(false);
            frame.triplicateLabelField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.triplicateLabelField.setText("");
            frame.triplicateColorButton.setEnabled(false);
            // One of the three mode keys written by the mode listeners: 2_IN_1, DUPLICATE or
            // TRIPLICATE.
            frame.printMode = "2_IN_1";
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            frame.printMmSpinner.setEnabled(true);
        }
    }
}
