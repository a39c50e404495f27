package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import com.garsazo.easydoc.util.Colors;

/**
 * Registers the triplicate printing mode selection in the print preferences dialog.
 */
final class ModeTriplicateItemListener implements ItemListener {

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
    ModeTriplicateItemListener(PreferencesDialog frame, JRadioButton f, JRadioButton s) {
        this.frame = frame;
        firstButton = f;
        secondButton = s;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Deselect events also reach here; the check skips them so only the selected mode's
        // listener acts.
        if (frame.printTriplicate.isSelected()) {
            frame.originalLabelField.setEnabled(true);
            frame.originalLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.originalColorButton.setEnabled(true);
            frame.duplicateLabelField.setEnabled(true);
            frame.duplicateLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.duplicateColorButton.setEnabled(true);
            // All three labels become editable; unlike the other modes nothing is cleared, so any
            // triplicate text left in the field is kept.
            frame.triplicateLabelField.setEnabled(true);
            frame.triplicateLabelField.setBackground(Colors.ENABLED_BACKGROUND);
            frame.triplicateColorButton.setEnabled(true);
            // Same key set as the other mode listeners.
            frame.printMode = "TRIPLICATE";
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
            frame.printMmSpinner.setEnabled(true);
        }
    }
}
