package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables or disables the third tax rate fields in the preferences dialog.
 */
final class ToggleFieldsItemListener implements ItemListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    ToggleFieldsItemListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Reads the checkbox state rather than the event, so select and deselect events both end
        // up in the matching branch.
        if (frame.showTaxRate3.isSelected()) {
            frame.taxRate3Field.setEnabled(true);
            frame.taxRate3Field.setBackground(Colors.ENABLED_BACKGROUND);
            frame.taxRate3Combo.setEnabled(true);
        } else {
            // Unchecking clears the rate text so no value stays in the disabled field.
            frame.taxRate3Field.setText("");
            frame.taxRate3Field.setEnabled(false);
            frame.taxRate3Field.setBackground(Colors.DISABLED_BACKGROUND);
            frame.taxRate3Combo.setEnabled(false);
        }
    }
}
