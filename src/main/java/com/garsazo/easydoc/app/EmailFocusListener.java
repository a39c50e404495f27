/*
 * Turns the delayed document listener on while the e-mail field holds focus and off when it loses
 * focus, so the listener is active only during focus.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class EmailFocusListener implements FocusListener {
    
    private final DelayedDocumentListener delayed;
    
    EmailFocusListener(HeaderSettingsFrame frame, DelayedDocumentListener del) {
         delayed = del;
    }

    @Override
    public final void focusGained(FocusEvent f) {
        delayed.activate();
    }    
    
    @Override
    public final void focusLost(FocusEvent f) {
        delayed.deactivate();
    }
}
