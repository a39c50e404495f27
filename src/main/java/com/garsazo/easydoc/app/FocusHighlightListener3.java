package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Turns the delayed notes listener on while the component this is attached to has focus, and
 * off when it loses it.
 */
final class FocusHighlightListener3 implements FocusListener {

    private PackingListBuilder owner;

    FocusHighlightListener3(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
        owner.frame.notesListener.activate();
    }

    @Override
    public final void focusLost(FocusEvent evt) {
        owner.frame.notesListener.deactivate();
    }
}
