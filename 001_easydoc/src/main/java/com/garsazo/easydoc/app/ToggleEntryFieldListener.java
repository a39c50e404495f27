package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleEntryFieldListener implements ItemListener {  
    private CreditNoteLayout owner;
    
    ToggleEntryFieldListener(CreditNoteLayout owner) {
        this.owner = owner;
    }

    /**
     * Listener updates the project field and the document when the
     * checkbox is toggled.
     *
     * @param evt item event
     */
    @Override
    public final void itemStateChanged(final ItemEvent evt) {
        

        // toggle state of project field?
        if (!owner.frame.balanceCheck.isSelected()) {
            // no
            owner.frame.projectField.setText("");
            // Unchecking clears and recolors the field but does not disable it. afterSave is
            // called only in the checked branch.
            owner.frame.projectField.setBackground(Colors.disabledBackground);
            // state to document
            owner.frame.document.setShowSubTotal(false);
        } else {
            // yes
            owner.frame.document.setShowSubTotal(true);
            // set color to editable
            owner.frame.projectField.setBackground(
                    Colors.editableBackground);   
            owner.frame.afterSave();
        }
    }
}
