/*
 * Ties the notes checkbox to the notes area and two buttons. Unticking clears and locks the area,
 * disables both buttons and turns off the document's base-notes flag; ticking reverses all of that
 * except the cleared text. The whole update runs with the shared DocumentFrame.licenseShown flag
 * raised, which makes NestedTextActionListener ignore actions until the flag is lowered.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.FieldColors;

final class ButtonGroupToggleListener implements ItemListener {
    
    ButtonGroupToggleListener(PurchaseOrderFrameBuilder frame, JButton button1, JButton button2) {
        this.frame = frame;
        this.firstButton = button1;
        this.secondButton = button2;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Keeps the nested field's action listener from reacting while the field is changed here.
        DocumentFrame.licenseShown = true;
        try {
            // The checkbox is read directly instead of from the event, so the handler acts on the
            // box's current state.
            if (!frame.frame.noteCheckbox.isSelected()) {
                frame.frame.baseNotesArea.setText("");
                frame.frame.baseNotesArea.setBackground(FieldColors.DISABLED);
                frame.frame.baseNotesArea.setEditable(false);
                firstButton.setEnabled(false);
                secondButton.setEnabled(false);
                frame.frame.document.setShowBaseNotesFlag(false);
            }
            else {
                // Ticking does not restore old text; the area stays empty until the user types
                // again.
                frame.frame.document.setShowBaseNotesFlag(true);
                frame.frame.baseNotesArea.setBackground(FieldColors.EDITABLE);
                frame.frame.baseNotesArea.setEditable(true);
                firstButton.setEnabled(true);
                secondButton.setEnabled(true);
            }
        }
        finally {
            // Lowered in finally so an exception above cannot leave NestedTextActionListener
            // ignoring every later action.
            DocumentFrame.licenseShown = false;
        }
    }
    
    private PurchaseOrderFrameBuilder frame;
    private final JButton firstButton;
    private final JButton secondButton;
    
}
