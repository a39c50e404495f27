/*
 * Item listener that writes the font name picked in a combo into the preferences dialog's
 * uiFontName field each time the combo fires an item event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for the UI font combo
 */

final class ComboSelectionListener14 implements ItemListener {

//=============================================================================
/* =============================== Attributes ============================== */

    private PreferencesDialog2 dialog;
    /**
     * Final, so every event reads the same combo that was given at construction.
     */
    private final com.garsazo.easydoc.util.SizedComboBox combo;

    
//=============================================================================
/* =============================== Constructor ============================= */

    ComboSelectionListener14(PreferencesDialog2 dialog, com.garsazo.easydoc.util.SizedComboBox combo) {
        this.dialog = dialog;
        this.combo = combo;
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void itemStateChanged(ItemEvent event) {
        // The event's state change is not checked, so both deselection and selection events write
        // the field, and each write reads the combo's current item. A non-String item makes the
        // cast throw ClassCastException, and no selection gives null.
        dialog.uiFontName = (String) combo.getSelectedItem();
    }

}
