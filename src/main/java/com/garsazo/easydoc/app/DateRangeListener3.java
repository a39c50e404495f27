/*
 * Adapts an ExportFrame to ReportDateRangeListener through an anonymous Form. The Form gives the
 * frame's five range radios and six date fields, and writes a chosen range into reportData. All
 * range handling is in the superclass; this class supplies only the frame's own widgets and
 * setters.
 */
package com.garsazo.easydoc.app;

import java.sql.Timestamp;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The date-range radios of an ExportFrame: radioAll is the custom range, then current month,
 * previous month, today and yesterday. The start fields are fromYearField, fromMonthField, fromDayField
 * (year, month, day), the end fields toYearField, toMonthField, toDayField; the range is stored on
 * reportData.
 */
final class DateRangeListener3 extends ReportDateRangeListener {

    DateRangeListener3(final ExportFrame frame) {
        super(new Form() {
            public JRadioButton[] rangeRadios() {
                // A new array on every call, built from the frame's fields as they are at that
                // moment, in the order the class comment gives (custom range first).
                return new JRadioButton[] { frame.radioAll, frame.radioSelected, frame.radioGrouped, frame.radioByDate, frame.radioByCustomer };
            }

            public JTextField[] rangeFields() {
                // Start fields first, then end fields, each as year, month, day; from index 3 on,
                // the values are the end date.
                return new JTextField[] { frame.fromYearField, frame.fromMonthField, frame.fromDayField, frame.toYearField, frame.toMonthField, frame.toDayField };
            }

            public void storeRange(String tag, Timestamp start, Timestamp end) {
                // Hands the tag and both timestamps to store together with reportData's three
                // setters, so the range is written through those setters.
                ReportDateRangeListener.store(tag, start, end, frame.reportData::setDateRange, frame.reportData::setStartDate, frame.reportData::setEndDate);
            }
        });
    }
}
