package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.DocumentRecord;

final class ComboBoxSelectionListener implements ItemListener {

   // Change the template to the specified template

   private PackingSlipSetup owner;

   ComboBoxSelectionListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Item events fire for both deselection and selection, so setTemplate can run twice per
      // change. A null selection throws NullPointerException.
      owner.frame.controller
            .setTemplate(((DocumentRecord) owner.frame.templateCombo.getSelectedItem()).getName());
   }

}
