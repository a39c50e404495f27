package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Turns the frame's delayed notes listener on when the component gains focus and off when it loses it.
 */
final class FocusHighlightListener implements FocusListener {
    private MainFrame owner;
    
    FocusHighlightListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        owner.frame.notesListener.activate();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        owner.frame.notesListener.deactivate();
    }
}
