/*
 * Quotation line-item table model that adds nothing to ProformaItemTableModel except two fixed
 * constructor arguments.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.Messages;

/**
 * Table model for quotation line items: the proforma invoice's model, with the quotation's
 * column labels ("quo...") and dialog title. Columns are indexed by the
 * QuoteDocumentFrame.paramSlot0 to paramSlot22 constants, which hold the same values.
 */
public final class QuotationTableModel extends ProformaItemTableModel
{
	public QuotationTableModel(
		JFrame parent,
		Messages model,
		ArrayList items,
		HashMap pInput,
		int mode,
		String title)
	{
		// All six caller arguments pass through unchanged; only "quo" and
		// "quotationFrame.quotation" are appended, and they are the only difference from the
		// parent model.
		super(parent,model,items,pInput,mode,title,"quo","quotationFrame.quotation");
	}
}
