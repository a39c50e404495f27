/*
 * Specialises Invoice for tax invoices: the constructor passes the type code, root tag and label
 * key, and the overrides make copies and text rendering use this subclass.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.PaymentDetailsFrame;

import java.util.ArrayList;

/**
 * Tax invoice document: an Invoice under the type code "int", saved under the root tag
 * tax_invoice, with its own heading label and taxable column.
 */
public final class TaxInvoice extends Invoice {

	public TaxInvoice() {
		super("int", "tax_invoice", "taxInvoice");
	}

	public static ArrayList renderText(String data) {
		// A fresh TaxInvoice is the template, so the text is read with the tax invoice's settings.
		return renderText(data, new TaxInvoice());
	}

	@Override
	protected Invoice newDocument() {
		return new TaxInvoice();
	}

	/** The line-item column of the taxable flag; DocLabel sets it from the "intTaxable" label. */
	@Override
	protected int taxableColumn() {
		return PaymentDetailsFrame.FLAG_18;
	}

	/** The order number's check (GroupEnableListener): unticked, the document keeps no order number. */
	public void setGroupEnabled(boolean enabled) {
		// Ticking the check again leaves the number as it is; only clearing the check empties it.
		if (!enabled)
			setOrderNumber("");
	}
}
