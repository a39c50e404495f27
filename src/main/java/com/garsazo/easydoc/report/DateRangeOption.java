/*
 * Holds one entry of a date-range choice list: a display label, a number and optional from/to
 * bounds that start null and are filled later through the setters. createOptions builds the fixed
 * list of six translated entries in display order, and toString returns only the label, so the
 * entry shows by its label wherever it is printed.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.Messages;

import java.sql.Timestamp;
import java.util.Vector;

public final class DateRangeOption {

    private String label;
    private int days;
    private Timestamp from;
    private Timestamp to;

    public DateRangeOption(final String label, final int days) {
        this.from = null;
        this.to = null;
        this.label = label;
        this.days = days;
    }

    public final String toString() {
        return label;
    }

    public final int getDays() {
        return days;
    }

    public static Vector createOptions(Messages messages) {
        final Vector vector = new Vector();
        // The "all" entry stores 0.
        vector.add(new DateRangeOption(messages.translate("ccFrame.lastAll"), 0));
        vector.add(new DateRangeOption(messages.translate("ccFrame.last7d"), 7));
        // From here the keys name month spans and the stored number is 1, 3, 6 or 12, while only
        // the entry above holds 7, so getDays alone cannot tell a 7 entry from a month count.
        vector.add(new DateRangeOption(messages.translate("ccFrame.last1m"), 1));
        vector.add(new DateRangeOption(messages.translate("ccFrame.last3m"), 3));
        vector.add(new DateRangeOption(messages.translate("ccFrame.last6m"), 6));
        vector.add(new DateRangeOption(messages.translate("ccFrame.last12m"), 12));
        return vector;
    }

    public final Timestamp getFrom() {
        return from;
    }

    public final void setFrom(final Timestamp from) {
        this.from = from;
    }

    public final Timestamp getTo() {
        return to;
    }

    public final void setTo(final Timestamp to) {
        this.to = to;
    }

}
