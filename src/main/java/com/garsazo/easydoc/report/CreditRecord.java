/*
 * Holds one credit line of a report row (a number, a type and five amounts) and writes a list of
 * them as XML. ReportRow sorts its records by getNumber and passes the list to toXmlList.
 * toXmlList wraps each record in a cr_details element inside a single cr_details_list element.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CreditRecord {
  private String number;
  private String type;
  private double total;
  private double deposit;
  private double balanceDue;
  private double payment;
  private double outstanding;

  public CreditRecord() {
    this.number = "";
    this.type = "";
    this.total = 0.0D;
    this.deposit = 0.0D;
    this.balanceDue = 0.0D;
    this.payment = 0.0D;
    this.outstanding = 0.0D;
  }

  public CreditRecord(final String number, final String type, final double total, final double deposit, final double balanceDue, final double payment, final double outstanding) {
    this.number = number;
    this.type = type;
    this.total = total;
    this.deposit = deposit;
    this.balanceDue = balanceDue;
    this.payment = payment;
    this.outstanding = outstanding;
  }

  /**
   * Every element must be a CreditRecord, or the cast throws ClassCastException. Only the number
   * goes through DateUtils.escapeXml. Type and amounts are appended as they are, with doubles in
   * Double.toString form, so a total of 12.5 gives <cr_total>12.5</cr_total>. An empty list yields
   * just the opening and closing list tags.
   */
  public static String toXmlList(ArrayList records) {
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("<cr_details_list>");
    Iterator iterator = records.iterator();

    while(iterator.hasNext()) {
      CreditRecord record = (CreditRecord)iterator.next();
      StringBuffer details;
      (details = new StringBuffer()).append("<cr_details>");
      details.append("<cr_number>" + DateUtils.escapeXml(record.number) + "</cr_number>");
      details.append("<cr_type>" + record.type + "</cr_type>");
      details.append("<cr_total>" + record.total + "</cr_total>");
      details.append("<cr_deposit>" + record.deposit + "</cr_deposit>");
      details.append("<cr_balance_due>" + record.balanceDue + "</cr_balance_due>");
      details.append("<cr_payment>" + record.payment + "</cr_payment>");
      details.append("<cr_outstanding>" + record.outstanding + "</cr_outstanding>");
      details.append("</cr_details>");
      buffer.append(details.toString());
    }

    buffer.append("</cr_details_list>");
    return buffer.toString();
  }

  /**
   * ReportRow.toXml sorts by this value in String order, so "10" sorts before "9".
   */
  public final String getNumber() {
    return this.number;
  }
}
