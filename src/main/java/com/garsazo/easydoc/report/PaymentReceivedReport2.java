/*
 * Pulls report fields out of an XML-like string with regular expressions and writes them back as a
 * "prr" XML fragment. The constructor takes the first customer, billto, number, date, total,
 * received and outstanding value it finds, keeping its default wherever a tag is missing or its
 * text fails to parse. It then turns every "pal" element into a PaymentReportRow. toXml reads
 * these fields and the rows' package-private fields directly and emits them in a fixed order.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PaymentReceivedReport2
{
    String customerXml;
    String billTo;
    String number;
    Timestamp date;
    /**
     * Holds PaymentReportRow objects in the order their pal elements appear; it stays empty if
     * there are none.
     */
    private ArrayList rows;
    double total;
    double received;
    double outstanding;
    
    /**
     * Defaults are set first so every field has a value even when its tag is absent: empty
     * strings, the epoch timestamp and zero amounts.
     */
    PaymentReceivedReport2(final PaymentReceivedReport paymentReceivedReport, final String s) {
        this.customerXml = "";
        this.billTo = "";
        this.number = "";
        this.date = new Timestamp(0L);
        this.rows = new ArrayList();
        this.total = 0.0;
        this.received = 0.0;
        this.outstanding = 0.0;
        // With Pattern.DOTALL values may span lines, and the reluctant .*? stops at the
        // first closing tag. Only the first match of each tag is used. group(0) keeps the whole
        // customer element, tags included.
        final Pattern customerPattern = Pattern.compile("<customer>.*?</customer>", Pattern.DOTALL);
        Matcher matcher;
        if ((matcher = customerPattern.matcher(s)).find()) {
            this.customerXml = matcher.group(0).trim();
        }
        // Unlike the customer element, group(1) keeps only the text between the tags, trimmed.
        final Pattern billToPattern = Pattern.compile("<billto>(.*?)</billto>", Pattern.DOTALL);
        if ((matcher = billToPattern.matcher(s)).find()) {
            try {
                this.billTo = matcher.group(1).trim();
            }
            catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
        final Pattern numberPattern = Pattern.compile("<number>(.*?)</number>", Pattern.DOTALL);
        if ((matcher = numberPattern.matcher(s)).find()) {
            try {
                this.number = matcher.group(1).trim();
            }
            catch (IndexOutOfBoundsException ex2) {}
        }
        final Pattern datePattern = Pattern.compile("<date>(.*?)</date>", Pattern.DOTALL);
        if ((matcher = datePattern.matcher(s)).find()) {
            try {
                // Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; a
                // date without a time part throws, the exception is swallowed, and the epoch
                // default stays.
                this.date = Timestamp.valueOf(matcher.group(1).trim());
            }
            catch (IndexOutOfBoundsException ex3) {}
            catch (Exception ex4) {}
        }
        final Pattern totalPattern = Pattern.compile("<total>(.*?)</total>", Pattern.DOTALL);
        if ((matcher = totalPattern.matcher(s)).find()) {
            try {
                // Text that parseDouble rejects, such as "12,50", throws and is swallowed, so
                // total stays 0.0 and looks the same as a real zero.
                this.total = Double.parseDouble(matcher.group(1).trim());
            }
            catch (IndexOutOfBoundsException ex5) {}
            catch (Exception ex6) {}
        }
        final Pattern receivedPattern = Pattern.compile("<pal_payment_received>(.*?)</pal_payment_received>", Pattern.DOTALL);
        if ((matcher = receivedPattern.matcher(s)).find()) {
            try {
                this.received = Double.parseDouble(matcher.group(1).trim());
            }
            catch (IndexOutOfBoundsException ex7) {}
            catch (Exception ex8) {}
        }
        final Pattern outstandingPattern = Pattern.compile("<pal_outstanding_balance>(.*?)</pal_outstanding_balance>", Pattern.DOTALL);
        if ((matcher = outstandingPattern.matcher(s)).find()) {
            try {
                this.outstanding = Double.parseDouble(matcher.group(1).trim());
            }
            catch (IndexOutOfBoundsException ex9) {}
            catch (Exception ex10) {}
        }
        // Unlike the single-value tags, this loop takes every match. The literal "<pal>" needs ">"
        // right after "pal", so pal_list and pal_date tags are not taken as rows.
        final Matcher rowMatcher = Pattern.compile("<pal>(.*?)</pal>", Pattern.DOTALL).matcher(s);
        while (rowMatcher.find()) {
            try {
                this.rows.add(new PaymentReportRow(this, rowMatcher.group(1).trim()));
            }
            catch (IndexOutOfBoundsException ex11) {}
        }
    }
    
    /**
     * Values are appended without escaping, and doubles use their default string form, so 1250
     * becomes "1250.0" and 10000000 becomes "1.0E7". A row field that PaymentReportRow left null
     * prints as "null".
     */
    public final String toXml() {
        final StringBuffer sb;
        (sb = new StringBuffer()).append("<prr>");
        sb.append(new StringBuilder("<prr_date>").append(this.date).append("</prr_date>").toString());
        sb.append(new StringBuilder("<prr_number>").append(this.number).append("</prr_number>").toString());
        sb.append(new StringBuilder("<prr_total>").append(this.total).append("</prr_total>").toString());
        sb.append(new StringBuilder("<prr_received>").append(this.received).append("</prr_received>").toString());
        sb.append(new StringBuilder("<prr_outstanding>").append(this.outstanding).append("</prr_outstanding>").toString());
        sb.append("<prr_rows>");
        // The cast holds because the constructor adds only PaymentReportRow objects to rows.
        for (final PaymentReportRow paymentReportRow : (ArrayList<PaymentReportRow>) this.rows) {
            final StringBuffer sb2;
            (sb2 = new StringBuffer()).append("<prr_row>");
            sb2.append(new StringBuilder("<prr_row_date>").append(paymentReportRow.date).append("</prr_row_date>").toString());
            sb2.append(new StringBuilder("<prr_ref_num>").append(paymentReportRow.refNumber).append("</prr_ref_num>").toString());
            sb2.append(new StringBuilder("<prr_method>").append(paymentReportRow.method).append("</prr_method>").toString());
            sb2.append(new StringBuilder("<prr_desc>").append(paymentReportRow.description).append("</prr_desc>").toString());
            sb2.append(new StringBuilder("<prr_amount>").append(paymentReportRow.amount).append("</prr_amount>").toString());
            sb2.append("</prr_row>");
            sb.append(sb2.toString());
        }
        sb.append("</prr_rows>");
        sb.append("</prr>");
        return sb.toString();
    }
}
