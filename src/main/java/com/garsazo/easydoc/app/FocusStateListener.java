package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * <code>FocusListener</code> that notifies the window's focus handler
 * when the focus changes.
 *
 */
final class FocusStateListener implements FocusListener {
    /**
     * Main application window [parent].
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * Creates a <code>FocusListener</code> that notifies the window's focus
     * handler when the focus changes.
     *
     * @param nFrame the main application window [parent]
     */
    FocusStateListener(DeliveryNoteFrameBuilder nFrame) {
        this.frame = nFrame;
    }

    /**
     * Activates the focus handler when the focus is gained.
     *
     * @param event the triggered focus event
     */
    @Override
    public final void focusGained(FocusEvent event) {
        // Every focus gain activates the handler; the event's source and temporary flag are not
        // checked.
        frame.frame.notesListener.activate();
    }

    /**
     * De-activates the focus handler when the focus is lost.
     *
     * @param event the triggered focus event
     */
    @Override
    public final void focusLost(FocusEvent event) {
        // Every loss, temporary or not, deactivates the handler, so activate and deactivate calls
        // follow the focus events one for one.
        frame.frame.notesListener.deactivate();
    }
}
