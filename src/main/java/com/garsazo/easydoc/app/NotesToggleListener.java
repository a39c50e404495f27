/*
 * Ties amountWordsArea and the document's amount-in-words flag to amountWordsCheck. Each event
 * reads the check box's current state instead of the event, and only the area's colour and text
 * change here.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NotesToggleListener implements ItemListener {

    private InvoiceLayout owner;

    NotesToggleListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Only the enabling branch calls afterSave. Disabling empties notesField and clears the
        // document flag without it.
        if (owner.frame.amountWordsCheck.isSelected()) {
            owner.frame.document.setShowAmountInWords(true);
            owner.frame.amountWordsArea.setBackground(Colors.BACKGROUND_ENABLED);
            owner.frame.afterSave();
        } else {
            // The text is emptied before the flag goes off. The area's editable state is left as
            // it was.
            owner.frame.amountWordsArea.setText("");
            owner.frame.amountWordsArea.setBackground(Colors.BACKGROUND_DISABLED);
            owner.frame.document.setShowAmountInWords(false);
        }
    }
}
