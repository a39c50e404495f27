/*
 * Models an invoice-style document and moves it between three forms: the in-memory model, a saved
 * XML string and rows of an XLSX sheet. The constructor and loadDefaults take flags and default
 * texts from AppSettings and the easydoc database. recalculate then derives the subtotal,
 * discount, taxes, total, deposit, balance and payment-list figures from the line items and those
 * flags. getFormattedText writes one document as XML under rootTag. renderText parses such XML
 * back, building one document per rootTag element through newDocument and calling recalculate on
 * each before returning it. writeSheetRows and writeSheet print the term rows and the totals
 * block, reading the same show flags and AppSettings switches, so the sheet lists amounts in the
 * order recalculate adds them.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.DocumentEditFrame;
import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.util.Base64Util;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.NestingChecker;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Adds invoice terms and a chain of money fields to the fields Document3 shares. Each money step
 * keeps a computed result and the inputs it came from: discount3 and deposit2 are results written
 * by recalculate, while discountAmount with discountPercent, and depositAmount with
 * depositPercent, are what was entered. A percent above zero always wins over the matching amount.
 * Subclasses pass their own type code, root tag and heading key, and can return their own class
 * from newDocument.
 */
public class Invoice extends Document3 {

	private String shippingTerm;

	private String orderNumber;

	/**
	 * Defaults to new Timestamp(0). getFormattedText writes it with Timestamp.toString and
	 * parseNode reads it with Timestamp.valueOf, so the saved text round-trips; the sheet prints
	 * shippingDateText instead.
	 */
	private Timestamp shippingDate;

	private String shippingDateText;

	private String paymentTerm;

	private String salesRep;

	/**
	 * Written by recalculate only while showSubtotal is on; otherwise it keeps the value last set
	 * or loaded from XML.
	 */
	private double subtotal = 0d;

	/**
	 * The discount actually subtracted from the running total, derived by recalculate from
	 * discountPercent or discountAmount and saved as the discount element.
	 */
	private double discount3 = 0d;
	
	/**
	 * Fixed discount that was entered; recalculate uses it only when discountPercent is not above
	 * zero.
	 */
	private double discountAmount = 0d;

	/**
	 * Discount rate. Above zero it overrides discountAmount, and with the taxable column on it
	 * also lowers the taxable sum by the same rate. It is stored without passing through
	 * roundDecimals.
	 */
	private double discountPercent = 0d;

	/**
	 * Charge that joins the running total either before the taxes, and so their base, when
	 * AppSettings.expandAll is true, or after them when it is false.
	 */
	private double shipping = 0d;

	/**
	 * Written only through setTotalBeforeTax while showTotalBeforeTax is on. recalculate also
	 * keeps a local of the same name that keeps growing into the grand total.
	 */
	private double totalBeforeTax = 0d;

	/**
	 * Grand total, also returned by getGrandTotal. getFormattedText lowers it by the shown taxes
	 * when AppSettings.hideAllTax is set.
	 */
	private double total = 0d;
	
	/**
	 * Deposit actually deducted, computed by recalculate from depositPercent or depositAmount
	 * while showDeposit is on.
	 */
	private double deposit2 = 0d;

	private double depositAmount = 0d;

	/**
	 * Starts from the DEPOSIT_RATE product setting when that is not empty. Above zero it wins over
	 * depositAmount and is applied to the full total, taxes included.
	 */
	private double depositPercent = 0d;

	/**
	 * Total minus the deposit when showDeposit is on. recalculate stores it only while
	 * showBalanceDue is on, so with the flag off it keeps an older value.
	 */
	private double balanceDue = 0d;

	/**
	 * Each show flag decides both whether recalculate includes its step and whether writeSheet
	 * prints its row. The constructor switches the flags on from OPTBOX settings, and loaded XML
	 * can switch them either way.
	 */
	private boolean showSubtotal = false;

	private boolean showDiscount2 = false;

	private boolean showShipping = false;

	private boolean showTotalBeforeTax = false;

	private boolean showDeposit = false;

	private boolean showBalanceDue = false;

	/**
	 * Sum of the amounts of the records in payments, rewritten by every recalculate.
	 */
	private double palPaymentReceived = 0d;
	
	/**
	 * What is still owed after the recorded payments: the total, less deposit2 when showDeposit is
	 * on and palDepositBalanceFlag is off, minus palPaymentReceived.
	 */
	private double palOutstandingBalance = 0d;
	
	/**
	 * When true, the deposit is not deducted before payments are counted, so the outstanding
	 * figure is measured against the full total.
	 */
	private boolean palDepositBalanceFlag = false;
	
	/**
	 * May hold nested markup. getFormattedText then writes it as XML through NestingChecker
	 * instead of escaping it, but parseNode reads back only the direct text of pal_notes.
	 */
	private String palNotes;
	
	private boolean showPalNotes;
	
	// The type code ("inv") that prefixes the settings and label keys, the root tag of the saved
	// XML and the label key of the heading; TaxInvoice passes its own.
	private final String typeCode;

	/**
	 * Name of the element that wraps each document in saved XML. parseNode starts a new document
	 * whenever it meets an element with this name.
	 */
	private final String rootTag;

	/**
	 * Label key that flush copies into headerText.
	 */
	private final String headerKey;

	/**
	 * Default invoice: type code inv, with both root tag and heading key set to invoice.
	 * renderText(String) creates one only as a template for the root tag and newDocument.
	 */
	public Invoice() {
		this("inv", "invoice", "invoice");
	}

	/**
	 * Sets every field to its empty state, then reads settings and notes through a database
	 * connection. A SQLException or DatabaseException ends the reading at the point where it
	 * occurs and leaves the remaining fields at these defaults. Every document parsed by
	 * renderText runs this constructor as well, so parsing opens one connection per document.
	 */
	protected Invoice(String typeCode, String rootTag, String headerKey) {
		this.typeCode = typeCode;
		this.rootTag = rootTag;
		this.headerKey = headerKey;

		this.shippingTerm = "";
		this.shippingDate = new Timestamp(0);
		this.shippingDateText = "";
		this.paymentTerm = "";
		this.orderNumber = "";
		this.salesRep = "";
		this.subtotal = 0d;
		this.discount3 = 0d;
		this.discountAmount = 0d;
		this.discountPercent = 0d;
		this.shipping = 0d;
		this.totalBeforeTax = 0d;
		this.total = 0d;
		this.deposit2 = 0d;
		this.depositAmount = 0d;
		this.depositPercent = 0d;
		this.balanceDue = 0d;
		this.showSubtotal = false;
		this.showDiscount2 = false;
		this.showShipping = false;
		this.showTotalBeforeTax = false;
		this.showDeposit = false;
		this.showBalanceDue = false;
		
		this.palPaymentReceived = 0d;
		this.palOutstandingBalance = 0d;
		this.palNotes = "";
		this.showPalNotes = false;
		
		try {

			Connection c0nn = DatabaseManager.connectExisting("easydoc");

			CaseInsensitiveMap prefs = AppSettings.products;
			// applySettings runs before the OPTBOX checks below. Those checks are keyed by
			// documentType rather than typeCode, and they can only switch a flag on: a missing or
			// different value leaves the default in place.
			super.applySettings(prefs, typeCode);

			// An empty DEPOSIT_RATE keeps depositPercent at zero. Any other text goes through
			// Double.parseDouble, whose NumberFormatException is not among the exceptions caught
			// here.
			if (prefs.getIgnoreCase("DEPOSIT_RATE").length() > 0) {
				depositPercent = Double.parseDouble(prefs.getIgnoreCase("DEPOSIT_RATE"));
			}

			// A flag is set only when the value equals TRUE in exactly these capital letters; the
			// key itself is looked up with getIgnoreCase.
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_NOTE").equals("TRUE"))
				showBaseNotes = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_SUBTOTAL").equals("TRUE"))
				showSubtotal = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_DISCOUNT").equals("TRUE"))
				showDiscount2 = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_SHIPPING").equals("TRUE"))
				showShipping = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_TOTAL_BEFORE_TAX").equals("TRUE"))
				showTotalBeforeTax = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_TAX").equals("TRUE"))
				showTax = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_TAX2").equals("TRUE"))
				showTax2 = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_TAX3").equals("TRUE"))
				showTax3 = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_DEPOSIT").equals("TRUE"))
				showDeposit = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_BALANCE").equals("TRUE"))
				showBalanceDue = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_AMOUNT_IN_WORDS").equals("TRUE"))
				showAmountInWords = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_INSURANCE").equals("TRUE"))
				showInsurance = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_PACKAGING").equals("TRUE"))
				showPackaging = true;
			if (prefs.getIgnoreCase("OPTBOX_" + documentType + "_ROUNDING_ADJUSTMENT").equals("TRUE"))
				showRounding = true;

			// The notes text is the name of the contact whose code equals documentType, and it
			// overwrites baseNotes.
			Contact col = Contact.loadByCode(c0nn, documentType);
			baseNotes = col.getName();

			c0nn.close();
		} catch (SQLException ex) {
		} catch (DatabaseException dbe) {
		}
	}

	/**
	 * Runs the base defaults first, then overwrites the sales rep, shipping term and payment term
	 * with the names of the stored reference rows. The three loads run in order, so a database
	 * error in one leaves that field and the later ones with their previous values.
	 */
	@Override
	public void loadDefaults() {
		super.loadDefaults();
		try {
			Connection c0nn = DatabaseManager.connectExisting("easydoc");

			salesRep = ReferenceType.load(c0nn).getName();
			shippingTerm = ReferenceStatus.load(c0nn).getName();
			paymentTerm = ReferenceCode.load(c0nn).getName();

			c0nn.close();
		} catch (SQLException ex) {
		} catch (DatabaseException dbe) {
		}
	}

	/**
	 * The plain text form is the same XML as the file form but without a file name or file, with
	 * the caption flag taken from all.
	 */
	@Override
	public String getText(boolean all) {
		return getFormattedText(all, null, null);
	}

	/**
	 * Always passes true as the caption flag, whatever all is, and uses the file's own name.
	 */
	@Override
	public String getFileText(boolean all, File file2) {
		return getFormattedText(true, file2.getName(), file2);
	}

	/**
	 * Builds one document's saved XML: the root tag, the shared fields from buildXml, then the
	 * invoice terms, the money chain, the show flags and the payment-list fields. Doubles and
	 * booleans are written with Java's default text, which parseNode reads back with
	 * Double.parseDouble and Boolean.valueOf.
	 */
	@Override
	public String getFormattedText(boolean addCaption, String fileName, File file2) {

		StringBuffer buf = new StringBuffer();

		// hideAllTax
		if (AppSettings.hideAllTax) {
			// With AppSettings.hideAllTax set, the taxes still shown are taken out of the total
			// and balanceDue fields and the tax flags are cleared, so the saved document has no
			// tax rows. This changes the fields themselves. Because the flags are false
			// afterwards, a second call subtracts nothing. Example: a total of 110 with a shown
			// baseTax of 10 becomes 100 and is saved as 100.
			double allTax = 0f;
			if (showTax) {
				allTax += baseTax;
			}
			if (showTax2) {
				allTax += baseTax2;
			}
			if (showTax3) {
				allTax += baseTax3;
			}
			total = total - allTax;
			balanceDue = balanceDue - allTax;

			// The words are rebuilt from the reduced figures: from the balance due for document
			// types listed in AMOUNT_IN_WORDS_FIELDS, otherwise from the total.
			if (showAmountInWords) {
				String aiw = "";
				SearchableMap chargeSettings = AppSettings.chargeSettings;
				if (chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", documentType)) {
					aiw = AmountInWords.amountInWords(this.balanceDue, this.currency);
				} else {
					aiw = AmountInWords.amountInWords(this.total, this.currency);
				}

				amountInWords = aiw;

			}
			showTax = false;
			showTax2 = false;
			showTax3 = false;
			showTotalBeforeTax = false;
		}

		// The root element carries rootTag so that renderText, given a template with the same tag,
		// can split a string of several documents back into them.
		buf.append("<" + rootTag + ">");
		// The shared fields written by buildXml come first inside the root element, ahead of the
		// invoice fields.
		buf.append(super.buildXml(addCaption, fileName, file2, documentType));

		buf.append("<shipping_term>" + DateUtils.escapeXml(shippingTerm) + "</shipping_term>");
		// Timestamp.toString writes the yyyy-mm-dd hh:mm:ss.f form that Timestamp.valueOf accepts
		// on load.
		buf.append("<shipping_date>" + shippingDate + "</shipping_date>");
		buf.append("<shipping_date_text>" + DateUtils.escapeXml(shippingDateText) + "</shipping_date_text>");
		buf.append("<payment_term>" + DateUtils.escapeXml(paymentTerm) + "</payment_term>");
		buf.append("<order_number>" + DateUtils.escapeXml(orderNumber) + "</order_number>");
		buf.append("<sales_rep>" + DateUtils.escapeXml(salesRep) + "</sales_rep>");

		// Notes that NestingChecker finds nested are written as XML markup; other notes are passed
		// through DateUtils.escapeXml as plain text. parseNode's notes branch reads the element
		// back with its markup.
		if (NestingChecker.isNested(baseNotes)) {
			buf.append("<notes>" + NestingChecker.toXml(baseNotes) + "</notes>");
		} else {
			buf.append("<notes>" + DateUtils.escapeXml(baseNotes) + "</notes>");
		}

		// money
		buf.append("<subtotal>" + subtotal + "</subtotal>");
		// The discount element holds the computed discount3, while discount_percent and
		// discount_amount keep the inputs that recalculate uses again after loading.
		buf.append("<discount>" + discount3 + "</discount>");
		buf.append("<discount_percent>" + discountPercent + "</discount_percent>");
		buf.append("<discount_amount>" + discountAmount + "</discount_amount>");
		buf.append("<shipping>" + shipping + "</shipping>");
		buf.append("<total_before_tax>" + totalBeforeTax + "</total_before_tax>");

		buf.append("<tax_calc>" + taxCalc + "</tax_calc>");
		buf.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");
		buf.append("<tax_calc3>" + taxCalc3 + "</tax_calc3>");

		buf.append("<tax>" + baseTax + "</tax>");
		buf.append("<tax_percent>" + baseTaxPercent + "</tax_percent>");
		buf.append("<tax_amount>" + baseTaxAmount + "</tax_amount>");

		buf.append("<tax2>" + baseTax2 + "</tax2>");
		buf.append("<tax_percent2>" + baseTaxPercent2 + "</tax_percent2>");
		buf.append("<tax_amount2>" + baseTaxAmount2 + "</tax_amount2>");

		buf.append("<tax3>" + baseTax3 + "</tax3>");
		buf.append("<tax_percent3>" + baseTaxPercent3 + "</tax_percent3>");
		buf.append("<tax_amount3>" + baseTaxAmount3 + "</tax_amount3>");

		buf.append("<total>" + total + "</total>");

		// As with the discount, the computed deposit is saved next to the amount and rate it was
		// derived from.
		buf.append("<deposit>" + deposit2 + "</deposit>");
		buf.append("<deposit_amount>" + depositAmount + "</deposit_amount>");
		buf.append("<deposit_percent>" + depositPercent + "</deposit_percent>");

		buf.append("<balance_due>" + balanceDue + "</balance_due>");

		// boolean
		buf.append("<show_note>" + showBaseNotes + "</show_note>");
		// The flags are saved after any hideAllTax clearing above, so a document saved with hidden
		// tax reloads with its tax rows off.
		buf.append("<show_subtotal>" + showSubtotal + "</show_subtotal>");
		buf.append("<show_discount>" + showDiscount2 + "</show_discount>");
		buf.append("<show_shipping>" + showShipping + "</show_shipping>");
		buf.append("<show_total_before_tax>" + showTotalBeforeTax + "</show_total_before_tax>");
		buf.append("<show_tax>" + showTax + "</show_tax>");
		buf.append("<show_tax2>" + showTax2 + "</show_tax2>");
		buf.append("<show_tax3>" + showTax3 + "</show_tax3>");
		buf.append("<show_deposit>" + showDeposit + "</show_deposit>");
		buf.append("<show_balance_due>" + showBalanceDue + "</show_balance_due>");

		buf.append("<tax_digit>" + getDecimalPlaces() + "</tax_digit>");
		
		// The payment-list figures are saved as last computed; recalculate rederives them from
		// payments after loading.
		buf.append("<pal_payment_received>" + palPaymentReceived + "</pal_payment_received>");
		buf.append("<pal_outstanding_balance>" + palOutstandingBalance + "</pal_outstanding_balance>");
		buf.append("<pal_deposit_balance_flag>" + palDepositBalanceFlag + "</pal_deposit_balance_flag>");
		
		if (NestingChecker.isNested(palNotes)) {
			buf.append("<pal_notes>" + NestingChecker.toXml(palNotes) + "</pal_notes>");
		} else {
			buf.append("<pal_notes>" + DateUtils.escapeXml(palNotes) + "</pal_notes>");
		}

		buf.append("<show_pal_notes>" + showPalNotes + "</show_pal_notes>");
		
		
		buf.append("</" + rootTag + ">");

		return buf.toString();
	}

	/**
	 * Parses saved invoice XML. The new Invoice here only supplies the root tag and newDocument
	 * and is never itself in the returned list.
	 */
	public static ArrayList renderText(String data) {
		return renderText(data, new Invoice());
	}

	/** Parses every element named like first's root tag into a new document of first's class. */
	protected static ArrayList renderText(String data, Invoice first) {
		new XMLOutputter();
		// Input that does not contain the text number anywhere is first passed through
		// FileOps.sanitizeXml; input that contains it is parsed as given.
		if (data.indexOf("number") < 0) {
			data = FileOps.sanitizeXml(data, FileOps.debug);
		}

		@SuppressWarnings("rawtypes")
		ArrayList list = new ArrayList();
		// Blank input returns an empty list without parsing.
		if (data.trim().length() > 0) {
			try {
				// Input without a writing_mode element gets one holding default inserted after the
				// closing font tag, so parseNode's writing_mode branch runs for these documents
				// too.
				if (data.indexOf("<writing_mode>") < 0) {
					data = DateUtils.replaceText(data, "</font>",
							"</font><writing_mode>default</writing_mode>");
				}

				StringReader reader = new StringReader(data);
				SAXBuilder builder = new SAXBuilder();
				Document newDoc = builder.build(reader);

				// Parsing starts at the Document node with an empty current tag and the template
				// document. An IOException or JDOMException from building the tree is printed and
				// the list comes back empty.
				parseNode(list, first, "", newDoc, 0, data);
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (JDOMException ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Walks the JDOM tree recursively. An Element whose tag has a whole-element parser (header,
	 * currency, customer, the lists, notes, writing_mode) is handled as a unit and its children
	 * are not visited. Any other tag is descended into with its name as currentPoint. A Text node
	 * is then stored by currentPoint, the name of its parent element. doc is a parameter, so
	 * swapping it at a root element affects only that element's subtree, which is the document
	 * being built.
	 */
	@SuppressWarnings("unchecked")
	private static void parseNode(ArrayList list, Invoice doc, String currentPoint, Object o, int level, String data) {

		if (o instanceof Element) {

			Element tempElement = (Element) o;

			// Each root element starts a fresh document of the template's class. The phone, VAT
			// and tax-id flags start off and are switched on only by the elements that carry them;
			// custom_field_list and custom_field2_list switch on the two tax ids.
			if (tempElement.getName().equals(doc.rootTag)) {
				doc = doc.newDocument();

				doc.setShowBillTel(false);
				doc.setShowShipTel(false);
				doc.setShowBillVat(false);
				doc.setShowShipVat(false);
				doc.setShowCustomerTaxId(false); // custom_field
				doc.setShowShipTaxId(false); // custom_field2
			}

			String tagName = tempElement.getName();

			if (tagName.equals("header")) {

				CompanyLetterhead header = CompanyLetterhead.fromXml(tempElement);
				CompanyLetterhead head2 = header;

				doc.header2 = head2;

			}
			else if (tagName.equals("currency")) {
				Currency2 currType = Currency2.fromXml(tempElement);
				Currency2 currencyType = currType;

				doc.setCurrency(currencyType);
			}
			else if (tagName.equals("customer")) {
				Customer curr = Customer.fromXml(tempElement);

				doc.setCustomer(curr);
			}
			else if (tagName.equals("batch_customer_list")) {

				// The batch customer list replaces doc.items as a whole.
				ArrayList pojoList = Customer.fromBatchXml(tempElement);

				doc.items = pojoList;
			}
			else if (tagName.equals("line_item_list")) {
				// The line item list is parsed as a unit, and recalculate at the end of the root
				// element totals these items.
				ArrayList items = LineItem.parseLineItems(tempElement);

				doc.setLineItems(items);
			}
			else if (tagName.equals("pal_list")) {

				// Payment records go to doc.payments, which recalculate sums into
				// palPaymentReceived and palOutstandingBalance.
				ArrayList item2 = PaymentRecord.fromXml(tempElement);
				ArrayList palSections = item2;

				doc.payments = palSections;

			}
			else if (tagName.equals("writing_mode")) {

				// The value is looked up in the whole input string rather than in this element's
				// text.
				String writingMode = DateUtils.getTagValue(data, "writing_mode");

				doc.setWritingMode(writingMode);

			} else if (tagName.equals("notes")) {

				// The notes element's children are serialised raw, so nested markup survives, and
				// stripRootTag takes off the wrapper. If output fails, the element's plain text is
				// stored instead and the error is printed.
				try {

					XMLOutputter outputter = new XMLOutputter();
					outputter.setFormat(Format.getRawFormat());

					StringWriter sw = new StringWriter();
					outputter.output(tempElement.getContent(), sw);
					StringBuffer sb = sw.getBuffer();
					String out = DateUtils.stripRootTag(sb.toString());

					doc.setBaseNotes(out);
				} catch (IOException ex) {

					doc.setBaseNotes(tempElement.getText());
					ex.printStackTrace();
				}
			}
			else if (tagName.equals("attachment_list")) {
				ArrayList atts = Attachment.parseAttachments(tempElement);
				doc.setAttachments(atts);
			} else if (tagName.equals("custom_field_list")) {
				ArrayList cfield = CustomField.fromXml(tempElement);
				doc.setCustomFields(cfield);

				// A custom field list switches on the customer tax id, which the root branch had
				// switched off.
				doc.setShowCustomerTaxId(true);
			} 
			else if (tagName.equals("custom_field2_list")) {
				// The second custom field list switches on the ship tax id in the same way.
				ArrayList cfield2 = SelectableField.fromXml(tempElement);
				doc.setCustomFields2(cfield2);
				
				doc.setShowShipTaxId(true);
			}
			else if (tagName.equals("attachment_pdf_list")) {
				ArrayList atts = PdfAttachment.parsePdfAttachments(tempElement);
				doc.setAttachmentsPdf(atts);
			} else if(tagName.equals("private_file_list")){
				ArrayList previews =PrivateFile.fromXmlList(tempElement);
				doc.setAttachmentPreviews(previews);
			}else {

				// Any other element is a container or a leaf field. Its children, including its
				// text, are visited with this tag as currentPoint, which is how the Text branches
				// below find their field.
				List children = tempElement.getContent();
				for (Object o1 : children) {
					parseNode(list, doc, tagName, o1, level + 1, data);
				}
			}

			// The document is complete once its root element's subtree has been visited. It is
			// recalculated, so stored totals are replaced by values derived from the loaded items
			// and flags, and is then added to the list in document order.
			if (tempElement.getName().equalsIgnoreCase(doc.rootTag)) {
				doc.recalculate();
				list.add(doc);
			}
			return;
		}

		// The Document node passes currentPoint through unchanged, so top-level content is visited
		// with the empty tag and matches no text branch.
		if (o instanceof Document) {
			Document temp = (Document) o;

			List children = temp.getContent();
			for (Object o1 : children) {
				parseNode(list, doc, currentPoint, o1, level + 1, data);
			}
			return;
		}

		// Only text directly inside a leaf element matters here. Whitespace between elements
		// arrives with its container's name and matches no branch. A value that fails to parse is
		// printed and skipped, leaving that field as the constructor or an earlier element set it.
		if (o instanceof Text) {
			Text tmp = (Text) o;

			// Plain text fields such as doc_name and number are stored exactly as read, without
			// trimming.
			if (currentPoint.equals("doc_name")) {

				String str = tmp.getText();

				doc.docName = str;

			}
			else if (currentPoint.equals("doc_version")) {
				// version starts at 1 but is stored only when parsing succeeds, so a bad number
				// leaves docVersion untouched. Integer.parseInt does not trim, so surrounding
				// whitespace also counts as bad.
				int version = 1;
				try {
					version = Integer.parseInt(tmp.getText());
					
					doc.docVersion = version;
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("highlight_color")) {
				// Colour text shorter than six characters is ignored and the previous label value
				// stays.
				if (tmp.getText().length() >= 6) {
					
					String str = tmp.getText();
					doc.label = str;
					
				}
			}
			else if (currentPoint.equals("extra_empty_line")) {
				try {
					doc.setExtraEmptyLine(Integer.parseInt(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("password")) {
				
				String str = tmp.getText();
				doc.password = str;
				
			}
			else if (currentPoint.equals("pdf_password")) {
				doc.setPdfPassword(tmp.getText());
			}
			else if (currentPoint.equals("is_draft")) {
				// Boolean.valueOf gives true only for true in any letter case; any other text,
				// including an empty one, gives false. The same holds for every flag branch below.
				doc.setHideFooter(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("date")) {

				try {
					// Text not in the form Timestamp.valueOf accepts throws
					// IllegalArgumentException, which is printed and leaves the date as it was.
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					
					doc.timestamp = ts;
					
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("number")) {
				
				String str = tmp.getText();
				doc.number = str;
				
			}
			else if (currentPoint.equals("status_id")) {
				// Long.parseLong does not trim, so a status id with surrounding whitespace fails,
				// is printed and leaves the status unchanged. The Double.parseDouble branches
				// below do accept surrounding whitespace.
				try {
					doc.setStaId(Long.parseLong(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("attachment_filename_caption")) {
				boolean att = Boolean.valueOf(tmp.getText());
				
				doc.attachmentFilenameCaption = att;
				
			}
			else if (currentPoint.equals("attachment_border")) {
				doc.setAttachmentBorder(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("attachment_border_color")) {
				doc.setAttachmentBorderColor(tmp.getText());
			}

			else if (currentPoint.equals("attachment_layout")) {
				doc.setAttachmentLayout(tmp.getText());
			} 
			else if (currentPoint.equals("shipping_term")) {
				
				String str = tmp.getText();
				// Setters are called with fireEvent false, so loading a document fires no property
				// changes.
				doc.setShippingTerm(str, false);
				
			}
			else if (currentPoint.equals("shipping_date")) {
				try {
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					
					doc.shippingDate = ts;
					
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("shipping_date_text")) {
				try {
					String str = tmp.getText();
					
					doc.setShippingDateText(str, false);
					
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("payment_term")) {
				
				String str = tmp.getText();
				doc.setPaymentTerm(str, false);
				
			}
			else if (currentPoint.equals("sales_rep")) {
				
				String str = tmp.getText();
				doc.setSalesRep(str, false);
				
			}
			else if (currentPoint.equals("payment_text")) {
				
				String str = tmp.getText();
				doc.language = str;
				
			}
			else if (currentPoint.equals("payment_url")) {

				doc.setPaymentUrl(tmp.getText());
			} else if (currentPoint.equals("show_payment_link")) {
				doc.setShowPaymentQrcode(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("show_paypal")) {
				doc.setShowPayPal(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("show_fps")) {
				doc.setShowFps(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("embed_amount")) {

				String embed = tmp.getText();
				
				doc.format = embed;
				
			}
			else if (currentPoint.equals("embed_type")) {
				try {
					int embedType = Integer.parseInt(tmp.getText());
					
					doc.columns = embedType;
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("order_number")) {

				String number = tmp.getText();
				doc.setOrderNumber(number, false);
			}
			else if (currentPoint.equals("subtotal")) {
				try {
					// Money values go through setters that pass them through
					// DateUtils.roundDecimals; the percent setters store the value as given.
					double subtotal = Double.parseDouble(tmp.getText());
					doc.setSubtotal(subtotal);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("discount")) {
				try {
					double disc = Double.parseDouble(tmp.getText());
					// The loaded discount can be replaced by recalculate when showDiscount is on,
					// because recalculate derives it again from the saved rate or amount.
					doc.setDiscount(disc, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("discount_amount")) {
				try {
					double disc = Double.parseDouble(tmp.getText());
					doc.setDiscountAmount(disc, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("discount_percent")) {
				try {
					double disc = Double.parseDouble(tmp.getText());
					doc.setDiscountPercent(disc, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("shipping")) {
				try {
					double shipping = Double.parseDouble(tmp.getText());
					doc.setShipping(shipping, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("total_before_tax")) {
				try {
					double totalBea = Double.parseDouble(tmp.getText());
					doc.setTotalBeforeTax(totalBea);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax_calc")) {
				try {
					int calcType = Integer.parseInt(tmp.getText());
					
					doc.taxCalc = calcType;
					
				} catch (NumberFormatException f) {
					f.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax_calc2")) {
				try {
					int calcType = Integer.parseInt(tmp.getText());
					
					doc.taxCalc2 = calcType;
					
				} catch (NumberFormatException f) {
					f.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax_calc3")) {
				try {
					int calcType = Integer.parseInt(tmp.getText());

					doc.taxCalc3 = calcType;
					
				} catch (NumberFormatException f) {
					f.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax")) {
				try {
					// The saved tax values are loaded, but recalculate computes baseTax again from
					// the rate or fixed amount when the matching tax is shown.
					doc.setBaseTaxValue(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax_amount")) {
				try {
					doc.setBaseTaxAmountValue(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax_percent")) {
				try {
					double taxPer = Double.parseDouble(tmp.getText());
					
					doc.baseTaxPercent = taxPer;
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax2")) {
				try {
					doc.setBaseTax2Value(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax_amount2")) {
				try {
					doc.setBaseTaxAmount2Value(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("tax_percent2")) {
				try {
					doc.setBaseTaxPercent2Value(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax3")) {
				try {
					doc.setBaseTax3Value(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax_amount3")) {
				try {
					doc.setBaseTaxAmount3Value(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("tax_percent3")) {
				try {
					doc.setBaseTotal(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("total")) {
				try {
					doc.setTotal(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			else if (currentPoint.equals("deposit")) {
				try {
					double deposit = Double.parseDouble(tmp.getText());
					// The computed deposit is loaded here, and recalculate derives it again from
					// depositPercent or depositAmount when showDeposit is on.
					doc.setDeposit(deposit, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("deposit_amount")) {
				try {
					double depositAmount = Double.parseDouble(tmp.getText());
					doc.setDepositAmount(depositAmount,false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (currentPoint.equals("deposit_percent")) {
				try {
					double depositPercent = Double.parseDouble(tmp.getText());
					doc.setDepositPercent(depositPercent, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			else if (currentPoint.equals("balance_due")) {
				try {
					double balance = Double.parseDouble(tmp.getText());
					doc.setBalanceDue(balance);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("pal_payment_received")) {
				try {
					double amount = Double.parseDouble(tmp.getText());
					
					// The payment-list figures read here are overwritten from payments when
					// recalculate runs at the end of the document.
					doc.palPaymentReceived = amount;
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			else if (currentPoint.equals("pal_outstanding_balance")) {
				try {
					double amount = Double.parseDouble(tmp.getText());
					
					doc.palOutstandingBalance = amount;
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("amount_in_words")) {
				String aiw = tmp.getText();
				
				// The saved words are kept as read, and recalculate rebuilds them when
				// showAmountInWords is on.
				doc.amountInWords = aiw;
				
			}

			else if (currentPoint.equals("show_amount_in_words")) {
				doc.setShowAmountInWords(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("insurance")) {
				try {
					doc.setInsurance(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("show_insurance")) {
				doc.setShowInsurance(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("packaging")) {
				try {
					doc.setPackaging(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else if (currentPoint.equals("show_packaging")) {
				doc.setShowPackaging(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("rounding_adjustment")) {
				try {
					doc.setRounding(Double.parseDouble(tmp.getText()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("show_rounding_adjustment")) {
				doc.setShowRounding(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_note")) {

				doc.setShowBaseNotesFlag(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("break_before_notes")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.breakBeforeNotes = fg;
				
			}
			else if (currentPoint.equals("break_before_cf21")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.breakBeforeCf21 = fg;
				
			}
			else if (currentPoint.equals("break_before_cf22")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.breakBeforeCf22 = fg;
				
			}
			else if (currentPoint.equals("show_subtotal")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowSubtotal(fg, false);
			}

			else if (currentPoint.equals("show_discount")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowDiscount(fg, false);
			}
			else if (currentPoint.equals("show_shipping")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowShipping(fg, false);
			}
			else if (currentPoint.equals("show_total_before_tax")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowTotalBeforeTax(fg, false);
			}
			else if (currentPoint.equals("show_tax")) {

				doc.setShowTax(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_tax2")) {

				doc.setShowTax2(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_tax3")) {

				doc.setShowTax3(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("hide_empty_field")) {

				doc.setHideEmptyField(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_customer_id")) {

				doc.setShowCustomerId(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("show_bill_tel")) {
				doc.setShowBillTel(Boolean.valueOf(tmp.getText()));
			}
			else if (currentPoint.equals("show_ship_tel")) {
				doc.setShowShipTel(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("show_bill_vat")) {
				doc.setShowBillVat(Boolean.valueOf(tmp.getText()));
			} else if (currentPoint.equals("show_ship_vat")) {
				doc.setShowShipVat(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("font_size")) {
				doc.setFontSizeValue(tmp.getText());
			}
			else if (currentPoint.equals("font")) {
				doc.setFontValue(tmp.getText());
			}
			else if (currentPoint.equals("writing_mode")) {
				doc.setWritingMode(tmp.getText());
			}
			else if (currentPoint.equals("show_deposit")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowDeposit(fg, false);
			}
			else if (currentPoint.equals("show_balance_due")) {
				boolean fg = Boolean.valueOf(tmp.getText());
				doc.setShowBalanceDue(fg, false);
			}
			else if (currentPoint.equals("stamp")) {
				doc.setStampTextValue(tmp.getText());
			} else if (currentPoint.equals("watermark")) {
				doc.setWatermark(tmp.getText());
			}

			else if (currentPoint.equals("comment")) {
				doc.setComment(tmp.getText());
			}

			else if (currentPoint.equals("show_left_signbox")) {

				doc.setShowLeftSignBoxFlag(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_right_signbox")) {

				doc.setShowRightSignBoxFlag(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("left_chop")) {
				File chop = null;
				// Empty text or the word NULL means no image. Otherwise the name is resolved
				// inside the temp2 directory. A name that leads outside it gives null, and the
				// field is then set to the string NULL, the same marker used for no image.
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					chop = resolveTempFile(tmp.getText());
				}
				if (chop != null) {
					// copyResourceToTemp receives the raw name, while the field stores the
					// absolute path of the resolved file.
					copyResourceToTemp(tmp.getText());
					doc.setLeftChopValue(chop.getAbsolutePath());
				} else {
					doc.setLeftChopValue("NULL");
				}
			}

			else if (currentPoint.equals("left_sign")) {
				File sign = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					sign = resolveTempFile(tmp.getText());
				}
				if (sign != null) {
					copyResourceToTemp(tmp.getText());
					doc.setLeftSignValue(sign.getAbsolutePath());
				} else {
					doc.setLeftSignValue("NULL");
				}
			}

			else if (currentPoint.equals("right_chop")) {
				File chop = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					chop = resolveTempFile(tmp.getText());
				}
				if (chop != null) {
					copyResourceToTemp(tmp.getText());
					doc.setRightChopValue(chop.getAbsolutePath());
				} else {
					doc.setRightChopValue("NULL");
				}
			}

			else if (currentPoint.equals("right_sign")) {
				File sign = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					sign = resolveTempFile(tmp.getText());
				}
				if (sign != null) {
					copyResourceToTemp(tmp.getText());
					doc.setRightSignValue(sign.getAbsolutePath());
				} else {
					doc.setRightSignValue("NULL");
				}
			}

			else if (currentPoint.equals("left_chop_64")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {

					try {
						// Decodes the image into the path held in leftChop. left_chop must
						// therefore come before left_chop_64 in the XML so that the data lands in
						// the resolved temp file. The same order applies to each 64 element and
						// its plain partner.
						Base64Util.decodeToFile(tmp.getText(), doc.leftChop);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			} else if (currentPoint.equals("left_sign_64")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {

					try {
						Base64Util.decodeToFile(tmp.getText(), doc.leftSign);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			} else if (currentPoint.equals("right_chop_64")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					try {
						Base64Util.decodeToFile(tmp.getText(), doc.rightChop);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("right_sign_64")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					try {
						Base64Util.decodeToFile(tmp.getText(), doc.rightSign);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("editor")) {
				
				String str = tmp.getText();
				doc.caption = str;
				
			}

			else if (currentPoint.equals("left_sign_date")) {
				try {
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					doc.setLeftSignDate(ts);
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("right_sign_date")) {
				try {
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					doc.setRightSignDate(ts);
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("show_left_sign_date")) {
				doc.setShowLeftSignDate(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_right_sign_date")) {
				doc.setShowRightSignDate(Boolean.valueOf(tmp.getText()));
			}

			else if (currentPoint.equals("show_left_signbox_pal")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.ready = fg;
				
			}

			else if (currentPoint.equals("show_right_signbox_pal")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.sent = fg;
				
			}

			else if (currentPoint.equals("left_chop_pal")) {
				File chop = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					// The left chop of the payment list is kept in customerId, which
					// left_chop_64_pal later uses as the target path. The other pal images use
					// leftSignPal, reference and rightSignPal in the same way.
					chop = resolveTempFile(tmp.getText());
				}
				if (chop != null) {
					copyResourceToTemp(tmp.getText());
					
					String mn = chop.getAbsolutePath();
					doc.customerId = mn;
					
				} else {
					
					String mn = "NULL";
					doc.customerId = mn;
					
				}
			}
			else if (currentPoint.equals("left_sign_pal")) {
				File sign = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					sign = resolveTempFile(tmp.getText());
				}
				if (sign != null) {
					copyResourceToTemp(tmp.getText());

					
					String mn = sign.getAbsolutePath();
					doc.leftSignPal = mn;

				} else {
					String mn = "NULL";
					doc.leftSignPal = mn;
				}
			}

			else if (currentPoint.equals("right_chop_pal")) {
				File chop = null;
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					chop = resolveTempFile(tmp.getText());
				}
				if (chop != null) {
					copyResourceToTemp(tmp.getText());
					
					String mn = chop.getAbsolutePath();
					doc.reference = mn;
					
				} else {
					String mn = "NULL";
					doc.reference = mn;
				}
			}

			else if (currentPoint.equals("right_sign_pal")) {
				
				File sign = null;
				if (
						(tmp.getText().length() > 0) &&
						(!tmp.getText().equals("NULL")) 
				   ) {
					sign = resolveTempFile(tmp.getText());
				}
				if (sign != null) {
					
					copyResourceToTemp(tmp.getText());
					
					String mn = sign.getAbsolutePath();
					doc.rightSignPal = mn;

				} else {
					
					String mn = "NULL";
					doc.rightSignPal = mn;
					
				}
			}

			else if (currentPoint.equals("left_chop_64_pal")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {

					try {
						// Writes into the path that left_chop_pal stored in customerId earlier in
						// the same document.
						Base64Util.decodeToFile(tmp.getText(), doc.customerId);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("left_sign_64_pal")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {

					try {
						Base64Util.decodeToFile(tmp.getText(), doc.leftSignPal);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("right_chop_64_pal")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					try {
						Base64Util.decodeToFile(tmp.getText(), doc.reference);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("right_sign_64_pal")) {
				if ((tmp.getText().length() > 0) && (!tmp.getText().equals("NULL"))) {
					try {
						Base64Util.decodeToFile(tmp.getText(), doc.rightSignPal);
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			else if (currentPoint.equals("left_sign_date_pal")) {
				try {
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					
					doc.createdAt = ts;
					
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("right_sign_date_pal")) {
				try {
					Timestamp ts = Timestamp.valueOf(tmp.getText());
					
					doc.rightSignDatePal = ts;
					
				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("show_left_sign_date_pal")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.locked = fg;
				
			}

			else if (currentPoint.equals("show_right_sign_date_pal")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.cancelled = fg;
				
			}
			else if (currentPoint.equals("pal_deposit_balance_flag")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.palDepositBalanceFlag = fg;
				
			}
			
			else if (currentPoint.equals("pal_notes")) {
				// Only the direct text of pal_notes is kept. Nested markup written by
				// getFormattedText is visited as separate elements and is not restored here.
				try {
					
					String nts =  tmp.getText();
					doc.palNotes = nts;

				} catch (java.lang.IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			else if (currentPoint.equals("show_pal_notes")) {

				boolean fg = Boolean.valueOf(tmp.getText());
				
				doc.showPalNotes = fg;
				
			}

			else if (currentPoint.equals("doc_link_id_source")) {

				try {
					int sourceId = Integer.parseInt(tmp.getText());
					
					doc.docLinkIdSource = sourceId;
					
				} catch (NumberFormatException f) {
					f.printStackTrace();
				}
			} 
			
			else if (currentPoint.equals("doc_link_id_manual")) {
				try {
					int manualId = Integer.parseInt(tmp.getText());
					
					doc.docLinkIdManual = manualId;
					
				} catch (NumberFormatException f) {
					f.printStackTrace();
				}
			}
			return;
		}

	}

	/**
	 * Returns the file for name under the temp2 directory only when its canonical path lies
	 * strictly inside that directory; otherwise, or on an IOException, it returns null. Example:
	 * a.png resolves inside and is returned, ../a.png canonicalises outside and gives null, and .
	 * resolves to the directory itself and gives null. The file returned is the one before
	 * canonicalisation.
	 */
	private static File resolveTempFile(String name) {
		File file = new File(ProductInfo.getDirectory("temp2"), name);
		try {
			File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
			File target = file.getCanonicalFile();
			// Path.startsWith compares whole name elements, so a sibling directory whose name only
			// begins with the same letters is not accepted.
			if (!target.equals(base) && target.toPath().startsWith(base.toPath())) {
				return file;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public Timestamp getShippingDate() {
		return shippingDate;
	}

	/**
	 * @param shipmentDate
	 *            the shippingDate to set
	 */
	public void setShippingDate(Timestamp shipmentDate) {
		// Stored as given, with no event.
		this.shippingDate = shipmentDate;
	}

	public String getPaymentTerm() {
		return paymentTerm;
	}

	/**
	 * @param value
	 *            the paymentTerm to set
	 */
	public void setPaymentTerm(String value) {
		setPaymentTerm(value, false);
	}

	/**
	 * Fires a property change named with typeCode plus PaymentTerm only when fireEvent is true.
	 * The one-argument form passes false, so it never fires. The other text setters follow the
	 * same pattern with their own suffix.
	 */
	public void setPaymentTerm(String value, boolean fireEvent) {
		String oldValue = this.paymentTerm;
		this.paymentTerm = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "PaymentTerm", oldValue, value);
		}
	}

	public String getSalesRep() {
		return salesRep;
	}

	/**
	 * @param value
	 *            the salesRep to set
	 */
	public void setSalesRep(String value) {
		setSalesRep(value, false);
	}

	public void setSalesRep(String value, boolean fireEvent) {
		String oldValue = this.salesRep;
		this.salesRep = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "SalesRep", oldValue, value);
		}

	}

	public String getShippingTerm() {
		return shippingTerm;
	}

	/**
	 * @param value
	 *            the shippingTerm to set
	 */
	public void setShippingTerm(String value) {
		setShippingTerm(value, false);
	}

	public void setShippingTerm(String value, boolean fireEvent) {
		String oldValue = this.shippingTerm;
		this.shippingTerm = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "ShippingTerm", oldValue, value);
		}
	}

	/**
	 * @return the deposit
	 */
	public double getDeposit() {
		return deposit2;
	}

	/**
	 * @param deposit
	 *            the deposit to set
	 */
	public void setDeposit(double deposit) {
		setDeposit(deposit, false);
	}

	/**
	 * The stored value is passed through DateUtils.roundDecimals with pageCount. The event carries
	 * the previous stored value as old and the raw argument as new, so a listener may see a new
	 * value that differs from the stored one.
	 */
	public void setDeposit(double value, boolean fireEvent) {
		double oldValue = this.deposit2;
		this.deposit2 = DateUtils.roundDecimals(pageCount, value);
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "Deposit", oldValue, value);
		}

	}

	/**
	 * @return the shipping
	 */
	public double getShipping() {
		return shipping;
	}

	/**
	 * @param shipping
	 *            the shipping to set
	 */
	public void setShipping(double shipping) {
		setShipping(shipping, false);
	}

	public void setShipping(double value, boolean fireEvent) {
		double oldValue = this.shipping;
		// Same storing and event rule as setDeposit, under the name typeCode plus Shipping.
		this.shipping = DateUtils.roundDecimals(pageCount, value);
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "Shipping", oldValue, value);
		}
	}

	/**
	 * @return the balanceDue
	 */
	public double getBalanceDue() {
		return balanceDue;
	}

	/**
	 * Passed through roundDecimals like the other money fields, and fires no event.
	 */
	public void setBalanceDue(double value) {
		this.balanceDue = DateUtils.roundDecimals(pageCount, value);

	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double value) {
		// Fires no event; recalculate calls it only while showSubtotal is on.
		this.subtotal = DateUtils.roundDecimals(pageCount, value);
	}

	/**
	 * @return the total
	 */
	public double getTotal() {
		return total;
	}

	/**
	 * @param value
	 *            the total to set
	 */
	public void setTotal(double value) {

		// Fires no event; recalculate calls it once per run with the final running total.
		this.total = DateUtils.roundDecimals(pageCount, value);

	}

	public boolean isShowBalanceDue() {
		return showBalanceDue;
	}

	public void setShowBalanceDue(boolean value) {
		setShowBalanceDue(value, false);
	}

	/**
	 * The event name is showBalanceDue without the type code, unlike the text and money setters.
	 */
	public void setShowBalanceDue(boolean value, boolean fireEvent) {
		boolean oldValue = this.showBalanceDue;
		this.showBalanceDue = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange("showBalanceDue", oldValue, value);
		}
	}

	public boolean isShowDeposit() {
		return showDeposit;
	}

	public void setShowDeposit(boolean value) {
		setShowDeposit(value, false);
	}

	public void setShowDeposit(boolean value, boolean fireEvent) {
		boolean oldValue = this.showDeposit;
		this.showDeposit = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange("showDeposit", oldValue, value);
		}
	}

	public boolean isShowShipping() {
		return showShipping;
	}

	public void setShowShipping(boolean value) {
		setShowShipping(value, false);
	}

	public void setShowShipping(boolean value, boolean fireEvent) {
		boolean oldValue = this.showShipping;
		this.showShipping = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange("showShipping", oldValue, value);
		}
	}

	public boolean isShowSubtotal() {
		return showSubtotal;
	}

	public void setShowSubtotal(boolean value) {
		setShowSubtotal(value, false);
	}

	public void setShowSubtotal(boolean value, boolean fireEvent) {
		boolean oldValue = this.showSubtotal;
		this.showSubtotal = value;
		if (fireEvent) {
			// The event is named showSubTotal with a capital T, which differs from the field name,
			// so listeners must use this spelling.
			this.propertyChangeSupport.firePropertyChange("showSubTotal", oldValue, value);
		}
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String value) {
		setOrderNumber(value, false);

	}

	public void setOrderNumber(String value, boolean fireEvent) {
		String oldValue = this.orderNumber;
		this.orderNumber = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "OrderNumber", oldValue, value);
		}
	}

	public double getDiscount() {
		return discount3;
	}

	public void setDiscount(double value) {
		setDiscount(value, false);
	}

	/**
	 * recalculate calls the one-argument form, so computed discounts never fire events.
	 */
	public void setDiscount(double value, boolean fireEvent) {
		double oldValue = this.discount3;
		this.discount3 = DateUtils.roundDecimals(pageCount, value);
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "Discount", oldValue, value);
		}
	}

	public boolean isShowDiscount2() {
		return showDiscount2;
	}

	public void setShowDiscount(boolean value) {
		setShowDiscount(value, false);
	}

	public void setShowDiscount(boolean value, boolean fireEvent) {
		boolean oldValue = this.showDiscount2;
		this.showDiscount2 = value;
		if (fireEvent) {
			// The event is named showDiscount, while the field and getter carry the suffix 2.
			this.propertyChangeSupport.firePropertyChange("showDiscount", oldValue, value);
		}
	}

	/**
	 * @return the discount amount
	 */
	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		setDiscountAmount(discountAmount, false);
	}

	public void setDiscountAmount(double value, boolean fireEvent) {
		double oldValue = this.discountAmount;
		this.discountAmount = DateUtils.roundDecimals(pageCount, value);
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "DiscountAmount", oldValue, value);
		}
	}

	/**
	 * @return the discountPercent
	 */
	public double getDiscountPercent() {
		return discountPercent;
	}

	public void setDiscountPercent(double discountPercent) {
		setDiscountPercent(discountPercent, false);
	}

	/**
	 * The rate is stored without passing through roundDecimals.
	 */
	public void setDiscountPercent(double value, boolean fireEvent) {
		double oldValue = this.discountPercent;
		this.discountPercent = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "DiscountPercent", oldValue, value);
		}
	}

	public double getTotalBeforeTax() {
		return totalBeforeTax;
	}

	public void setTotalBeforeTax(double value) {
		// This field is what both sheet layouts print as the total before tax.
		this.totalBeforeTax = DateUtils.roundDecimals(pageCount, value);
	}

	public boolean isShowTotalBeforeTax() {
		return showTotalBeforeTax;
	}

	public void setShowTotalBeforeTax(boolean showTotalBeforeTax) {
		setShowTotalBeforeTax(showTotalBeforeTax, false);
	}

	public void setShowTotalBeforeTax(boolean value, boolean fireEvent) {
		boolean oldValue = this.showTotalBeforeTax;
		this.showTotalBeforeTax = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange("showTotalBeforeTax", oldValue, value);
		}
	}

	/**
	 * @return the depositAmount
	 */
	public double getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(double depositAmount) {
		setDepositAmount(depositAmount, false);
	}

	public void setDepositAmount(double value, boolean fireEvent) {

		double oldValue = this.depositAmount;
		// Same storing and event rule as setDeposit, under the name typeCode plus DepositAmount.
		this.depositAmount = DateUtils.roundDecimals(pageCount, value);
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "DepositAmount", oldValue, value);
		}

	}

	/**
	 * @return the depositPercent
	 */
	public double getDepositPercent() {
		return depositPercent;
	}

	public void setDepositPercent(double depositPercent) {
		setDepositPercent(depositPercent, false);
	}

	public void setDepositPercent(double value, boolean fireEvent) {
		double oldValue = this.depositPercent;
		this.depositPercent = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "DepositPercent", oldValue, value);
		}
	}

	/**
	 * The stored total as of the last recalculate, load or hideAllTax adjustment.
	 */
	@Override
	public double getGrandTotal() {
		return total;
	}

	public String getShippingDateText() {
		return shippingDateText;
	}

	public void setShippingDateText(String shipment) {
		setShippingDateText(shipment, false);
	}

	public void setShippingDateText(String value, boolean fireEvent) {
		String oldValue = this.shippingDateText;
		this.shippingDateText = value;
		if (fireEvent) {
			this.propertyChangeSupport.firePropertyChange(typeCode + "ShippingDateText", oldValue, value);
		}
	}

	public double getPalPaymentReceived() {
		return palPaymentReceived;
	}

	/**
	 * Stored as given; the next recalculate overwrites it.
	 */
	public void setPalPaymentReceived(double palPaymentReceived) {
		this.palPaymentReceived = palPaymentReceived;
	}

	public double getPalOutstandingBalance() {
		return palOutstandingBalance;
	}

	public void setPalOutstandingBalance(double palOutstandingBalance) {
		this.palOutstandingBalance = palOutstandingBalance;
	}

	/**
	 * Recomputes subtotal, discount, taxes, totals, deposit, balance due and the
	 * payment record balances from the line items and settings.
	 */
	public void recalculate() {

		// tags and names are parallel arrays of label keys for this document type. array[i] is
		// true where the preference named names[i] equals TRUE. Only array[taxableColumn()] is
		// read below, and it decides whether taxes use the items' taxable amounts.
		String[] tags = DocLabel.getKeys(documentType);
		String[] names = DocLabel.getColumnNames(documentType);

		CaseInsensitiveMap prefs = AppSettings.preferences;

		boolean[] array = new boolean[tags.length];
		for (int i = 0; i < tags.length; i++) {

			if (prefs.getIgnoreCase(names[i]).equals("TRUE")) {
				array[i] = true;
			}

		}

		// totalBeforeTax (with discount, with shipping)
		double stotal = 0f;
		double staxable = 0f;
		double titem = 0f;
		// One pass over the line items sums three figures: the lit amounts, kept in the inherited
		// discount field and printed as the LitSum row; the amounts, which form the subtotal; and
		// the taxable amounts, the tax base when the taxable column is on. items2 must hold only
		// LineItem objects or the cast fails.
		for (LineItem item : (ArrayList<LineItem>) items2) {
			titem += item.getLitAmountValue(typeCode, docVersion);
			stotal += item.getAmount(typeCode, docVersion);
			staxable += item.getTaxableAmount(typeCode, docVersion);
		}
		discount = titem;

		// From here the local totalBeforeTax grows step by step into the grand total.
		double totalBeforeTax = stotal;

		if (this.showSubtotal) {
			
			this.setSubtotal(stotal);		
			
		}

		if (this.showDiscount2) {

			try {
				// A discount rate above zero is applied to the subtotal and, with the taxable
				// column on, also to the taxable sum; otherwise the fixed amount is used, or zero.
				// Example with no rate: a discountAmount of 15 on a 200 subtotal gives discount3
				// 15 and a running total of 185. A fixed discount does not lower the taxable sum.
				if (discountPercent > 0) {

					// Discount
					double mn = AppUtils.multiplyRounded(AppUtils.divideByHundred(discountPercent, 100), stotal);
					setDiscount(mn);
					
					if (array[taxableColumn()]) {
					staxable = staxable - AppUtils.multiplyRounded(AppUtils.divideByHundred(discountPercent, 100),
							staxable);
					}

				} else if (this.discountAmount > 0) {

					double mn = this.discountAmount;
					setDiscount(mn);

				} else {

					double mn = 0f;
					setDiscount(mn);
				}

				totalBeforeTax = totalBeforeTax - discount3;

			} catch (NumberFormatException ne2) {
			}
		}

		// Shipping, packaging and insurance join here, before the taxes, only when
		// AppSettings.expandAll, refreshing and showFooter respectively are true. Otherwise the
		// matching block after the taxes adds them, so each shown charge is added once either way.
		if (AppSettings.expandAll && this.showShipping) {
			try {
				totalBeforeTax += shipping;
			} catch (NumberFormatException e) {
			}
		}

		if (AppSettings.refreshing && showPackaging) {
			try {
				totalBeforeTax += packaging;
			} catch (NumberFormatException e) {
			}
		}

		if (AppSettings.showFooter && showInsurance) {
			try {
				totalBeforeTax += insurance;
			} catch (NumberFormatException e) {
			}
		}

		// base for the percentage taxes, before the line item amounts are added
		double netTotal = totalBeforeTax;

		// Example: subtotal 200, discount 15 and shipping 10 with expandAll on give a netTotal of
		// 195; with expandAll off it is 185 and the 10 is added after the taxes.
		if (showTotalBeforeTax) {

			setTotalBeforeTax(totalBeforeTax);
		}

		// With AppSettings.hideAllTax set, neither the taxes nor the lit sum are added, so the
		// total is the pre-tax figure plus the after-tax charges and rounding.
		if (!AppSettings.hideAllTax) {
			
			totalBeforeTax += titem;

			// Tax
			double tax1 = 0f;
			if (this.showTax) {
				try {
					// With a rate above zero, the tax is AppUtils.multiplyRounded of the rate
					// (passed through divideByHundred) and the base. The base is netTotal, or with
					// the taxable column on the taxable sum after the pre-tax charges are added to
					// it. Otherwise the fixed baseTaxAmount is used, or zero. tax1 holds only a
					// rate-based tax and stays zero in the fixed case.
					if (baseTaxPercent > 0) {

						double xs = netTotal;
						if (array[taxableColumn()]) {
							xs = staxable;

							// These additions change staxable itself, so the second and third
							// taxes also see the charges in their taxable base, but only when this
							// rate branch has run.
							if (AppSettings.expandAll && this.showShipping) {
								try {
									staxable += shipping;
								} catch (NumberFormatException e) {
								}
							}

							if (AppSettings.refreshing && showPackaging) {
								try {
									staxable += packaging;
								} catch (NumberFormatException e) {
								}
							}

							if (AppSettings.showFooter && showInsurance) {
								try {
									staxable += insurance;
								} catch (NumberFormatException e) {
								}
							}
						}

						tax1 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent, 100), xs);

						if (array[taxableColumn()]) {

							// Recomputed on the taxable sum now that it includes the pre-tax
							// charges; the value computed from xs is discarded in this case.
							tax1 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent, 100), staxable);
						}

						setBaseTaxValue(tax1);

					} else if (baseTaxAmount > 0) {
						setBaseTaxValue(baseTaxAmount);
					} else {
						setBaseTaxValue(0f);
					}

					totalBeforeTax += baseTax;

				} catch (NumberFormatException e) {

				}
			}

			// Tax2
			double tax2 = 0f;
			if (showTax2) {
				try {
					if (baseTaxPercent2 > 0) {

						double xs = netTotal;
						if (array[taxableColumn()]) {
							xs = staxable;
						}

						// taxCalc2 picks the base: 0 the net or taxable amount, 1 the first tax
						// alone, 2 the amount plus the first tax; any other value gives zero.
						// Example for mode 2: an amount of 195 and a first tax of 19.5 make a base
						// of 214.5.
						if (taxCalc2 == 0) {
							tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100), xs);
						} else if (taxCalc2 == 1) {
							tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100), tax1);
						} else if (taxCalc2 == 2) {
							tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100), xs + tax1);
						}

						setBaseTax2Value(tax2);
					} else if (baseTaxAmount2 > 0) {
						setBaseTax2Value(baseTaxAmount2);
					} else {
						setBaseTax2Value(0f);
					}

					totalBeforeTax += baseTax2;

				} catch (NumberFormatException e) {

				}

			}
			
			// Tax3
			if (AppSettings.loading) {
				// The third tax is computed and added only when AppSettings.loading is true.
				// Otherwise baseTax3 keeps its previous value and is not part of the total.
				if (showTax3) {
					try {
						if (baseTaxPercent3 > 0) {

							double xs = netTotal;
							if (array[taxableColumn()]) {
								xs = staxable;
							}

							double tax3 = 0f;
							
							// taxCalc3 chooses the base: 0 amount, 1 first tax, 3 second tax, 5
							// both taxes, 2 amount plus first, 4 amount plus second, 6 amount plus
							// both; any other value gives zero. tax1 and tax2 are the locals from
							// the steps above, so a tax that is hidden or set as a fixed amount
							// counts as zero here.
							if (taxCalc3 == 0) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100), xs);
							} else if (taxCalc3 == 1) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100), tax1);
							} else if (taxCalc3 == 3) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100), tax2);
							} else if (taxCalc3 == 5) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100),
										tax1 + tax2);
							} else if (taxCalc3 == 2) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100),
										xs + tax1);
							} else if (taxCalc3 == 4) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100),
										xs + tax2);
							} else if (taxCalc3 == 6) {
								tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100),
										xs + tax1 + tax2);
							}
							
							setBaseTax3Value(tax3);
														
						} else if (baseTaxAmount3 > 0) {
							setBaseTax3Value(baseTaxAmount3);
						} else {
							setBaseTax3Value(0f);
						}
						
						totalBeforeTax += baseTax3;

					} catch (NumberFormatException e) {

					}
				}
			}

		}

		// The after-tax counterparts of the pre-tax charge blocks, taken when the matching
		// AppSettings switch is false.
		if (!AppSettings.expandAll && showShipping) {
			try {
				totalBeforeTax += shipping;
			} catch (NumberFormatException e) {
			}
		}

		if (!AppSettings.refreshing && showPackaging) {
			try {
				totalBeforeTax += packaging;
			} catch (NumberFormatException e) {
			}
		}

		if (!AppSettings.showFooter && showInsurance) {
			try {
				totalBeforeTax += insurance;
			} catch (NumberFormatException e) {
			}
		}

		// The rounding adjustment is added last, after every tax and charge.
		if (showRounding) {
			try {
				totalBeforeTax += rounding;
			} catch (NumberFormatException e) {
			}
		}

		// Overall total
		setTotal(totalBeforeTax);

		// This local shadows the balanceDue field. The deposit is taken from it, and the field is
		// written only when showBalanceDue is on.
		double balanceDue = totalBeforeTax;

		if (showDeposit) {

			try {
				// A deposit rate above zero is applied to the full total, taxes included;
				// otherwise depositAmount is used, or zero. Example: a total of 209.5 with a
				// depositAmount of 50 leaves a balance of 159.5.
				if (depositPercent > 0) {
					double mn = AppUtils.multiplyRounded(AppUtils.divideByHundred(depositPercent, 100),
							totalBeforeTax);
					setDeposit(mn);

				} else if (this.depositAmount > 0) {
					double mn = this.depositAmount;
					setDeposit(mn);
				} else {
					double mn = 0f;
					setDeposit(mn);
				}

				balanceDue = balanceDue - deposit2;
			} catch (NumberFormatException ne2) {
			}

		}

		if (this.showBalanceDue) {
			setBalanceDue(balanceDue);
		}

		// Reads the fields, not the locals, so with showBalanceDue off the words for the balance
		// use the value last stored there.
		if (showAmountInWords) {
			String aiw = "";
			SearchableMap chargeSettings = AppSettings.chargeSettings;
			if (chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", documentType)) {
				aiw = AmountInWords.amountInWords(this.balanceDue, this.currency);
			} else {
				aiw = AmountInWords.amountInWords(this.total, this.currency);
			}

			amountInWords = aiw;

		}

		double outstanding = 0;
		
		// Example: total 500, a shown deposit of 100 and the flag off give an allowance of 400.
		// Payments of 150 and 50 then make palPaymentReceived 200 and palOutstandingBalance 200;
		// with the flag on the outstanding is 300. payments must not be null and must hold only
		// PaymentRecord objects.
		double depositAllowed = this.total;
		if (!this.palDepositBalanceFlag) {
			if (this.showDeposit) {
				depositAllowed =  depositAllowed - this.deposit2;
			}
		}

		for (int i = 0; i < this.payments.size(); i++) {
			PaymentRecord rd = (PaymentRecord) this.payments.get(i);
			
			outstanding += rd.getAmount();		
			
		}
		
		this.palPaymentReceived = outstanding;
		this.palOutstandingBalance = depositAllowed - outstanding;
		
	}

	public boolean isPalDepositBalanceFlag() {
		return palDepositBalanceFlag;
	}

	public void setPalDepositBalanceFlag(boolean palDepositBalanceFlag) {
		this.palDepositBalanceFlag = palDepositBalanceFlag;
	}

	public String getPalNotes() {
		return palNotes;
	}

	public void setPalNotes(String palNotes) {
		this.palNotes = palNotes;
	}

	public boolean isShowPalNotes() {
		return showPalNotes;
	}

	public void setShowPalNotes(boolean showPalNotes) {
		this.showPalNotes = showPalNotes;
	}

	/** The line-item column of the taxable flag; DocLabel sets it from the "invTaxable" label. */
	protected int taxableColumn() {
		// Used as an index into recalculate's flag array, so it must be smaller than the number of
		// label keys for documentType.
		return DocumentEditFrame.TAXABLE;
	}

	/** A new empty document of this class, for each root element that renderText finds. */
	protected Invoice newDocument() {
		// Called by parseNode at every root element, so a subclass that returns its own type keeps
		// that class for parsed documents. Each call runs the full constructor, database reads
		// included.
		return new Invoice();
	}

	/**
	 * Resets inherited display fields: headerText to headerKey, footerText, dateFormat and
	 * fontName to label keys built from typeCode with BillTo, ShipTo and Notes, and fontSize to
	 * 12.
	 */
	@Override
	public void flush() {

		this.headerText = headerKey;
		this.footerText = typeCode + "BillTo";
		this.dateFormat = typeCode + "ShipTo";
		this.fontSize = 12;
		this.fontName = typeCode + "Notes";

	}

	/**
	 * Writes the order number, sales rep, shipping and payment term rows of the header.
	 */
	@Override
	public int writeSheetRows(XSSFSheet sheet, int currentRow) {

		// The layout comes from the AppSettings.customers value for documentType. basic puts label
		// and value pairs side by side; table puts all labels on one row and the values on the
		// next; any other value uses the side-by-side layout with the document date added to the
		// first row.
		if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic")) {

			// A spacer row is skipped unless hideEmptyField is set and all five fields are empty.
			if (this.hideEmptyField && orderNumber.length() <= 0 && salesRep.length() <= 0
					&& shippingDateText.length() <= 0 && shippingTerm.length() <= 0 && paymentTerm.length() <= 0) {

			} else {
				currentRow += 1;
			}

			// width of a value column
			int dateColumns = (lastColumn - 6) / 3;

			// Each pair takes a two-column label and a value of dateColumns + 1 columns, where
			// dateColumns is (lastColumn - 6) / 3. Example: lastColumn 12 gives dateColumns 2, so
			// the pairs sit at columns 0-1 with 2-4, 5-6 with 7-9, and 10-11 with 12.
			if (this.hideEmptyField && orderNumber.length() <= 0 && salesRep.length() <= 0) {

			} else {

				// Row
				currentRow += 1;

				Row currentLineRow = sheet.createRow(currentRow);

				int pos = 0;
				// A field is left out only when hideEmptyField is set and it is empty; the next
				// pair then moves left into its place.
				if (this.hideEmptyField && orderNumber.length() <= 0) {

				} else {

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Order Number:
					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "OrderNumber");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(orderNumber);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				if (this.hideEmptyField && salesRep.length() <= 0) {

				} else {

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Sales Rep:
					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "SalesRep");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					// The sales rep value stretches over two value widths plus one column,
					// reaching lastColumn when the order number sits before it. Example:
					// lastColumn 12 with pos 7 and dateColumns 2 gives columns 7 to 12.
					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns + dateColumns + 1);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(salesRep);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

				}

			}

			// Shipment
			if (this.hideEmptyField && shippingDateText.length() <= 0 && shippingTerm.length() <= 0
					&& paymentTerm.length() <= 0) {

			} else {

				// Row
				currentRow += 1;

				Row currentLineRow = sheet.createRow(currentRow);

				int pos = 0;
				// cellCount counts the pairs already written in this row. The third pair's value
				// is stretched to lastColumn, because integer division can leave three fixed-width
				// pairs short of it or past it.
				int cellCount = 0;
				if (this.hideEmptyField && shippingDateText.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Shipping Date:
					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "ShippingDate");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(shippingDateText);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				// Shipping Term:
				if (this.hideEmptyField && shippingTerm.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "ShippingTerm");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(shippingTerm);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				// Payment Term
				if (this.hideEmptyField && paymentTerm.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "PaymentTerm");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					// the last of three cells spans to the last column
					CellRangeAddress valueRange;
					if (cellCount == 3) {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, lastColumn);
						sheet.addMergedRegion(valueRange);
					} else {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
						sheet.addMergedRegion(valueRange);
					}

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(paymentTerm);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

				}

			}

		} else if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {
			
			// Row
			currentRow += 1;

			// Table layout writes a label row and a value row, with no spacer before them. When
			// hideEmptyField is set and every field is empty nothing is drawn, though the row
			// index has already moved on by one.
			if (this.hideEmptyField && orderNumber.length() <= 0 && salesRep.length() <= 0
					&& shippingDateText.length() <= 0 && shippingTerm.length() <= 0 && paymentTerm.length() <= 0) {

			} else {

				// columnNo counts the fields to be shown: every field without hideEmptyField, only
				// the non-empty ones with it.
				int columnNo = 0;
				if (this.hideEmptyField && orderNumber.length() > 0) {
					columnNo += 1;
				} else if (!this.hideEmptyField) {
					columnNo += 1;
				}

				if (this.hideEmptyField && salesRep.length() > 0) {
					columnNo += 1;
				} else if (!this.hideEmptyField) {
					columnNo += 1;
				}

				if (this.hideEmptyField && shippingDateText.length() > 0) {
					columnNo += 1;
				} else if (!this.hideEmptyField) {
					columnNo += 1;
				}

				if (this.hideEmptyField && shippingTerm.length() > 0) {
					columnNo += 1;
				} else if (!this.hideEmptyField) {
					columnNo += 1;
				}

				if (this.hideEmptyField && paymentTerm.length() > 0) {
					columnNo += 1;
				} else if (!this.hideEmptyField) {
					columnNo += 1;
				}

				if (columnNo > 0) {

					// Each shown field gets an equal share of the lastColumn + 1 columns, and the
					// last one is stretched to lastColumn to take the remainder. Example:
					// lastColumn 11 and five fields give a width of 2 (12 / 5), so the spans are
					// 0-1, 2-3, 4-5, 6-7 and 8-11.
					int columnsWidth = (lastColumn + 1) / columnNo;

					// label row
					Row currentLineRow = sheet.createRow(currentRow);

					int num = 0;
					int pos = 0;
					if (this.hideEmptyField && orderNumber.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						// Being the first field, the order number is also the last only when it is
						// the sole field.
						if (1 == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(labelRange);

						// Order Number:
						Cell labelCell = currentLineRow.createCell(pos);

						String reference1 = (String) labels.get(typeCode + "OrderNumber");

						labelCell.setCellValue(reference1);
						labelCell.setCellStyle(centerStyle);
						fillCellRange(sheet, labelRange, centerStyle);

						pos += columnsWidth;

					}

					if (this.hideEmptyField && salesRep.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(labelRange);

						// Sales Rep
						Cell labelCell = currentLineRow.createCell(pos);

						String reference1 = (String) labels.get(typeCode + "SalesRep");

						labelCell.setCellValue(reference1);
						labelCell.setCellStyle(centerStyle);
						fillCellRange(sheet, labelRange, centerStyle);

						pos = pos + columnsWidth;

					}

					if (this.hideEmptyField && shippingDateText.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(labelRange);

						// Shipping Date:
						Cell labelCell = currentLineRow.createCell(pos);

						String reference1 = (String) labels.get(typeCode + "ShippingDate");

						labelCell.setCellValue(reference1);
						labelCell.setCellStyle(centerStyle);
						fillCellRange(sheet, labelRange, centerStyle);

						pos += columnsWidth;

					}

					if (this.hideEmptyField && shippingTerm.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(labelRange);

						// Shipping Term:
						Cell labelCell = currentLineRow.createCell(pos);

						String reference1 = (String) labels.get(typeCode + "ShippingTerm");

						labelCell.setCellValue(reference1);
						labelCell.setCellStyle(centerStyle);
						fillCellRange(sheet, labelRange, centerStyle);

						pos = pos + columnsWidth;

					}

					// Payment Term
					if (this.hideEmptyField && paymentTerm.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(labelRange);

						Cell labelCell = currentLineRow.createCell(pos);

						String reference1 = (String) labels.get(typeCode + "PaymentTerm");

						labelCell.setCellValue(reference1);
						labelCell.setCellStyle(centerStyle);
						fillCellRange(sheet, labelRange, centerStyle);

					}

					// The values go on the row below the labels.
					currentRow += 1;

					// value row
					currentLineRow = sheet.createRow(currentRow);

					// The value row repeats the label row's positions and stretching, so each
					// value lies under its label.
					num = 0;
					pos = 0;
					if (this.hideEmptyField && orderNumber.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (1 == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(valueRange);

						// Order Number
						Cell valueCell = currentLineRow.createCell(pos);
						valueCell.setCellValue(orderNumber);

						valueCell.setCellStyle(barcodeStyle);
						fillCellRange(sheet, valueRange, barcodeStyle);

						pos += columnsWidth;

					}

					if (this.hideEmptyField && salesRep.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(valueRange);

						// Sales Rep
						Cell valueCell = currentLineRow.createCell(pos);
						valueCell.setCellValue(salesRep);

						valueCell.setCellStyle(barcodeStyle);
						fillCellRange(sheet, valueRange, barcodeStyle);

						pos = pos + columnsWidth;

					}

					if (this.hideEmptyField && shippingDateText.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(valueRange);

						// Shipping Date
						Cell valueCell = currentLineRow.createCell(pos);
						valueCell.setCellValue(shippingDateText);

						valueCell.setCellStyle(barcodeStyle);
						fillCellRange(sheet, valueRange, barcodeStyle);

						pos += columnsWidth;

					}

					if (this.hideEmptyField && shippingTerm.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(valueRange);

						// Shipping Term
						Cell valueCell = currentLineRow.createCell(pos);
						valueCell.setCellValue(shippingTerm);

						valueCell.setCellStyle(barcodeStyle);
						fillCellRange(sheet, valueRange, barcodeStyle);

						pos = pos + columnsWidth;

					}

					// Payment Term
					if (this.hideEmptyField && paymentTerm.length() <= 0) {

					} else {

						num += 1;

						int endPos = pos + (columnsWidth - 1);
						if (num == columnNo) {
							endPos = lastColumn;
						}

						CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, endPos);
						sheet.addMergedRegion(valueRange);

						Cell valueCell = currentLineRow.createCell(pos);
						valueCell.setCellValue(paymentTerm);

						valueCell.setCellStyle(barcodeStyle);
						fillCellRange(sheet, valueRange, barcodeStyle);

					}

				}

			}

		} else {

			// Row
			if (this.hideEmptyField && timestamp.getTime() <= DateUtils.cutoffTime && orderNumber.length() <= 0
					&& salesRep.length() <= 0 && shippingDateText.length() <= 0 && shippingTerm.length() <= 0
					&& paymentTerm.length() <= 0) {

			} else {

				// The spacer row is skipped only when hideEmptyField is set, the document date is
				// not after DateUtils.cutoffTime and all five fields are empty.
				currentRow += 1;

			}

			// width of a value column
			int dateColumns = (lastColumn - 6) / 3;

			if (this.hideEmptyField && timestamp.getTime() <= DateUtils.cutoffTime && orderNumber.length() <= 0
					&& salesRep.length() <= 0) {

			} else {

				// Row
				currentRow += 1;

				Row currentLineRow = sheet.createRow(currentRow);

				int pos = 0;
				int cellCount = 0;
				// With hideEmptyField set, a timestamp at or before DateUtils.cutoffTime is
				// treated like an empty field and its pair is left out.
				if (this.hideEmptyField && timestamp.getTime() <= DateUtils.cutoffTime) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Document Date:
					Cell labelCell = currentLineRow.createCell(pos);

					// The date label is keyed by documentType rather than typeCode, and the date
					// value uses footerStyle instead of the value style.
					String reference1 = (String) labels.get(documentType + "Date");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell invoiceDate = currentLineRow.createCell(pos);
					invoiceDate.setCellValue(timestamp);

					invoiceDate.setCellStyle(footerStyle);
					fillCellRange(sheet, valueRange, footerStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				if (this.hideEmptyField && orderNumber.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Order Number:
					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "OrderNumber");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(orderNumber);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				// Sales Rep:
				if (this.hideEmptyField && salesRep.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "SalesRep");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					// the last of three cells spans to the last column
					CellRangeAddress valueRange;
					if (cellCount == 3) {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, lastColumn);
						sheet.addMergedRegion(valueRange);
					} else {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
						sheet.addMergedRegion(valueRange);
					}

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(salesRep);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

				}

			}

			// Shipment
			if (this.hideEmptyField && shippingDateText.length() <= 0 && shippingTerm.length() <= 0
					&& paymentTerm.length() <= 0) {

			} else {

				// Row
				currentRow += 1;

				Row currentLineRow = sheet.createRow(currentRow);

				int pos = 0;
				int cellCount = 0;
				if (this.hideEmptyField && shippingDateText.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					// Shipping Date:
					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "ShippingDate");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(shippingDateText);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				// Shipping Term:
				if (this.hideEmptyField && shippingTerm.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "ShippingTerm");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					CellRangeAddress valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
					sheet.addMergedRegion(valueRange);

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(shippingTerm);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

					pos = pos + dateColumns;
					pos += 1;

				}

				// Payment Term
				if (this.hideEmptyField && paymentTerm.length() <= 0) {

				} else {

					cellCount += 1;

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, pos, pos + 1);
					sheet.addMergedRegion(labelRange);

					Cell labelCell = currentLineRow.createCell(pos);

					String reference1 = (String) labels.get(typeCode + "PaymentTerm");

					labelCell.setCellValue(reference1);
					labelCell.setCellStyle(centerStyle);
					fillCellRange(sheet, labelRange, centerStyle);

					pos += 2;

					// the last of three cells spans to the last column
					CellRangeAddress valueRange;
					if (cellCount == 3) {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, lastColumn);
						sheet.addMergedRegion(valueRange);
					} else {
						valueRange = new CellRangeAddress(currentRow, currentRow, pos, pos + dateColumns);
						sheet.addMergedRegion(valueRange);
					}

					Cell valueCell = currentLineRow.createCell(pos);
					valueCell.setCellValue(paymentTerm);

					valueCell.setCellStyle(barcodeStyle);
					fillCellRange(sheet, valueRange, barcodeStyle);

				}

			}

		}

		// Returns the last row used, which the caller continues from.
		return currentRow;
	}

	/**
	 * Writes the totals block and the amount in words below the line items.
	 */
	@Override
	public int writeSheet(XSSFWorkbook spreadsheet, XSSFSheet worksheet, int currentRow) {

		// rows
		Row currentLineRow;

		// styles for labels, amounts and tax amounts
		XSSFCellStyle key = spreadsheet.createCellStyle();
		XSSFCellStyle type = spreadsheet.createCellStyle();
		XSSFCellStyle value = spreadsheet.createCellStyle();

		// The three styles are new objects filled from the inherited label, amount and tax-amount
		// styles, so the border and key changes below do not alter the inherited styles.
		key.cloneStyleFrom(labelStyle);
		type.cloneStyleFrom(dateStyle);
		value.cloneStyleFrom(dateTimeStyle);

		// first row below the line items, used for the amount in words
		int wordsRow = currentRow + 1;

		// Table layout writes the totals first, then places the amount in words beside them on the
		// left, and returns here; the other layouts continue below.
		if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {

			// In table layout the labels use the centred style instead of labelStyle.
			key.cloneStyleFrom(centerStyle);

			// totals are written only when the total or rate column is shown
			boolean printFlag = false;
			boolean showLitSum = false;

			// Totals are printed only if a visible column's name starts with typeCode plus Total
			// or LitRate (indexOf equal to zero tests for a prefix). A visible LitRate column also
			// adds the LitSum row.
			for (DisplayItem azk : (ArrayList<DisplayItem>) azList) {
				if (azk.isVisible()) {
					if (azk.getName().indexOf(typeCode + "Total") == 0) {
						printFlag = true;
					}

					if (azk.getName().indexOf(typeCode + "LitRate") == 0) {
						printFlag = true;
						showLitSum = true;
					}
				}
			}

			String currencyDisplay = this.currency.getSymbol();
			String currStr = " (" + currencyDisplay + ")";

			// subRows counts the totals rows written, and is used to size the words block.
			int subRows = 0;

			if (printFlag) {

				// Rows follow the order in which recalculate adds the amounts: subtotal, discount,
				// pre-tax charges, total before tax, lit sum, taxes, after-tax charges, rounding,
				// total, deposit and balance. Each label is merged from lastColumn-3 to
				// lastColumn-1, with the amount in lastColumn.
				if (this.showSubtotal) {

					currentRow += 1;
					// An existing row is reused, because XSSFSheet.createRow on a taken index
					// replaces that row and would drop cells already written on it.
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "SubTotal");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.subtotal);
					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (this.showDiscount2) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Discount");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.discount3);
					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (AppSettings.expandAll && this.showShipping) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Shipping");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.shipping);
					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (AppSettings.refreshing && this.showPackaging) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Packaging");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.packaging);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (AppSettings.showFooter && this.showInsurance) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Insurance");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.insurance);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (this.showTotalBeforeTax) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "TotalBeforeTax");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.totalBeforeTax);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (showLitSum) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "LitSum");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					// The LitSum row shows the lit amount sum that recalculate kept in the
					// inherited discount field.
					costAmount.setCellValue(this.discount);
					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (this.showTax) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);

					// A rate above zero is shown in the label as a percentage; a fixed tax shows
					// the currency symbol instead. Tax amounts use the value style, all other
					// amounts the type style.
					if (this.baseTaxPercent > 0) {
						String amount = (String) labels.get(typeCode + "Tax");
						amount += " (" + this.baseTaxPercent + "%)";
						label.setCellValue(amount);
					} else {
						String amount = (String) labels.get(typeCode + "Tax");
						amount += currStr;
						label.setCellValue(amount);
					}
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.baseTax);
					fillCellRange(worksheet, currentRow, lastColumn, value);
					subRows++;
				}

				if (this.showTax2) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					if (this.baseTaxPercent2 > 0) {
						String amount = (String) labels.get(typeCode + "Tax2");
						amount += " (" + this.baseTaxPercent2 + "%)";
						label.setCellValue(amount);
					} else {
						String amount = (String) labels.get(typeCode + "Tax2");
						amount += currStr;
						label.setCellValue(amount);

					}
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.baseTax2);
					fillCellRange(worksheet, currentRow, lastColumn, value);
					subRows++;
				}

				// The third tax row appears only under AppSettings.loading, matching recalculate.
				if (AppSettings.loading && this.showTax3) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					if (this.baseTaxPercent3 > 0) {
						String amount = (String) labels.get(typeCode + "Tax3");
						amount += " (" + this.baseTaxPercent3 + "%)";
						label.setCellValue(amount);
					} else {
						String amount = (String) labels.get(typeCode + "Tax3");
						amount += currStr;
						label.setCellValue(amount);

					}

					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.baseTax3);

					fillCellRange(worksheet, currentRow, lastColumn, value);
					subRows++;
				}

				if (!AppSettings.expandAll && this.showShipping) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Shipping");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.shipping);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (!AppSettings.refreshing && this.showPackaging) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Packaging");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.packaging);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (!AppSettings.showFooter && this.showInsurance) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "Insurance");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.insurance);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (this.showRounding) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange);

					Cell label = currentLineRow.createCell(lastColumn - 3);
					String amount = (String) labels.get(typeCode + "RoundingAdjustment");
					amount += currStr;
					label.setCellValue(amount);
					fillCellRange(worksheet, labelRange, key);

					Cell costAmount = currentLineRow.createCell(lastColumn);
					costAmount.setCellValue(this.rounding);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				// Overall total
				currentRow += 1;
				// The overall total row is written whenever totals are printed, whatever the show
				// flags say.
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				CellRangeAddress labelRange = new CellRangeAddress(currentRow, currentRow, lastColumn - 3, lastColumn - 1);
				worksheet.addMergedRegion(labelRange);

				Cell label = currentLineRow.createCell(lastColumn - 3);
				String amount = (String) labels.get(typeCode + "OverallTotal");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, labelRange, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.total);

				fillCellRange(worksheet, currentRow, lastColumn, type);
				subRows++;

				if (this.showDeposit) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange1 = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange1);

					Cell label1 = currentLineRow.createCell(lastColumn - 3);
					String amount1 = (String) labels.get(typeCode + "Deposit");
					amount1 += currStr;
					label1.setCellValue(amount1);
					fillCellRange(worksheet, labelRange1, key);

					Cell costAmount1 = currentLineRow.createCell(lastColumn);
					costAmount1.setCellValue(this.deposit2);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

				if (this.showBalanceDue) {

					currentRow += 1;
					currentLineRow = worksheet.getRow(currentRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(currentRow);

					CellRangeAddress labelRange1 = new CellRangeAddress(currentRow, currentRow, lastColumn - 3,
							lastColumn - 1);
					worksheet.addMergedRegion(labelRange1);

					Cell label1 = currentLineRow.createCell(lastColumn - 3);
					String amount1 = (String) labels.get(typeCode + "BalanceDue");
					amount1 += currStr;
					label1.setCellValue(amount1);
					fillCellRange(worksheet, labelRange1, key);

					Cell costAmount1 = currentLineRow.createCell(lastColumn);
					costAmount1.setCellValue(this.balanceDue);

					fillCellRange(worksheet, currentRow, lastColumn, type);
					subRows++;
				}

			}

			// Amount in words, beside the totals
			if (this.showAmountInWords) {
				// The words start at wordsRow, the first totals row: a label row, then the text
				// merged from the next row down to the last totals row, from column 0 to
				// lastColumn-4, left of the totals labels. Example: four totals rows starting at
				// wordsRow give a text block over wordsRow+1 to wordsRow+3.
				if (this.flagY) {

					currentLineRow = worksheet.getRow(wordsRow);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(wordsRow);

					worksheet.addMergedRegion(new CellRangeAddress(wordsRow, wordsRow, 0, lastColumn - 4));
					Cell label = currentLineRow.createCell(0);
					String amount = (String) labels.get(documentType + "AmountWords");
					label.setCellValue(amount);

					fillCellRange(worksheet, wordsRow, 0, key);

					currentLineRow = worksheet.getRow(wordsRow + 1);
					if (currentLineRow == null)
						currentLineRow = worksheet.createRow(wordsRow + 1);

					CellRangeAddress wordsRange = new CellRangeAddress(wordsRow + 1,
							wordsRow + 1 + subRows - 1 - 1, 0, lastColumn - 4);
					worksheet.addMergedRegion(wordsRange);

					Cell wordsCell = currentLineRow.createCell(0);
					wordsCell.setCellValue(this.amountInWords);

					fillCellRange(worksheet, wordsRange, barcodeStyle);
				}
			}

			return currentRow;
		}

		if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic")) {

			// Borders
			type.setBorderBottom(BorderStyle.NONE);
			value.setBorderBottom(BorderStyle.NONE);

		}

		//
		// Amount in words
		//
		if (this.showAmountInWords) {
			// Outside table layout the words come before the totals and use createRow, so they
			// must be written first; the totals then reuse these rows through getRow and keep the
			// words cells. The text block always spans the two rows currentRow+2 and currentRow+3.
			if (this.flagY) {

				currentLineRow = worksheet.createRow(currentRow + 1);

				Cell label = currentLineRow.createCell(0);

				String amount = (String) labels.get(documentType + "AmountWords");
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow + 1, 0, key);

				currentLineRow = worksheet.createRow(currentRow + 2);

				CellRangeAddress wordsRange = new CellRangeAddress(currentRow + 2, currentRow + 3, 0,
						lastColumn - 4);
				worksheet.addMergedRegion(wordsRange);

				Cell wordsCell = currentLineRow.createCell(0);
				wordsCell.setCellValue(this.amountInWords);

				fillCellRange(worksheet, wordsRange, barcodeStyle);
			}
		}

		// totals are written only when the total or rate column is shown
		boolean printFlag = false;
		boolean showLitSum = false;

		for (DisplayItem azk : (ArrayList<DisplayItem>) azList) {
			if (azk.isVisible()) {
				if (azk.getName().indexOf(typeCode + "Total") == 0) {
					printFlag = true;
				}
				if (azk.getName().indexOf(typeCode + "LitRate") == 0) {
					printFlag = true;
					showLitSum = true;
				}
			}
		}

		String currencyDisplay = this.currency.getSymbol();
		String currStr = " (" + currencyDisplay + ")";

		// The same order and conditions as the table branch, but without counting rows for the
		// words block.
		if (printFlag) {

			if (this.showSubtotal) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				// Here the label is a single cell at lastColumn-1, not a merged range.
				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "SubTotal");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.subtotal);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (this.showDiscount2) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Discount");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.discount3);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (AppSettings.expandAll && this.showShipping) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Shipping");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.shipping);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (AppSettings.refreshing && this.showPackaging) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Packaging");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.packaging);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (AppSettings.showFooter && this.showInsurance) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Insurance");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.insurance);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (this.showTotalBeforeTax) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "TotalBeforeTax");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.totalBeforeTax);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (showLitSum) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "LitSum");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.discount);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (this.showTax) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);

				if (this.baseTaxPercent > 0) {
					String amount = (String) labels.get(typeCode + "Tax");
					amount += " (" + this.baseTaxPercent + "%)";
					label.setCellValue(amount);
				} else {
					String amount = (String) labels.get(typeCode + "Tax");
					amount += currStr;
					label.setCellValue(amount);
				}

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.baseTax);

				fillCellRange(worksheet, currentRow, lastColumn, value);
			}

			if (this.showTax2) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);

				if (this.baseTaxPercent2 > 0) {
					String amount = (String) labels.get(typeCode + "Tax2");
					amount += " (" + this.baseTaxPercent2 + "%)";
					label.setCellValue(amount);
				} else {
					String amount = (String) labels.get(typeCode + "Tax2");
					amount += currStr;
					label.setCellValue(amount);
				}

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.baseTax2);

				fillCellRange(worksheet, currentRow, lastColumn, value);
			}

			if (AppSettings.loading && this.showTax3) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);

				if (this.baseTaxPercent3 > 0) {
					String amount = (String) labels.get(typeCode + "Tax3");
					amount += " (" + this.baseTaxPercent3 + "%)";
					label.setCellValue(amount);
				} else {
					String amount = (String) labels.get(typeCode + "Tax3");
					amount += currStr;
					label.setCellValue(amount);
				}

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.baseTax3);

				fillCellRange(worksheet, currentRow, lastColumn, value);
			}

			if (!AppSettings.expandAll && this.showShipping) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Shipping");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.shipping);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (!AppSettings.refreshing && this.showPackaging) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Packaging");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.packaging);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (!AppSettings.showFooter && this.showInsurance) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "Insurance");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.insurance);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (this.showRounding) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label = currentLineRow.createCell(lastColumn - 1);
				String amount = (String) labels.get(typeCode + "RoundingAdjustment");
				amount += currStr;
				label.setCellValue(amount);

				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount = currentLineRow.createCell(lastColumn);
				costAmount.setCellValue(this.rounding);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			// Overall total
			++currentRow;
			currentLineRow = worksheet.getRow(currentRow);
			if (currentLineRow == null)
				currentLineRow = worksheet.createRow(currentRow);

			Cell label = currentLineRow.createCell(lastColumn - 1);
			String amount = (String) labels.get(typeCode + "OverallTotal");
			amount += currStr;
			label.setCellValue(amount);
			fillCellRange(worksheet, currentRow, lastColumn - 1, key);

			Cell costAmount = currentLineRow.createCell(lastColumn);
			costAmount.setCellValue(this.total);

			fillCellRange(worksheet, currentRow, lastColumn, type);

			if (this.showDeposit) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label1 = currentLineRow.createCell(lastColumn - 1);
				String amount1 = (String) labels.get(typeCode + "Deposit");
				amount1 += currStr;
				label1.setCellValue(amount1);
				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount1 = currentLineRow.createCell(lastColumn);
				costAmount1.setCellValue(this.deposit2);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

			if (this.showBalanceDue) {

				++currentRow;
				currentLineRow = worksheet.getRow(currentRow);
				if (currentLineRow == null)
					currentLineRow = worksheet.createRow(currentRow);

				Cell label1 = currentLineRow.createCell(lastColumn - 1);
				String amount1 = (String) labels.get(typeCode + "BalanceDue");
				amount1 += currStr;
				label1.setCellValue(amount1);
				fillCellRange(worksheet, currentRow, lastColumn - 1, key);

				Cell costAmount1 = currentLineRow.createCell(lastColumn);
				costAmount1.setCellValue(this.balanceDue);

				fillCellRange(worksheet, currentRow, lastColumn, type);
			}

		}

		// Returns the last totals row. When no totals are printed, the row index comes back
		// unchanged.
		return currentRow;
	}

}
