package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.MainFrame3;
import com.garsazo.easydoc.util.Base64Util;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.PdfDocuments;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public abstract class Document3 implements SheetWriter {
	public static String  emptyText = "";
	public static String suffix = "-rl";

	int count = 0;
	String docName;
	String documentReference;
	Timestamp timestamp;
	String number;

	CompanyLetterhead header2;
	Customer customer;

	ArrayList items = new ArrayList();
	ArrayList items2;

	ArrayList sections;
	ArrayList attachments2;
	private ArrayList attachments;
	private ArrayList attachmentPreviews;

	private boolean attachmentBorder;
	private String attachmentBorderColor;

	boolean attachmentFilenameCaption;
	String attachmentLayout;

	int pageCount;
	boolean hideEmptyField;

	private boolean showCustomerId;
	private boolean showSupplierId;

	private boolean showBillTel;
	private boolean showShipTel;

	private boolean showBillVat;
	private boolean showShipVat;

	private String header;

	private String watermark;

	private String fontSize2;
	private String font;
	private String writingMode;

	private boolean hasHyperlink;
	String language;
	private boolean autoFit;
	private String paymentUrl2;
	private boolean hasPayPal;
	private boolean hasHeader;
	private String caption2;

	private boolean showFps;
	private String fpsId;
	private String fpsIdType;
	private String duplicateLabel;

	private boolean hasLeftSign;

	private boolean hasRightSign;

	private boolean showLeftSignDate;
	private boolean showRightSignDate;
	private Timestamp leftSignDate;
	private Timestamp rightSignDate;

	Currency2 currency;

	String leftChop;
	String leftSign;
	String rightChop;
	String rightSign;
	String caption;

	double discount = 0, freight = 0, discount2 = 0, deposit = 0;
	int countF = 0;

	int columns;
	String format;
	private String comment;
	private long statusId;

	String amountInWords;
	boolean showAmountInWords;
	boolean showAmountInWordsDefault;

	double insurance = 0;
	boolean showInsurance;
	private boolean showInsuranceDefault;
	double packaging = 0;
	boolean showPackaging;
	private boolean showPackagingDefault;
	double rounding = 0;
	boolean showRoundingAdjustment;
	private boolean showDiscount;
	String label;

	private int extraEmptyLine = 0;
	private int minNotesHeight = 20;

	/**
	 * The static lock guards pendingContent and contentReady and is shared by every Document3
	 * instance. buildXml waits on it until contentReady is true, so something must set the flag
	 * under this lock and notify, or that wait never ends.
	 */
	String pendingContent = new String();
	boolean contentReady = false;
	static Object lock = new Object();

	private boolean hideFooter = false;

	private ArrayList billItems = new ArrayList();
	private ArrayList customFields2 = new ArrayList();
	private String cf22Text = "";

	boolean ready, sent, locked, cancelled;
	Timestamp createdAt;

	Timestamp rightSignDatePal;

	String customerId;

	String leftSignPal;

	String reference;

	String rightSignPal;

	boolean breakBeforeNotes;
	boolean breakBeforeCf21;
	boolean breakBeforeCf22;

	int docLinkIdSource = -1;
	int docLinkIdManual = -1;

	XSSFCellStyle labelStyle;
	XSSFCellStyle footerStyle;

	/**
	 * Builds this document as one flat run of XML elements with no root element, in the order they
	 * are appended. An IOException, SQLException or DatabaseException thrown inside the try stops
	 * the build, and the text appended so far is still returned. Any other exception, such as a
	 * NullPointerException from currency, customer, the attachment lists or the image names below,
	 * propagates to the caller.
	 */
	public final String buildXml( boolean extended, String attachmentFilename, File docFilePath, String docExt) {
		
		// getSeparator is called on the result without a check. The separator is the suffix of
		// every FONT_COLOR_* key read further down.
		DocumentRecord documentHeader = DocumentRecord.findByExt(docExt);
		String separator = documentHeader.getSeparator();
		
		// The thread starts before any XML is built and runs alongside the rest of this method. It
		// is never joined here.
		final IndexThread han = new IndexThread(this, docFilePath);
		han.start();
		
		final StringBuffer documentXml = new StringBuffer();
		// If items is null or empty, no customer batch XML is written at all.
		if (this.items != null && this.items.size() > 0) {
			String customerXml = Customer.toBatchXml(this.items);
			documentXml.append(customerXml);
		}
		
		String json = toJson();
		// The JSON is escaped so that characters such as < and & in its values cannot end the
		// element early.
		documentXml.append("<dynamic_json>").append(DateUtils.escapeXml(json)).append("</dynamic_json>");
		
		if (PdfDocuments.hasSignature()) {
			documentXml.append("<digital_signature>true</digital_signature>");
			
			// A signing option other than SL or SR turns on the signature flag but shows neither
			// box.
			if(PdfDocuments.getSigningOption().equals("SL")) {
				documentXml.append("<show_left_digitalbox>true</show_left_digitalbox>");
			} else if(PdfDocuments.getSigningOption().equals("SR")) {
				documentXml.append("<show_right_digitalbox>true</show_right_digitalbox>");
			}
		}
		
		documentXml.append("<doc_version>").append(this.count).append("</doc_version>");
		
		ArrayList fields = new ArrayList();
		try {
			File attachmentFile = null;
			String attachmentName = null;
			// When an attachment file name is given, docFilePath must be non-null and have a
			// parent directory, because the parent's name is written below.
			if (attachmentFilename != null) {
				attachmentFile = new File(attachmentFilename);
				attachmentName = DateUtils.joinName(attachmentFile.getName(), "."+ DateUtils.getExtension(attachmentFile), ".files");
				
				documentXml.append("<dot_file_path>").append(DateUtils.escapeXml(attachmentName)).append("</dot_file_path>");
				documentXml.append("<folder_path>").append(docFilePath.getParentFile().getName()).append("</folder_path>");
				documentXml.append("<photo_path>").append(attachmentFile.getName()).append(".files</photo_path>");
			}
			// String.valueOf maps a null number to the text "null", so trimNumber is never null.
			// Every character other than a letter, digit, underscore or hyphen is removed. For
			// example, "INV/00 12#" becomes "INV0012", written as INV0012.png.
			String trimNumber = String.valueOf(this.number).replaceAll("[^a-zA-Z0-9_-]", "");
			documentXml.append("<trim_number>").append(DateUtils.escapeXml(trimNumber)).append(".png</trim_number>");
			Connection conn;
			CaseInsensitiveMap product;
			// From here on, items means the display-item list loaded from the database, not the
			// field this.items. The column order loop below iterates this local list.
			ArrayList items;
			// Each branch opens its own connection and closes it as soon as the lists are loaded.
			// Only the extended form also loads and writes the label list. The other form writes a
			// fixed placeholder instead.
			if (extended) {
				ArrayList l = new ArrayList();
				conn = DatabaseManager.connectDefault();
				product = MainFrame3.products;
				items = DisplayItem.loadItems(conn, docExt.toLowerCase());
				ArrayList labels = DocLabel.loadLabels(conn, docExt.toLowerCase());
				conn.close();
				
				DocumentRecord docHeader = DocumentRecord.findByExt(docExt.toLowerCase());
				documentXml.append(docHeader.toXml());
				documentXml.append(DocLabel.toLabelListXml(labels));
			} else {
				conn = DatabaseManager.connectDefault();
				product = MainFrame3.products;
				items = DisplayItem.loadItems(conn, docExt.toLowerCase());
				conn.close();
				documentXml.append(DocumentRecord.findByExt(docExt.toLowerCase()).toXml());
				documentXml.append("<label_list>dummy</label_list>");
			}
			
			PaperSize paper = PaperSize.defaultPaperSize();
			// The first paper size whose key equals docExt, ignoring case, is used. If none
			// matches, the default paper size is used.
			for (String key : (Set<String>) MainFrame3.backupFolder.keySet()) {
				PaperSize temp = (PaperSize) MainFrame3.backupFolder.get(key);
				if (key.equalsIgnoreCase(docExt)) {
					paper = temp;
					break;
				}
			}
			
			// A5 portrait writes a fixed width of 210 and height of 297 instead of the paper's own
			// size, and zero buffer and side margin. Only the scale comes from the paper.
			if (paper.getName().equalsIgnoreCase("A5 PORTRAIT")) {
				documentXml.append("<width>").append(210).append("</width>");
				documentXml.append("<height>").append(297).append("</height>");
	            documentXml.append("<paper_scale>").append(paper.getScale()).append("</paper_scale>");
	            documentXml.append("<buffer_space>").append(0).append("</buffer_space>");
	            documentXml.append("<side_margin>").append(0).append("</side_margin>");
			} else {
				documentXml.append("<width>").append(paper.getWidth()).append("</width>");
				documentXml.append("<height>").append(paper.getHeight()).append("</height>");
	             
	            documentXml.append("<paper_scale>").append(paper.getScale()).append("</paper_scale>");
	            if(paper.getName().equalsIgnoreCase("A4 LANDSCAPE")) {
	            	documentXml.append("<buffer_space>").append(87).append("</buffer_space>");
	            } else {
	            	documentXml.append("<buffer_space>").append(0).append("</buffer_space>");
	            }
	            
	            if(paper.getName().equalsIgnoreCase("Letter") || paper.getName().equalsIgnoreCase("Legal")) {
	            	// This centres a 210-wide layout on the wider sheet. A width of 216 gives a
	            	// side margin of 3 on each side.
	            	documentXml.append("<side_margin>").append((paper.getWidth()-210)/2).append("</side_margin>");
	            } else {
	            	documentXml.append("<side_margin>").append(0).append("</side_margin>");
	            }
			}
			
			documentXml.append("<doc_name>").append(DateUtils.escapeXml(this.docName)).append("</doc_name>");
			
			documentXml.append("<password>").append(DateUtils.escapeXml(this.documentReference)).append("</password>");
			documentXml.append("<pdf_password>").append(DateUtils.escapeXml(this.cf22Text)).append("</pdf_password>");
			
			documentXml.append("<is_draft>").append(this.hideFooter).append("</is_draft>");
			documentXml.append("<date>").append(this.timestamp).append("</date>");

			// getSubject must not return null. Subjects pai and pat, in any case, get no watermark
			// element.
			if (!getSubject().equalsIgnoreCase("pai") && !getSubject().equalsIgnoreCase("pat")) {
				documentXml.append("<watermark>").append(DateUtils.escapeXml(this.watermark)).append("</watermark>");
			}
			
			documentXml.append("<number>").append(DateUtils.escapeXml(this.number)).append("</number>");

			// The letterhead is rebuilt from the active document on every call, replacing whatever
			// header2 held before.
			this.header2 = new CompanyLetterhead(MainFrame3.activeDocument);
			documentXml.append(this.header2.toXml());

			documentXml.append(this.currency.toXml());
			documentXml.append(this.customer.toXml());

			documentXml.append(CustomField.toXml(this.billItems, this.hideEmptyField));
			documentXml.append(SelectableField.toXml(this.customFields2, this.hideEmptyField));

			// Payment records are written only for the int and inv extensions, in any case.
			if (docExt.toLowerCase().equalsIgnoreCase("int") || docExt.toLowerCase().equalsIgnoreCase("inv")) {
				documentXml.append(PaymentRecord.toXml(this.sections));
			}
			documentXml.append(LineItem.toLineItemListXml(this.items2, docExt.toLowerCase()));
			// This is the only point where the method waits for another thread. It happens only
			// when attachments2 is non-empty, and attachments2 must not be null.
			if (this.attachments2.size() > 0) {
				synchronized (lock) {
					try {
						// The flag is checked again after each wake-up because wait() can return
						// without a notify. pendingContent is appended while the lock is still
						// held, so it is read under the same lock that guards the flag.
						while (!contentReady) {
							lock.wait();// thread will pause wait for signal
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					documentXml.append(pendingContent);
				}
			}
			if (this.attachments.size() > 0) {
				String pdfXml = PdfAttachment.buildPdfXml(this.attachments);
				documentXml.append(pdfXml);
			}
			if (this.attachmentPreviews.size() > 0) {
				String imageXml = PrivateFile.toXmlList(this.attachmentPreviews);
				documentXml.append(imageXml);
			}

			documentXml.append("<attachment_filename_caption>").append(this.attachmentFilenameCaption)
					.append("</attachment_filename_caption>");
			documentXml.append("<attachment_border>").append(this.attachmentBorder).append("</attachment_border>");
			documentXml.append("<attachment_border_color>").append(this.attachmentBorderColor)
					.append("</attachment_border_color>");
			documentXml.append("<attachment_layout>").append(this.attachmentLayout).append("</attachment_layout>");
			
            documentXml.append("<number_item_line>").append(this.findResumePoint()).append("</number_item_line>");
            documentXml.append("<extra_empty_line>").append(this.extraEmptyLine).append("</extra_empty_line>");
            documentXml.append("<min_notes_height>").append(this.minNotesHeight).append("</min_notes_height>");
            documentXml.append("<eml_list>");
            // A zero or negative extraEmptyLine gives an empty eml_list. A value of 3 gives three
            // <eml/> elements.
            for (int r = 0; r < this.extraEmptyLine; ++r) {
                documentXml.append("<eml/>");
            }
            documentXml.append("</eml_list>");
            
            // column order list keeps the order of the visible columns
	        documentXml.append("<column_order_list>");
	        // Only columns that are visible and have a positive label width are listed. Their
	        // order is the order the list was loaded in.
	        for (DisplayItem di : (ArrayList<DisplayItem>) items) {
	            if (di.isVisible() && DocLabel.widthOf(di.getName()) > 0) {
	            	documentXml.append("<column_order>").append(di.getName()).append("</column_order>");
	            }
	        }
	        documentXml.append("</column_order_list>");
			
			documentXml.append("<hide_empty_field>").append(this.hideEmptyField).append("</hide_empty_field>");
			
			documentXml.append("<show_customer_id>").append(this.showCustomerId).append("</show_customer_id>");
			documentXml.append("<show_supplier_id>").append(this.showSupplierId).append("</show_supplier_id>");

			documentXml.append("<show_bill_tel>").append(this.showBillTel).append("</show_bill_tel>");
			documentXml.append("<show_bill_vat>").append(this.showBillVat).append("</show_bill_vat>");
			
			documentXml.append("<show_ship_tel>").append(this.showShipTel).append("</show_ship_tel>");
			documentXml.append("<show_ship_vat>").append(this.showShipVat).append("</show_ship_vat>");
			
			documentXml.append("<stamp>").append(DateUtils.escapeXml(this.header)).append("</stamp>");

			documentXml.append("<status_id>").append(this.statusId).append("</status_id>");
			
			documentXml.append("<font_size>").append(this.fontSize2).append("</font_size>");
			documentXml.append("<font>").append(this.font).append("</font>");
			
			documentXml.append("<duplicate_label>").append(DateUtils.escapeXml(this.duplicateLabel)).append("</duplicate_label>");
			
			documentXml.append("<writing_mode>").append(this.writingMode).append("</writing_mode>");

			documentXml.append("<show_payment_section>").append(this.hasHyperlink).append("</show_payment_section>");
			// Payment codes are numbered from 1, in the fixed order PaymentLink, PayPal, Fps, and
			// only enabled methods get a number. For example, with autoFit false and PayPal and
			// FPS on, the result is payment_code_1 = PayPal, payment_code_2 = Fps and a count of
			// 2.
			if (hasHyperlink) {
				List paymentDescription = new ArrayList();
				if (autoFit) {
					paymentDescription.add("PaymentLink");
				}
				if (hasPayPal) {
					paymentDescription.add("PayPal");
				}
				if (showFps) {
					paymentDescription.add("Fps");
				}

				for (int n = 0; n < paymentDescription.size(); n++) {
					String pt = (String) paymentDescription.get(n);
					documentXml.append("<payment_code_").append(n + 1).append(">").append(pt).append("</payment_code_").append(n + 1).append(">");
				}

				documentXml.append("<payment_code_count>").append(paymentDescription.size()).append("</payment_code_count>");
				
				documentXml.append("<show_payment_link>").append(this.autoFit).append("</show_payment_link>");
				documentXml.append("<payment_text>").append(DateUtils.escapeXml(this.language)).append("</payment_text>");
				documentXml.append("<payment_url>").append(DateUtils.escapeXml(this.paymentUrl2)).append("</payment_url>");

				documentXml.append("<show_paypal>").append(this.hasPayPal).append("</show_paypal>");
				documentXml.append("<paypal_username>").append(DateUtils.escapeXml(this.caption2)).append("</paypal_username>");
				String paypalUrl = AppUtils.buildPaypalUrl(this.caption2, DateUtils.encodeUrl(this.getDefaultTax()), this.getCurrency().getIsoCode());
				documentXml.append("<paypal_url>").append(paypalUrl).append("</paypal_url>");

				documentXml.append("<show_fps>").append(this.showFps).append("</show_fps>");
				documentXml.append("<fps_proxy_id>").append(DateUtils.escapeXml(this.fpsId)).append("</fps_proxy_id>");
				documentXml.append("<fps_proxy_type>").append(DateUtils.escapeXml(this.fpsIdType)).append("</fps_proxy_type>");

				String fpsString = "";
				// fpsIdType and fpsId must be non-null whenever hasHyperlink is true. Type "0"
				// adds "+852-" unless it is already there, so "12345678" becomes "Mobile:
				// +852-12345678". Any type other than 0, 1 or 2 gets no label and shows just the
				// id.
				if (this.fpsIdType.equals("0")) {
					fpsString = "Mobile: ";
					if (this.fpsId.startsWith("+852-") == false) {
						fpsString += "+852-";
					}

				} else if (this.fpsIdType.equals("1")) {
					fpsString = "Email: ";
				} else if (this.fpsIdType.equals("2")) {
					fpsString = "FPS ID: ";
				}
				fpsString += this.fpsId;
				documentXml.append("<fps_string>").append(fpsString).append("</fps_string>");

				documentXml.append("<embed_amount>").append(this.format).append("</embed_amount>");
				documentXml.append("<embed_type>").append(this.columns).append("</embed_type>");
			}
			
			documentXml.append("<show_left_signbox>").append(this.hasLeftSign).append("</show_left_signbox>");
			documentXml.append("<show_right_signbox>").append(this.hasRightSign).append("</show_right_signbox>");
			
			documentXml.append("<show_left_sign_date>").append(this.showLeftSignDate).append("</show_left_sign_date>");
			documentXml.append("<show_right_sign_date>").append(this.showRightSignDate).append("</show_right_sign_date>");
			
			documentXml.append("<left_sign_date>").append(this.leftSignDate).append("</left_sign_date>");
			documentXml.append("<right_sign_date>").append(this.rightSignDate).append("</right_sign_date>");

			documentXml.append("<show_left_signbox_pal>").append(this.ready).append("</show_left_signbox_pal>");
			documentXml.append("<show_right_signbox_pal>").append(this.sent).append("</show_right_signbox_pal>");

			documentXml.append("<show_left_sign_date_pal>").append(this.locked).append("</show_left_sign_date_pal>");
			documentXml.append("<show_right_sign_date_pal>").append(this.cancelled).append("</show_right_sign_date_pal>");

			documentXml.append("<left_sign_date_pal>").append(this.createdAt).append("</left_sign_date_pal>");
			documentXml.append("<right_sign_date_pal>").append(this.rightSignDatePal).append("</right_sign_date_pal>");

			
			documentXml.append("<editor>").append(DateUtils.escapeXml(this.caption)).append("</editor>");

			
			documentXml.append("<show_third_tax>").append(MainFrame3.loading).append("</show_third_tax>");
			
			documentXml.append("<price_calculation>").append(MainFrame3.calcUnit).append("</price_calculation>");
			documentXml.append("<date_format>").append(MainFrame3.dateFormat).append("</date_format>");
			
			// A month format other than C or F writes no months element at all.
			if (MainFrame3.monthFormat.equalsIgnoreCase("C")) {
				documentXml.append("<months>");
				documentXml.append("<month id=\"01\">Jan</month>");
				documentXml.append("<month id=\"02\">Feb</month>");
				documentXml.append("<month id=\"03\">Mar</month>");
				documentXml.append("<month id=\"04\">Apr</month>");
				documentXml.append("<month id=\"05\">May</month>");
				documentXml.append("<month id=\"06\">Jun</month>");
				documentXml.append("<month id=\"07\">Jul</month>");
				documentXml.append("<month id=\"08\">Aug</month>");
				documentXml.append("<month id=\"09\">Sep</month>");
				documentXml.append("<month id=\"10\">Oct</month>");
				documentXml.append("<month id=\"11\">Nov</month>");
				documentXml.append("<month id=\"12\">Dec</month>");
				documentXml.append("</months>");
			} else if (MainFrame3.monthFormat.equalsIgnoreCase("F")) {
				documentXml.append("<months>");
				documentXml.append("<month id=\"01\">January</month>");
				documentXml.append("<month id=\"02\">February</month>");
				documentXml.append("<month id=\"03\">March</month>");
				documentXml.append("<month id=\"04\">April</month>");
				documentXml.append("<month id=\"05\">May</month>");
				documentXml.append("<month id=\"06\">June</month>");
				documentXml.append("<month id=\"07\">July</month>");
				documentXml.append("<month id=\"08\">August</month>");
				documentXml.append("<month id=\"09\">September</month>");
				documentXml.append("<month id=\"10\">October</month>");
				documentXml.append("<month id=\"11\">November</month>");
				documentXml.append("<month id=\"12\">December</month>");

				documentXml.append("</months>");
			}
			documentXml.append("<comment>").append(DateUtils.escapeXml(this.comment)).append("</comment>");
			
			// colour print settings
			String border = "TRUE";
			// These defaults are kept unless the settings map holds a non-empty value for the
			// matching key.
			String shadow = "TRUE";
			String colorStamp = "FF0000";
			String colorStampCorner = "0";
			
			String colorCompanyInfo = "000000";
			String colorDocumentNumber = "000000";
			
			String colorDocumentLine = "000000";
			String colorDocumentLineAlign = "right";
			
			String colorBorder = "000000";
			String colorShadow = "E9E9E9";
			String colorLabel = "000000";
			String colorLabelShade = "000000";
			String colorEntry = "000000";
			String colorPage = "000000";
			
			String itemRowColor = "FFFFFF";
			String itemLineColor = "FFFFFF";
			
			String colorLabelBold = "normal";
			String colorLabelShadeBold = "normal";
			String colorEntryBold ="normal";
			
			String hasBorder = "enable";
			String hasShadow = "enable";
			String hasAlternate = "enable";
			String hasLine = "enable";
			
			final int DEFAULT_MARGIN_LEFT_RIGHT = 10;
			final int DEFAULT_MARGIN_TOP_BOTTOM = 0;
			
			int marginLeft = DEFAULT_MARGIN_LEFT_RIGHT;
			int marginRight = DEFAULT_MARGIN_LEFT_RIGHT;
			int addressMargin = DEFAULT_MARGIN_TOP_BOTTOM;
			int topMargin = DEFAULT_MARGIN_TOP_BOTTOM;
			int bottomMargin = DEFAULT_MARGIN_TOP_BOTTOM;

			// Every lookup result is dereferenced, so the map must return a non-null value for a
			// missing key. An empty string means "not set" and keeps the default.
			CaseInsensitiveMap products = product;
			// a punched hole needs a wider left margin
			String punchHole = products.getIgnoreCase("PUNCH_HOLE");
			// A punched hole moves 6 units of margin from the right side to the left side. The
			// split becomes 16/4 instead of 10/10, and the total of 20 is unchanged.
			if (punchHole.equalsIgnoreCase("true")) {
				marginLeft = 16;
				marginRight = 4;
			}
			
            String top_margin = products.getIgnoreCase("TOP_MARGIN");
            // Integer.parseInt throws NumberFormatException for a non-numeric setting. None of the
            // catch clauses below handle it, so it reaches the caller. An empty value keeps the
            // default.
            if (top_margin.length() != 0) {
            	topMargin = Integer.parseInt(top_margin);
            }
            String bottom_margin = products.getIgnoreCase("BOTTOM_MARGIN");
            if (bottom_margin.length() != 0) {
            	bottomMargin = Integer.parseInt(bottom_margin);
            }
			
            String address_margin = products.getIgnoreCase("ADDRESS_MARGIN");
            if (address_margin.length() != 0) {
            	addressMargin = Integer.parseInt(address_margin);
            }
            
            // These keys use docExt exactly as passed in, and match stored keys only because the
            // lookup ignores case. The colour keys below are built from the record's separator
            // instead.
            String border_key = docExt+"_BORDER";
            if (products.getIgnoreCase(border_key).length() != 0) {
            	border = products.getIgnoreCase(border_key);
            }
            String shadow_key = docExt+"_SHADOW";
            if (products.getIgnoreCase(shadow_key).length() != 0) {
            	shadow = products.getIgnoreCase(shadow_key);
            }
			
			String strTemp = "";

			// String.valueOf turns a null separator into "null", so a key is always formed. For
			// example, separator "X" gives the key FONT_COLOR_STAMP_X.
			strTemp = "FONT_COLOR_STAMP_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0) {
				colorStamp = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_STAMP_CORNER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0) {
				colorStampCorner = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_COMPANY_INFO_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorCompanyInfo = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_DOCUMENT_NUMBER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentNumber = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_DOCUMENT_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentLine = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_DOCUMENT_LINE_ALIGN_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentLineAlign = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_BORDER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorBorder = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_SHADOW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorShadow = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABEL_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabel = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABELSHADE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelShade = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_ENTRY_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorEntry = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_PAGE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorPage = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_ITEM_ROW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				itemRowColor = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_ITEM_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				itemLineColor = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABEL_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelBold = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_LABELSHADE_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelShadeBold = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_ENTRY_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorEntryBold = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_HAS_BORDER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasBorder = products.getIgnoreCase(strTemp);
			}
			strTemp = "FONT_COLOR_HAS_SHADOW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasShadow = products.getIgnoreCase(strTemp);
			}
			strTemp = "FONT_COLOR_HAS_ALTERNATE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasAlternate = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_HAS_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasLine = products.getIgnoreCase(strTemp);
			}
			documentXml.append("<margin_left>").append(marginLeft).append("</margin_left>");
			documentXml.append("<margin_right>").append(marginRight).append("</margin_right>");
			documentXml.append("<address_margin>").append(addressMargin).append("</address_margin>");
			documentXml.append("<top_margin>").append(topMargin).append("</top_margin>");
			documentXml.append("<bottom_margin>").append(bottomMargin).append("</bottom_margin>");
			
			documentXml.append("<border>").append(border).append("</border>");
			documentXml.append("<shadow>").append(shadow).append("</shadow>");
			// Colour values are stored as hex digits without "#", and the "#" is added here. Stamp
			// corner, line align, the bold settings and the has_* switches are written without it.
			documentXml.append("<color_company_info>#").append(colorCompanyInfo).append("</color_company_info>");
			documentXml.append("<color_document_number>#").append(colorDocumentNumber).append("</color_document_number>");
			documentXml.append("<color_document_line>#").append(colorDocumentLine).append("</color_document_line>");
			documentXml.append("<color_document_line_align>").append(colorDocumentLineAlign).append("</color_document_line_align>");
			documentXml.append("<has_border>").append(hasBorder).append("</has_border>");
			documentXml.append("<has_shadow>").append(hasShadow).append("</has_shadow>");
			documentXml.append("<has_alternate>").append(hasAlternate).append("</has_alternate>");
			documentXml.append("<has_line>").append(hasLine).append("</has_line>");

			documentXml.append("<color_stamp>#").append(colorStamp).append("</color_stamp>");
			documentXml.append("<color_stamp_corner>").append(colorStampCorner).append("</color_stamp_corner>");
			documentXml.append("<color_border>#").append(colorBorder).append("</color_border>");
			documentXml.append("<color_shadow>#").append(colorShadow).append("</color_shadow>");
			documentXml.append("<color_label>#").append(colorLabel).append("</color_label>");
			documentXml.append("<color_labelshade>#").append(colorLabelShade).append("</color_labelshade>");
			documentXml.append("<color_entry>#").append(colorEntry).append("</color_entry>");
			documentXml.append("<color_label_bold>").append(colorLabelBold).append("</color_label_bold>");
			documentXml.append("<color_labelshade_bold>").append(colorLabelShadeBold).append("</color_labelshade_bold>");
			documentXml.append("<color_entry_bold>").append(colorEntryBold).append("</color_entry_bold>");
			documentXml.append("<color_item_row>#").append(itemRowColor).append("</color_item_row>");
			documentXml.append("<color_item_line>#").append(itemLineColor).append("</color_item_line>");
			documentXml.append("<color_page>#").append(colorPage).append("</color_page>");

			documentXml.append("<left_chop_pal>").append(DateUtils.escapeXml(this.customerId)).append("</left_chop_pal>");
			// Each of the eight image names is resolved inside the temp2 directory, and that
			// file's contents are inlined as Base64. A null name makes the File constructor throw
			// NullPointerException, so none of these fields may be null.
			File customerFile = new File(ProductInfo.getDirectory("temp2"), this.customerId);
			String customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_chop_64_pal>").append(customerBase64).append("</left_chop_64_pal>");

			documentXml.append("<left_sign_pal>").append(DateUtils.escapeXml(this.leftSignPal)).append("</left_sign_pal>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.leftSignPal);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_sign_64_pal>").append(customerBase64).append("</left_sign_64_pal>");

			documentXml.append("<right_chop_pal>").append(DateUtils.escapeXml(this.reference)).append("</right_chop_pal>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.reference);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_chop_64_pal>").append(customerBase64).append("</right_chop_64_pal>");

			documentXml.append("<right_sign_pal>").append(DateUtils.escapeXml(this.rightSignPal)).append("</right_sign_pal>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.rightSignPal);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_sign_64_pal>").append(customerBase64).append("</right_sign_64_pal>");

			documentXml.append("<left_chop>").append(DateUtils.escapeXml(this.leftChop)).append("</left_chop>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.leftChop);

			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_chop_64>").append(customerBase64).append("</left_chop_64>");

			documentXml.append("<left_sign>").append(DateUtils.escapeXml(this.leftSign)).append("</left_sign>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.leftSign);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_sign_64>").append(customerBase64).append("</left_sign_64>");

			documentXml.append("<right_chop>").append(DateUtils.escapeXml(this.rightChop)).append("</right_chop>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.rightChop);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_chop_64>").append(customerBase64).append("</right_chop_64>");

			documentXml.append("<right_sign>").append(DateUtils.escapeXml(this.rightSign)).append("</right_sign>");
			customerFile = new File(ProductInfo.getDirectory("temp2"), this.rightSign);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_sign_64>").append(customerBase64).append("</right_sign_64>");

			String footer_l = products.getIgnoreCase("FOOTER_" + docExt + "_L");
			String footer_c = products.getIgnoreCase("FOOTER_" + docExt + "_C");
			String footer_r = products.getIgnoreCase("FOOTER_" + docExt + "_R");
			// The footer counts as empty only when every footer, address and contact value is
			// blank and USE_FOOTER_IMAGE is exactly "false", ignoring case. Only then is
			// footer_empty emitted. In every other case the full footer block is emitted.
			String addressSet = footer_l + footer_c + footer_r;
			addressSet += products.getIgnoreCase("ADDRESS1_".concat(docExt));
			addressSet += products.getIgnoreCase("ADDRESS2_".concat(docExt));
			addressSet += products.getIgnoreCase("ADDRESS3_".concat(docExt));

			addressSet += products.getIgnoreCase("TEL_".concat(docExt));
			addressSet += products.getIgnoreCase("FAX_".concat(docExt));
			addressSet += products.getIgnoreCase("EMAIL_".concat(docExt));
			addressSet += products.getIgnoreCase("WEBSITE_".concat(docExt));

			addressSet = addressSet.trim();
			if (0 == addressSet.length()
					&& products.getIgnoreCase("USE_FOOTER_IMAGE_".concat(docExt)).equalsIgnoreCase("false")) {
				documentXml.append("<footer_empty>").append("true").append("</footer_empty>");
			} else {
				documentXml.append("<footer_l>").append(DateUtils.escapeXml(footer_l)).append("</footer_l>");
				documentXml.append("<footer_c>").append(DateUtils.escapeXml(footer_c)).append("</footer_c>");
				documentXml.append("<footer_r>").append(DateUtils.escapeXml(footer_r)).append("</footer_r>");

				// Both layouts add up to 190 (50+90+50 and 80+30+80). A centre footer that is only
				// a page number, a date or blank gets the narrow 30, which gives the sides more
				// room.
				int footerWidthL = 50;
				int footerWidthC = 90;
				int footerWidthR = 50;

				// a short centre footer (page number, date or nothing) leaves more room on the sides
				if (!footer_c.equals("{$page}")
						&& !footer_c.equals("{$pageXY}")
						&& !footer_c.equals("{$date}")
						&& !footer_c.trim().equals("")) {

				} else {
					footerWidthC = 30;
					footerWidthL = 80;
					footerWidthR = 80;

				}
				documentXml.append("<footer_width_l>").append(footerWidthL).append("</footer_width_l>");
				documentXml.append("<footer_width_c>").append(footerWidthC).append("</footer_width_c>");
				documentXml.append("<footer_width_r>").append(footerWidthR).append("</footer_width_r>");

				documentXml.append("<footer_address1>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS1_".concat(docExt)))).append("</footer_address1>");
				documentXml.append("<footer_address2>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS2_".concat(docExt)))).append("</footer_address2>");
				documentXml.append("<footer_address3>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS3_".concat(docExt)))).append("</footer_address3>");
				
				documentXml.append("<footer_tel>").append(DateUtils.escapeXml(products.getIgnoreCase("TEL_".concat(docExt)))).append("</footer_tel>");
				documentXml.append("<footer_fax>").append(DateUtils.escapeXml(products.getIgnoreCase("FAX_".concat(docExt)))).append("</footer_fax>");
				documentXml.append("<footer_email>").append(DateUtils.escapeXml(products.getIgnoreCase("EMAIL_".concat(docExt)))).append("</footer_email>");
				documentXml.append("<footer_website>").append(DateUtils.escapeXml(products.getIgnoreCase("WEBSITE_".concat(docExt)))).append("</footer_website>");

				documentXml.append("<footer_use_image>").append(DateUtils.escapeXml(products.getIgnoreCase("USE_FOOTER_IMAGE_".concat(docExt)))).append("</footer_use_image>");
				// Only the file name is written. Whether the file exists is not checked here.
				File imagePath = new File(ProductInfo.getDirectory("resource") + File.separator + "footer_" + docExt + ".jpg");
				documentXml.append("<footer_image>").append(imagePath.getName()).append("</footer_image>");
			}

			documentXml.append("<amount_in_words>").append(this.amountInWords).append("</amount_in_words>");
			documentXml.append("<show_amount_in_words>").append(this.showAmountInWords).append("</show_amount_in_words>");

			documentXml.append("<show_amount_in_words_default>").append(this.showAmountInWordsDefault).append("</show_amount_in_words_default>");
			
			documentXml.append("<lit_sum>").append(this.discount).append("</lit_sum>");
			documentXml.append("<insurance>").append(this.insurance).append("</insurance>");
			
			documentXml.append("<show_insurance>").append(this.showInsurance).append("</show_insurance>");
			documentXml.append("<show_insurance_default>").append(this.showInsuranceDefault).append("</show_insurance_default>");
			
			documentXml.append("<packaging>").append(this.packaging).append("</packaging>");
			documentXml.append("<show_packaging>").append(this.showPackaging).append("</show_packaging>");
			
			documentXml.append("<show_packaging_default>").append(this.showPackagingDefault).append("</show_packaging_default>");
			
			documentXml.append("<taxable_shipping>").append(MainFrame3.expandAll).append("</taxable_shipping>");
			documentXml.append("<taxable_packaging>").append(MainFrame3.refreshing).append("</taxable_packaging>");
			documentXml.append("<taxable_insurance>").append(MainFrame3.showFooter).append("</taxable_insurance>");
			documentXml.append("<rounding_adjustment>").append(this.rounding).append("</rounding_adjustment>");
			documentXml.append("<show_rounding_adjustment>").append(this.showRoundingAdjustment).append("</show_rounding_adjustment>");
			
			documentXml.append("<show_rounding_adjustment_default>").append(this.showDiscount).append("</show_rounding_adjustment_default>");
			documentXml.append("<highlight_color>").append(this.label).append("</highlight_color>");

			// page break options
			documentXml.append("<break_before_notes>").append(this.breakBeforeNotes).append("</break_before_notes>");
			documentXml.append("<break_before_cf21>").append(this.breakBeforeCf21).append("</break_before_cf21>");
			documentXml.append("<break_before_cf22>").append(this.breakBeforeCf22).append("</break_before_cf22>");

			// links between documents
			documentXml.append("<doc_link_id_source>").append(this.docLinkIdSource).append("</doc_link_id_source>");
			documentXml.append("<doc_link_id_manual>").append(this.docLinkIdManual).append("</doc_link_id_manual>");

		} catch (IOException ex2) {
		} catch (SQLException ex3) {
		} catch (DatabaseException ex4) {
		}
		return documentXml.toString();
	}

	 
}
