/*
 * Turns a selectable field's delayed document listener on while its text field has focus and off
 * when focus leaves.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FieldFocusListener5 implements FocusListener {
  private final DelayedDocumentListener fieldWatcher;

  FieldFocusListener5(CustomFieldFrame owner, DelayedDocumentListener listener) {
    fieldWatcher = listener;
  }

  @Override
  public final void focusGained(FocusEvent focus) {
    fieldWatcher.activate();
  }

  @Override
  public final void focusLost(FocusEvent focus) {
    fieldWatcher.deactivate();
  }
}
