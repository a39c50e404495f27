package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleFieldTwoListener implements ItemListener {

   private PackingSlipSetup owner;

   ToggleFieldTwoListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Unchecking empties and greys the field without reloading; only checking calls afterSave.
      // There is no suppressEvents guard here.
      if (!owner.frame.shipQtyCheck.isSelected()) {
         owner.frame.shipQtyField.setText("");
         owner.frame.shipQtyField.setBackground(Colors.DISABLED_BACKGROUND);
         owner.frame.packingSlip.setShowTotalShipQuantity(false);
      } else {
         owner.frame.shipQtyField.setBackground(Colors.ACTIVE_BACKGROUND);
         owner.frame.packingSlip.setShowTotalShipQuantity(true);
         owner.frame.afterSave();
      }
   }

}
