package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHighlightListener2 implements FocusListener {
    private OrderingFrameInitializer parent;

    FocusHighlightListener2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    /**
     * The notes listener follows keyboard focus: active when focus is gained, inactive when lost.
     */
    public final void focusGained(FocusEvent f) {
        this.parent.frame.notesListener.activate();
    }

    public final void focusLost(FocusEvent f) {
        this.parent.frame.notesListener.deactivate();
    }
}
