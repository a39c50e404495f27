/*
 * Copies the name of the watermark combo's selected PrintSettings into the frame's document
 * whenever the combo reports an item change. It ignores the event's state and reads the current
 * selection, so deselect and select events write the same name.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WatermarkSelectionListener implements ItemListener {
   private DebitNoteWindowBuilder window;

   WatermarkSelectionListener(DebitNoteWindowBuilder window) {
      this.window = window;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      this.window.frame.document.setWatermark(((com.garsazo.easydoc.report.PrintSettings)this.window.frame.watermarkCombo.getSelectedItem()).getName());
   }
}
