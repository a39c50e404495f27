/*
 * Calls activate on the given DelayedDocumentListener when the watched component gains focus and
 * deactivate when it loses focus, so the listener is active only while that component has focus.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FocusForwarder implements java.awt.event.FocusListener {

  private final DelayedDocumentListener target;

  FocusForwarder(CustomFieldFrame frame, DelayedDocumentListener listener) {
    target = listener;
  }

  public final void focusGained(java.awt.event.FocusEvent event) {
    target.activate();
  }

  public final void focusLost(java.awt.event.FocusEvent event) {
    target.deactivate();
  }
}
