/*
 * Bound to the Escape key in the custom field frame; it closes the frame through closeAndReturn,
 * enabling the parent again, then disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction18 extends AbstractAction {
  private CustomFieldFrame frame;

  EscapeAction18(CustomFieldFrame owner) {
    frame = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    frame.closeAndReturn();
    frame.dispose();
  }
}
