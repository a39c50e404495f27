/*
 * Models one payment entry with date, reference, method, description and amount text, and converts
 * lists of them to and from "pal" XML. toXml writes a pal_list string with the three text fields
 * XML-escaped; fromXml reads the pal children of a JDOM element back, keeping defaults for
 * children that are missing or unparsable. equals and hashCode treat two records as the same
 * payment when the amounts are numerically equal, the dates fall on the same local calendar day,
 * and the text fields match after trimming, ignoring case.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

import org.jdom2.Element;

public final class PaymentRecord
{
    private Timestamp date;
    private String refNumber;
    private String method;
    private String description;
    /**
     * Kept as text; getAmount parses it each time it is called.
     */
    private String amount;
    
    /**
     * Non-null defaults, with the date at the epoch, so a new record can go through toXml, equals
     * and getAmount without null checks.
     */
    public PaymentRecord() {
        this.date = new Timestamp(0L);
        this.refNumber = "";
        this.method = "";
        this.description = "";
        this.amount = "";
    }
    
    /**
     * Every element must be a PaymentRecord. Reference, method and description pass through
     * DateUtils.escapeXml, while date and amount are written as they are; an empty list gives
     * "<pal_list></pal_list>".
     */
    public static String toXml(final ArrayList list) {
        final StringBuffer sb;
        (sb = new StringBuffer()).append("<pal_list>");
        for (final PaymentRecord paymentRecord : (ArrayList<PaymentRecord>) list) {
            final StringBuffer sb2;
            (sb2 = new StringBuffer()).append("<pal>");
            sb2.append(new StringBuilder("<pal_date>").append(paymentRecord.date).append("</pal_date>").toString());
            sb2.append(new StringBuilder("<pal_ref_num>").append(DateUtils.escapeXml(paymentRecord.refNumber)).append("</pal_ref_num>").toString());
            sb2.append(new StringBuilder("<pal_method>").append(DateUtils.escapeXml(paymentRecord.method)).append("</pal_method>").toString());
            sb2.append(new StringBuilder("<pal_desc>").append(DateUtils.escapeXml(paymentRecord.description)).append("</pal_desc>").toString());
            sb2.append(new StringBuilder("<pal_amount>").append(paymentRecord.amount).append("</pal_amount>").toString());
            sb2.append("</pal>");
            sb.append(sb2.toString());
        }
        sb.append("</pal_list>");
        return sb.toString();
    }
    
    /**
     * A null element yields an empty list rather than an exception, and only direct children named
     * pal are read.
     */
    public static ArrayList fromXml(final Element element) {
        final ArrayList list = new ArrayList();
        if (element == null) {
            return list;
        }
        final Iterator iterator = element.getChildren("pal").iterator();
        while (iterator.hasNext()) {
            list.add(parseRecord((Element)iterator.next()));
        }
        return list;
    }
    
    /**
     * Each child that is present replaces a default; getChildTextNormalize trims and collapses
     * inner whitespace. A pal_date that Timestamp.valueOf rejects leaves the epoch date.
     */
    private static PaymentRecord parseRecord(final Element element) {
        final PaymentRecord paymentRecord;
        final PaymentRecord paymentRecord2 = paymentRecord = new PaymentRecord();
        if (element.getChild("pal_date") != null) {
            try {
                paymentRecord.date = Timestamp.valueOf(element.getChildTextNormalize("pal_date"));
            }
            catch (Exception ex) {
            }
        }
        if (element.getChild("pal_ref_num") != null) {
            paymentRecord.refNumber = element.getChildTextNormalize("pal_ref_num");
        }
        if (element.getChild("pal_method") != null) {
            paymentRecord.method = element.getChildTextNormalize("pal_method");
        }
        if (element.getChild("pal_desc") != null) {
            paymentRecord.description = element.getChildTextNormalize("pal_desc");
        }
        if (element.getChild("pal_amount") != null) {
            paymentRecord.amount = element.getChildTextNormalize("pal_amount");
        }
        return paymentRecord2;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final PaymentRecord paymentRecord;
        // Amounts are compared after parsing, so "10" and "10.00" match and empty text counts as
        // 0.0.
        final boolean sameAmount = Double.compare(this.getAmount(), (paymentRecord = (PaymentRecord)o).getAmount()) == 0;
        final boolean sameDay;
        // Two null dates count as the same day; a single null date does not.
        if (this.date == null && paymentRecord.date == null) {
            sameDay = true;
        }
        else if (this.date != null && paymentRecord.date != null) {
            final Timestamp date = this.date;
            final Timestamp otherDate = paymentRecord.date;
            final Calendar instance;
            (instance = Calendar.getInstance()).setTimeInMillis(date.getTime());
            final Calendar instance2;
            (instance2 = Calendar.getInstance()).setTimeInMillis(otherDate.getTime());
            // same year and same day of year
            sameDay = instance.get(Calendar.YEAR) == instance2.get(Calendar.YEAR) && instance.get(Calendar.DAY_OF_YEAR) == instance2.get(Calendar.DAY_OF_YEAR);
        }
        else {
            sameDay = false;
        }
        // All five checks must hold for the records to be equal.
        return sameAmount && sameDay && sameText(this.refNumber, paymentRecord.refNumber) && sameText(this.method, paymentRecord.method) && sameText(this.description, paymentRecord.description);
    }
    
    @Override
    public final int hashCode() {
        // n stays 0 when the date is null.
        long n = 0L;
        if (this.date != null) {
            // local calendar day, as compared in equals
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.date.getTime());
            // Year times 1000 plus day of year (at most 366) gives one key per day, so day 45 of
            // year Y becomes Y*1000+45, and records on the same day under equals get the same n.
            n = calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
        }
        // The text fields are trimmed and upper-cased to line up with sameText's trimmed,
        // case-insensitive match, and the parsed amount keeps "10" and "10.00" on the same hash.
        return Objects.hash(n, (this.refNumber != null) ? this.refNumber.trim().toUpperCase() : "", (this.method != null) ? this.method.trim().toUpperCase() : "", (this.description != null) ? this.description.trim().toUpperCase() : "", this.getAmount());
    }
    
    /**
     * null is read as empty, so null, "" and "  " all match one another.
     */
    private static boolean sameText(String text, String otherText) {
        if (text == null) {
            text = "";
        }
        if (otherText == null) {
            otherText = "";
        }
        return text.trim().equalsIgnoreCase(otherText.trim());
    }
    
    public final Timestamp getDate() {
        return this.date;
    }
    
    public final void setDate(final Timestamp date) {
        this.date = date;
    }
    
    public final String getRefNumber() {
        return this.refNumber;
    }
    
    public final void setRefNumber(final String refNumber) {
        this.refNumber = refNumber;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final void setDescription(final String description) {
        this.description = description;
    }
    
    public final String getAmountText() {
        return this.amount;
    }
    
    /**
     * Empty text gives 0.0; other text that parseDouble rejects throws NumberFormatException, and
     * that also reaches equals and hashCode. amount must not be null.
     */
    public final double getAmount() {
        if (this.amount.length() > 0) {
            return Double.parseDouble(this.amount);
        }
        return 0.0;
    }
    
    public final void setAmountText(final String amount) {
        this.amount = amount;
    }
    
    public final String getMethod() {
        return this.method;
    }
    
    public final void setMethod(final String method) {
        this.method = method;
    }
}
