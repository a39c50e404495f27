/*
 * Models a quotation document on top of the shared Document3 fields, and moves it between three
 * forms: an XML string, a list of parsed Quotation objects, and rows of an XLSX sheet.
 * getFormattedText writes a quotation element around the shared part from buildXml. renderText
 * parses such a string with JDOM and walks it through the recursive parseElement, which fills one
 * Quotation per quotation element and then calls calculateTotals before adding it to the result
 * list. writeSheetRows lays out the header terms and writeSheet lays out the totals block,
 * choosing among "basic", "table" and a default layout by the AppSettings.customers value for the
 * document type. calculateTotals and writeSheet read the same static AppSettings switches
 * (expandAll, refreshing, showFooter, loading, hideAllTax), so the order in which charges and
 * taxes are summed and the order of the sheet rows stay in step only while both are changed
 * together.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.QuoteDocumentFrame;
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

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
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
 * Keeps the quotation's own terms, charges and visibility flags next to the inherited ones. Most
 * money setters round to AppSettings.decimalPlaces; totalBeforeTax and discountPercent are stored
 * as given. Each show flag controls two things: whether calculateTotals counts the value, and
 * whether the XML and sheet output display it.
 */
public final class Quotation extends Document3 {
	/**
	 * Starts true. It is written to the XML and read back from it, but none of the shown layout or
	 * total code reads it.
	 */
	private boolean cusRefNumberFlag;
	private String cusRefNumber;
	private String shippingTerm;
	/**
	 * Defaults to a Timestamp at epoch millisecond zero. Its toString form is what goes into the
	 * XML, and Timestamp.valueOf can parse that form back.
	 */
	private Timestamp shippingDate;
	/**
	 * Free text for the shipping date. The sheet layouts print this text, not the shippingDate
	 * Timestamp.
	 */
	private String shippingDateText;
	private String paymentTerm;
	private String salesRep;
	/**
	 * Written by calculateTotals only while showSubTotal is true. Otherwise it keeps whatever a
	 * setter or the parsed XML last stored.
	 */
	private double subtotal;
	/**
	 * The discount that is actually subtracted from the total. calculateTotals derives it from
	 * discountPercent first, then from discountAmount, otherwise it becomes zero.
	 */
	private double discountValue;
	/**
	 * A fixed discount. calculateTotals uses it only when discountPercent is zero or negative and
	 * this amount is above zero.
	 */
	private double discountAmount;
	/**
	 * A percentage that takes precedence over discountAmount whenever it is above zero.
	 */
	private double discountPercent;
	private double shipping;
	private double totalBeforeTax;
	/**
	 * The grand total. setTotal rounds it, and getFormattedText lowers it in place when
	 * AppSettings.hideAllTax is set.
	 */
	private double total;
	/**
	 * These five flags start false. The constructor turns each one on from settings, and
	 * parseElement overwrites them from the XML.
	 */
	private boolean showSubTotal;
	private boolean showDiscount;
	private boolean showShipping;
	private boolean showTotalBeforeTax;
	private boolean showTotal;

	public Quotation() {
		this.cusRefNumberFlag = true;
		this.cusRefNumber = "";
		this.shippingTerm = "";
		this.shippingDate = new Timestamp(0L);
		this.shippingDateText = "";
		this.paymentTerm = "";
		this.salesRep = "";
		this.subtotal = 0.0;
		this.discountValue = 0.0;
		this.discountAmount = 0.0;
		this.discountPercent = 0.0;
		this.shipping = 0.0;
		this.totalBeforeTax = 0.0;
		this.total = 0.0;
		this.showSubTotal = false;
		this.showDiscount = false;
		this.showShipping = false;
		this.showTotalBeforeTax = false;
		this.showTotal = false;
		// If connecting or any lookup throws, the exception is swallowed. Every step after the
		// failing call is then skipped, so the flags and notes keep the defaults set above.
		try {
			final Connection connection = DatabaseManager.connectExisting("easydoc");
			// The OPTBOX keys below are built from this.documentType, which is read only after
			// applySettings has run with "quo".
			super.applySettings(AppSettings.products, "quo");
			// A flag is only ever switched on here, never off. The value must equal "TRUE"
			// exactly, while the key is looked up case-insensitively. For a documentType of "quo",
			// this check reads OPTBOX_quo_NOTE.
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE").equals("TRUE")) {
				this.showBaseNotes = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_SUBTOTAL").equals("TRUE")) {
				this.showSubTotal = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_DISCOUNT").equals("TRUE")) {
				this.showDiscount = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_SHIPPING").equals("TRUE")) {
				this.showShipping = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_BEFORE_TAX").equals("TRUE")) {
				this.showTotalBeforeTax = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX").equals("TRUE")) {
				this.showTax = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX2").equals("TRUE")) {
				this.showTax2 = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX3").equals("TRUE")) {
				this.showTax3 = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL").equals("TRUE")) {
				this.showTotal = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_AMOUNT_IN_WORDS").equals("TRUE")) {
				this.showAmountInWords = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_INSURANCE").equals("TRUE")) {
				this.showInsurance = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_PACKAGING").equals("TRUE")) {
				this.showPackaging = true;
			}
			if (AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_ROUNDING_ADJUSTMENT").equals("TRUE")) {
				this.showRounding = true;
			}
			// The default notes are the name of the Contact loaded with the document type as its
			// code.
			this.baseNotes = Contact.loadByCode(connection, this.documentType).getName();
			// The connection is closed only on the path where every lookup succeeded.
			connection.close();
		} catch (DatabaseException e) {
		} catch (SQLException e) {
		}
	}

	@Override
	public final void loadDefaults() {
		super.loadDefaults();
		// A database failure here is ignored. Fields assigned before the failing call keep their
		// new values, and the rest keep their earlier ones.
		try {
			final Connection connection = DatabaseManager.connectExisting("easydoc");
			this.salesRep = ReferenceType.load(connection).getName();
			this.shippingTerm = ReferenceStatus.load(connection).getName();
			this.paymentTerm = ReferenceCode.load(connection).getName();
			connection.close();
		} catch (SQLException e) {
		} catch (DatabaseException e) {
		}
	}

	@Override
	public final String getText(final boolean retail) {
		return this.getFormattedText(retail, null, null);
	}

	@Override
	public final String getFileText(final boolean retail, final File file) {
		return this.getFormattedText(true, file.getName(), file);
	}

	@Override
	public final String getFormattedText(final boolean retail, final String filename, final File file) {
		final StringBuffer xml = new StringBuffer();
		// This block changes the object as well as the output. For example, with total 110 and a
		// shown tax of 10, the total becomes 100 and showTax becomes false. A second call then
		// subtracts nothing, because all three tax flags are already off.
		if (AppSettings.hideAllTax) {
			// Taxes are hidden: take them out of the total and drop the tax rows
			double taxAmount = 0.0;
			if (this.showTax) {
				taxAmount += this.baseTax;
			}
			if (this.showTax2) {
				taxAmount += this.baseTax2;
			}
			if (this.showTax3) {
				taxAmount += this.baseTax3;
			}
			this.total -= taxAmount;
			// The amount in words is rebuilt from the reduced total, so the words match the
			// tax-free figure.
			if (this.showAmountInWords) {
				this.amountInWords = AmountInWords.amountInWords(this.total, this.currency);
			}
			this.showTax = false;
			this.showTax2 = false;
			this.showTax3 = false;
			this.showTotalBeforeTax = false;
		}
		xml.append("<quotation>");
		// The shared document part, such as the header, customer and line items, sits inside the
		// quotation element ahead of the quotation's own tags.
		xml.append(super.buildXml(retail, filename, file, this.documentType));
		xml.append("<cus_ref_number_flag>" + this.cusRefNumberFlag + "</cus_ref_number_flag>");
		xml.append("<cus_ref_number>" + DateUtils.escapeXml(this.cusRefNumber) + "</cus_ref_number>");
		xml.append("<shipping_term>" + DateUtils.escapeXml(this.shippingTerm) + "</shipping_term>");
		// Timestamp.toString yields the "yyyy-mm-dd hh:mm:ss.f" form, which Timestamp.valueOf in
		// parseElement accepts.
		xml.append("<shipping_date>" + this.shippingDate + "</shipping_date>");
		xml.append("<shipping_date_text>" + DateUtils.escapeXml(this.shippingDateText) + "</shipping_date_text>");
		xml.append("<payment_term>" + DateUtils.escapeXml(this.paymentTerm) + "</payment_term>");
		xml.append("<sales_rep>" + DateUtils.escapeXml(this.salesRep) + "</sales_rep>");
		// Notes that NestingChecker treats as nested are emitted as markup, so their inner
		// elements survive. parseElement later serializes the notes element's content back to a
		// string. Plain notes are escaped as text.
		if (NestingChecker.isNested(this.baseNotes)) {
			xml.append("<notes>" + NestingChecker.toXml(this.baseNotes) + "</notes>");
		} else {
			xml.append("<notes>" + DateUtils.escapeXml(this.baseNotes) + "</notes>");
		}
		xml.append("<subtotal>" + this.subtotal + "</subtotal>");
		xml.append("<discount>" + this.discountValue + "</discount>");
		xml.append("<discount_percent>" + this.discountPercent + "</discount_percent>");
		xml.append("<discount_amount>" + this.discountAmount + "</discount_amount>");
		xml.append("<shipping>" + this.shipping + "</shipping>");
		xml.append("<total_before_tax>" + this.totalBeforeTax + "</total_before_tax>");
		xml.append("<tax_calc>" + this.taxCalc + "</tax_calc>");
		xml.append("<tax_calc2>" + this.taxCalc2 + "</tax_calc2>");
		xml.append("<tax_calc3>" + this.taxCalc3 + "</tax_calc3>");
		xml.append("<tax>" + this.baseTax + "</tax>");
		xml.append("<tax_percent>" + this.baseTaxPercent + "</tax_percent>");
		xml.append("<tax_amount>" + this.baseTaxAmount + "</tax_amount>");
		xml.append("<tax2>" + this.baseTax2 + "</tax2>");
		xml.append("<tax_percent2>" + this.baseTaxPercent2 + "</tax_percent2>");
		xml.append("<tax_amount2>" + this.baseTaxAmount2 + "</tax_amount2>");
		xml.append("<tax3>" + this.baseTax3 + "</tax3>");
		xml.append("<tax_percent3>" + this.baseTaxPercent3 + "</tax_percent3>");
		xml.append("<tax_amount3>" + this.baseTaxAmount3 + "</tax_amount3>");
		xml.append("<total>" + this.total + "</total>");
		xml.append("<show_note>" + this.showBaseNotes + "</show_note>");
		xml.append("<show_subtotal>" + this.showSubTotal + "</show_subtotal>");
		xml.append("<show_discount>" + this.showDiscount + "</show_discount>");
		xml.append("<show_shipping>" + this.showShipping + "</show_shipping>");
		xml.append("<show_total_before_tax>" + this.showTotalBeforeTax + "</show_total_before_tax>");
		xml.append("<show_tax>" + this.showTax + "</show_tax>");
		xml.append("<show_tax2>" + this.showTax2 + "</show_tax2>");
		xml.append("<show_tax3>" + this.showTax3 + "</show_tax3>");
		xml.append("<show_total>" + this.showTotal + "</show_total>");
		// Carries the number of decimal places next to the tax figures.
		xml.append("<tax_digit>" + this.getDecimalPlaces() + "</tax_digit>");
		xml.append("</quotation>");
		return xml.toString();
	}

	/**
	 * Turns a rendered XML string into a raw ArrayList of Quotation objects. An input that is
	 * empty or only whitespace yields an empty list. A parse error is printed, and the list is
	 * returned empty.
	 */
	public static ArrayList renderText(final String rendition) {
		new XMLOutputter();
		String xml = rendition;
		// Sanitizing runs only when the substring "number" appears nowhere in the text. A
		// rendition that contains a number element is therefore parsed exactly as given.
		if (xml.indexOf("number") < 0) {
			xml = FileOps.sanitizeXml(xml, FileOps.debug);
		}
		final ArrayList fieldContents = new ArrayList();
		if (xml.trim().length() > 0) {
			try {
				// Renditions without a writing_mode tag get one with the value "default", inserted
				// by DateUtils.replace after the font closing tag. The writing_mode branch of
				// parseElement then has something to read.
				if (xml.indexOf("<writing_mode>") < 0) {
					xml = DateUtils.replace(xml, "</font>", "</font><writing_mode>default</writing_mode>");
				}
				final StringReader sr = new StringReader(xml);
				final SAXBuilder builder = new SAXBuilder();
				// No external entities or DTDs are loaded while parsing
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				final Document doc = builder.build(sr);
				// A throwaway Quotation serves as the holder until the walk meets a quotation
				// element. That element creates the real object that its children fill.
				parseElement(fieldContents, new Quotation(), "", doc, 0, xml);
			} catch (IOException io) {
				io.printStackTrace();
			} catch (JDOMException e) {
				e.printStackTrace();
			}
		}
		return fieldContents;
	}

	/**
	 * Walks one JDOM node. The quotation argument is the object being filled, and activeFieldName
	 * is the name of the nearest enclosing element that has no dedicated branch; text nodes are
	 * routed by that name. Because quotation is a parameter, a new Quotation created at a
	 * quotation element is seen only by that element's descendants.
	 */
	private static void parseElement(final ArrayList parsedContents, Quotation quotation, String activeFieldName, final Object o, final int depth, final String rendition) {
		if (o instanceof Element) {
			final Element e = (Element) o;
			// Each quotation element starts a fresh object with six telephone, VAT and tax-id
			// flags set to false. Those flags become true only through their show_ tags or the
			// custom field lists below.
			if (e.getName().equals("quotation")) {
				quotation = new Quotation();
				quotation.setShowBillTel(false);
				quotation.setShowShipTel(false);
				quotation.setShowBillVat(false);
				quotation.setShowShipVat(false);
				quotation.setShowCustomerTaxId(false);
				quotation.setShowShipTaxId(false);
			}
			final String tagName = e.getName();
			// Elements with structured content are handed whole to their own parsers. Their
			// children are not visited by this walk, so the text switch below never sees tags
			// nested inside them.
			if (tagName.equals("header")) {
				final CompanyLetterhead letterhead = CompanyLetterhead.fromXml(e);
				quotation.header2 = letterhead;
			} else if (tagName.equals("currency")) {
				final Currency2 currency = Currency2.fromXml(e);
				quotation.setCurrency(currency);
			} else if (tagName.equals("customer")) {
				final Customer customer = Customer.fromXml(e);
				quotation.setCustomer(customer);
			} else if (tagName.equals("batch_customer_list")) {
				final ArrayList customers = Customer.fromBatchXml(e);
				quotation.items = customers;
			} else if (tagName.equals("line_item_list")) {
				final ArrayList lineItemList = LineItem.parseLineItems(e);
				quotation.setLineItems(lineItemList);
			} else if (tagName.equals("writing_mode")) {
				// The value is read from the whole rendition string by tag name, not from this
				// element's own text.
				quotation.setWritingMode(DateUtils.getTagValue(rendition, "writing_mode"));
			} else if (tagName.equals("notes")) {
				// Serializing the raw content keeps any nested markup in the notes, and cleanXml
				// then tidies the string. If writing fails, the element's plain text is used
				// instead, which loses any markup.
				try {
					final XMLOutputter xout = new XMLOutputter();
					xout.setFormat(Format.getRawFormat());
					final StringWriter writer = new StringWriter();
					xout.output(e.getContent(), writer);
					final StringBuffer xmlBuffer = writer.getBuffer();
					quotation.setBaseNotes(DateUtils.cleanXml(xmlBuffer.toString()));
				} catch (IOException io) {
					quotation.setBaseNotes(e.getText());
					io.printStackTrace();
				}
			} else if (tagName.equals("attachment_list")) {
				final ArrayList attList = Attachment.parseAttachments(e);
				quotation.setAttachments(attList);
			} else if (tagName.equals("custom_field_list")) {
				// Loading the first custom field list also switches showShipTaxId on, overriding
				// the false set when the quotation element began.
				final ArrayList customFieldList = CustomField.fromXml(e);
				quotation.setCustomFields(customFieldList);
				quotation.setShowShipTaxId(true);
			} else if (tagName.equals("custom_field2_list")) {
				final ArrayList cfList = SelectableField.fromXml(e);
				quotation.setCustomFields2(cfList);
				// Loading the second custom field list likewise switches showCustomerTaxId on.
				quotation.setShowCustomerTaxId(true);
			} else if (tagName.equals("attachment_pdf_list")) {
				final ArrayList attachmentsPdf = PdfAttachment.parsePdfAttachments(e);
				quotation.setAttachmentsPdf(attachmentsPdf);
			} else if (tagName.equals("private_file_list")) {
				final ArrayList attList = PrivateFile.fromXmlList(e);
				quotation.setAttachmentPreviews(attList);
			} else {
				// Every other element, including the quotation element itself and simple value
				// tags, recurses into its children with its own name as the active field. A value
				// tag's text child therefore lands in the text switch below.
				for (final Object grandChild : e.getContent()) {
					parseElement(parsedContents, quotation, tagName, grandChild, depth + 1, rendition);
				}
			}
			// The quotation is completed only after all its children have been read.
			// calculateTotals then always replaces the parsed total, and it replaces subtotal,
			// discount and tax values whenever their show flags send them through the calculation.
			if (e.getName().equalsIgnoreCase("quotation")) {
				quotation.calculateTotals();
				parsedContents.add(quotation);
			}
		} else {
			// The document root has no name to route by, so its children are walked with the
			// incoming active field name and holder unchanged.
			if (o instanceof org.jdom2.Document) {
				final org.jdom2.Document doc = (org.jdom2.Document) o;
				for (final Object child : doc.getContent()) {
					parseElement(parsedContents, quotation, activeFieldName, child, depth + 1, rendition);
				}
				return;
			}
			// Whitespace between elements also arrives here, tagged with its parent's name, such
			// as "quotation". A name that matches no branch is ignored.
			if (o instanceof Text) {
				final Text t = (Text) o;
				if (activeFieldName.equals("doc_name")) {
					quotation.docName = t.getText();
				} else if (activeFieldName.equals("doc_version")) {
					try {
						// A number that does not parse is printed, and the field keeps its
						// previous value. The same rule holds for every numeric and date branch
						// below.
						quotation.docVersion = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("highlight_color")) {
					// A highlight colour text shorter than six characters is dropped, and the
					// label keeps its previous value.
					if (t.getText().length() >= 6) {
						quotation.label = t.getText();
					}
				} else if (activeFieldName.equals("extra_empty_line")) {
					try {
						quotation.setExtraEmptyLine(Integer.parseInt(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("password")) {
					quotation.password = t.getText();
				} else if (activeFieldName.equals("pdf_password")) {
					quotation.setPdfPassword(t.getText());
				} else if (activeFieldName.equals("is_draft")) {
					quotation.setHideFooter(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("date")) {
					try {
						// Timestamp.valueOf requires the "yyyy-[m]m-[d]d hh:mm:ss[.f...]" form.
						// Any other form throws IllegalArgumentException, which is printed, and
						// the timestamp is left as it was.
						quotation.timestamp = Timestamp.valueOf(t.getText());
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				} else if (activeFieldName.equals("number")) {
					quotation.number = t.getText();
				} else if (activeFieldName.equals("status_id")) {
					try {
						quotation.setStaId(Long.parseLong(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("attachment_filename_caption")) {
					quotation.attachmentFilenameCaption = Boolean.valueOf(t.getText());
				} else if (activeFieldName.equals("attachment_border")) {
					quotation.setAttachmentBorder(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("attachment_border_color")) {
					quotation.setAttachmentBorderColor(t.getText());
				} else if (activeFieldName.equals("attachment_layout")) {
					quotation.setAttachmentLayout(t.getText());
				} else if (activeFieldName.equals("cus_ref_number_flag")) {
					quotation.cusRefNumberFlag = Boolean.valueOf(t.getText());
				} else if (activeFieldName.equals("cus_ref_number")) {
					// Setters are called with replicate false, so loading fires no property change
					// events.
					quotation.setCusRefNumber(t.getText(), false);
				} else if (activeFieldName.equals("shipping_term")) {
					quotation.setShippingTerm(t.getText(), false);
				} else if (activeFieldName.equals("shipping_date")) {
					try {
						quotation.shippingDate = Timestamp.valueOf(t.getText());
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				} else if (activeFieldName.equals("shipping_date_text")) {
					try {
						quotation.setShippingDateText(t.getText(), false);
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				} else if (activeFieldName.equals("payment_term")) {
					quotation.setPaymentTerm(t.getText(), false);
				} else if (activeFieldName.equals("sales_rep")) {
					quotation.setSalesRep(t.getText(), false);
				} else if (activeFieldName.equals("payment_text")) {
					quotation.language = t.getText();
				} else if (activeFieldName.equals("payment_url")) {
					quotation.setPaymentUrl(t.getText());
				} else if (activeFieldName.equals("subtotal")) {
					try {
						quotation.setSubtotal(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("discount")) {
					try {
						quotation.setDiscount(Double.parseDouble(t.getText()), false);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("discount_amount")) {
					try {
						quotation.setDiscountAmount(Double.parseDouble(t.getText()), false);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("discount_percent")) {
					try {
						quotation.setDiscountPercent(Double.parseDouble(t.getText()), false);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("shipping")) {
					try {
						quotation.setShipping(Double.parseDouble(t.getText()), false);
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("total_before_tax")) {
					try {
						// Assigned directly, so this value is not rounded, unlike subtotal and
						// total, which go through their rounding setters.
						quotation.totalBeforeTax = Double.parseDouble(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_calc")) {
					try {
						quotation.taxCalc = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_calc2")) {
					try {
						quotation.taxCalc2 = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_calc3")) {
					try {
						quotation.taxCalc3 = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax")) {
					try {
						quotation.setBaseTaxValue(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_amount")) {
					try {
						quotation.setBaseTaxAmountValue(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_percent")) {
					try {
						quotation.baseTaxPercent = Double.parseDouble(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax2")) {
					try {
						quotation.setBaseTax2Value(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_amount2")) {
					try {
						quotation.setBaseTaxAmount2Value(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_percent2")) {
					try {
						quotation.setBaseTaxPercent2Value(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax3")) {
					try {
						quotation.setBaseTax3Value(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_amount3")) {
					try {
						quotation.setBaseTaxAmount3Value(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("tax_percent3")) {
					try {
						quotation.setBaseTotal(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("total")) {
					try {
						quotation.setTotal(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("amount_in_words")) {
					quotation.amountInWords = t.getText();
				} else if (activeFieldName.equals("show_amount_in_words")) {
					quotation.setShowAmountInWords(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("insurance")) {
					try {
						quotation.setInsurance(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("show_insurance")) {
					quotation.setShowInsurance(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("packaging")) {
					try {
						quotation.setPackaging(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("show_packaging")) {
					quotation.setShowPackaging(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("rounding_adjustment")) {
					try {
						quotation.setRounding(Double.parseDouble(t.getText()));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("show_rounding_adjustment")) {
					quotation.setShowRounding(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_note")) {
					quotation.setShowBaseNotesFlag(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("break_before_notes")) {
					quotation.breakBeforeNotes = Boolean.valueOf(t.getText());
				} else if (activeFieldName.equals("break_before_cf21")) {
					quotation.breakBeforeCf21 = Boolean.valueOf(t.getText());
				} else if (activeFieldName.equals("break_before_cf22")) {
					quotation.breakBeforeCf22 = Boolean.valueOf(t.getText());
				} else if (activeFieldName.equals("show_payment_link")) {
					quotation.setShowPaymentQrcode(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_paypal")) {
					quotation.setShowPayPal(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_fps")) {
					quotation.setShowFps(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("embed_amount")) {
					quotation.format = t.getText();
				} else if (activeFieldName.equals("embed_type")) {
					try {
						quotation.columns = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("show_subtotal")) {
					quotation.setShowSubTotal(Boolean.valueOf(t.getText()), false);
				} else if (activeFieldName.equals("show_discount")) {
					quotation.setShowDiscount(Boolean.valueOf(t.getText()), false);
				} else if (activeFieldName.equals("show_shipping")) {
					quotation.setShowShipping(Boolean.valueOf(t.getText()), false);
				} else if (activeFieldName.equals("show_total_before_tax")) {
					quotation.setShowTotalBeforeTax(Boolean.valueOf(t.getText()), false);
				} else if (activeFieldName.equals("show_tax")) {
					quotation.setShowTax(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_tax2")) {
					quotation.setShowTax2(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_tax3")) {
					quotation.setShowTax3(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_total")) {
					quotation.setShowTotal(Boolean.valueOf(t.getText()), false);
				} else if (activeFieldName.equals("hide_empty_field")) {
					quotation.setHideEmptyField(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_customer_id")) {
					quotation.setShowCustomerId(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_bill_tel")) {
					quotation.setShowBillTel(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_ship_tel")) {
					quotation.setShowShipTel(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_bill_vat")) {
					quotation.setShowBillVat(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_ship_vat")) {
					quotation.setShowShipVat(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("font_size")) {
					quotation.setFontSizeValue(t.getText());
				} else if (activeFieldName.equals("font")) {
					quotation.setFontValue(t.getText());
				} else if (activeFieldName.equals("writing_mode")) {
					quotation.setWritingMode(t.getText());
				} else if (activeFieldName.equals("stamp")) {
					quotation.setStampTextValue(t.getText());
				} else if (activeFieldName.equals("watermark")) {
					quotation.setWatermark(t.getText());
				} else if (activeFieldName.equals("comment")) {
					quotation.setComment(t.getText());
				} else if (activeFieldName.equals("show_left_signbox")) {
					quotation.setShowLeftSignBoxFlag(Boolean.valueOf(t.getText()).booleanValue());
				} else if (activeFieldName.equals("show_right_signbox")) {
					quotation.setShowRightSignBoxFlag(Boolean.valueOf(t.getText()).booleanValue());
				} else if (activeFieldName.equals("left_chop")) {
					// A path is accepted only if it is non-empty, is not the literal "NULL", and
					// resolves strictly inside the temp2 directory. The resource is then copied to
					// temp, and the stored value becomes the absolute path under temp2. Anything
					// else, such as "../x.png", stores the "NULL" sentinel. The three branches
					// that follow apply the same rule to the other images.
					if (t.getText().length() > 0 && !t.getText().equals("NULL") && isWithinTempDirectory(t.getText())) {
						copyResourceToTemp(t.getText());
						quotation.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
					} else {
						quotation.setLeftChopValue("NULL");
					}
				} else if (activeFieldName.equals("left_sign")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL") && isWithinTempDirectory(t.getText())) {
						copyResourceToTemp(t.getText());
						quotation.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
					} else {
						quotation.setLeftSignValue("NULL");
					}
				} else if (activeFieldName.equals("right_chop")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL") && isWithinTempDirectory(t.getText())) {
						copyResourceToTemp(t.getText());
						quotation.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
					} else {
						quotation.setRightChopValue("NULL");
					}
				} else if (activeFieldName.equals("right_sign")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL") && isWithinTempDirectory(t.getText())) {
						copyResourceToTemp(t.getText());
						quotation.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
					} else {
						quotation.setRightSignValue("NULL");
					}
				} else if (activeFieldName.equals("left_chop_64")) {
					// The decoded bytes go to whatever path quotation.leftChop holds at this
					// moment. The result therefore depends on which elements came earlier in the
					// same quotation. The three branches that follow do the same for their own
					// fields.
					if (t.getText().length() > 0 && !t.getText().equals("NULL")) {
						try {
							Base64Util.decodeToFile(t.getText(), quotation.leftChop);
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				} else if (activeFieldName.equals("left_sign_64")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL")) {
						try {
							Base64Util.decodeToFile(t.getText(), quotation.leftSign);
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				} else if (activeFieldName.equals("right_chop_64")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL")) {
						try {
							Base64Util.decodeToFile(t.getText(), quotation.rightChop);
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				} else if (activeFieldName.equals("right_sign_64")) {
					if (t.getText().length() > 0 && !t.getText().equals("NULL")) {
						try {
							Base64Util.decodeToFile(t.getText(), quotation.rightSign);
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				} else if (activeFieldName.equals("editor")) {
					quotation.caption = t.getText();
				} else if (activeFieldName.equals("left_sign_date")) {
					try {
						quotation.setLeftSignDate(Timestamp.valueOf(t.getText()));
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				} else if (activeFieldName.equals("right_sign_date")) {
					try {
						quotation.setRightSignDate(Timestamp.valueOf(t.getText()));
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				} else if (activeFieldName.equals("show_left_sign_date")) {
					quotation.setShowLeftSignDate(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_right_sign_date")) {
					quotation.setShowRightSignDate(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("show_right_sign_date")) {
					quotation.setShowRightSignDate(Boolean.valueOf(t.getText()));
				} else if (activeFieldName.equals("doc_link_id_source")) {
					try {
						quotation.docLinkIdSource = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				} else if (activeFieldName.equals("doc_link_id_manual")) {
					try {
						quotation.docLinkIdManual = Integer.parseInt(t.getText());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Both paths are made canonical, which resolves "." and ".." and, where the file system
	 * supports it, symbolic links. The result is true only for a strict descendant of temp2. For
	 * example, "a.png" gives true, while "../a.png" and "." (the directory itself) give false. An
	 * IOException while resolving also gives false.
	 */
	private static boolean isWithinTempDirectory(final String name) {
		try {
			final File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
			final File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
			return !target.equals(base) && target.toPath().startsWith(base.toPath());
		} catch (IOException io) {
			return false;
		}
	}

	public final Timestamp getShippingDate() {
		return this.shippingDate;
	}

	public final void setShippingDate(final Timestamp shippingDate) {
		this.shippingDate = shippingDate;
	}

	public final String getPaymentTerm() {
		return this.paymentTerm;
	}

	public final void setPaymentTerm(final String paymentTerm) {
		this.setPaymentTerm(paymentTerm, false);
	}

	/**
	 * The old value is captured before assignment so that the event can carry it. Events fire only
	 * when replicate is true, and PropertyChangeSupport fires nothing when old and new are equal
	 * and non-null. The single-argument overload always passes false. The other paired setters
	 * below follow this pattern.
	 */
	public final void setPaymentTerm(final String paymentTerm, final boolean replicate) {
		final String oldValue = this.paymentTerm;
		this.paymentTerm = paymentTerm;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoPaymentTerm", oldValue, paymentTerm);
		}
	}

	public final String getSalesRep() {
		return this.salesRep;
	}

	public final void setSalesRep(final String repName) {
		this.setSalesRep(repName, false);
	}

	public final void setSalesRep(final String repName, final boolean replicate) {
		final String oldValue = this.salesRep;
		this.salesRep = repName;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoSalesRep", oldValue, repName);
		}
	}

	public final String getShippingTerm() {
		return this.shippingTerm;
	}

	public final void setShippingTerm(final String shippingTerm) {
		this.setShippingTerm(shippingTerm, false);
	}

	public final void setShippingTerm(final String shippingTerm, final boolean replicate) {
		final String oldValue = this.shippingTerm;
		this.shippingTerm = shippingTerm;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoShippingTerm", oldValue, shippingTerm);
		}
	}

	public final double getShipping() {
		return this.shipping;
	}

	public final void setShipping(final double shipping) {
		this.setShipping(shipping, false);
	}

	/**
	 * The shipping value is rounded to AppSettings.decimalPlaces before the event fires, so listeners see the
	 * rounded value.
	 */
	public final void setShipping(final double shipping, final boolean replicate) {
		final double oldValue = this.shipping;
		this.shipping = DateUtils.round(AppSettings.decimalPlaces, shipping);
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoShipping", Double.valueOf(oldValue), Double.valueOf(this.shipping));
		}
	}

	public final double getSubtotal() {
		return this.subtotal;
	}

	/**
	 * Rounded to AppSettings.decimalPlaces, and no change event is fired.
	 */
	public final void setSubtotal(final double subtotal) {
		// Also used by calculateTotals when showSubTotal is set, so the stored subtotal is already
		// rounded before any output.
		this.subtotal = DateUtils.round(AppSettings.decimalPlaces, subtotal);
	}

	public final double getTotal() {
		return this.total;
	}

	public final void setTotal(final double total) {
		// Every path that finishes a total, in calculateTotals and in parsing, goes through this
		// rounding.
		this.total = DateUtils.round(AppSettings.decimalPlaces, total);
	}

	public final boolean isShowShipping() {
		return this.showShipping;
	}

	public final void setShowShipping(final boolean showShipping) {
		this.setShowShipping(showShipping, false);
	}

	public final void setShowShipping(final boolean showShipping, final boolean replicate) {
		final boolean oldValue = this.showShipping;
		this.showShipping = showShipping;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("showShipping", oldValue, showShipping);
		}
	}

	public final boolean isShowSubTotal() {
		return this.showSubTotal;
	}

	public final void setShowSubTotal(final boolean showSubTotal) {
		this.setShowSubTotal(showSubTotal, false);
	}

	public final void setShowSubTotal(final boolean showSubTotal, final boolean replicate) {
		final boolean oldValue = this.showSubTotal;
		this.showSubTotal = showSubTotal;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("showSubTotal", oldValue, showSubTotal);
		}
	}

	public final double getDiscount() {
		return this.discountValue;
	}

	public final void setDiscount(final double discount) {
		this.setDiscount(discount, false);
	}

	public final void setDiscount(final double discount, final boolean replicate) {
		final double oldValue = this.discountValue;
		// The stored discount is rounded to AppSettings.decimalPlaces; calculateTotals then
		// subtracts this rounded figure.
		this.discountValue = DateUtils.round(AppSettings.decimalPlaces, discount);
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoDiscount", Double.valueOf(oldValue), Double.valueOf(discount));
		}
	}

	public final boolean isShowDiscount() {
		return this.showDiscount;
	}

	public final void setShowDiscount(final boolean showDiscount) {
		this.setShowDiscount(showDiscount, false);
	}

	public final void setShowDiscount(final boolean showDiscount, final boolean replicate) {
		final boolean oldValue = this.showDiscount;
		this.showDiscount = showDiscount;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("showDiscount", oldValue, showDiscount);
		}
	}

	public final double getDiscountAmount() {
		return this.discountAmount;
	}

	public final void setDiscountAmount(final double discountAmount) {
		this.setDiscountAmount(discountAmount, false);
	}

	public final void setDiscountAmount(final double discountAmount, final boolean replicate) {
		final double oldValue = this.discountAmount;
		// The fixed discount is rounded on the way in, so calculateTotals copies an already
		// rounded figure into discountValue.
		this.discountAmount = DateUtils.round(AppSettings.decimalPlaces, discountAmount);
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoDiscountAmount", Double.valueOf(oldValue), Double.valueOf(discountAmount));
		}
	}

	public final double getDiscountPercent() {
		return this.discountPercent;
	}

	public final void setDiscountPercent(final double discountPercent) {
		this.setDiscountPercent(discountPercent, false);
	}

	/**
	 * The percent is stored as given, unlike the amount fields, which are rounded to AppSettings.decimalPlaces.
	 */
	public final void setDiscountPercent(final double discountPercent, final boolean replicate) {
		final double oldValue = this.discountPercent;
		this.discountPercent = discountPercent;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoDiscountPercent", Double.valueOf(oldValue), Double.valueOf(discountPercent));
		}
	}

	public final boolean isShowTotal() {
		return this.showTotal;
	}

	public final void setShowTotal(final boolean showTotal) {
		this.setShowTotal(showTotal, false);
	}

	public final void setShowTotal(final boolean showTotal, final boolean replicate) {
		final boolean oldValue = this.showTotal;
		this.showTotal = showTotal;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("showTotal", oldValue, showTotal);
		}
	}

	public final double getTotalBeforeTax() {
		return this.totalBeforeTax;
	}

	public final void setTotalBeforeTax(final double totalBeforeTax) {
		// Stored without rounding and without an event, unlike the other amount setters.
		this.totalBeforeTax = totalBeforeTax;
	}

	public final boolean isShowTotalBeforeTax() {
		return this.showTotalBeforeTax;
	}

	public final void setShowTotalBeforeTax(final boolean showTotalBeforeTax) {
		this.setShowTotalBeforeTax(showTotalBeforeTax, false);
	}

	public final void setShowTotalBeforeTax(final boolean showTotalBeforeTax, final boolean replicate) {
		final boolean oldValue = this.showTotalBeforeTax;
		this.showTotalBeforeTax = showTotalBeforeTax;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("showTotalBeforeTax", oldValue, showTotalBeforeTax);
		}
	}

	@Override
	public final double getGrandTotal() {
		return this.total;
	}

	public final boolean isCusRefNumberFlag() {
		return this.cusRefNumberFlag;
	}

	/**
	 * Has no replicate variant, so changes made here fire no event.
	 */
	public final void setCusRefNumberFlag(final boolean cusRefNumberFlag) {
		this.cusRefNumberFlag = cusRefNumberFlag;
	}

	public final String getCusRefNumber() {
		return this.cusRefNumber;
	}

	public final void setCusRefNumber(final String cusRefNumber) {
		this.setCusRefNumber(cusRefNumber, false);
	}

	public final void setCusRefNumber(final String cusRefNumber, final boolean replicate) {
		final String oldValue = this.cusRefNumber;
		this.cusRefNumber = cusRefNumber;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoCusRefNumber", oldValue, cusRefNumber);
		}
	}

	public final String getShippingDateText() {
		return this.shippingDateText;
	}

	public final void setShippingDateText(final String shippingDateText) {
		this.setShippingDateText(shippingDateText, false);
	}

	public final void setShippingDateText(final String shippingDateText, final boolean replicate) {
		final String oldValue = this.shippingDateText;
		this.shippingDateText = shippingDateText;
		if (replicate) {
			this.propertyChangeSupport.firePropertyChange("quoShippingDateText", oldValue, shippingDateText);
		}
	}

	/**
	 * Recomputes the quotation's money fields from the line items and the show flags. Pre-tax
	 * charges are added first, then the line sum and up to three taxes, then post-tax charges and
	 * rounding. Example with no percents, discountAmount 5, shipping 10 and AppSettings.expandAll
	 * on, line amounts 100 and line sum 2: the discount brings 100 to 95, shipping brings it to
	 * 105 (the total before tax), and the line sum makes 107 before any tax.
	 */
	public final void calculateTotals() {
		final String[] keyList = DocLabel.getKeys(this.documentType);
		final String[] nameList = DocLabel.getColumnNames(this.documentType);
		final CaseInsensitiveMap lookup = AppSettings.preferences;
		final boolean[] visible = new boolean[keyList.length];
		// visible holds one flag per label key, set when the preference at the same position is
		// exactly "TRUE". nameList must be at least as long as keyList. The slot
		// QuoteDocumentFrame.paramSlot18 then decides whether taxes use the per-line taxable
		// amounts.
		for (int i = 0; i < keyList.length; ++i) {
			if (lookup.getIgnoreCase(nameList[i]).equals("TRUE")) {
				visible[i] = true;
			}
		}
		double amountSum = 0.0;
		double taxableSum = 0.0;
		double litSum = 0.0;
		// Each line item contributes three figures for the "quo" type at this docVersion. An empty
		// item list leaves all three sums at zero.
		for (final LineItem itemLocal : (ArrayList<LineItem>) this.items2) {
			litSum += itemLocal.getLitAmountValue("quo", this.docVersion);
			amountSum += itemLocal.getAmount("quo", this.docVersion);
			taxableSum += itemLocal.getTaxableAmount("quo", this.docVersion);
		}
		// The line sum is kept in the inherited discount field, which is separate from
		// discountValue. The sheets print it as the quoLitSum row.
		this.discount = litSum;
		if (this.showSubTotal) {
			this.setSubtotal(amountSum);
		}
		double total = amountSum;
		if (this.showDiscount) {
			try {
				// The percentage wins over the fixed amount. A negative percent or amount falls
				// through to a zero discount. No floor is applied afterwards, so a discount larger
				// than the subtotal makes the total negative.
				if (this.discountPercent > 0.0) {
					this.setDiscount(AppUtils.multiplyRounded(AppUtils.divideByHundred(this.discountPercent, 100.0), total), false);
					if (visible[QuoteDocumentFrame.paramSlot18]) {
						// With per-line taxes in effect, a percentage discount also shrinks the
						// taxable sum by the same rate. A fixed-amount discount leaves taxableSum
						// unchanged.
						taxableSum -= AppUtils.multiplyRounded(AppUtils.divideByHundred(this.discountPercent, 100.0), taxableSum);
					}
				} else if (this.discountAmount > 0.0) {
					this.setDiscount(this.discountAmount, false);
				} else {
					this.setDiscount(0.0, false);
				}
				total -= this.discountValue;
			} catch (NumberFormatException ex) {
			}
		}
		// Shipping, packaging and insurance are each added here when their AppSettings switch is
		// on. The mirror blocks after the taxes add them when the switch is off. A shown charge is
		// therefore counted exactly once, and it is part of the taxed base only in the first case.
		if (AppSettings.expandAll && this.showShipping) {
			try {
				total += this.shipping;
			} catch (NumberFormatException ex) {
			}
		}
		if (AppSettings.refreshing && this.showPackaging) {
			try {
				total += this.packaging;
			} catch (NumberFormatException ex) {
			}
		}
		if (AppSettings.showFooter && this.showInsurance) {
			try {
				total += this.insurance;
			} catch (NumberFormatException ex) {
			}
		}
		// The snapshot taken here is the default tax base for all three taxes. The field is
		// updated only when the row is shown, but the local snapshot is used either way.
		final double totalBeforeTax = total;
		if (this.showTotalBeforeTax) {
			this.totalBeforeTax = total;
		}
		// With all taxes hidden, neither the line sum nor any tax is added to the total, and the
		// stored tax fields keep their previous values.
		if (!AppSettings.hideAllTax) {
			// The line sum is added after the snapshot, so it is not part of totalBeforeTax or of
			// the default tax base.
			total += litSum;
			double taxValue = 0.0;
			if (this.showTax) {
				try {
					// Tax one is chosen like the discount: a positive percent is applied to the
					// base, a positive fixed amount is taken as is, and anything else gives zero.
					// Only the percent path sets taxValue. With a fixed first tax, later taxes
					// that refer to it see 0.
					if (this.baseTaxPercent > 0.0) {
						double taxBase = totalBeforeTax;
						// The per-line base is the taxable sum plus the pre-tax charges, under the
						// same switches as the additions to total above. Taxes two and three take
						// taxableSum alone.
						if (visible[QuoteDocumentFrame.paramSlot18]) {
							taxBase = taxableSum;
							if (AppSettings.expandAll && this.showShipping) {
								try {
									taxBase += this.shipping;
								} catch (NumberFormatException ex) {
								}
							}
							if (AppSettings.refreshing && this.showPackaging) {
								try {
									taxBase += this.packaging;
								} catch (NumberFormatException ex) {
								}
							}
							if (AppSettings.showFooter && this.showInsurance) {
								try {
									taxBase += this.insurance;
								} catch (NumberFormatException ex) {
								}
							}
						}
						taxValue = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent, 100.0), taxBase);
						if (visible[QuoteDocumentFrame.paramSlot18]) {
							taxValue = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent, 100.0), taxBase);
						}
						this.setBaseTaxValue(taxValue);
					} else if (this.baseTaxAmount > 0.0) {
						this.setBaseTaxValue(this.baseTaxAmount);
					} else {
						this.setBaseTaxValue(0.0);
					}
					total += this.baseTax;
				} catch (NumberFormatException ex) {
				}
			}
			// tax2Value stays 0 unless tax two is computed from its percent, so the taxCalc3
			// options that include it add nothing in the other cases.
			double tax2Value = 0.0;
			if (this.showTax2) {
				try {
					if (this.baseTaxPercent2 > 0.0) {
						double taxBase = totalBeforeTax;
						if (visible[QuoteDocumentFrame.paramSlot18]) {
							taxBase = taxableSum;
						}
						// taxCalc2 picks what the second tax is charged on
						if (this.taxCalc2 == 0) {
							tax2Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), taxBase);
						} else if (this.taxCalc2 == 1) {
							tax2Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), taxValue);
						} else if (this.taxCalc2 == 2) {
							tax2Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), taxBase + taxValue);
						}
						// A taxCalc2 other than 0, 1 or 2 leaves tax2Value at 0, so the second tax
						// becomes zero even with a positive percent.
						this.setBaseTax2Value(tax2Value);
					} else if (this.baseTaxAmount2 > 0.0) {
						this.setBaseTax2Value(this.baseTaxAmount2);
					} else {
						this.setBaseTax2Value(0.0);
					}
					total += this.baseTax2;
				} catch (NumberFormatException ex) {
				}
			}
			double tax3Value = 0.0;
			// The third tax also needs AppSettings.loading, and writeSheet shows its row under the
			// same pair of conditions.
			if (AppSettings.loading && this.showTax3) {
				try {
					if (this.baseTaxPercent3 > 0.0) {
						double taxBase = totalBeforeTax;
						if (visible[QuoteDocumentFrame.paramSlot18]) {
							taxBase = taxableSum;
						}
						// taxCalc3 picks what the third tax is charged on
						if (this.taxCalc3 == 0) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxBase);
						} else if (this.taxCalc3 == 1) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxValue);
						} else if (this.taxCalc3 == 3) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), tax2Value);
						} else if (this.taxCalc3 == 5) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxValue + tax2Value);
						} else if (this.taxCalc3 == 2) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxBase + taxValue);
						} else if (this.taxCalc3 == 4) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxBase + tax2Value);
						} else if (this.taxCalc3 == 6) {
							tax3Value = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxBase + taxValue + tax2Value);
						}
						// The codes select what the third tax is charged on: 0 base, 1 first tax,
						// 2 base plus first tax, 3 second tax, 4 base plus second tax, 5 both
						// taxes, 6 all three. Any other code gives zero.
						this.setBaseTax3Value(tax3Value);
					} else if (this.baseTaxAmount3 > 0.0) {
						this.setBaseTax3Value(this.baseTaxAmount3);
					} else {
						this.setBaseTax3Value(0.0);
					}
					total += this.baseTax3;
				} catch (NumberFormatException ex) {
				}
			}
		}
		// These post-tax additions are the other half of the pre-tax blocks, taken when the
		// AppSettings switch is off.
		if (!AppSettings.expandAll && this.showShipping) {
			try {
				total += this.shipping;
			} catch (NumberFormatException ex) {
			}
		}
		if (!AppSettings.refreshing && this.showPackaging) {
			try {
				total += this.packaging;
			} catch (NumberFormatException ex) {
			}
		}
		if (!AppSettings.showFooter && this.showInsurance) {
			try {
				total += this.insurance;
			} catch (NumberFormatException ex) {
			}
		}
		// The rounding adjustment is applied last, after every charge and tax.
		if (this.showRounding) {
			try {
				total += this.rounding;
			} catch (NumberFormatException ex) {
			}
		}
		// setTotal rounds to AppSettings.decimalPlaces, while the amount in words below is built from the
		// unrounded sum.
		this.setTotal(total);
		if (this.showAmountInWords) {
			this.amountInWords = AmountInWords.amountInWords(total, this.currency);
		}
	}

	@Override
	public final void flush() {
		this.headerText = "quotation";
		this.footerText = "quoQuoteTo";
		this.dateFormat = "quoShipTo";
		this.fontSize = 12;
		this.fontName = "quoNotes";
	}

	@Override
	public final int writeSheetRows(final XSSFSheet sheet, int rowOffset) {
		final String docType = this.documentType;
		if (AppSettings.customers.getIgnoreCase(docType).equalsIgnoreCase("basic")) {
			// A blank spacer row is counted first, unless every field is hidden.
			if (this.hideEmptyField && this.salesRep.length() <= 0 && this.cusRefNumber.length() <= 0 && this.shippingDateText.length() <= 0 && this.shippingTerm.length() <= 0 && this.paymentTerm.length() <= 0) {
			} else {
				++rowOffset;
			}
			// Each label takes two columns and each value a share of the rest. With lastColumn 15,
			// cellRangeWidth is (15 - 6) / 3 = 3. Sales rep then takes label 0–1 and value 2–5,
			// and the customer reference takes label 6–7 and value 8–15, which ends exactly on
			// lastColumn.
			final int cellRangeWidth = (this.lastColumn - 6) / 3;
			if (this.hideEmptyField && this.salesRep.length() <= 0 && this.cusRefNumber.length() <= 0) {
			} else {
				++rowOffset;
				final Row surroundingRow = sheet.createRow(rowOffset);
				int nextColumnStart = 0;
				// If the sales rep is hidden, nextColumnStart stays 0, and the customer reference
				// opens the row with its wide value span.
				if (!this.hideEmptyField || this.salesRep.length() > 0) {
					final CellRangeAddress range1 = new CellRangeAddress(rowOffset, rowOffset, 0, 1);
					sheet.addMergedRegion(range1);
					final Cell headingCell = surroundingRow.createCell(0);
					headingCell.setCellValue((String) this.labels.get("quoSalesRep"));
					headingCell.setCellStyle(this.centerStyle);
					fillCellRange(sheet, range1, this.centerStyle);
					final CellRangeAddress range2 = new CellRangeAddress(rowOffset, rowOffset, 2, cellRangeWidth + 2);
					sheet.addMergedRegion(range2);
					final Cell dataCell1 = surroundingRow.createCell(2);
					dataCell1.setCellValue(this.salesRep);
					dataCell1.setCellStyle(this.barcodeStyle);
					fillCellRange(sheet, range2, this.barcodeStyle);
					nextColumnStart = 2 + (cellRangeWidth + 1);
				}
				if (!this.hideEmptyField || this.cusRefNumber.length() > 0) {
					final CellRangeAddress range3 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
					sheet.addMergedRegion(range3);
					final Cell headingCell2 = surroundingRow.createCell(nextColumnStart);
					headingCell2.setCellValue((String) this.labels.get("quoCusRefNumber"));
					headingCell2.setCellStyle(this.centerStyle);
					fillCellRange(sheet, range3, this.centerStyle);
					nextColumnStart += 2;
					final CellRangeAddress range4 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth + cellRangeWidth + 1);
					sheet.addMergedRegion(range4);
					final Cell dataCell2 = surroundingRow.createCell(nextColumnStart);
					dataCell2.setCellValue(this.cusRefNumber);
					dataCell2.setCellStyle(this.barcodeStyle);
					fillCellRange(sheet, range4, this.barcodeStyle);
				}
			}
			// If all three term fields are hidden, the method returns before creating the terms
			// row.
			if (this.hideEmptyField && this.shippingDateText.length() <= 0 && this.shippingTerm.length() <= 0 && this.paymentTerm.length() <= 0) {
				return rowOffset;
			}
			++rowOffset;
			final Row termsRow = sheet.createRow(rowOffset);
			int nextColumnStart = 0;
			int fieldCount = 0;
			// With lastColumn 15, the terms row places shipping date at 0–1 and 2–5, shipping term
			// at 6–7 and 8–11, and payment term's label at 12–13.
			if (!this.hideEmptyField || this.shippingDateText.length() > 0) {
				++fieldCount;
				final CellRangeAddress range5 = new CellRangeAddress(rowOffset, rowOffset, 0, 1);
				sheet.addMergedRegion(range5);
				final Cell c1 = termsRow.createCell(0);
				c1.setCellValue((String) this.labels.get("quoShippingDate"));
				c1.setCellStyle(this.centerStyle);
				fillCellRange(sheet, range5, this.centerStyle);
				final CellRangeAddress range6 = new CellRangeAddress(rowOffset, rowOffset, 2, cellRangeWidth + 2);
				sheet.addMergedRegion(range6);
				final Cell dataCell3 = termsRow.createCell(2);
				dataCell3.setCellValue(this.shippingDateText);
				dataCell3.setCellStyle(this.barcodeStyle);
				fillCellRange(sheet, range6, this.barcodeStyle);
				nextColumnStart = 2 + (cellRangeWidth + 1);
			}
			if (!this.hideEmptyField || this.shippingTerm.length() > 0) {
				++fieldCount;
				final CellRangeAddress range7 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
				sheet.addMergedRegion(range7);
				final Cell headingCell3 = termsRow.createCell(nextColumnStart);
				headingCell3.setCellValue((String) this.labels.get("quoShippingTerm"));
				headingCell3.setCellStyle(this.centerStyle);
				fillCellRange(sheet, range7, this.centerStyle);
				nextColumnStart += 2;
				final CellRangeAddress range8 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
				sheet.addMergedRegion(range8);
				final Cell data1Cell = termsRow.createCell(nextColumnStart);
				data1Cell.setCellValue(this.shippingTerm);
				data1Cell.setCellStyle(this.barcodeStyle);
				fillCellRange(sheet, range8, this.barcodeStyle);
				nextColumnStart += cellRangeWidth + 1;
			}
			// Hidden payment term ends the method after the shipping cells. The row is already
			// created, and rowOffset points at it.
			if (this.hideEmptyField && this.paymentTerm.length() <= 0) {
				return rowOffset;
			}
			++fieldCount;
			final CellRangeAddress range9 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
			sheet.addMergedRegion(range9);
			final Cell headingCell4 = termsRow.createCell(nextColumnStart);
			headingCell4.setCellValue((String) this.labels.get("quoPaymentTerm"));
			headingCell4.setCellStyle(this.centerStyle);
			fillCellRange(sheet, range9, this.centerStyle);
			nextColumnStart += 2;
			CellRangeAddress range10;
			// The last field of a full row stretches to the last column
			if (fieldCount == 3) {
				// With all three fields, the value runs to lastColumn, here 14–15, which absorbs
				// the remainder of the integer division.
				range10 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, this.lastColumn);
				sheet.addMergedRegion(range10);
			} else {
				range10 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
				sheet.addMergedRegion(range10);
			}
			final Cell data2Cell = termsRow.createCell(nextColumnStart);
			data2Cell.setCellValue(this.paymentTerm);
			data2Cell.setCellStyle(this.barcodeStyle);
			fillCellRange(sheet, range10, this.barcodeStyle);
		} else if (AppSettings.customers.getIgnoreCase(docType).equalsIgnoreCase("table")) {
			// The table layout always counts one blank row first, even when every field is hidden.
			++rowOffset;
			if (this.hideEmptyField && this.salesRep.length() <= 0 && this.cusRefNumber.length() <= 0 && this.shippingDateText.length() <= 0 && this.shippingTerm.length() <= 0 && this.paymentTerm.length() <= 0) {
			} else {
				// numSlots counts the fields that will be shown. Without hideEmptyField it is
				// always 5.
				int numSlots = 0;
				if (this.hideEmptyField) {
					if (this.salesRep.length() > 0) {
						++numSlots;
					}
				} else {
					++numSlots;
				}
				if (this.hideEmptyField) {
					if (this.cusRefNumber.length() > 0) {
						++numSlots;
					}
				} else {
					++numSlots;
				}
				if (this.hideEmptyField) {
					if (this.shippingDateText.length() > 0) {
						++numSlots;
					}
				} else {
					++numSlots;
				}
				if (this.hideEmptyField) {
					if (this.shippingTerm.length() > 0) {
						++numSlots;
					}
				} else {
					++numSlots;
				}
				if (this.hideEmptyField) {
					if (this.paymentTerm.length() > 0) {
						++numSlots;
					}
				} else {
					++numSlots;
				}
				if (numSlots > 0) {
					// The sheet width is split evenly, and the last shown slot stretches to
					// lastColumn to take the remainder. Example: lastColumn 15 gives 16 columns;
					// with 5 slots the width is 3, and the slots are 0–2, 3–5, 6–8, 9–11 and
					// 12–15.
					final int slotWidth = (this.lastColumn + 1) / numSlots;
					final Row row2 = sheet.createRow(rowOffset);
					int nextColumnStart = 0;
					int slotCount = 0;
					if (!this.hideEmptyField || this.salesRep.length() > 0) {
						++slotCount;
						// The first slot reaches lastColumn only when it is the only slot. Later
						// slots compare the running count with numSlots instead.
						int slotEnd = 0 + (slotWidth - 1);
						if (1 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range1 = new CellRangeAddress(rowOffset, rowOffset, 0, slotEnd);
						sheet.addMergedRegion(range1);
						final Cell headingCell4 = row2.createCell(0);
						headingCell4.setCellValue((String) this.labels.get("quoSalesRep"));
						headingCell4.setCellStyle(this.centerStyle);
						fillCellRange(sheet, range1, this.centerStyle);
						nextColumnStart = slotWidth + 0;
					}
					if (!this.hideEmptyField || this.cusRefNumber.length() > 0) {
						++slotCount;
						int slotEnd = nextColumnStart + (slotWidth - 1);
						if (slotCount == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range2 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, slotEnd);
						sheet.addMergedRegion(range2);
						final Cell headingCell5 = row2.createCell(nextColumnStart);
						headingCell5.setCellValue((String) this.labels.get("quoCusRefNumber"));
						headingCell5.setCellStyle(this.centerStyle);
						fillCellRange(sheet, range2, this.centerStyle);
						nextColumnStart += slotWidth;
					}
					if (!this.hideEmptyField || this.shippingDateText.length() > 0) {
						++slotCount;
						int slotEnd = nextColumnStart + (slotWidth - 1);
						if (slotCount == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range3 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, slotEnd);
						sheet.addMergedRegion(range3);
						final Cell headingCell6 = row2.createCell(nextColumnStart);
						headingCell6.setCellValue((String) this.labels.get("quoShippingDate"));
						headingCell6.setCellStyle(this.centerStyle);
						fillCellRange(sheet, range3, this.centerStyle);
						nextColumnStart += slotWidth;
					}
					if (!this.hideEmptyField || this.shippingTerm.length() > 0) {
						++slotCount;
						int slotEnd = nextColumnStart + (slotWidth - 1);
						if (slotCount == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range4 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, slotEnd);
						sheet.addMergedRegion(range4);
						final Cell headingCell7 = row2.createCell(nextColumnStart);
						headingCell7.setCellValue((String) this.labels.get("quoShippingTerm"));
						headingCell7.setCellStyle(this.centerStyle);
						fillCellRange(sheet, range4, this.centerStyle);
						nextColumnStart += slotWidth;
					}
					if (!this.hideEmptyField || this.paymentTerm.length() > 0) {
						++slotCount;
						int slotEnd = nextColumnStart + (slotWidth - 1);
						if (slotCount == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range5 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, slotEnd);
						sheet.addMergedRegion(range5);
						final Cell headingCell8 = row2.createCell(nextColumnStart);
						headingCell8.setCellValue((String) this.labels.get("quoPaymentTerm"));
						headingCell8.setCellStyle(this.centerStyle);
						fillCellRange(sheet, range5, this.centerStyle);
					}
					// The value row repeats the same slot arithmetic as the heading row, so each
					// value sits under its heading.
					++rowOffset;
					final Row row3 = sheet.createRow(rowOffset);
					int nextColumnStart2 = 0;
					int slotCount2 = 0;
					if (!this.hideEmptyField || this.salesRep.length() > 0) {
						++slotCount2;
						int slotEnd = 0 + (slotWidth - 1);
						if (1 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range11 = new CellRangeAddress(rowOffset, rowOffset, 0, slotEnd);
						sheet.addMergedRegion(range11);
						final Cell dataCell3 = row3.createCell(0);
						dataCell3.setCellValue(this.salesRep);
						dataCell3.setCellStyle(this.barcodeStyle);
						fillCellRange(sheet, range11, this.barcodeStyle);
						nextColumnStart2 = slotWidth + 0;
					}
					if (!this.hideEmptyField || this.cusRefNumber.length() > 0) {
						++slotCount2;
						int slotEnd = nextColumnStart2 + (slotWidth - 1);
						if (slotCount2 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range12 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart2, slotEnd);
						sheet.addMergedRegion(range12);
						final Cell dataCell4 = row3.createCell(nextColumnStart2);
						dataCell4.setCellValue(this.cusRefNumber);
						dataCell4.setCellStyle(this.barcodeStyle);
						fillCellRange(sheet, range12, this.barcodeStyle);
						nextColumnStart2 += slotWidth;
					}
					if (!this.hideEmptyField || this.shippingDateText.length() > 0) {
						++slotCount2;
						int slotEnd = nextColumnStart2 + (slotWidth - 1);
						if (slotCount2 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range13 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart2, slotEnd);
						sheet.addMergedRegion(range13);
						final Cell dataCell5 = row3.createCell(nextColumnStart2);
						dataCell5.setCellValue(this.shippingDateText);
						dataCell5.setCellStyle(this.barcodeStyle);
						fillCellRange(sheet, range13, this.barcodeStyle);
						nextColumnStart2 += slotWidth;
					}
					if (!this.hideEmptyField || this.shippingTerm.length() > 0) {
						++slotCount2;
						int slotEnd = nextColumnStart2 + (slotWidth - 1);
						if (slotCount2 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range14 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart2, slotEnd);
						sheet.addMergedRegion(range14);
						final Cell dataCell6 = row3.createCell(nextColumnStart2);
						dataCell6.setCellValue(this.shippingTerm);
						dataCell6.setCellStyle(this.barcodeStyle);
						fillCellRange(sheet, range14, this.barcodeStyle);
						nextColumnStart2 += slotWidth;
					}
					if (this.hideEmptyField && this.paymentTerm.length() <= 0) {
					} else {
						++slotCount2;
						int slotEnd = nextColumnStart2 + (slotWidth - 1);
						if (slotCount2 == numSlots) {
							slotEnd = this.lastColumn;
						}
						final CellRangeAddress range15 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart2, slotEnd);
						sheet.addMergedRegion(range15);
						final Cell dataCell7 = row3.createCell(nextColumnStart2);
						dataCell7.setCellValue(this.paymentTerm);
						dataCell7.setCellStyle(this.barcodeStyle);
						fillCellRange(sheet, range15, this.barcodeStyle);
					}
				}
			}
		} else {
			// The default layout also shows the document date. The date counts as empty when its
			// time is at or below DateUtils.emptyTime.
			if (this.hideEmptyField && this.timestamp.getTime() <= DateUtils.emptyTime && this.salesRep.length() <= 0 && this.cusRefNumber.length() <= 0 && this.shippingDateText.length() <= 0 && this.shippingTerm.length() <= 0 && this.paymentTerm.length() <= 0) {
			} else {
				++rowOffset;
			}
			final int cellRangeWidth = (this.lastColumn - 6) / 3;
			if (this.hideEmptyField && this.timestamp.getTime() <= DateUtils.emptyTime && this.salesRep.length() <= 0 && this.cusRefNumber.length() <= 0) {
			} else {
				++rowOffset;
				final Row surroundingRow = sheet.createRow(rowOffset);
				int nextColumnStart = 0;
				int fieldCount = 0;
				if (!this.hideEmptyField || this.timestamp.getTime() > DateUtils.emptyTime) {
					++fieldCount;
					final CellRangeAddress range1 = new CellRangeAddress(rowOffset, rowOffset, 0, 1);
					sheet.addMergedRegion(range1);
					final Cell headingCell = surroundingRow.createCell(0);
					// The date label key is built from the document type plus "Date". The value
					// cell holds the Timestamp as a date, styled with footerStyle.
					headingCell.setCellValue((String) this.labels.get(docType + "Date"));
					headingCell.setCellStyle(this.centerStyle);
					fillCellRange(sheet, range1, this.centerStyle);
					final CellRangeAddress range2 = new CellRangeAddress(rowOffset, rowOffset, 2, cellRangeWidth + 2);
					sheet.addMergedRegion(range2);
					final Cell dataCell1 = surroundingRow.createCell(2);
					dataCell1.setCellValue(this.timestamp);
					dataCell1.setCellStyle(this.footerStyle);
					fillCellRange(sheet, range2, this.footerStyle);
					nextColumnStart = 2 + (cellRangeWidth + 1);
				}
				if (!this.hideEmptyField || this.salesRep.length() > 0) {
					++fieldCount;
					final CellRangeAddress range3 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
					sheet.addMergedRegion(range3);
					final Cell headingCell2 = surroundingRow.createCell(nextColumnStart);
					headingCell2.setCellValue((String) this.labels.get("quoSalesRep"));
					headingCell2.setCellStyle(this.centerStyle);
					fillCellRange(sheet, range3, this.centerStyle);
					nextColumnStart += 2;
					final CellRangeAddress range4 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
					sheet.addMergedRegion(range4);
					final Cell dataCell2 = surroundingRow.createCell(nextColumnStart);
					dataCell2.setCellValue(this.salesRep);
					dataCell2.setCellStyle(this.barcodeStyle);
					fillCellRange(sheet, range4, this.barcodeStyle);
					nextColumnStart += cellRangeWidth + 1;
				}
				if (this.hideEmptyField && this.cusRefNumber.length() <= 0) {
				} else {
					++fieldCount;
					final CellRangeAddress range5 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
					sheet.addMergedRegion(range5);
					final Cell headingCell3 = surroundingRow.createCell(nextColumnStart);
					headingCell3.setCellValue((String) this.labels.get("quoCusRefNumber"));
					headingCell3.setCellStyle(this.centerStyle);
					fillCellRange(sheet, range5, this.centerStyle);
					nextColumnStart += 2;
					CellRangeAddress range6;
					// The customer reference stretches to lastColumn only when the date and the
					// sales rep are also shown, making three fields in the row.
					if (fieldCount == 3) {
						range6 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, this.lastColumn);
						sheet.addMergedRegion(range6);
					} else {
						range6 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
						sheet.addMergedRegion(range6);
					}
					final Cell dataCell3 = surroundingRow.createCell(nextColumnStart);
					dataCell3.setCellValue(this.cusRefNumber);
					dataCell3.setCellStyle(this.barcodeStyle);
					fillCellRange(sheet, range6, this.barcodeStyle);
				}
			}
			// As in the basic layout, the terms row is skipped entirely when all three term fields
			// are hidden.
			if (this.hideEmptyField && this.shippingDateText.length() <= 0 && this.shippingTerm.length() <= 0 && this.paymentTerm.length() <= 0) {
				return rowOffset;
			}
			++rowOffset;
			final Row termsRow = sheet.createRow(rowOffset);
			int nextColumnStart = 0;
			int fieldCount = 0;
			if (!this.hideEmptyField || this.shippingDateText.length() > 0) {
				++fieldCount;
				final CellRangeAddress range7 = new CellRangeAddress(rowOffset, rowOffset, 0, 1);
				sheet.addMergedRegion(range7);
				final Cell c1 = termsRow.createCell(0);
				c1.setCellValue((String) this.labels.get("quoShippingDate"));
				c1.setCellStyle(this.centerStyle);
				fillCellRange(sheet, range7, this.centerStyle);
				final CellRangeAddress range8 = new CellRangeAddress(rowOffset, rowOffset, 2, cellRangeWidth + 2);
				sheet.addMergedRegion(range8);
				final Cell dataCell4 = termsRow.createCell(2);
				dataCell4.setCellValue(this.shippingDateText);
				dataCell4.setCellStyle(this.barcodeStyle);
				fillCellRange(sheet, range8, this.barcodeStyle);
				nextColumnStart = 2 + (cellRangeWidth + 1);
			}
			if (!this.hideEmptyField || this.shippingTerm.length() > 0) {
				++fieldCount;
				final CellRangeAddress range9 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
				sheet.addMergedRegion(range9);
				final Cell headingCell4 = termsRow.createCell(nextColumnStart);
				headingCell4.setCellValue((String) this.labels.get("quoShippingTerm"));
				headingCell4.setCellStyle(this.centerStyle);
				fillCellRange(sheet, range9, this.centerStyle);
				nextColumnStart += 2;
				final CellRangeAddress range10 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
				sheet.addMergedRegion(range10);
				final Cell data1Cell = termsRow.createCell(nextColumnStart);
				data1Cell.setCellValue(this.shippingTerm);
				data1Cell.setCellStyle(this.barcodeStyle);
				fillCellRange(sheet, range10, this.barcodeStyle);
				nextColumnStart += cellRangeWidth + 1;
			}
			if (this.hideEmptyField && this.paymentTerm.length() <= 0) {
				return rowOffset;
			}
			++fieldCount;
			final CellRangeAddress range11 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + 1);
			sheet.addMergedRegion(range11);
			final Cell headingCell5 = termsRow.createCell(nextColumnStart);
			headingCell5.setCellValue((String) this.labels.get("quoPaymentTerm"));
			headingCell5.setCellStyle(this.centerStyle);
			fillCellRange(sheet, range11, this.centerStyle);
			nextColumnStart += 2;
			CellRangeAddress range12;
			// As in the first row, the payment term's value fills to lastColumn only when all
			// three terms are shown.
			if (fieldCount == 3) {
				range12 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, this.lastColumn);
				sheet.addMergedRegion(range12);
			} else {
				range12 = new CellRangeAddress(rowOffset, rowOffset, nextColumnStart, nextColumnStart + cellRangeWidth);
				sheet.addMergedRegion(range12);
			}
			final Cell data2Cell = termsRow.createCell(nextColumnStart);
			data2Cell.setCellValue(this.paymentTerm);
			data2Cell.setCellStyle(this.barcodeStyle);
			fillCellRange(sheet, range12, this.barcodeStyle);
		}
		return rowOffset;
	}

	@Override
	public final int writeSheet(final XSSFWorkbook workbook, final XSSFSheet sheet, int rowOffset) {
		final String docType = this.documentType;
		final XSSFCellStyle layerStyle = workbook.createCellStyle();
		final XSSFCellStyle layerDate = workbook.createCellStyle();
		final XSSFCellStyle layerTimestamp = workbook.createCellStyle();
		layerStyle.cloneStyleFrom(this.labelStyle);
		layerDate.cloneStyleFrom(this.dateStyle);
		layerTimestamp.cloneStyleFrom(this.dateTimeStyle);
		final int wordsRow = rowOffset + 1;
		if (AppSettings.customers.getIgnoreCase(docType).equalsIgnoreCase("table")) {
			// In the table layout, label cells take the centred style instead of the label style.
			layerStyle.cloneStyleFrom(this.centerStyle);
			boolean hasTotal = false;
			boolean hasLitRate = false;
			// Totals rows appear only if a visible display item's name starts with quoTotal or
			// quoLitRate. A visible quoLitRate item also adds the line-sum row.
			for (final DisplayItem dim : (ArrayList<DisplayItem>) this.displayItems) {
				if (dim.isVisible()) {
					if (dim.getName().indexOf("quoTotal") == 0) {
						hasTotal = true;
					}
					if (dim.getName().indexOf("quoLitRate") == 0) {
						hasTotal = true;
						hasLitRate = true;
					}
				}
			}
			// For a currency symbol "$", each money label ends in " ($)".
			final String currencySuffix = " (" + this.currency.getSymbol() + ")";
			int rowSpan = 0;
			// The rows follow the same order as calculateTotals: pre-tax charges under the same
			// switches, total before tax, line sum, taxes, post-tax charges, rounding and total.
			// rowSpan counts how many rows were written.
			if (hasTotal) {
				if (this.showSubTotal) {
					++rowOffset;
					// An existing row is reused because createRow on an occupied index replaces
					// that row, which would drop cells already placed there, such as the
					// amount-in-words heading.
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					// In the table layout, each label is merged over the three columns before
					// lastColumn, and the amount sits alone in lastColumn.
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoSubTotal") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.subtotal);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (this.showDiscount) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoDiscount") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.discountValue);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (AppSettings.expandAll && this.showShipping) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoShipping") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.shipping);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (AppSettings.refreshing && this.showPackaging) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoPackaging") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.packaging);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (AppSettings.showFooter && this.showInsurance) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoInsurance") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.insurance);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (this.showTotalBeforeTax) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoTotalBeforeTax") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.totalBeforeTax);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (hasLitRate) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoLitSum") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.discount);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (this.showTax) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					// A percentage tax shows its rate in the label. A fixed-amount tax shows the
					// currency symbol instead.
					if (this.baseTaxPercent > 0.0) {
						headingCell.setCellValue((String) this.labels.get("quoTax") + " (" + this.baseTaxPercent + "%)");
					} else {
						headingCell.setCellValue((String) this.labels.get("quoTax") + currencySuffix);
					}
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.baseTax);
					// Tax amounts use the layerTimestamp copy, while the other amounts use
					// layerDate.
					fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
					rowSpan++;
				}
				if (this.showTax2) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					if (this.baseTaxPercent2 > 0.0) {
						headingCell.setCellValue((String) this.labels.get("quoTax2") + " (" + this.baseTaxPercent2 + "%)");
					} else {
						headingCell.setCellValue((String) this.labels.get("quoTax2") + currencySuffix);
					}
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.baseTax2);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
					rowSpan++;
				}
				if (AppSettings.loading && this.showTax3) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					if (this.baseTaxPercent3 > 0.0) {
						headingCell.setCellValue((String) this.labels.get("quoTax3") + " (" + this.baseTaxPercent3 + "%)");
					} else {
						headingCell.setCellValue((String) this.labels.get("quoTax3") + currencySuffix);
					}
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.baseTax3);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
					rowSpan++;
				}
				if (!AppSettings.expandAll && this.showShipping) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoShipping") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.shipping);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (!AppSettings.refreshing && this.showPackaging) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoPackaging") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.packaging);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (!AppSettings.showFooter && this.showInsurance) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoInsurance") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.insurance);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (this.showRounding) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoRoundingAdjustment") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.rounding);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
				if (this.showTotal) {
					++rowOffset;
					Row row5 = sheet.getRow(rowOffset);
					if (row5 == null) {
						row5 = sheet.createRow(rowOffset);
					}
					final CellRangeAddress headingCellRange = new CellRangeAddress(rowOffset, rowOffset, this.lastColumn - 3, this.lastColumn - 1);
					sheet.addMergedRegion(headingCellRange);
					final Cell headingCell = row5.createCell(this.lastColumn - 3);
					headingCell.setCellValue((String) this.labels.get("quoOverallTotal") + currencySuffix);
					fillCellRange(sheet, headingCellRange, layerStyle);
					final Cell dataCell = row5.createCell(this.lastColumn);
					dataCell.setCellValue(this.total);
					fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
					rowSpan++;
				}
			}
			// Amount in words sits left of the total rows
			if (this.showAmountInWords && this.showAmountInWordsDefault) {
				// The heading shares wordsRow with the first totals row and is merged from column
				// 0 to lastColumn - 4, just left of the label columns.
				Row row6 = sheet.getRow(wordsRow);
				if (row6 == null) {
					row6 = sheet.createRow(wordsRow);
				}
				sheet.addMergedRegion(new CellRangeAddress(wordsRow, wordsRow, 0, this.lastColumn - 4));
				final Cell headingCell7 = row6.createCell(0);
				headingCell7.setCellValue((String) this.labels.get(docType + "AmountWords"));
				fillCellRange(sheet, wordsRow, 0, layerStyle);
				Row row7 = sheet.getRow(wordsRow + 1);
				if (row7 == null) {
					row7 = sheet.createRow(wordsRow + 1);
				}
				// The words text is merged from the row below its heading down to the last totals
				// row. With four totals rows, the heading sits on wordsRow and the text spans
				// wordsRow + 1 to wordsRow + 3. With fewer than two totals rows, the text takes
				// only the row below its heading.
				final CellRangeAddress headingCellRange8 = new CellRangeAddress(wordsRow + 1, Math.max(wordsRow + 1, wordsRow + 1 + rowSpan - 1 - 1), 0, this.lastColumn - 4);
				sheet.addMergedRegion(headingCellRange8);
				final Cell headingCell8 = row7.createCell(0);
				headingCell8.setCellValue(this.amountInWords);
				fillCellRange(sheet, headingCellRange8, this.barcodeStyle);
				// The returned row is at least wordsRow + 1, so the words text row is counted even
				// with no totals rows. With rowSpan 0, rowOffset is still wordsRow - 1, and the
				// method returns wordsRow + 1.
				return Math.max(rowOffset, wordsRow + 1);
			}
			return rowOffset;
		}
		// The basic layout drops the bottom border on the amount cells only. The label styles keep
		// theirs.
		if (AppSettings.customers.getIgnoreCase(docType).equalsIgnoreCase("basic")) {
			layerDate.setBorderBottom(BorderStyle.NONE);
			layerTimestamp.setBorderBottom(BorderStyle.NONE);
		}
		// Outside the table layout, the heading goes on the first row after rowOffset, and the
		// text is merged over the next two rows. These rows are created before the totals, which
		// then find them through getRow.
		if (this.showAmountInWords && this.showAmountInWordsDefault) {
			final XSSFRow row6 = sheet.createRow(rowOffset + 1);
			final Cell headingCell7 = row6.createCell(0);
			headingCell7.setCellValue((String) this.labels.get(docType + "AmountWords"));
			fillCellRange(sheet, rowOffset + 1, 0, layerStyle);
			final Row row7 = sheet.createRow(rowOffset + 2);
			final CellRangeAddress headingCellRange7 = new CellRangeAddress(rowOffset + 2, rowOffset + 3, 0, this.lastColumn - 4);
			sheet.addMergedRegion(headingCellRange7);
			final Cell headingCell8 = row7.createCell(0);
			headingCell8.setCellValue(this.amountInWords);
			fillCellRange(sheet, headingCellRange7, this.barcodeStyle);
		}
		boolean hasTotal = false;
		boolean hasLitRate = false;
		for (final DisplayItem dim : (ArrayList<DisplayItem>) this.displayItems) {
			if (dim.isVisible()) {
				if (dim.getName().indexOf("quoTotal") == 0) {
					hasTotal = true;
				}
				if (dim.getName().indexOf("quoLitRate") == 0) {
					hasTotal = true;
					hasLitRate = true;
				}
			}
		}
		final String currencySuffix = " (" + this.currency.getSymbol() + ")";
		if (hasTotal) {
			if (this.showSubTotal) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				// Outside the table layout, each label occupies the single column lastColumn - 1,
				// with no merge, next to its amount in lastColumn.
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoSubTotal") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.subtotal);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (this.showDiscount) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoDiscount") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.discountValue);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (AppSettings.expandAll && this.showShipping) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoShipping") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.shipping);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (AppSettings.refreshing && this.showPackaging) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoPackaging") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.packaging);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (AppSettings.showFooter && this.showInsurance) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoInsurance") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.insurance);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (this.showTotalBeforeTax) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoTotalBeforeTax") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.totalBeforeTax);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (hasLitRate) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoLitSum") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.discount);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (this.showTax) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				if (this.baseTaxPercent > 0.0) {
					headingCell9.setCellValue((String) this.labels.get("quoTax") + " (" + this.baseTaxPercent + "%)");
				} else {
					headingCell9.setCellValue((String) this.labels.get("quoTax") + currencySuffix);
				}
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.baseTax);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
			}
			if (this.showTax2) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				if (this.baseTaxPercent2 > 0.0) {
					headingCell9.setCellValue((String) this.labels.get("quoTax2") + " (" + this.baseTaxPercent2 + "%)");
				} else {
					headingCell9.setCellValue((String) this.labels.get("quoTax2") + currencySuffix);
				}
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.baseTax2);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
			}
			if (AppSettings.loading && this.showTax3) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				if (this.baseTaxPercent3 > 0.0) {
					headingCell9.setCellValue((String) this.labels.get("quoTax3") + " (" + this.baseTaxPercent3 + "%)");
				} else {
					headingCell9.setCellValue((String) this.labels.get("quoTax3") + currencySuffix);
				}
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.baseTax3);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerTimestamp);
			}
			if (!AppSettings.expandAll && this.showShipping) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoShipping") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.shipping);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (!AppSettings.refreshing && this.showPackaging) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoPackaging") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.packaging);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (!AppSettings.showFooter && this.showInsurance) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoInsurance") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.insurance);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (this.showRounding) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoRoundingAdjustment") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.rounding);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
			if (this.showTotal) {
				++rowOffset;
				Row row5 = sheet.getRow(rowOffset);
				if (row5 == null) {
					row5 = sheet.createRow(rowOffset);
				}
				final Cell headingCell9 = row5.createCell(this.lastColumn - 1);
				headingCell9.setCellValue((String) this.labels.get("quoOverallTotal") + currencySuffix);
				fillCellRange(sheet, rowOffset, this.lastColumn - 1, layerStyle);
				final Cell dataCell4 = row5.createCell(this.lastColumn);
				dataCell4.setCellValue(this.total);
				fillCellRange(sheet, rowOffset, this.lastColumn, layerDate);
			}
		}
		// The returned index is the last totals row. Unlike the table layout, it is not raised to
		// cover the amount-in-words rows.
		return rowOffset;
	}
}
