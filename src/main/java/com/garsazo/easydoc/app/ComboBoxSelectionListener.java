package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class ComboBoxSelectionListener implements ItemListener {

   // Change the template to the specified template

   private PackingSlipSetup owner;

   ComboBoxSelectionListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Item events fire for both deselection and selection, so setStampTextValue can run twice per
      // change. A null selection throws NullPointerException.
      owner.frame.packingSlip
            .setStampTextValue(((PrintSettings) owner.frame.stampCombo.getSelectedItem()).getName());
   }

}
