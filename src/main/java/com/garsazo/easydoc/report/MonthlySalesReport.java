/*
 * A MonthlyPaymentReport subclass that supplies the invoice steps: it parses each file's body
 * according to the file's extension and takes each record's total. The base class is given the two
 * extensions, "inv" and "int", that the report reads.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a per-month count and amount total of the invoices ("inv" and "int") dated in one year,
 * read from the folders listed in folder, and writes and reads that result as XML. The work is
 * MonthlyPaymentReport's, over invoices instead of receipts.
 */
public final class MonthlySalesReport
  extends MonthlyPaymentReport
{
  public MonthlySalesReport()
  {
    super("msr", "monthly_sales_report", "inv", "int");
  }

  @Override
  List renderDocuments(File file, String body) {
    // The file's extension, not its content, picks the parser; any file other than .int, in any
    // case, is read as a plain invoice.
    if (DateUtils.getExtension(file).equalsIgnoreCase("int")) {
      return TaxInvoice.renderText(body);
    }
    return Invoice.renderText(body);
  }

  @Override
  double totalOf(Document3 invoice) {
    // Tax invoices are checked first and read as TaxInvoice; every other record is read as
    // Invoice.
    if (invoice instanceof TaxInvoice) {
      return ((TaxInvoice)invoice).getTotal();
    }
    return ((Invoice)invoice).getTotal();
  }

  /**
   * Blank input, or XML that fails to parse, yields an empty list.
   */
  public static ArrayList parseReports(String indexString) {
    return parseReports(indexString, MonthlySalesReport::new);
  }
}
