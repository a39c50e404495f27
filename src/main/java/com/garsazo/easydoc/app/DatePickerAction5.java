/*
 * Opens a date picker seeded with the current date. When showDialog returns 1, it formats the
 * chosen date with the pattern in AppSettings.dateFormat and writes the text to both the
 * shipping-date field and the document. A null selection clears both instead.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

final class DatePickerAction5 implements ActionListener {
	private InvoiceLayout owner;
	
	DatePickerAction5(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent ae) {
      GregorianCalendar cal = new GregorianCalendar();
      DatePickerDialog dpd = new DatePickerDialog(owner.frame, cal);
      int ret = dpd.showDialog();
      if (ret == 1) {
         // DocumentFrame.licenseShown is raised around the two updates and lowered in the finally
         // block, even if formatting throws.
         DocumentFrame.licenseShown = true;

         try {
            GregorianCalendar result;
            if ((result = dpd.getSelectedDate()) != null) {
               String strDate = "";

               // Reads exactly the first five characters of the format, so it must be at least
               // five long. C, F and M emit the month, D the day and Y the full year; any other
               // character is copied literally. For example D-M-Y yields the day, '-', the month,
               // '-', then the year, with day and month as DateUtils formats them.
               for(int i = 0; i < 5; ++i) {
                  switch (AppSettings.dateFormat.charAt(i)) {
                     case 'C':
                     case 'F':
                     case 'M':
                        strDate = strDate + DateUtils.formatMonth(result.get(Calendar.MONTH));
                        break;
                     case 'D':
                        strDate = strDate + DateUtils.formatDay(result.get(Calendar.DATE));
                        break;
                     case 'Y':
                        strDate = strDate + result.get(Calendar.YEAR);
                        break;
                     default:
                        strDate = strDate + AppSettings.dateFormat.charAt(i);
                  }
               }

               owner.frame.shippingDateField.setText(strDate);
               owner.frame.document.setShippingDateText(strDate);
            } else {
               owner.frame.shippingDateField.setText("");
               owner.frame.document.setShippingDateText("");
            }
         } finally {
            DocumentFrame.licenseShown = false;
         }
      }

   }
}
