package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Notifies about the selected date separator when such is clicked in the preferences dialog.
 */
final class SelectedStringListener implements ItemListener {

    private PreferencesDialog frame;

    private final SizedComboBox comboBox;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param comboBox
     *      the date separator combo
     */
    SelectedStringListener(PreferencesDialog frame, SizedComboBox comboBox) {
        this.frame = frame;
        this.comboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // The cast requires String items; with nothing selected the separator becomes null.
        frame.dateSeparator = (String) comboBox.getSelectedItem();
    }
}
