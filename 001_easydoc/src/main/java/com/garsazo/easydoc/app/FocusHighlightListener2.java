package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHighlightListener2 implements FocusListener {
    private OrderingFrameInitializer parent;

    FocusHighlightListener2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    /**
     * Highlighting follows keyboard focus: on when focus is gained, off when it is lost.
     */
    public final void focusGained(FocusEvent f) {
        this.parent.frame.focusHighlighter.highlight();
    }

    public final void focusLost(FocusEvent f) {
        this.parent.frame.focusHighlighter.unhighlight();
    }
}
