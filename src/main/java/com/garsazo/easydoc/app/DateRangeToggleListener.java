/*
 * Keeps the document's date-range flag in step with the frame's date range check box. Unchecking
 * disables the picker button, empties the year, month and day fields and sets the end date to a
 * zero timestamp. Checking only re-enables the flag and the button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class DateRangeToggleListener implements ItemListener {
   private SchedulePanel panel;
   private final JButton pickerButton;
   private final JTextField yearField;
   private final JTextField monthField;
   private final JTextField dayField;

   DateRangeToggleListener(SchedulePanel panel, JButton pickerButton, JTextField yearField, JTextField monthField, JTextField dayField) {
      this.panel = panel;
      this.pickerButton = pickerButton;
      this.yearField = yearField;
      this.monthField = monthField;
      this.dayField = dayField;
   }

   public final void itemStateChanged(ItemEvent e) {
      // Reads the check box itself rather than the event, so the result follows the box's current
      // state.
      if (!this.panel.frame.dateRangeCheckBox.isSelected()) {
         this.panel.frame.document.setDateRangeEnabled(false);
         this.pickerButton.setEnabled(false);
         this.yearField.setText("");
         this.monthField.setText("");
         this.dayField.setText("");
         this.panel.frame.document.setEndDate(new Timestamp(0L));
      } else {
         this.panel.frame.document.setDateRangeEnabled(true);
         this.pickerButton.setEnabled(true);
      }

   }
}
