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
      if (!owner.frame.fieldTwoCheckBox.isSelected()) {
         owner.frame.fieldTwoField.setText("");
         owner.frame.fieldTwoField.setBackground(Colors.DISABLED_BACKGROUND);
         owner.frame.controller.setFieldTwoEnabled(false);
      } else {
         owner.frame.fieldTwoField.setBackground(Colors.ACTIVE_BACKGROUND);
         owner.frame.controller.setFieldTwoEnabled(true);
         owner.frame.afterSave();
      }
   }

}
