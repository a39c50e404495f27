/*
 * Holds one invoice line of an outstanding statement: its number, date, age in days and amounts.
 * The statement sorts rows by age and number, adds up their balances, and embeds each row's toXml
 * output inside a row element.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.sql.Timestamp;

final class InvoiceRow {
    private String invoiceNumber;
    private Timestamp invoiceDate;
    private long age;
    private double amount;
    private double paid;
    private double balance;

    public InvoiceRow(CustomerOutstandingStatement customerOutstandingStatement, String invoiceNumber, Timestamp invoiceDate, long age, double amount, double paid, double balance) {
        this.invoiceNumber = invoiceNumber;
        this.invoiceDate = invoiceDate;
        this.age = age;
        this.amount = amount;
        this.paid = paid;
        this.balance = balance;
    }

    /**
     * Only the invoice number is escaped; the date uses Timestamp's default text form, and the
     * numbers use Java's default long and double text.
     */
    public final String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<invoice_number>" + DateUtils.escapeXml(invoiceNumber) + "</invoice_number>");
        sb.append("<invoice_date>" + invoiceDate + "</invoice_date>");
        sb.append("<invoice_age>" + age + "</invoice_age>");
        sb.append("<invoice_amount>" + amount + "</invoice_amount>");
        sb.append("<invoice_paid>" + paid + "</invoice_paid>");
        sb.append("<invoice_balance>" + balance + "</invoice_balance>");
        return sb.toString();
    }

    public final String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Age in days at the scan time; it is the first sort key.
     */
    public final long getAge() {
        return age;
    }

    /**
     * Summed by the statement into its total_outstanding value.
     */
    public final double getBalance() {
        return balance;
    }
}
