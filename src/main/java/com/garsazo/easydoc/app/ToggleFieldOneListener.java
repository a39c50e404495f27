package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ToggleFieldOneListener implements ItemListener {

   private PackingSlipSetup owner;

   ToggleFieldOneListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Unchecking empties and greys the field without reloading; only checking calls afterSave.
      // There is no suppressEvents guard here.
      if (!owner.frame.orderQtyCheck.isSelected()) {
         owner.frame.orderQtyField.setText("");
         owner.frame.orderQtyField.setBackground(Colors.DISABLED_BACKGROUND);
         owner.frame.packingSlip.setShowTotalOrderQuantity(false);
      } else {
         owner.frame.orderQtyField.setBackground(Colors.ACTIVE_BACKGROUND);
         owner.frame.packingSlip.setShowTotalOrderQuantity(true);
         owner.frame.afterSave();
      }
   }

}
