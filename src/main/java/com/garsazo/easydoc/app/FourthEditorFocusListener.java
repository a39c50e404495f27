/*
 * Keeps a DelayedDocumentListener in step with one field's focus: activate runs on focusGained and
 * deactivate on focusLost.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FourthEditorFocusListener implements FocusListener
{
    // [ C L A S S   M E M B E R S ]......................................................................................

    private final DelayedDocumentListener editor;

    // [ C O N S T R U C T O R S ]

    FourthEditorFocusListener (final FooterPreferencesFrame owner, final DelayedDocumentListener editor)
    {
        super ();

        this.editor = editor;
    }

    // [ F O C U S   G A I N E D ]

    @Override
    public final void focusGained (final FocusEvent event)
    {
        this.editor.activate ();
    }

    // [ F O C U S   L O S T ]
    
    @Override
    public final void focusLost (final FocusEvent event)
    {
        // Each focus loss deactivates the editor, so it stays inactive until the field is focused
        // again.
        this.editor.deactivate ();
    }
}
