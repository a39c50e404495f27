/*
 * Ties the frame's notesListener to focus: it is activated when the watched component gains focus
 * and deactivated when it loses it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class DocumentFocusListener
  implements FocusListener
{
  private ReceiptFrameInitializer owner;

  DocumentFocusListener(ReceiptFrameInitializer owner)
  {
    this.owner = owner;
  }

  public final void focusGained(FocusEvent e) {
    this.owner.frame.notesListener.activate();
  }

  public final void focusLost(FocusEvent e) {
    this.owner.frame.notesListener.deactivate();
  }
}
