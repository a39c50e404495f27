/*
 * Calls activate on frame.notesListener when the watched component gains focus and deactivate when
 * it loses focus, so that listener's active state follows focus.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusHandlerListener implements FocusListener {

   private PackingSlipSetup owner;

   FocusHandlerListener(PackingSlipSetup owner) {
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
