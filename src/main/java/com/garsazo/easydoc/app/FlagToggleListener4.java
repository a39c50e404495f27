package com.garsazo.easydoc.app;

import javax.swing.JCheckBox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the balance checkbox state into the document. It reads the checkbox rather than the
 * event, so both selecting and deselecting store the current state.
 */
final class FlagToggleListener4 implements ItemListener {
	
    private DocumentFrame frame;
	
    private JCheckBox check;
    
    FlagToggleListener4(DocumentFrame frame, JCheckBox check) {
        this.frame = frame;
        this.check = check;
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
        if (check.isSelected()) {
            // yes
            frame.settings.setHideEmptyField(true);
        } else {
            // no
            frame.settings.setHideEmptyField(false);
        }
    }
}
