/*
 * Holds one summary row of a report (customer, number, five amounts and its credit records) and
 * converts rows to and from XML. toXml writes a row element and nests the sorted credit records
 * through CreditRecord.toXmlList. parseRows parses a document with JDOM, and collectRows walks it
 * recursively. A new row starts at each element named row, and the text under each known child
 * element fills that row's fields.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class ReportRow {
  private String customer = "";
  private long number = 0L;
  private double total = 0.0D;
  private double deposit = 0.0D;
  private double balanceDue = 0.0D;
  private double payment = 0.0D;
  private double outstanding = 0.0D;
  /**
   * toXml sorts this list in place, so a list given to setCreditRecords is reordered too.
   */
  private ArrayList creditRecords = new ArrayList();

  /**
   * Only the customer is XML-escaped. The number and the amounts are written in their plain Long
   * and Double string forms.
   */
  public final String toXml() {
    StringBuffer buffer;
    (buffer = new StringBuffer()).append("<row>");
    buffer.append("<customer>" + DateUtils.escapeXml(this.customer) + "</customer>");
    buffer.append("<number>" + this.number + "</number>");
    buffer.append("<total>" + this.total + "</total>");
    buffer.append("<deposit>" + this.deposit + "</deposit>");
    buffer.append("<balance_due>" + this.balanceDue + "</balance_due>");
    buffer.append("<payment>" + this.payment + "</payment>");
    buffer.append("<outstanding>" + this.outstanding + "</outstanding>");
    // Sorts by record number in String order, so the output order does not depend on insertion
    // order. A null number makes the comparison throw NullPointerException.
    this.creditRecords.sort(Comparator.comparing(CreditRecord::getNumber));
    buffer.append(CreditRecord.toXmlList(this.creditRecords));
    buffer.append("</row>");
    return buffer.toString();
  }

  /**
   * Returns an empty list for blank input. It also returns an empty list when parsing fails, after
   * printing the stack trace.
   */
  public static ArrayList parseRows(String xml) {
    StringReader reader = new StringReader(xml);
    ArrayList rows = new ArrayList();
    if (xml.trim().length() > 0) {
      SAXBuilder builder = new SAXBuilder();
      // do not resolve external entities from the parsed text
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      try {
        Document document = builder.build(reader);
        // Text that sits outside any row element is written into this initial row.
        collectRows(rows, new ReportRow(), "", document, 0);
      } catch (JDOMException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return rows;
  }

  /**
   * Walks the tree depth-first. A new row made for a row element is seen only by that element's
   * descendants, and parentName is the name of the element directly holding a text node. For
   * example, <row><number>7</number></row> reaches the Text branch with parentName "number" and
   * sets number to 7. cr_details children match none of the names, so credit records are not read
   * back.
   */
  private static void collectRows(ArrayList rows, ReportRow row, String parentName, Object node, int depth) {
    if (node instanceof Element) {
      Element element;
      if ((element = (Element)node).getName().equals("row")) {
        row = new ReportRow();
      }

      String name = element.getName();

      Object child;
      // The recursive call sits in the loop's update clause, so it runs once for each child after
      // next() has assigned it.
      for(Iterator iterator = element.getContent().iterator(); iterator.hasNext(); collectRows(rows, row, name, child, depth + 1)) {
        child = iterator.next();
      }

      // The row is added only after all its children have filled it, so an inner row element is
      // added before the one enclosing it.
      if (element.getName().equalsIgnoreCase("row")) {
        rows.add(row);
      }
    } else if (node instanceof Document) {
      Document document;
      Iterator iterator = (document = (Document)node).getContent().iterator();

      while(iterator.hasNext()) {
        Object child = iterator.next();
        collectRows(rows, row, parentName, child, depth + 1);
      }
    } else if (node instanceof Text) {
      Text text;
      String value = (text = (Text)node).getText();
      if (parentName.equals("customer")) {
        row.customer = value;
      } else if (parentName.equals("number")) {
        try {
          // Long.parseLong rejects surrounding spaces, so " 7 " becomes 0, while
          // Double.parseDouble below trims them.
          row.number = Long.parseLong(text.getText());
        } catch (NumberFormatException e) {
          // Malformed numbers fall back to zero instead of failing the whole parse.
          row.number = 0L;
        }
      } else if (parentName.equals("total")) {
        try {
          row.total = Double.parseDouble(text.getText());
        } catch (NumberFormatException e) {
          row.total = 0.0D;
        }
      } else if (parentName.equals("deposit")) {
        try {
          row.deposit = Double.parseDouble(text.getText());
        } catch (NumberFormatException e) {
          row.deposit = 0.0D;
        }
      } else if (parentName.equals("balance_due")) {
        try {
          row.balanceDue = Double.parseDouble(text.getText());
        } catch (NumberFormatException e) {
          row.balanceDue = 0.0D;
        }
      } else if (parentName.equals("payment")) {
        try {
          row.payment = Double.parseDouble(text.getText());
        } catch (NumberFormatException e) {
          row.payment = 0.0D;
        }
      } else if (parentName.equals("outstanding")) {
        try {
          row.outstanding = Double.parseDouble(text.getText());
        } catch (NumberFormatException e) {
          row.outstanding = 0.0D;
        }
      }
    }

  }

  public final void setBalanceDue(double balanceDue) {
    this.balanceDue = balanceDue;
  }

  public final void setCustomer(String customer) {
    this.customer = customer;
  }

  public final void setDeposit(double deposit) {
    this.deposit = deposit;
  }

  public final void setNumber(long number) {
    this.number = number;
  }

  public final void setTotal(double total) {
    this.total = total;
  }

  public final void setPayment(double payment) {
    this.payment = payment;
  }

  public final void setOutstanding(double outstanding) {
    this.outstanding = outstanding;
  }

  /**
   * Keeps this very list, which toXml later sorts in place.
   */
  public final void setCreditRecords(ArrayList creditRecords) {
    this.creditRecords = creditRecords;
  }
}
