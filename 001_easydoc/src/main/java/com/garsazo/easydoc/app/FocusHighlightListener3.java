package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Pairs highlight with unhighlight so the highlighter follows focus on the component this is
 * attached to.
 */
final class FocusHighlightListener3 implements FocusListener {

    private PackingListBuilder owner;

    FocusHighlightListener3(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void focusGained(FocusEvent evt) {
        owner.frame.highlighter.highlight();
    }

    @Override
    public final void focusLost(FocusEvent evt) {
        owner.frame.highlighter.unhighlight();
    }
}
