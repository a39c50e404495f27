/*
 * Copies the text typed into a width spinner's editor field into the spinner's value on every
 * insert, removal or attribute change, so the value follows keystrokes before the field commits.
 * Empty text is skipped, and text that does not parse as an int is dropped by the catch, leaving
 * the previous value. The frame argument is not stored.
 */
package com.garsazo.easydoc.app;

import javax.swing.JSpinner;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SpinnerTextSyncListener implements DocumentListener {


    private final JSpinner spinner;

    SpinnerTextSyncListener(ColumnSettingsFrame frame, JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        syncSpinner(e);
    }
    @Override
    public final void insertUpdate(DocumentEvent e) {
        syncSpinner(e);
    }
    @Override
    public final void changedUpdate(DocumentEvent e) {
        syncSpinner(e);
    }
    private void syncSpinner(DocumentEvent e) {
        try {
            String value = e.getDocument().getText(0,e.getDocument().getLength());

            if (value != null && !value.isEmpty()) {
                int val = Integer.parseInt(value);
                spinner.setValue(val);
            }
        } catch (Exception ex) {
            //bad input, ignore
        }

    }
}
