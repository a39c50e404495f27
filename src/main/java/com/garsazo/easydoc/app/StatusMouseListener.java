/*
 * Opens the edit dialog on a double-click in the status list by clicking the panel's edit button,
 * so the same EditStatusListener path and guard apply.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StatusMouseListener extends MouseAdapter {
   private StatusPanel panel;

   StatusMouseListener(StatusPanel panel) {
      this.panel = panel;
   }

   public final void mouseClicked(MouseEvent event) {
      if ((event.getClickCount() == 2) && (this.panel.selected != null) && (this.panel.selected[0].toString().length() > 0))
         this.panel.editButton.doClick();
   }
}
