/*
 * Activates the frame's notes listener while the component it is attached to has keyboard focus,
 * and deactivates it when focus leaves.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHighlightListener5 implements FocusListener
{
  private EditorPanel			owner;

  FocusHighlightListener5(EditorPanel owner)
  {
    this.owner 					= owner;
  }

  public final void focusGained(FocusEvent e)
  {
    owner.frame.notesListener.activate();
  }

  public final void focusLost(FocusEvent e)
  {
    owner.frame.notesListener.deactivate();
  }
}
