/*
 * Enables or disables the base notes area and the two buttons passed in, following checkBox1, and
 * records the choice in the document's show-base-notes flag. Unchecking also empties the area's
 * text and greys it out.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

final class EditToggleListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;
   private final JButton firstButton;
   private final JButton secondButton;

   EditToggleListener(DeliveryNoteFrameBuilder o, JButton fB, JButton sB) {
      owner = o;
      firstButton = fB;
      secondButton = sB;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // Raising the shared flag first makes listeners that check it skip the document events
      // caused by setText below, and the finally block lowers it again even if an update throws.
      DocumentFrame.licenseShown = true;
      try {
         if (owner.frame.checkBox1.isSelected() == false) {
            owner.frame.baseNotesArea.setText("");
            owner.frame.baseNotesArea.setBackground(Colors.inactiveFieldBackground);
            owner.frame.baseNotesArea.setEditable(false);
            firstButton.setEnabled(false);
            secondButton.setEnabled(false);
            owner.frame.document.setShowBaseNotesFlag(false);
         } else {
            // Checking the box does not restore earlier text, so after an uncheck the area comes
            // back empty.
            owner.frame.document.setShowBaseNotesFlag(true);
            owner.frame.baseNotesArea.setBackground(Colors.activeFieldBackground);
            owner.frame.baseNotesArea.setEditable(true);
            firstButton.setEnabled(true);
            secondButton.setEnabled(true);
         }
      } finally {
         // End event propagation block
         DocumentFrame.licenseShown = false;
      }
   }
}
