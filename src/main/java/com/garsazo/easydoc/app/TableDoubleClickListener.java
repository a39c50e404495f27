/*
 * Turns a double click in the folder list into an edit by pressing the panel's edit button. The
 * edit therefore runs through the button's own listeners, and only when a folder with a non-empty
 * text is held.
 */
package com.garsazo.easydoc.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a folder of the folder list panel edits it, through the edit button.
 */
final class TableDoubleClickListener extends MouseAdapter {
   private FolderListPanel panel;

   TableDoubleClickListener(FolderListPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void mouseClicked(MouseEvent e) {
      // Exactly two clicks: a triple click reports 3 and edits nothing.
      if ((e.getClickCount() == 2) && (panel.document != null)
            && (panel.document.toString().length() > 0)) {
         panel.editButton.doClick();
      }
   }
}
