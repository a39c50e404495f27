package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Adjusts the fields of the preferences dialog when a length-based price is selected.
 */
final class EnableComboLengthListener implements ItemListener {

    private PreferencesDialog frame;

    private final JComboBox comboBox;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog
     * @param comboBox
     *      the combo to enable
     */
    EnableComboLengthListener(PreferencesDialog frame, JComboBox comboBox) {
        this.frame = frame;
        this.comboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        comboBox.setEnabled(true);
        // Index 0 matches CALC_LENGTH below; the reset can notify an attached
        // CalcTypeComboListener, which writes the same key for index 0.
        comboBox.setSelectedIndex(0);
        frame.priceCalculation = "CALC_LENGTH";
    }
}
