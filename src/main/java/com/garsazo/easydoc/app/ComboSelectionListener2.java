package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Notifies about the selected currency when such is clicked in the preferences dialog.
 */
final class ComboSelectionListener2 implements ItemListener {

    private PreferencesDialog frame;

    private final SizedComboBox comboBox;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param comboBox
     *      the currency combo
     */
    ComboSelectionListener2(PreferencesDialog frame, SizedComboBox comboBox) {
        this.frame = frame;
        this.comboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Reads the combo's current selection rather than the event item; the cast requires every
        // item to be a Currency2, and no selection stores null.
        frame.currency = (Currency2) comboBox.getSelectedItem();
    }
}
