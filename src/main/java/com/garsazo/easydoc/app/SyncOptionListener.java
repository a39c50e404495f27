/*
 * Mirrors the frame's sync check box into the document on every item event. It reads isSelected
 * rather than the event, so the document takes the box's current state.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SyncOptionListener implements ItemListener {
   private SchedulePanel panel;

   SyncOptionListener(SchedulePanel panel) {
      this.panel = panel;
   }

   public final void itemStateChanged(ItemEvent e) {
      if (this.panel.frame.syncCheckBox.isSelected()) {
         this.panel.frame.document.setSyncEnabled(true);
      } else {
         this.panel.frame.document.setSyncEnabled(false);
      }

   }
}
