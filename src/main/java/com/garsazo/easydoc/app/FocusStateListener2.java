/*
 * Activates the given DelayedDocumentListener when its component gains keyboard focus and
 * deactivates it when focus is lost. Each focus event makes exactly one of these two calls.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FocusStateListener2 implements FocusListener
{
    private final DelayedDocumentListener component;
    
    FocusStateListener2(TaxInvoiceFrame owner, DelayedDocumentListener component)
    {
        this.component = component;
    }

    @Override
    public final void focusGained(FocusEvent event)
    {
        component.activate();        
    }

    @Override
    public final void focusLost(FocusEvent event)
    {
        component.deactivate();        
    }
}
