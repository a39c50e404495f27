/*
 * Reacts when the envelope radio becomes selected. It marks the layout as landscape, forces the
 * grid fields to 1 by 1 and disables them.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EnvelopeRadioListener implements ItemListener {
    private PaperSettingsDialog owner;

    EnvelopeRadioListener(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Item events fire on both selection and deselection. The isSelected check limits the work to
     * the moment envelope mode is chosen.
     */
    @Override
    public final void itemStateChanged(ItemEvent aIgnored) {
        if (owner.envelopeRadio.isSelected()) {
            owner.settings.setLandscape(true);
            owner.columnsField.setText("1");
            owner.rowsField.setText("1");
            owner.columnsField.setEnabled(false);
            owner.rowsField.setEnabled(false);
        }
    }
}
