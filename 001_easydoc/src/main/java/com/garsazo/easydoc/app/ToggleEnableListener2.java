package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

// CHECKSTYLE IGNORE FOR NEXT 4 LINES
final class ToggleEnableListener2 implements ItemListener {
    private CreditNoteLayout owner;

    /**
     * Constructor.
     * @param owner owning layout
     */
    ToggleEnableListener2(CreditNoteLayout owner) {
        this.owner = owner;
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
        DocumentEditorPanel.licenseShown = true;
        try {
            if (owner.frame.extraInfoCheck.isSelected()) {
                owner.frame.extraInfoField.setEnabled(true);
                owner.frame.extraInfoField
                        .setBackground(Colors.enabledBackground);
                owner.frame.document.setExtraInfoEnabled(true);
            } else {
                // Because the sync listener is muted here, the stored extra info is cleared
                // explicitly below.
                owner.frame.extraInfoField.setText("");
                owner.frame.extraInfoField.setEnabled(false);
                owner.frame.extraInfoField
                        .setBackground(Colors.disabledBackground);
                owner.frame.document.setExtraInfoEnabled(false);
                // clear extra info
                owner.frame.document.getCustomer().setExtraInfo("");
            }
        } finally {
            DocumentEditorPanel.licenseShown = false;
        }
    }
}
