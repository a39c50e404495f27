/*
 * Parses the inner text of one pal fragment into a date, reference, method, description and
 * numeric amount, using the first match of each tag. Unlike the report's patterns these lack
 * DOTALL, so a value must sit on a single line, and the string values are kept untrimmed. A field
 * whose tag is missing or fails to parse keeps the Java default: null for the date and strings,
 * 0.0 for the amount.
 */
package com.garsazo.easydoc.report;

import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PaymentReportRow
{
    Timestamp date;
    String refNumber;
    String method;
    String description;
    double amount;
    
    PaymentReportRow(final PaymentReceivedReport2 paymentReceivedReport2, final String s) {
        final Pattern datePattern = Pattern.compile("<pal_date>(.*?)</pal_date>");
        Matcher matcher;
        if ((matcher = datePattern.matcher(s)).find()) {
            try {
                // Text that is not in Timestamp.valueOf's form throws, the exception is swallowed,
                // and the date stays null.
                this.date = Timestamp.valueOf(matcher.group(1));
            }
            catch (IndexOutOfBoundsException ex) {}
            catch (Exception ex2) {}
        }
        final Pattern refNumberPattern = Pattern.compile("<pal_ref_num>(.*?)</pal_ref_num>");
        if ((matcher = refNumberPattern.matcher(s)).find()) {
            try {
                this.refNumber = matcher.group(1);
            }
            catch (IndexOutOfBoundsException ex3) {}
        }
        final Pattern methodPattern = Pattern.compile("<pal_method>(.*?)</pal_method>");
        if ((matcher = methodPattern.matcher(s)).find()) {
            try {
                this.method = matcher.group(1);
            }
            catch (IndexOutOfBoundsException ex4) {}
        }
        final Pattern descriptionPattern = Pattern.compile("<pal_desc>(.*?)</pal_desc>");
        if ((matcher = descriptionPattern.matcher(s)).find()) {
            try {
                this.description = matcher.group(1);
            }
            catch (IndexOutOfBoundsException ex5) {}
        }
        final Pattern amountPattern = Pattern.compile("<pal_amount>(.*?)</pal_amount>");
        if ((matcher = amountPattern.matcher(s)).find()) {
            try {
                // A parse failure is swallowed and leaves 0.0, the same as a real zero amount.
                this.amount = Double.parseDouble(matcher.group(1));
            }
            catch (IndexOutOfBoundsException ex6) {}
            catch (Exception ex7) {}
        }
    }
}
