/*
 * Whenever the stamp combo's item state changes, stores the name of the selected PrintSettings as
 * the document's stamp text.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.PrintSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CategoryComboListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;

   CategoryComboListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // A combo box fires a deselect and then a select event for one change, so this runs twice,
      // and each run reads the current selection.
      owner.frame.document.setStampTextValue(((PrintSettings) owner.frame.stampCombo.getSelectedItem()).getName());
   }
}
