/*
 * Handles a new choice in the layout combo of AddressPrintDialog: it stores the layout, narrows
 * the row and column spinners to that layout's grid, resets both to 1 and asks for one new
 * preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.SizedComboBox;

final class AddressSelectionListener2 implements ItemListener {
   private AddressPrintDialog dialog;
   private final SizedComboBox addressCombo;

   AddressSelectionListener2(AddressPrintDialog dialog, SizedComboBox addressCombo) {
      this.dialog = dialog;
      this.addressCombo = addressCombo;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      // Only SELECTED (1) is handled; a change also fires DESELECTED for the old item, so this
      // check keeps it to one refresh.
      if (event.getStateChange() == 1) {
         this.dialog.selectedLabel = (PageLayout)this.addressCombo.getSelectedItem();
         this.dialog.rowModel.setMaximum((int)this.dialog.selectedLabel.getRows());
         this.dialog.columnModel.setMaximum((int)this.dialog.selectedLabel.getColumns());
         // setMaximum does not move the current value, so a row of 6 would stay out of range on a
         // 4-row layout without this reset; suppressEvents keeps the row spinner's listener from
         // refreshing here.
         AddressPrintDialog.suppressEvents = true;
         this.dialog.rowSpinner.setValue(1);
         this.dialog.columnSpinner.setValue(1);
         AddressPrintDialog.suppressEvents = false;
         this.dialog.refreshPreview();
      }
   }
}
