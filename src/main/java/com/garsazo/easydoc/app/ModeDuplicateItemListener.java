package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Registers the duplicate printing mode selection in the print preferences dialog.
 */
final class ModeDuplicateItemListener implements ItemListener {

    private PreferencesDialog frame;

    private final JRadioButton firstButton;

    private final JRadioButton secondButton;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param firstButton
     *      first radio button enabled by this mode
     * @param secondButton
     *      second radio button enabled by this mode
     */
    ModeDuplicateItemListener(PreferencesDialog frame, JRadioButton firstButton, JRadioButton secondButton) {
        this.frame = frame;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Runs on deselect events as well; only the event that leaves this button selected changes
        // the fields and the mode.
        if (frame.printDuplicate.isSelected()) {
            frame.originalLabelField.setEnabled(true);
            frame.originalLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.originalColorButton.setEnabled(true);

            frame.duplicateLabelField.setEnabled(true);
            frame.duplicateLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.duplicateColorButton.setEnabled(true);
            // Duplicate mode uses only the original and duplicate labels, so the triplicate text
            // is cleared and its field and colour button disabled.
            frame.triplicateLabelField.setEnabled(false);
            frame.triplicateLabelField.setBackground(Colors.DISABLED_BACKGROUND);
            frame.triplicateLabelField.setText("");
            frame.triplicateColorButton.setEnabled(false);
            // Same key set as the other mode listeners: 2_IN_1, DUPLICATE or TRIPLICATE.
            frame.printMode = "DUPLICATE";
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            frame.printMmSpinner.setEnabled(true);
        }
    }
}
