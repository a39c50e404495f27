/*
 * Turns the position chosen in the language combo into a two-letter code stored in the preferences
 * dialog's selectedLanguage field, so the saved value does not depend on the labels shown in the
 * combo.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Fired when an option is selected from the combo
 * of available languages
 */

final class LanguageChangeListener implements ItemListener {

//=============================================================================
/* =============================== Attributes ============================== */

    private PreferencesDialog2 dialog;
    private final JComboBox languageBox;


//=============================================================================
/* =============================== Constructor ============================= */

    LanguageChangeListener(PreferencesDialog2 dialog, JComboBox languageBox) {
        this.dialog = dialog;
        this.languageBox = languageBox;
    }

    
//=============================================================================
/* ================================ Methods ================================ */

    public final void itemStateChanged(ItemEvent event) {
        dialog.selectedLanguage =
            (String) languageBox.getSelectedItem();

        // The mapping follows the combo's order: index 0 gives EN, 1 ZH, 2 GB and 3 IT. Reordering
        // or inserting items in the combo changes which code a given entry saves.
        switch(languageBox.getSelectedIndex()) {
            case 0: {
                dialog.selectedLanguage = "EN";
                break;
            }
            case 1: {
                dialog.selectedLanguage = "ZH";
                break;
            }
            case 2: {
                dialog.selectedLanguage = "GB";
                break;
            }
            case 3: {
                dialog.selectedLanguage = "IT";
                break;
            }

            // Any other index, including -1 when nothing is selected, falls back to EN, so the
            // field always ends as one of the four codes.
            default: {
                dialog.selectedLanguage = "EN";
                break;
            }
        }
    }

}
