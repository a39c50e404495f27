/*
 * Ties focus on an AddressPrintDialog field to an optional delayed document listener. With a
 * handler, gaining focus activates it and losing focus deactivates it. Without one, losing focus
 * refreshes the preview directly.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.garsazo.easydoc.util.DelayedDocumentListener;

final class FieldFocusListener3 implements FocusListener {

  private AddressPrintDialog owner;
  private final DelayedDocumentListener handler;

  FieldFocusListener3( AddressPrintDialog owner, DelayedDocumentListener delayedDocumentListener ) {
    this.owner = owner;
    this.handler = delayedDocumentListener;
  }

  public final void focusGained( FocusEvent e ) {
    // A null handler is allowed; it only changes what happens on focus loss.
    if (handler != null) {
      handler.activate();
    }
  }

  public final void focusLost( FocusEvent e ) {
    if (handler != null) {
      handler.deactivate();

    } else {
      owner.refreshPreview();
    }
  }
}
