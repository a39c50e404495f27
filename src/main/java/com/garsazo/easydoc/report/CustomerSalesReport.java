/*
 * A CustomerPaymentReport subclass that supplies the invoice-specific steps. It decides which type
 * settings go into the report's XML, how a file's body becomes invoice records, and how each
 * record's amounts feed recordPayment. The document type starts as "inv", and "int" switches
 * parsing to TaxInvoice.
 */
package com.garsazo.easydoc.report;

import java.util.ArrayList;

/**
 * Report that totals single-record invoice files ("inv" or "int", the chosen document type) per
 * bill-to customer over a date range: invoice count, amount, deposit and balance, the payments
 * received and the outstanding balance, plus optional per-invoice detail. The work is
 * CustomerPaymentReport's, over invoices instead of receipts.
 */
public final class CustomerSalesReport extends CustomerPaymentReport {

	public CustomerSalesReport() {
		super("csr", "customer_sales_report", "inv");
	}

	@Override
	String typeSettingsXml() {
		return "<document_type>"+getDocumentType()+"</document_type>"
				+ "<show_payment>"+isShowPayment()+"</show_payment>"
				+ "<show_outstanding>"+isShowOutstanding()+"</show_outstanding>";
	}

	@Override
	ArrayList renderRecords(String body) {
		// Only "int", in any case, picks TaxInvoice parsing; any other type, "inv" included, is
		// read as plain invoices.
		if(getDocumentType().equalsIgnoreCase("int")) {
			return TaxInvoice.renderText(body);
		}
		return Invoice.renderText(body);
	}

	@Override
	void addRecord(Document3 record) {
		double total = 0;
		double deposit = 0;
		double balance = 0;
		double payment = 0;
		double outstanding = 0;
		// a tax invoice is an invoice too
		if(record instanceof Invoice) {
			Invoice invoice = (Invoice)record;
			total = invoice.getTotal();
			deposit = invoice.getDeposit();
			balance = invoice.getBalanceDue();
			payment = invoice.getPalPaymentReceived();
			outstanding = invoice.getPalOutstandingBalance();
		}
		// A record that is not an Invoice still adds a row, with all five amounts at zero. The
		// number is trimmed, so stray spaces around it do not split one invoice into two rows.
		recordPayment(record.getLabelForType(getDocumentType()),total,deposit,balance,payment,outstanding,record.number.trim());
	}

	public static ArrayList parseReports(String sample) {
		return parseReports(sample, CustomerSalesReport::new);
	}
}
