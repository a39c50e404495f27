/*
 * Ties the notes listener to focus: it is activated when a panel component gains focus and
 * deactivated when focus leaves.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * FocusPanelListener is a listener for all components
 * of the panel.
 *
 */
final class FocusPanelListener implements FocusListener {

  private WeightListLayoutTask owner;

  FocusPanelListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void focusGained(FocusEvent e) {
    owner.frame.notesListener.activate();
  }

  @Override
  public final void focusLost(FocusEvent e) {
    owner.frame.notesListener.deactivate();
  }

}
