/*
 * Opens a date picker seeded from the document's delivery date and writes the chosen date back, as
 * text built from AppSettings.dateFormat, into both the date field and the document.
 * DocumentFrame.licenseShown is raised around that write and always reset afterwards; a listener
 * on the date field that copies its text into the document skips its work while the flag is set,
 * so the document is written once, by this action.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DatePickerAction implements ActionListener {
   private DeliveryNoteFrameBuilder builder;

   DatePickerAction(DeliveryNoteFrameBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      GregorianCalendar calendar;
      // Dates before DateUtils.minimumDate seed the picker with the current date and time instead
      // of the stored value.
      if (this.builder.frame.document.getDate().getTime() < DateUtils.minimumDate) {
         calendar = new GregorianCalendar();
      } else {
         Calendar current;
         (current = Calendar.getInstance()).setTimeInMillis(this.builder.frame.document.getDate().getTime());
         // Rebuilding from year, month and day alone drops the time of day, so the picker starts
         // at midnight of the stored date.
         calendar = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE));
      }

      DatePickerDialog dialog;
      int result = (dialog = new DatePickerDialog(this.builder.frame, calendar)).showDialog();
      // Only a result of 1 applies the choice; any other result leaves both the field and the
      // document unchanged.
      if (result == 1) {
         DocumentFrame.licenseShown = true;

         try {
            GregorianCalendar selected;
            if ((selected = dialog.getSelectedDate()) != null) {
               String text = "";

               // Build the date text following the configured date format pattern
               for (int i = 0; i < 5; i++) {
                  switch (AppSettings.dateFormat.charAt(i)) {
                     case 'C':
                     case 'F':
                     case 'M':
                        text = text + DateUtils.formatMonth(selected.get(Calendar.MONTH));
                        break;
                     case 'D':
                        text = text + DateUtils.formatDay(selected.get(Calendar.DATE));
                        break;
                     case 'Y':
                        text = text + selected.get(Calendar.YEAR);
                        break;
                     default:
                        text = text + AppSettings.dateFormat.charAt(i);
                  }
               }

               this.builder.frame.dateField.setText(text);
               this.builder.frame.document.setDeliveryDateText(text);
            } else {
               this.builder.frame.dateField.setText("");
               this.builder.frame.document.setDeliveryDateText("");
            }
         } finally {
            // Reset in finally so the field listener resumes even if formatting throws.
            DocumentFrame.licenseShown = false;
         }
      }
   }
}
