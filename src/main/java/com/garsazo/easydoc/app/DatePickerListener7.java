/*
 * Lets the user pick the shipping date in a DatePickerDialog and writes it, formatted by
 * AppSettings.dateFormat, into both the date field and the document. DocumentFrame.licenseShown
 * stays true during these writes so that DateTextListener3 skips its own copy of the field text. A
 * finally block resets the flag even if formatting throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DatePickerDialog;

/**
 * Date picker for the shipping date.
 */
final class DatePickerListener7
        implements ActionListener {

    private TaxInvoiceFrame owner;

    DatePickerListener7(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {

        // The current date seeds the dialog.
        final GregorianCalendar refCal = new GregorianCalendar();
        final DatePickerDialog dialog = new DatePickerDialog(owner.documentFrame, refCal);
        final int result = dialog.showDialog();
        // Any result other than 1 leaves the field and the document as they were.
        if (result == 1) {
            try {
                DocumentFrame.licenseShown = true;
                final GregorianCalendar pickedCal = dialog.getSelectedDate();
                // A null pick clears the date in both the field and the document.
                if (pickedCal != null) {
                    String date = "";
                    // build the date text following the configured date format
                    for (int i = 0; i < 5; i++) {
                        switch (AppSettings.dateFormat.charAt(i)) {
                            case 'Y':
                                date += pickedCal.get(Calendar.YEAR);
                                break;
                            case 'M':
                            case 'C':
                            case 'F':
                                // 'M', 'C' and 'F' all produce the same month text, and the value
                                // passed is Calendar's zero-based month.
                                date += DateUtils.formatMonth(pickedCal.get(Calendar.MONTH));
                                break;
                            case 'D':
                                date += DateUtils.formatDay(
                                        pickedCal.get(Calendar.DAY_OF_MONTH));
                                break;
                            default:
                                date += AppSettings.dateFormat.charAt(i);
                                break;
                        }
                    }
                    owner.documentFrame.dateField.setText(date);
                    owner.documentFrame.document.setShippingDateText(date);
                } else {
                    owner.documentFrame.dateField.setText("");
                    owner.documentFrame.document.setShippingDateText("");
                }
            } finally {
                DocumentFrame.licenseShown = false;
            }
        }
    }
}
