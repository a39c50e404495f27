/*
 * Reacts when the label radio becomes selected. It clears landscape in the layout and re-enables
 * the column and row fields that envelope mode had disabled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LabelRadioListener implements ItemListener {
    private PaperSettingsDialog owner;

    LabelRadioListener(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * The isSelected check ignores the deselect event. The grid text is left as it stands, so a 1
     * by 1 grid set by envelope mode stays until edited.
     */
    @Override
    public final void itemStateChanged(ItemEvent aIgnored) {
        if (owner.labelRadio.isSelected()) {
            owner.settings.setLandscape(false);
            owner.columnsField.setEnabled(true);
            owner.rowsField.setEnabled(true);
        }
    }
}
