/*
 * Binds a DelayedDocumentListener to a field's focus: focusGained activates it and focusLost
 * deactivates it, so it only works while the field holds focus.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FocusSelectionListener
        implements FocusListener
{
    private final DelayedDocumentListener target;

    FocusSelectionListener(HeaderSettingsFrame owner, DelayedDocumentListener target)
    {
        this.target = target;
    }

    public final void focusGained(FocusEvent e)
    {
        this.target.activate();
    }

    public final void focusLost(FocusEvent e)
    {
        this.target.deactivate();
    }
}
