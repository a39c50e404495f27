/*
 * Registered on each rename field in LabelEditorFrame.buildUi, together with the same
 * DelayedDocumentListener that receives that field's edits: gaining focus calls activate on it,
 * and losing focus calls deactivate.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

/**
 * Passes focus changes of one rename field to that field's debouncer.
 */
final class FieldFocusListener
implements FocusListener {
    private final DelayedDocumentListener debouncer;

    /**
     * The frame argument is not kept; only the debouncer is stored.
     */
    FieldFocusListener(LabelEditorFrame labelEditorFrame, DelayedDocumentListener delayedDocumentListener) {
        this.debouncer = delayedDocumentListener;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        this.debouncer.activate();
    }

    @Override
    public final void focusLost(FocusEvent focusEvent) {
        this.debouncer.deactivate();
    }
}
