package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the balance checkbox state into the document. It reads the checkbox rather than the
 * event, so both selecting and deselecting store the current state.
 */
final class DebitFlagToggleListener implements ItemListener {
	
    private DebitNoteWindowBuilder owner;
    
    DebitFlagToggleListener(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }
    
    /**
     * Listener passes the state of the hide-empty-fields checkbox to the document
     * when the checkbox is toggled.
     *
     * @param evt item event
     */
    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // toggle state of flag box?
        if (owner.frame.hideEmptyBox.isSelected()) {
            // yes
            owner.frame.document.setHideEmptyField(true);
        } else {
            // no
            owner.frame.document.setHideEmptyField(false);
        }
    }
}
