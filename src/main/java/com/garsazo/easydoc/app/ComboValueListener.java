/*
 * Item listener that keeps a contact's note in step with a combo, writing straight into the
 * ContactInfo object on every item event with no separate save step here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the selected combo item into the note of the target;
 * the first item clears the note.
 */

final class ComboValueListener implements ItemListener {

//=============================================================================
/* =============================== Attributes ============================== */

    private final com.garsazo.easydoc.util.SizedComboBox combo;
    /**
     * The contact whose note is overwritten on each selection change.
     */
    private final com.garsazo.easydoc.report.ContactInfo target;


//=============================================================================
/* =============================== Constructor ============================= */

    ComboValueListener(PreferencesDialog2 dialog,
                                  com.garsazo.easydoc.util.SizedComboBox combo, com.garsazo.easydoc.report.ContactInfo target) {
        this.combo = combo;
        this.target = target;
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void itemStateChanged(ItemEvent event) {
        // Index 0 stands for "no value". With items [placeholder, "Urgent", "Call back"], picking
        // index 2 sets the note to "Call back", while picking index 0 sets it to "" rather than
        // the placeholder text.
        if (combo.getSelectedIndex() == 0) {
            target.setNote("");
        }
        else {
            // With no selection the index is -1, so this branch runs and the note becomes null.
            target.setNote((String) combo.getSelectedItem());
        }
    }
    
}
