/*
 * Keeps the credit note document's watermark name matched to its watermark combo.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Stores the name of the watermark currently selected in the credit note's combo on both select
 * and deselect events.
 */
final class WatermarkSelectionListener3 implements ItemListener {
   private CreditNoteLayout owner;

   WatermarkSelectionListener3(CreditNoteLayout owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // Both events of one change read the combo's current item, so either event stores the new
      // name.
      this.owner.frame.document.setWatermark(((PrintSettings)this.owner.frame.watermarkCombo.getSelectedItem()).getName());
   }
}
