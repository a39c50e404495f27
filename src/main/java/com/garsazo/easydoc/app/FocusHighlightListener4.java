/*
 * Follows focus on the component it is attached to: gaining focus activates the frame's
 * notesListener and losing focus deactivates it, so that listener is active only while the
 * component holds focus.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHighlightListener4 implements FocusListener {
    
    FocusHighlightListener4(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        frame.frame.notesListener.activate();
    }

    @Override
    public final void focusLost(FocusEvent event) {
        frame.frame.notesListener.deactivate();
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
