/*
 * Each time the spinner changes, writes its current value to the packing slip as the number of
 * extra empty lines.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QuantitySpinnerListener implements ChangeListener {

   private PackingSlipSetup owner;

   QuantitySpinnerListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent e) {
      // The cast requires an Integer-valued spinner model; any other value type would throw
      // ClassCastException.
      int quantity = (Integer) owner.frame.extraLinesSpinner.getValue();
      owner.frame.packingSlip.setExtraEmptyLine(quantity);
   }

}
