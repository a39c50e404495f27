package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class ToggleEnableListener2 implements ItemListener {
    private DocumentFrame frame;

    /**
     * Constructor.
     * @param frame the editor
     */
    ToggleEnableListener2(DocumentFrame frame) {
        this.frame = frame;
    }

    /**
     * Toggles the enabled state of the extra info field when the
     * checkbox is toggled.
     *
     * @param evt action event
     */
    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Sync listeners skip while this flag is set, so setText("") below does not reach the
        // model. The finally block resets the flag even if a call throws; otherwise all field
        // syncing would stay off.
        DocumentFrame.licenseShown = true;
        try {
            if (frame.customerIdCheck.isSelected()) {
                frame.customerIdField.setEnabled(true);
                frame.customerIdField
                        .setBackground(Colors.enabledBackground);
                frame.settings.setShowCustomerId(true);
            } else {
                // Because the sync listener is muted here, the stored extra info is cleared
                // explicitly below.
                frame.customerIdField.setText("");
                frame.customerIdField.setEnabled(false);
                frame.customerIdField
                        .setBackground(Colors.disabledBackground);
                frame.settings.setShowCustomerId(false);
                // clear extra info
                frame.settings.getCustomer().setCustomerId("");
            }
        } finally {
            DocumentFrame.licenseShown = false;
        }
    }
}
