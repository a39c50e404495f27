/*
 * Opens a date picker and writes the chosen date, built from the configured format, both into a
 * text field and into the quote's shipping date text. While it writes, it raises the shared
 * QuoteDocumentFrame.licenseShown flag, which the document listeners check, so they skip the
 * programmatic setText.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Action that lets the user pick a date and writes it, formatted, into a text field.
 */
final class DateFormatAction implements ActionListener {

    /** The parent panel. */
    private EditorPanel panel;

    /** The field receiving the formatted date. */
    private final JTextField field;

    /**
     * Constructs a new action.
     *
     * @param panel the parent panel
     * @param field the field receiving the formatted date
     */
    DateFormatAction(EditorPanel panel, JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The picker always starts on the current date, not on the date already in the field.
        GregorianCalendar calendar = new GregorianCalendar();
        DatePickerDialog dialog = new DatePickerDialog(panel.frame, calendar);
        int result = dialog.showDialog();
        // Any other dialog result leaves the field and the quote data unchanged.
        if (result == 1) {
            QuoteDocumentFrame.licenseShown = true;
            // The finally block lowers the flag even if formatting throws, so typing in the fields
            // is synced again afterwards.
            try {
                GregorianCalendar selected = dialog.getSelectedDate();
                if (selected != null) {
                    String text = "";
                    // Reads exactly five characters of AppSettings.dateFormat, so a shorter format
                    // throws here. With "D.M.Y" the text is the day, a dot, the month, a dot and
                    // the year. The letters C and F are treated like M.
                    for (int i = 0; i < 5; i++) {
                        switch (AppSettings.dateFormat.charAt(i)) {
                            case 'D':
                                text += DateUtils.formatDay(selected.get(Calendar.DATE));
                                break;
                            case 'M':
                            case 'C':
                            case 'F':
                                text += DateUtils.formatMonth(selected.get(Calendar.MONTH));
                                break;
                            case 'Y':
                                text += selected.get(Calendar.YEAR);
                                break;
                            default:
                                text += AppSettings.dateFormat.charAt(i);
                                break;
                        }
                    }
                    field.setText(text);
                    panel.frame.quoteData.setShippingDateText(text);
                } else {
                    field.setText("");
                    panel.frame.quoteData.setShippingDateText("");
                }
            } finally {
                QuoteDocumentFrame.licenseShown = false;
            }
        }
    }
}
