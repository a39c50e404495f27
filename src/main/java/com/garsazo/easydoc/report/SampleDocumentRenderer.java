/*
 * Builds a fixed demo document for one type code and turns it into preview images. The constructor
 * maps aliases, reads the font and writing mode settings, and assembles one customer and five line
 * items. It then passes one Document3 subclass through start, type-specific setters and finish;
 * finish writes a barcode file and keeps the result in sample. All figures are typed in directly
 * and none is computed from the items. Each public render method makes the XML on first use
 * through generateXml, rewrites spans of it with regular expressions, and hands it with an XSL
 * file to ReportRenderer.renderToImage.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ReportRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Builds one sample document of the given type from fixed demo data and renders preview images of
 * it through the type's XSL file.
 * All render methods edit one cached XML string in place, so their changes carry over to later
 * calls on the same instance.
 */
public final class SampleDocumentRenderer {
	/**
	 * Type code after the alias mapping. It picks the constructor branch, forms the sample number
	 * and names the XSL file.
	 */
	private String docType;
	private static final String SAMPLE_NOTES = "This is a sample.";
	/**
	 * Note for the types that carry amounts: the currency line, a line break, then SAMPLE_NOTES.
	 * The quantity-only types use SAMPLE_NOTES alone.
	 */
	private static final String AMOUNT_NOTES = "Amounts shown are in US dollars." + "\n" + SAMPLE_NOTES;
	/** The sample built for docType; null for a type without one. */
	private Document3 sample;
	/**
	 * XML text shared by all render methods. Each regex replacement builds a new string that is
	 * assigned back here.
	 */
	private String cachedXml;
	/**
	 * Read once in the constructor; renderCached writes it into the font tag before each render
	 * that goes through it.
	 */
	private String fontName;
	private String writingMode;

	/**
	 * docType must not be null. The "-pal" type codes tested here must match those in generateXml.
	 */
	public SampleDocumentRenderer(String docType) {
		// The aliases are matched case-sensitively, but every later test ignores case. From here
		// on, "pai" is handled as "inv-pal" and "pat" as "int-pal", including in the XSL file
		// name.
		if(docType.equals("pai")) docType = "inv-pal";
		else if(docType.equals("pat")) docType = "int-pal";
		
		// The parameter was reassigned just above, so the field holds the mapped code, never "pai"
		// or "pat".
		this.docType = docType;
		
		// An empty setting falls back to Helvetica. The name is read once here and written into
		// the XML by every render method except renderPage.
		fontName = AppSettings.products.getIgnoreCase("DOC_FONT");
		if(fontName.length() == 0) fontName = "Helvetica"; //default
		
		writingMode = AppSettings.products.getIgnoreCase("DOC_WRITING_MODE");
		if(writingMode.length() == 0) writingMode = Document3.EMPTY_TEXT; //default

		// Empty marks the XML as not yet built; each render method tests for this before
		// generating.
		cachedXml = "";

		// One customer and one item list serve every type, so all samples show the same parties
		// and lines.
		Customer customer = new Customer();
		customer.setBillTo("Sample Company");
		customer.setCustomerId("0123456");
		customer.setBillingAddress1("New York, United States");
		customer.setBillingTel("21234567");
		customer.setShipTo("Sample Company");
		customer.setShippingAddress1("New York, United States");
		customer.setShippingTel("34567890");
		
		// item1 fills the fields of every layout at once, from price and tax to cartons, weights
		// and measures, so any type finds its columns filled. Quantity 1 at price 39.95 gives the
		// total 39.95.
		LineItem item1 = new LineItem();
		item1.setInputId("001");
		item1.setDescription("Sample Product #001");
		item1.setSize("M");
		item1.setUnit("PCS");
		item1.setQty("1");
		item1.setTaxable(true);
		item1.setPrice("39.95");
		item1.setTotal("39.95");
		item1.setLitRate("5");
		// The order and receipt dates are taken at construction time, so they differ between
		// instances.
		item1.setDateOrdered(new Timestamp(System.currentTimeMillis()));
		item1.setDateReceived(new Timestamp(System.currentTimeMillis()));
		item1.setOrderQty("3");
		item1.setShipQty("3");
		item1.setMarks("1");
		item1.setCartonNo("1-10");
		item1.setItemName("Sample Product #001");
		item1.setBarcode("098765");
		item1.setNoCtn("10");
		item1.setQuantityPerCtn("1");
		item1.setQuantity("10");
		item1.setGw("30");
		item1.setNw("20");
		item1.setLength("30");
		item1.setWidth("40");
		item1.setHeight("50");
		item1.setCbmPerCtn("0.06");
		item1.setCbm("0.60");
		item1.setWeight("50");
		item1.setTotalWeight("50");
		
		// Sub-items set only a description and an item name. Every other field keeps whatever a
		// new LineItem holds.
		LineItem subLineItem1 = new LineItem();
		subLineItem1.setDescription("- Feature A");
		subLineItem1.setItemName("Sample Product #001-A");
		
		LineItem subLineItem2 = new LineItem();
		subLineItem2.setDescription("- Feature B");
		subLineItem2.setItemName("Sample Product #001-B");
		
		// Quantity 2 at price 10 gives the total 20.
		LineItem item2 = new LineItem();
		item2.setInputId("002");
		item2.setDescription("Sample Product #002");
		item2.setSize("M");
		item2.setUnit("PCS");
		item2.setQty("2");
		item2.setTaxable(true);
		item2.setPrice("10");
		item2.setTotal("20");
		item2.setLitRate("5");
		item2.setDateOrdered(new Timestamp(System.currentTimeMillis()));
		item2.setDateReceived(new Timestamp(System.currentTimeMillis()));
		item2.setOrderQty("5");
		item2.setShipQty("5");
		item2.setMarks("1");
		item2.setCartonNo("1-10");
		item2.setItemName("Sample Product #002");
		item2.setBarcode("098984");
		item2.setNoCtn("12");
		item2.setQuantityPerCtn("1");
		item2.setQuantity("12");
		item2.setGw("28");
		item2.setNw("18");
		item2.setLength("28");
		item2.setWidth("38");
		item2.setHeight("48");
		item2.setCbmPerCtn("0.07");
		item2.setCbm("0.70");
		item2.setWeight("75");
		item2.setTotalWeight("150");
		
		LineItem subLineItem3 = new LineItem();
		subLineItem3.setDescription("- Feature C");
		subLineItem3.setItemName("Sample Product #002-C");
		
		// Each sub-item is added directly after the item it belongs to. The same list is handed to
		// whichever document is built below.
		ArrayList lineItemList = new ArrayList();
		lineItemList.add(item1);
		lineItemList.add(subLineItem1);
		lineItemList.add(subLineItem2);
		lineItemList.add(item2);
		lineItemList.add(subLineItem3);

		// A type matching no branch builds no sample. generateXml then returns an empty string.
		if(this.docType.equalsIgnoreCase("quo")) {
			Quotation quotation = start(new Quotation(), lineItemList, customer);
			quotation.setSalesRep("Peter Smith");
			quotation.setShippingDate(new java.sql.Timestamp(System.currentTimeMillis()));
			quotation.setPaymentTerm("COD");
			quotation.setShippingTerm("COURIER");
			
			quotation.setBaseNotes(AMOUNT_NOTES);
			quotation.setCusRefNumber("EVS12345");
			quotation.setCusRefNumberFlag(true);
			// Item totals 39.95 + 20 = 59.95. Less the 9.95 discount plus 3 shipping gives 53
			// before tax, and 53 + 10 + 11.5 = 74.50.
			quotation.setSubtotal(59.95);
			quotation.setDiscount(9.95);
			quotation.setShipping(3);
			quotation.setTotalBeforeTax(53);

			quotation.setTotal(74.50);
			quotation.setShowSubTotal(true);
			quotation.setShowDiscount(true);
			quotation.setShowShipping(true);
			quotation.setShowTotalBeforeTax(true);

			quotation.setShowTotal(true);

			// With secondTax true the taxes are 10 and 11.5, which the 74.50 total already
			// includes.
			showTaxes(quotation, true);
			// This reads the total back, so it must stay after setTotal.
			showAmountInWords(quotation, quotation.getTotal());
			showCharges(quotation, "quo", true);
			finish(quotation);
		} else if(this.docType.equalsIgnoreCase("inv") || this.docType.equalsIgnoreCase("inv-pal")
				|| this.docType.equalsIgnoreCase("int") || this.docType.equalsIgnoreCase("int-pal")) {
			// "inv-pal", and so "pai", gives the number "SAMPLE-INV-PAL-001"; the tax invoice is
			// the same sample under its own type.
			boolean tax = this.docType.toLowerCase().startsWith("int");
			// The conditional has type Invoice, so TaxInvoice is an Invoice and takes the same
			// setters below; only the class built differs.
			Invoice invoice = start(tax ? new TaxInvoice() : new Invoice(), lineItemList, customer);
			invoice.setSalesRep("Peter Smith");
			invoice.setShippingDate(new java.sql.Timestamp(System.currentTimeMillis()));
			invoice.setPaymentTerm("COD");
			invoice.setShippingTerm("COURIER");
			invoice.setOrderNumber("ORD-00001");
			invoice.setBaseNotes(AMOUNT_NOTES);
			invoice.setSubtotal(59.95);
			invoice.setDiscount(9.95);
			invoice.setShipping(3);
			invoice.setTotalBeforeTax(53);

			invoice.setTotal(74.50);
			// Balance due is 74.50 - 50 deposit = 24.5.
			invoice.setDeposit(50);
			invoice.setBalanceDue(24.5);
			invoice.setShowSubtotal(true);
			invoice.setShowDiscount(true);
			invoice.setShowShipping(true);
			invoice.setShowTotalBeforeTax(true);
			invoice.setShowDeposit(true);
			invoice.setShowBalanceDue(true);

			showTaxes(invoice, true);
			showAmountInWords(invoice, invoice.getTotal());
			// The settings key is "inv" for both "inv" and "inv-pal", "int" for "int" and "int-pal".
			showCharges(invoice, tax ? "int" : "inv", true);
			
			// The record's date is the construction time. Its amount is the text "10.00", while
			// the received figure set below is a number.
			PaymentRecord record = new PaymentRecord();
			record.setDate(new Timestamp(System.currentTimeMillis()));
			record.setMethod("CASH");
			record.setRefNumber("REF3190132-1");
			record.setDescription("First Installment");
			record.setAmountText("10.00");
			ArrayList sectionList = new ArrayList();
			sectionList.add(record);
			// One installment of 10, matching the record's "10.00", leaves 24.5 - 10 = 14.50.
			invoice.setPalPaymentReceived(10);
			invoice.setPalOutstandingBalance(14.50);
			// The payments list is assigned as a field rather than through a setter, and holds the
			// one CASH record.
			invoice.payments = sectionList;
			finish(invoice);
		} else if(this.docType.equalsIgnoreCase("inp")) {
			ProformaInvoice proforma = start(new ProformaInvoice(), lineItemList, customer);
			proforma.setSalesRep("Peter Smith");
			proforma.setShippingDate(new java.sql.Timestamp(System.currentTimeMillis()));
			proforma.setPaymentTerm("COD");
			proforma.setShippingTerm("COURIER");
			proforma.setOrderNumber("ORD-00001");
			proforma.setBaseNotes(AMOUNT_NOTES);
			proforma.setSubtotal(59.95);
			proforma.setDiscount(9.95);
			proforma.setShipping(3);
			proforma.setTotalBeforeTax(53);

			proforma.setTotal(74.50);
			proforma.setDeposit(50);
			proforma.setBalanceDue(24.5);
			proforma.setShowSubtotal(true);
			proforma.setShowDiscount(true);
			proforma.setShowShipping(true);
			proforma.setShowTotalBeforeTax(true);
			proforma.setShowDeposit(true);
			proforma.setShowBalanceDue(true);

			showTaxes(proforma, true);
			showAmountInWords(proforma, proforma.getTotal());
			// The proforma carries the invoice's figures, deposit and balance included, but no
			// payment record.
			showCharges(proforma, "inp", true);
			finish(proforma);
		} else if(this.docType.equalsIgnoreCase("rec")) {
			Receipt receipt = start(new Receipt(), lineItemList, customer);
			receipt.setBaseNotes(AMOUNT_NOTES);
			receipt.setSubtotal(59.95);
			receipt.setDiscount(9.95);
			// No shipping is set here: 59.95 - 9.95 = 50, and 50 + 10 + 11.5 = 71.50.
			receipt.setTotalBeforeTax(50);

			receipt.setTotal(71.50);
			receipt.setShowSubtotal(true);
			receipt.setShowDiscount(true);
			receipt.setShowTotalBeforeTax(true);

			showTaxes(receipt, true);
			showAmountInWords(receipt, receipt.getTotal());
			// Receipts and purchase orders pass false, so they get no payment QR code or URL.
			showCharges(receipt, "rec", false);
			finish(receipt);
		} else if(this.docType.equalsIgnoreCase("puo")) {
			PurchaseOrder purchaseOrder = start(new PurchaseOrder(), lineItemList, customer);
			purchaseOrder.setSalesRep("Peter Smith");
			purchaseOrder.setShippingDate(new java.sql.Timestamp(System.currentTimeMillis()));
			purchaseOrder.setPaymentTerm("COD");
			purchaseOrder.setShippingTerm("COURIER");
			purchaseOrder.setOrderNumber("ORD-00001");
			purchaseOrder.setBaseNotes(AMOUNT_NOTES);
			
			purchaseOrder.setSubtotal(359.70);
			purchaseOrder.setDiscount(59.70);
			purchaseOrder.setShipping(0); 
			purchaseOrder.setBaseTaxValue(30); 
			purchaseOrder.setBaseTax2Value(30); 
			purchaseOrder.setTotal(360); 
			
			purchaseOrder.setSubtotal(59.95);
			purchaseOrder.setShipping(3); 
			// 59.95 + 3 shipping = 62.95 before tax.
			purchaseOrder.setTotalBeforeTax(62.95);

			// 62.95 + 10 + 11.5 = 84.45; less the 50 deposit leaves 34.45.
			purchaseOrder.setTotal(84.45);
			purchaseOrder.setDeposit(50);
			purchaseOrder.setBalanceDue(34.45);
			purchaseOrder.setShowSubtotal(true);
			purchaseOrder.setShowDiscount(true);
			purchaseOrder.setShowShipping(true);
			purchaseOrder.setShowTotalBeforeTax(true);
			purchaseOrder.setShowDeposit(true); 
			purchaseOrder.setShowBalanceDue(true); 

			showTaxes(purchaseOrder, true);
			showAmountInWords(purchaseOrder, purchaseOrder.getTotal());
			showCharges(purchaseOrder, "puo", false);
			finish(purchaseOrder);
		} else if(this.docType.equalsIgnoreCase("den")) {
			DeliveryNote deliveryNote = start(new DeliveryNote(), lineItemList, customer);
			deliveryNote.setPaymentTerm("COD");
			deliveryNote.setInvoiceNumber("INV00001");
			deliveryNote.setDeliveryDate(new java.sql.Timestamp(System.currentTimeMillis()));
			deliveryNote.setDeliveryTerm("COURIER");
			deliveryNote.setShowTotalQuantity(true); 
			// Item quantities 1 + 2 = 3; the sub-items carry none.
			deliveryNote.setTotalQuantity("3"); 
			deliveryNote.setNotes(SAMPLE_NOTES);
			finish(deliveryNote);
		} else if(this.docType.equalsIgnoreCase("pks")) {
			PackingSlip packingSlip = start(new PackingSlip(), lineItemList, customer);
			packingSlip.setInvoiceNumber("INV00001");
			packingSlip.setOrderNumber("PO-00001");
			packingSlip.setShippingTerm("COURIER");
			packingSlip.setShowTotalOrderQuantity(true); 
			// Order quantities 3 + 5 = 8.
			packingSlip.setTotalOrderQuantity("8"); 
			packingSlip.setShowTotalShipQuantity(true); 
			// Ship quantities 3 + 5 = 8.
			packingSlip.setTotalShipQuantity("8"); 
			packingSlip.setBaseNotes(SAMPLE_NOTES);
			finish(packingSlip);
		} else if(this.docType.equalsIgnoreCase("ord")) {
			OrderingDocument orderConfirmation = start(new OrderingDocument(), lineItemList, customer);
			orderConfirmation.setPaymentTerm("COD");
			orderConfirmation.setInvoiceNumber("INV00001");
			orderConfirmation.setDeliveryDate(new java.sql.Timestamp(System.currentTimeMillis()));
			orderConfirmation.setDeliveryTerm("COURIER");
			orderConfirmation.setShowTotalQuantity(true); 
			// Item quantities 1 + 2 = 3, as for the delivery note.
			orderConfirmation.setTotalQuantity("3"); 
			orderConfirmation.setNotes(SAMPLE_NOTES);
			finish(orderConfirmation);
		} else if(this.docType.equalsIgnoreCase("epl")) {
			// The bound on startPackingList means PackingList is a GeneralPackingList, so it gets
			// the same invoice, reference, salesman and notes fields.
			PackingList exportPackingList = startPackingList(new PackingList(), lineItemList, customer);
			exportPackingList.setShowTotalCarton(true); 
			exportPackingList.setShowTotalQuantity(true); 
			exportPackingList.setShowTotalMeasurement(true); 
			exportPackingList.setShowTotalGw(true); 
			exportPackingList.setShowTotalNw(true); 
			// The carton count 10, quantity 10 and measurement 0.6 are item1's own values alone.
			exportPackingList.setTotalCarton(10); 
			exportPackingList.setTotalQuantity(10); 
			exportPackingList.setTotalMeasurement(0.6); 
			// Item1's per-carton 30 gross and 20 net times its 10 cartons give 300 and 200.
			exportPackingList.setTotalGw(300); 
			exportPackingList.setTotalNw(200); 
			finish(exportPackingList);
		} else if(this.docType.equalsIgnoreCase("gpl")) {
			GeneralPackingList pickingList = startPackingList(new GeneralPackingList(), lineItemList, customer);
			pickingList.setShowTotalQuantity(true); 
			pickingList.setShowTotalWeight(true); 
			// Item quantities 1 + 2 = 3.
			pickingList.setTotalQuantity("3"); 
			// Item total weights 50 + 150 = 200.
			pickingList.setTotalWeight(200); 
			finish(pickingList);
		} else if(this.docType.equalsIgnoreCase("crd")) {
			CreditNote creditNote = start(new CreditNote(), lineItemList, customer);
			creditNote.setBaseNotes(AMOUNT_NOTES);
			// 59.95 is the item total 39.95 + 20. No discount, shipping or deposit is set on
			// credit or debit notes.
			creditNote.setTotal(59.95);

			// 59.95 + 10 tax = 69.95.
			creditNote.setGrandTotal(69.95);

			creditNote.setShowSubTotal(true);

			// Only the first tax of 10 is set, matching the 69.95 grand total.
			showTaxes(creditNote, false);
			// The words follow the grand total here, not the total used by the other types.
			showAmountInWords(creditNote, creditNote.getGrandTotalAmount());
			finish(creditNote);
		} else if(this.docType.equalsIgnoreCase("deb")) {
			DebitNote debitNote = start(new DebitNote(), lineItemList, customer);
			debitNote.setBaseNotes(AMOUNT_NOTES);
			debitNote.setTotal(59.95);

			// 59.95 + 10 tax = 69.95.
			debitNote.setGrandTotal(69.95);

			debitNote.setShowSubTotal(true);

			showTaxes(debitNote, false);
			showAmountInWords(debitNote, debitNote.getGrandTotalAmount());
			finish(debitNote);
		}
	}

	/**
	 * The fields every sample starts with: the stamp text, the bill and ship tel and vat shown,
	 * the shared lines and customer, and the number: "SAMPLE-QUO-001" for "quo". The number also
	 * names the cached barcode file.
	 */
	private <T extends Document3> T start(T document, ArrayList lineItemList, Customer customer) {
		// Every sample carries the APPROVED stamp text. Every render method except renderPage and
		// renderColorPage removes the stamp element from the XML.
		document.setStampTextValue("APPROVED");
		document.setShowBillTel(true);
		document.setShowBillVat(true);
		document.setShowShipTel(true);
		document.setShowShipVat(true);
		document.setLineItems(lineItemList);
		document.setCustomer(customer);
		// The number uses the mapped type in upper case, so an instance made with "pat" gets
		// "SAMPLE-INT-PAL-001".
		document.setNumber("SAMPLE-" + this.docType.toUpperCase() + "-001");
		return document;
	}

	/** start, then the invoice, reference and PO numbers, salesman and notes of a packing list. */
	private <T extends GeneralPackingList> T startPackingList(T list, ArrayList lineItemList, Customer customer) {
		// start returns the same object it was given, so its result can be ignored here.
		start(list, lineItemList, customer);
		list.setInvoiceNumber("INV00001");
		list.setRefNumber("PO-00001");
		list.setPoNumber("COURIER");
		list.setSalesman("Smith");
		list.setBaseNotes(SAMPLE_NOTES);
		return list;
	}

	/**
	 * A tax of 10 and, where secondTax, a second of 11.5; the tax rows shown, the third only while
	 * AppSettings.loading is true.
	 */
	private static void showTaxes(Document3 document, boolean secondTax) {
		// These are fixed values, not derived from the items' tax rate of 5.
		document.setBaseTaxValue(10);
		if(secondTax) document.setBaseTax2Value(11.5);
		document.setShowTax(true);
		document.setShowTax2(true);
		// AppSettings.loading is read once, when the sample is built, so a later change to it does
		// not alter this sample.
		document.setShowTax3(AppSettings.loading);
	}

	/** Shows the amount in words of total. */
	private static void showAmountInWords(Document3 document, double total) {
		document.setShowAmountInWords(true);
		// The words are formed from total and the document's own currency, for example 74.50 for a
		// quotation or invoice and 71.50 for a receipt.
		document.amountInWords = AmountInWords.amountInWords(total, document.getCurrency());
	}

	/**
	 * Shows the payment QR code where asked, then the insurance and rounding rows where they are
	 * enabled for the settings key ext.
	 */
	private static void showCharges(Document3 document, String ext, boolean paymentQrcode) {
		if(paymentQrcode) {
			document.setShowPaymentQrcode(true);
			// Only the quotation, invoice and proforma types pass true, so only they show this
			// example URL and its QR code.
			document.setPaymentUrl("https://www.shop.example/order.php");
		}
		// Insurance and rounding rows appear only when chargeSettings.valueContains reports ext
		// for the respective key.
		if(AppSettings.chargeSettings.valueContains("INSURANCE", ext)) {
			document.setShowInsurance(true);
		}
		if(AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", ext)) {
			document.setShowRounding(true);
		}
	}

	/**
	 * The notes and both sign boxes shown, the chops and signatures set to the literal text
	 * "NULL" (not a null reference); then the barcode image is written, e.g.
	 * "SAMPLE-QUO-001.png" in the temp2 directory, and the document kept as the sample.
	 */
	private void finish(Document3 document) {
		document.setShowBaseNotesFlag(true);

		document.setShowLeftSignBoxFlag(true);
		document.setShowRightSignBoxFlag(true);

		document.setLeftChopValue("NULL");
		document.setRightChopValue("NULL");

		document.setLeftSignValue("NULL");
		document.setRightSignValue("NULL");

		// Written during construction, so every new instance writes the file again. The number is
		// trimmed before it forms the file name.
		document.writeBarcodeImage(new File(ProductInfo.getDirectory("temp2"), document.getNumber().trim() + ".png"));
		// Set last, so if writing the barcode throws, sample stays unset and the exception leaves
		// the constructor.
		sample = document;
	}

	//builds the XML text of the sample document for the current type
	private String generateXml(boolean includeOpt) {
		// Stays empty for an unknown type or when getText throws.
		String text = "";
		try {
			// Only the -pal variants hide empty fields and get a timestamp fixed at epoch zero.
			// Because the XML is cached, this normally runs once per instance.
			if(docType.equalsIgnoreCase("inv-pal") || docType.equalsIgnoreCase("int-pal")) {
				// These two types always build a sample in the constructor, so sample is set
				// whenever this branch runs.
				sample.setHideEmptyField(true);
				sample.setDate(new Timestamp(0));
			}
			if(sample != null) text = sample.getText(includeOpt);
		} catch(Exception ex) { ex.printStackTrace(); }
		// A failure is printed and yields "", which leaves the caller's cache empty, so the next
		// render call tries again.
		return text;
	}

	/**
	 * Renders the sample with paper settings for the given size. layout must not be null; an empty
	 * layout means the default XSL folder.
	 */
	public final BufferedImage renderPage(PaperSize paperSize, String layout) {

		// Default path: the xsl directory, then pdf and the type, for example pdf/inv-pal.xsl for
		// an instance made with "pai".
		String xslPath = ProductInfo.getDirectory("xsl") + File.separator + "pdf" + File.separator + docType + ".xsl";
		if((layout.length() > 0)) {
			// A "child-layout..." value is itself the directory key; any other layout uses "xsl-"
			// + layout. Example: layout "modern" with type "inv" resolves the "xsl-modern"
			// directory, then pdf/inv.xsl.
			if(layout.startsWith("child-layout")) xslPath = ProductInfo.getDirectory(layout) + File.separator + "pdf" + File.separator + docType + ".xsl";
			else xslPath = ProductInfo.getDirectory("xsl-" + layout) + File.separator + "pdf" + File.separator + docType + ".xsl";
		}
		File xslFile = new File(xslPath);

		// Collects the paper tags that replace everything after </label_list>. Each branch writes
		// the same five tags in the same order, ending with side_margin.
		StringBuffer buffer = new StringBuffer();

		// A5 PORTRAIT takes fixed width and height values instead of those of paperSize; only its
		// scale is used.
		if(paperSize.getName().equalsIgnoreCase("A5 PORTRAIT")) {
			// A5 PORTRAIT writes 210 by 297, the A4 portrait measurements, with zero buffer space
			// and side margin.
			buffer.append("<width>210</width>");
			buffer.append("<height>297</height>");
			buffer.append("<paper_scale>"+ paperSize.getScale() +"</paper_scale>");

			buffer.append("<buffer_space>0</buffer_space>");
			buffer.append("<side_margin>0</side_margin>");
		} else {
			buffer.append("<width>"+ paperSize.getWidth() +"</width>");
			buffer.append("<height>"+ paperSize.getHeight() +"</height>");
			buffer.append("<paper_scale>"+ paperSize.getScale() +"</paper_scale>");

			// Paper names are compared ignoring case. Only A4 LANDSCAPE gets a non-zero buffer
			// space.
			if(paperSize.getName().equalsIgnoreCase("A4 LANDSCAPE")) buffer.append("<buffer_space>87</buffer_space>");
			else buffer.append("<buffer_space>0</buffer_space>");

			if(paperSize.getName().equalsIgnoreCase("Letter") || paperSize.getName().equalsIgnoreCase("Legal")) {
				// Half the width beyond 210 goes on each side: a width of 216 gives (216 - 210) /
				// 2 = 3.
				buffer.append("<side_margin>"+ ((paperSize.getWidth() - 210) / 2) +"</side_margin>");
			} else {
				buffer.append("<side_margin>0</side_margin>");
			}
		}

		// An empty cache means the XML was never built or its generation failed. Whichever render
		// method runs first decides the includeOpt flag. Later calls reuse and further edit that
		// same XML.
		if(cachedXml.length() == 0) cachedXml = generateXml(true);
		// Pattern "." does not match line breaks, so this only matches when both tags sit on one
		// line of the XML. Greedy ".+" runs from the first </label_list> to the last
		// </side_margin> on that line. The new settings end in </side_margin>, so a later call
		// finds the span again and swaps in fresh paper settings. With no match the XML is left as
		// it is.
		cachedXml = cachedXml.replaceAll("</label_list>.+</side_margin>", "</label_list>" + buffer.toString());
		// Unlike the other render methods, this one uses the layout's XSL file, and it neither
		// removes the stamp nor resets the font.
		return ReportRenderer.renderToImage(cachedXml, xslFile);
	}

	/**
	 * Replaces the custom field section with the given XML text and renders it with the default
	 * XSL for this type. text should begin with <custom_field_list> and end with
	 * </has_custom_field2>, or a later call finds nothing to replace.
	 */
	public final BufferedImage renderCustomFields(String text) {
		// Generates with includeOpt true when nothing is cached. Each $ in text is escaped by
		// replace before it is inserted.
		replace(true, "<custom_field_list>.+</has_custom_field2>", text);
		return renderWithoutStamp();
	}

	/**
	 * Replaces the span from <color_company_info> to </color_page> with text. text should begin
	 * and end with those tags for a later call to match again.
	 */
	public final BufferedImage renderColorPage(String text) {
		// Unlike replace, this does not escape text, so a $ or backslash in it keeps its
		// replaceAll meaning.
		if(cachedXml.length() == 0) cachedXml = generateXml(true);		
		// Greedy .+ on one line: the span runs from the first <color_company_info> to the last
		// </color_page> on that line.
		cachedXml = cachedXml.replaceAll("<color_company_info>.+</color_page>", text);
		// renderCached resets the font but keeps the stamp, so this preview still shows the stamp
		// unless an earlier call removed it.
		return renderCached();
	}

	/**
	 * Generates without the optional part only if nothing is cached yet. After a call that passed
	 * true, that XML is reused as it is.
	 */
	public final BufferedImage renderLabels(String text) {
		// The reluctant .+? ends at the first </label_list>, so paper settings that renderPage
		// placed after that tag survive this replacement.
		replace(false, "<label_list>.+?</label_list>", text);
		return renderWithoutStamp();
	}

	/**
	 * Like renderLabels, and also replaces the column order section with columnOrder.
	 */
	public final BufferedImage renderLabelsWithColumns(String text, String columnOrder) {
		replace(false, "<label_list>.+?</label_list>", text);
		// columnOrder goes in without $ escaping. It should begin and end with the
		// column_order_list tags for a later call to match again.
		cachedXml = cachedXml.replaceAll("<column_order_list>.+</column_order_list>", columnOrder);
		return renderWithoutStamp();
	}

	/**
	 * Replaces the span from <header> to the last </header> on the same line.
	 */
	public final BufferedImage renderHeader(String text) {
		replace(true, "<header>.+</header>", text);
		return renderWithoutStamp();
	}

	/**
	 * Replaces everything from <footer_l> to </footer_image> with the footer text.
	 */
	public final BufferedImage renderFooter(String text) {
		// &#10; is the XML character reference for a line feed.
		replace(true, "<footer_l>.+</footer_image>", DateUtils.replaceText(text, "\\n", "&#10;"));
		return renderWithoutStamp();
	}

	/**
	 * Puts text in place of the span that pattern finds in the cached XML, generated first (with
	 * or without the optional part) when nothing is cached.
	 */
	private void replace(boolean includeOpt, String pattern, String text) {
		// Only the first call on an instance picks includeOpt. Later calls reuse the cached text
		// whatever flag they pass.
		if(cachedXml.length() == 0) cachedXml = generateXml(includeOpt);
		// Turns each $ into \$ so replaceAll writes it literally. Unescaped, "$5" would be read as
		// a group reference; "US$5" arrives as "US\$5" and is written back as "US$5".
		text = text.replaceAll("\\$", "\\\\\\$");
		// The pattern's . does not cross line breaks, so a span spread over several lines is not
		// matched and the XML stays unchanged.
		cachedXml = cachedXml.replaceAll(pattern, text);
	}

	/** Removes the stamp, then renders as renderCached; the stamp stays gone for every later render on this instance. */
	private BufferedImage renderWithoutStamp() {
		//remove the stamp
		cachedXml = cachedXml.replaceAll("<stamp>.+</stamp>", "");
		// Once the stamp is gone the pattern finds nothing, so later calls render the XML without
		// touching it.
		return renderCached();
	}

	/** Resets the font tag to fontName and renders the cached XML with the default XSL for this type. */
	private BufferedImage renderCached() {
		// Greedy, so font tags sharing one line collapse into a single tag holding fontName, and a
		// font brought in by replaced text is overwritten.
		cachedXml = cachedXml.replaceAll("<font>.+</font>", "<font>" + fontName + "</font>");
		// The XSL comes from ProductInfo.resolveXslFile for pdf and the type, never from a layout
		// as in renderPage.
		return ReportRenderer.renderToImage(cachedXml, new File(ProductInfo.resolveXslFile("pdf", docType + ".xsl")));
	}
}
