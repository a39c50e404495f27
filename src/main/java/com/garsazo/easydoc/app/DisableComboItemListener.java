package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Adjusts the fields of the preferences dialog when a unit price is selected.
 */
final class DisableComboItemListener implements ItemListener {

    private PreferencesDialog frame;

    private final JComboBox comboBox;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog
     * @param comboBox
     *      the combo to disable
     */
    DisableComboItemListener(PreferencesDialog frame, JComboBox comboBox) {
        this.frame = frame;
        this.comboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Unit pricing needs no dimension, so the dimension combo is disabled; its selected index
        // is left as it was.
        comboBox.setEnabled(false);
        frame.priceCalculation = "CALC_UNIT";
    }
}
