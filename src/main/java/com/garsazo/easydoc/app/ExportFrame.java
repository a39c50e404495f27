/*
 * Builds a window where the fields to export for each document type are chosen with check boxes,
 * and keeps the choices in a RawDataExport that is loaded from a report file. The constructor
 * reads display labels from the easydoc database and then loads the saved report. buildPanels
 * fills fifteen grid panels, one per type code, with fixed field names and with the visible line
 * item fields from the default database, and ticks any box whose command is already a saved
 * column. canSave checks the folder, the date span against DateUtils.cutoffTime, and the date
 * order. exportPlain reads the panel for the report's type code, orders the columns by panel
 * position, turns on the line item column when a styled field is among them, and starts
 * ExportReportWorker behind a progress dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DisplayItem;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.RawDataExport;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.CheckableList;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.ProgressDialog;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Lets the user choose which fields of one document type are exported.
 * The action command of each {@link javax.swing.JCheckBox} is the field name
 * followed by its suffix.
 */
public final class ExportFrame extends BaseReportFrame {

    SizedComboBox template;
    
    ActionListener actionListener;
    
    
    
    JRadioButton radioAll;
    
    JRadioButton radioSelected;
    
    
    JRadioButton radioGrouped;
    
    JRadioButton radioByDate;
    
    JRadioButton radioByCustomer;

    
    /**
     * Date entry fields. The constructor argument is a column-count width hint: five columns for
     * the year field and three for the month and day fields.
     */
    JTextField fromYearField = new JTextField(5);

    JTextField fromMonthField = new JTextField(3);
    
    JTextField fromDayField = new JTextField(3);

    JTextField toYearField = new JTextField(5);
    
    JTextField toMonthField = new JTextField(3);
    
    JTextField toDayField = new JTextField(3);

    JPanel optionsPanel;
    
    /**
     * Maps a field key such as quoNumber, currency or customfield21 to the text shown on its check
     * box. It is filled once in the constructor. createCheckBox falls back to the key itself when
     * a key is missing, which is what every box shows if the database load failed.
     */
    private HashMap labelMap = new HashMap();
                        
    JPanel mainPanel = new JPanel();
    
    /**
     * Each document type has its own panel with a six-column GridLayout and as many rows as
     * needed. Check boxes fill it left to right, row by row, and exportPlain later uses that same
     * order as the export column order.
     */
    JPanel quotationPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel invoicePanel = new JPanel(new GridLayout(0, 6));
		
	JPanel interimInvoicePanel = new JPanel(new GridLayout(0, 6));
		
    JPanel inputPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel receiptPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel purchaseOrderPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel deliveryPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel packingListPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel orderPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel enquiryPanel = new JPanel(new GridLayout(0, 6));
    
    JPanel goodsPackingPanel  = new JPanel(new GridLayout(0, 6));
    
    JPanel creditNotePanel  = new JPanel(new GridLayout(0, 6));
    
    JPanel debitNotePanel  = new JPanel(new GridLayout(0, 6));

    JPanel paymentInPanel  = new JPanel(new GridLayout(0, 6));
    
    JPanel paymentOutPanel  = new JPanel(new GridLayout(0, 6));
    
    /**
     * Export settings edited by this frame. Its column list decides which boxes start ticked, and
     * exportPlain reorders that list and stores it back as the sort columns.
     */
    RawDataExport reportData;

    CheckableList printOptions;
    
    /**
     * Created in the constructor and created again for each export, so every export shows a fresh
     * dialog.
     */
    ProgressDialog progressDialog;

    /**
     * Set to false by canSave whenever one of its checks fails.
     */
    boolean reloadData;
    
	public ExportFrame(JFrame parent, Messages msgs, File rptFile) {
        super(parent, msgs, rptFile);
        
        // Default settings, kept when the report file yields no report.
        reportData = new RawDataExport();
        
        // Labels come from the easydoc database: one map per entry of DocumentRecord.documentExts,
        // then the pai and pat payment types. putAll lets a later map replace an earlier label for
        // the same key. A SQLException or DatabaseException ends the block silently, keeping
        // whatever labels were merged up to that point.
        try {  
        	Connection repoConn = DatabaseManager.connectExisting("easydoc");
        	for(int idx = 0; idx < DocumentRecord.documentExts.length; idx++) {
	        	labelMap.putAll(DocLabel.loadLabelMap(repoConn, DocumentRecord.documentExts[idx]));
        	}
        	labelMap.putAll(DocLabel.loadLabelMap(repoConn, "pai"));
        	labelMap.putAll(DocLabel.loadLabelMap(repoConn, "pat"));
        	// Shared fields that appear on many panels get translated labels. They are put after
        	// the database maps, so these translations replace any database label under the same
        	// key.
        	labelMap.put("currency", messages.translate("currencyFrame.currency"));
        	labelMap.put("status", messages.translate("statusFrame.status"));
        	labelMap.put("comment", messages.translate("documentFrame.comment"));
			// Produces keys customfield1 to customfield6, each labelled with the translated text,
			// a space and the number. For example, idx 2 gives key customfield3 with the label
			// ending in 3.
			for(int idx = 0; idx < 6; idx++) {
				labelMap.put("customfield" + (idx + 1), messages.translate("customFieldFrame.customField") + " " + (idx + 1));
			}
			// The number is appended to customfield2, so idx 0 and 1 give the keys customfield21
			// and customfield22. These stay separate from the customfield2 key made by the loop
			// above.
			for(int idx = 0; idx < 2; idx++) {
				labelMap.put("customfield2" + (idx + 1), messages.translate("customFieldFrame.customField2") + " " + (idx + 1));
			}
			labelMap.put("comment", messages.translate("documentFrame.comment"));
			repoConn.close();
        }
        catch(SQLException ex) { }
        catch(DatabaseException ex) { }

        actionListener = new DateRangeListener3(this);
        
        // The result is cast to RawDataExport, so a file holding another report type throws
        // ClassCastException here. A null result keeps the defaults created above.
        Report loadedReport = Report.loadReport(rptFile);
        
        if(loadedReport != null) {
        	reportData = ((RawDataExport)loadedReport);
        }
        
        // model and reportData now refer to the same object, so changes made through either name
        // show in both. setFilter receives the short XML form of the settings as they stand right
        // after loading.
        this.model = reportData;
        this.model.setFilter(this.model.toShortXml());
        this.progressDialog = new ProgressDialog(this, messages);
    }

	/**
	 * Queues a ReportPanelBuilder3 bound to this frame on the Swing event dispatch thread with
	 * invokeLater. The call returns at once, before that runnable has run, so a caller cannot rely
	 * on anything it sets up being ready afterward.
	 */
	public final void showAsync() {
		ReportPanelBuilder3 initializer = new ReportPanelBuilder3(this);
		SwingUtilities.invokeLater(initializer);
	}

	/**
	 * Tilde-separated action commands gathered by exportPlain, for example
	 * quoNumber~quoDate~currency~. It is reset at the start of each export.
	 */
	private String selectedFields = "";

	/**
	 * Rebuilds every type panel from scratch in a fixed order: header fields, the six custom
	 * fields, the visible line item fields in bold italic, totals, the two second custom fields,
	 * notes, then status and comment. It reads AppSettings.hideAllTax, AppSettings.loading and
	 * AppSettings.chargeSettings on each call, so calling it again after those change yields the
	 * new set of boxes.
	 */
	final void buildPanels() {

        // The style of defaultFont is the marker exportPlain uses to tell line item fields apart.
        // Any box whose font style is not plain counts as a line item field there, so a styled
        // font must not be put on header or total boxes.
        final JCheckBox sampleCheckBox = new JCheckBox(); // supplies the default font name and size
        // line item fields are marked with this styled font
        final Font defaultFont = new Font(sampleCheckBox.getFont().getName(), Font.BOLD | Font.ITALIC,
                sampleCheckBox.getFont().getSize());
        // The panels are emptied first, so a repeated call does not stack a second set of check
        // boxes on top of the first.
        quotationPanel.removeAll();
        invoicePanel.removeAll();
        interimInvoicePanel.removeAll();
        inputPanel.removeAll();
        receiptPanel.removeAll();
        purchaseOrderPanel.removeAll();
        deliveryPanel.removeAll();
        packingListPanel.removeAll();
        orderPanel.removeAll();
        enquiryPanel.removeAll();
        goodsPackingPanel.removeAll();
        creditNotePanel.removeAll();
        debitNotePanel.removeAll();
        paymentInPanel.removeAll();
        paymentOutPanel.removeAll();

        // Each list starts empty so that, if loading fails, the matching line item loop below adds
        // nothing instead of failing. The two payment panels have no list; their styled boxes are
        // fixed names.
        ArrayList<DisplayItem> quoItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> inpItems = new ArrayList<DisplayItem>();
		ArrayList<DisplayItem> invItems = new ArrayList<DisplayItem>();
		ArrayList<DisplayItem> intItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> recItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> puoItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> denItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> pksItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> ordItems = new ArrayList<DisplayItem>();
        ArrayList<DisplayItem> eplItems = new ArrayList<DisplayItem>();
		ArrayList<DisplayItem> gplItems = new ArrayList<DisplayItem>();
		ArrayList<DisplayItem> crdItems = new ArrayList<DisplayItem>();
		ArrayList<DisplayItem> debItems = new ArrayList<DisplayItem>();


        // All thirteen lists load over one default connection. An exception stops the loading at
        // that point: lists loaded before it keep their data, and the others stay empty. The error
        // is printed and panel building continues.
        try {
        	Connection defaultConn = DatabaseManager.connectDefault();
        	quoItems = DisplayItem.loadItems(defaultConn, "quo");
            inpItems = DisplayItem.loadItems(defaultConn, "inp");
        	invItems = DisplayItem.loadItems(defaultConn, "inv");
			intItems = DisplayItem.loadItems(defaultConn, "int");
            recItems = DisplayItem.loadItems(defaultConn, "rec");
            puoItems = DisplayItem.loadItems(defaultConn, "puo");
            denItems = DisplayItem.loadItems(defaultConn, "den");
            pksItems = DisplayItem.loadItems(defaultConn, "pks");
            ordItems = DisplayItem.loadItems(defaultConn, "ord");
            eplItems = DisplayItem.loadItems(defaultConn, "epl");
			gplItems = DisplayItem.loadItems(defaultConn, "gpl");
			crdItems = DisplayItem.loadItems(defaultConn, "crd");
			debItems = DisplayItem.loadItems(defaultConn, "deb");
        	defaultConn.close();
        }
        catch (DatabaseException dbe) {
            dbe.printStackTrace();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        
        // One reusable reference for each box that needs its font changed before it is added to a
        // panel.
        JCheckBox letter; //temp-checkbox
        // Payment panels use fixed names only. The five boxes from paiDate to paiAmount, and from
        // patDate to patAmount below, get defaultFont, so exportPlain treats them as line item
        // fields.
        paymentInPanel.add(createLabeledCheckBox("paiCustomer"));
        paymentInPanel.add(createLabeledCheckBox("paiNumber"));
        letter = createLabeledCheckBox("paiDate");
		    letter.setFont(defaultFont);
		paymentInPanel.add(letter);
        letter = createLabeledCheckBox("paiPaymentMethod");
        	letter.setFont(defaultFont);
        paymentInPanel.add(letter);
        letter = createLabeledCheckBox("paiReferenceNumber");
        	letter.setFont(defaultFont);
        paymentInPanel.add(letter);
        letter = createLabeledCheckBox("paiDescription");
        	letter.setFont(defaultFont);
        paymentInPanel.add(letter);
        letter = createLabeledCheckBox("paiAmount");
            letter.setFont(defaultFont);
        paymentInPanel.add(letter);
        paymentInPanel.add(createLabeledCheckBox("paiTotal"));
        paymentInPanel.add(createLabeledCheckBox("paiDeposit"));
        paymentInPanel.add(createLabeledCheckBox("paiBalance"));
        paymentInPanel.add(createLabeledCheckBox("paiTotalPayment"));
        paymentInPanel.add(createLabeledCheckBox("paiOutstanding"));
        paymentInPanel.add(createLabeledCheckBox("paiNotes"));

        paymentOutPanel.add(createLabeledCheckBox("patCustomer"));
        paymentOutPanel.add(createLabeledCheckBox("patNumber"));
        letter = createLabeledCheckBox("patDate");
		    letter.setFont(defaultFont);
		paymentOutPanel.add(letter);
        letter = createLabeledCheckBox("patPaymentMethod");
           letter.setFont(defaultFont);
        paymentOutPanel.add(letter);
        letter =createLabeledCheckBox("patReferenceNumber");
            letter.setFont(defaultFont);
        paymentOutPanel.add(letter);
        letter = createLabeledCheckBox("patDescription");
            letter.setFont(defaultFont);
        paymentOutPanel.add(letter);
        letter = createLabeledCheckBox("patAmount");
            letter.setFont(defaultFont);
		paymentOutPanel.add(letter);
        paymentOutPanel.add(createLabeledCheckBox("patTotal"));
        paymentOutPanel.add(createLabeledCheckBox("patDeposit"));
        paymentOutPanel.add(createLabeledCheckBox("patBalance"));
        paymentOutPanel.add(createLabeledCheckBox("patTotalPayment"));
        paymentOutPanel.add(createLabeledCheckBox("patOutstanding"));
        paymentOutPanel.add(createLabeledCheckBox("patNotes"));
        
        // Quotation header: number, date, the shared currency, the recipient and its Address
        // variant. createCheckBox with quoQuoteTo and Address gives the action command
        // quoQuoteToAddress and shows the quoQuoteTo label followed by Address.
        quotationPanel.add(createLabeledCheckBox("quoNumber"));
        quotationPanel.add(createLabeledCheckBox("quoDate"));
        quotationPanel.add(createLabeledCheckBox("currency"));
        quotationPanel.add(createLabeledCheckBox("quoQuoteTo"));
        quotationPanel.add(createLabeledCheckBox("quoCustomerId"));
        quotationPanel.add(createCheckBox("quoQuoteTo", "Address"));
        
        quotationPanel.add(createLabeledCheckBox("quoBillTel"));
        // VAT boxes appear only while tax is shown. With hideAllTax set, those columns cannot be
        // picked from this panel.
        if(!AppSettings.hideAllTax) { quotationPanel.add(createLabeledCheckBox("quoBillVat")); }
        quotationPanel.add(createLabeledCheckBox("quoShipTo"));
        quotationPanel.add(createCheckBox("quoShipTo", "Address"));

        if(!AppSettings.hideAllTax) { quotationPanel.add(createLabeledCheckBox("quoShipVat")); }
        quotationPanel.add(createLabeledCheckBox("quoSalesRep"));
        quotationPanel.add(createLabeledCheckBox("quoCusRefNumber"));
        quotationPanel.add(createLabeledCheckBox("quoShippingDate"));
        quotationPanel.add(createLabeledCheckBox("quoShippingTerm"));
        quotationPanel.add(createLabeledCheckBox("quoPaymentTerm"));
        // Custom field keys are the same on every panel. exportPlain reads only one panel, so the
        // repeated names do not clash when columns are ordered.
        for (int idx = 0; idx < 6; idx++) {
            quotationPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        // Records whether the LitRate line item is visible; if several names end in LitRate, the
        // last one wins. The flag is read before the skip test, so it is set even for an entry
        // that hideAllTax then skips.
        boolean quoLitRate = false;
        for(DisplayItem entry : quoItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		quoLitRate = entry.isVisible();
        	}
        	// Skip rule: hidden items are always skipped. With hideAllTax set, names ending in
        	// Taxable or starting with quoLit are skipped too. For example, a visible quoLitRate
        	// with hideAllTax true sets the flag to true but adds no box.
        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("quoLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	// Boxes added from the database list take defaultFont, which marks them as line item
        	// fields for exportPlain.
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
            quotationPanel.add(letter);
        }

        // The totals block follows the line items, in the order the boxes are added here.
        quotationPanel.add(createLabeledCheckBox("quoSubTotal"));
        quotationPanel.add(createLabeledCheckBox("quoDiscount"));
        quotationPanel.add(createLabeledCheckBox("quoShipping"));
        // Optional charge boxes appear only when chargeSettings reports the charge for the quo
        // code. Each other panel repeats the same test with its own type code for packaging,
        // insurance, rounding adjustment and payment link.
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "quo")){ quotationPanel.add(createLabeledCheckBox("quoPackaging")); }
        // quoTotalBeforeTax is offered whether or not tax is hidden. On the invoice panel the
        // matching box sits inside the tax test instead.
        quotationPanel.add(createLabeledCheckBox("quoTotalBeforeTax"));
        if (!AppSettings.hideAllTax) {
        	// quoLitSum needs both tax shown and a visible LitRate line item. quoTax3 additionally
        	// needs AppSettings.loading.
        	if(quoLitRate) { quotationPanel.add(createLabeledCheckBox("quoLitSum")); }
        	quotationPanel.add(createLabeledCheckBox("quoTax"));
        	quotationPanel.add(createLabeledCheckBox("quoTax2"));
        	if (AppSettings.loading) { quotationPanel.add(createLabeledCheckBox("quoTax3")); }
        }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "quo")) { quotationPanel.add(createLabeledCheckBox("quoInsurance")); }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT","quo")){ quotationPanel.add(createLabeledCheckBox("quoRoundingAdjustment")); }
        quotationPanel.add(createLabeledCheckBox("quoOverallTotal"));
        for (int idx = 0; idx < 2; idx++) {
            quotationPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        quotationPanel.add(createLabeledCheckBox("quoNotes"));
        if(AppSettings.chargeSettings.valueContains("PAYMENT_LINK", "quo")) {
        	quotationPanel.add(createLabeledCheckBox("quoPaymentLink"));
        }
		// status and comment close every panel and use the shared translated labels set in the
		// constructor.
		quotationPanel.add(createLabeledCheckBox("status"));
        quotationPanel.add(createLabeledCheckBox("comment"));

        // The invoice panel follows the quotation layout, with invBillTo as the recipient. It adds
        // a ship telephone box and an order number box, and after the overall total it adds
        // deposit and balance due.
        invoicePanel.add(createLabeledCheckBox("invNumber"));
        invoicePanel.add(createLabeledCheckBox("invDate"));
        invoicePanel.add(createLabeledCheckBox("currency"));
        invoicePanel.add(createLabeledCheckBox("invBillTo"));
        invoicePanel.add(createLabeledCheckBox("invCustomerId"));
        invoicePanel.add(createCheckBox("invBillTo", "Address"));

        invoicePanel.add(createLabeledCheckBox("invBillTel"));
        if(!AppSettings.hideAllTax) { invoicePanel.add(createLabeledCheckBox("invBillVat")); }
        invoicePanel.add(createLabeledCheckBox("invShipTo"));
        invoicePanel.add(createCheckBox("invShipTo", "Address"));
        invoicePanel.add(createLabeledCheckBox("invShipTel"));
        if (!AppSettings.hideAllTax) { invoicePanel.add(createLabeledCheckBox("invShipVat")); }
        invoicePanel.add(createLabeledCheckBox("invOrderNumber"));
        invoicePanel.add(createLabeledCheckBox("invSalesRep"));
        invoicePanel.add(createLabeledCheckBox("invShippingDate"));
        invoicePanel.add(createLabeledCheckBox("invShippingTerm"));
        invoicePanel.add(createLabeledCheckBox("invPaymentTerm"));
        for (int idx = 0; idx < 6; idx++) {
            invoicePanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        // Same LitRate flag and skip rule as the quotation loop, keyed on the inv prefix.
        boolean invLitRate = false;
        for(DisplayItem entry : invItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		invLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("invLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	invoicePanel.add(letter);
        }

        invoicePanel.add(createLabeledCheckBox("invSubTotal"));
        invoicePanel.add(createLabeledCheckBox("invDiscount"));
        invoicePanel.add(createLabeledCheckBox("invShipping"));
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "inv")) {
        	invoicePanel.add(createLabeledCheckBox("invPackaging"));
        }
        // Here invTotalBeforeTax sits inside the tax test, so hiding tax removes it along with the
        // tax boxes.
        if (! AppSettings.hideAllTax) {
        	invoicePanel.add(createLabeledCheckBox("invTotalBeforeTax"));
        	if(invLitRate) { invoicePanel.add(createLabeledCheckBox("invLitSum")); }
        	invoicePanel.add(createLabeledCheckBox("invTax"));
        	invoicePanel.add(createLabeledCheckBox("invTax2"));
			if (AppSettings.loading) {
				invoicePanel.add(createLabeledCheckBox("invTax3"));
			}
        }		
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "inv")) {
        	invoicePanel.add(createLabeledCheckBox("invInsurance"));
        }        
		if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inv")) {
        	invoicePanel.add(createLabeledCheckBox("invRoundingAdjustment")); 
        }
        invoicePanel.add(createLabeledCheckBox("invOverallTotal"));
        invoicePanel.add(createLabeledCheckBox("invDeposit"));
        invoicePanel.add(createLabeledCheckBox("invBalanceDue"));
        for (int idx = 0; idx < 2; idx++) {
            invoicePanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        invoicePanel.add(createLabeledCheckBox("invNotes"));
        if(AppSettings.chargeSettings.valueContains("PAYMENT_LINK", "inv")) {
        	invoicePanel.add(createLabeledCheckBox("invPaymentLink"));
        }
		invoicePanel.add(createLabeledCheckBox("status"));
        invoicePanel.add(createLabeledCheckBox("comment"));

		
        // The interim invoice panel mirrors the invoice panel with the int prefix. The difference
        // is that intTotalBeforeTax stays outside the tax test, as on the quotation panel.
        interimInvoicePanel.add(createLabeledCheckBox("intNumber"));
        interimInvoicePanel.add(createLabeledCheckBox("intDate"));
        interimInvoicePanel.add(createLabeledCheckBox("currency"));
        interimInvoicePanel.add(createLabeledCheckBox("intBillTo"));
        interimInvoicePanel.add(createLabeledCheckBox("intCustomerId"));
        interimInvoicePanel.add(createCheckBox("intBillTo", "Address"));

        interimInvoicePanel.add(createLabeledCheckBox("intBillTel"));
        if(!AppSettings.hideAllTax) { interimInvoicePanel.add(createLabeledCheckBox("intBillVat")); }
        interimInvoicePanel.add(createLabeledCheckBox("intShipTo"));
        interimInvoicePanel.add(createCheckBox("intShipTo", "Address"));

        interimInvoicePanel.add(createLabeledCheckBox("intShipTel"));
        if (!AppSettings.hideAllTax) { interimInvoicePanel.add(createLabeledCheckBox("intShipVat")); }
        interimInvoicePanel.add(createLabeledCheckBox("intOrderNumber"));
        interimInvoicePanel.add(createLabeledCheckBox("intSalesRep"));
        interimInvoicePanel.add(createLabeledCheckBox("intShippingDate"));
        interimInvoicePanel.add(createLabeledCheckBox("intShippingTerm"));
        interimInvoicePanel.add(createLabeledCheckBox("intPaymentTerm"));
        for (int idx = 0; idx < 6; idx++) {
        	interimInvoicePanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        boolean intLitRate = false;
        for(DisplayItem entry : intItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		intLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("intLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	interimInvoicePanel.add(letter);
        }

        interimInvoicePanel.add(createLabeledCheckBox("intSubTotal"));
        interimInvoicePanel.add(createLabeledCheckBox("intDiscount"));
        interimInvoicePanel.add(createLabeledCheckBox("intShipping"));
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "int")) {
        	interimInvoicePanel.add(createLabeledCheckBox("intPackaging"));
        }
        interimInvoicePanel.add(createLabeledCheckBox("intTotalBeforeTax"));
        if (! AppSettings.hideAllTax) {
        	if(intLitRate) { interimInvoicePanel.add(createLabeledCheckBox("intLitSum")); }
        	interimInvoicePanel.add(createLabeledCheckBox("intTax"));
        	interimInvoicePanel.add(createLabeledCheckBox("intTax2"));
			if (AppSettings.loading) {
				interimInvoicePanel.add(createLabeledCheckBox("intTax3"));
			}
        }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "int")) {
        	interimInvoicePanel.add(createLabeledCheckBox("intInsurance"));
        }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "int")) {
        	interimInvoicePanel.add(createLabeledCheckBox("intRoundingAdjustment")); 
        }
        interimInvoicePanel.add(createLabeledCheckBox("intOverallTotal"));
        interimInvoicePanel.add(createLabeledCheckBox("intDeposit"));
        interimInvoicePanel.add(createLabeledCheckBox("intBalanceDue"));
        for (int idx = 0; idx < 2; idx++) {
        	interimInvoicePanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        interimInvoicePanel.add(createLabeledCheckBox("intNotes"));
        if(AppSettings.chargeSettings.valueContains("PAYMENT_LINK", "int")) {
        	interimInvoicePanel.add(createLabeledCheckBox("intPaymentLink"));
        }
		interimInvoicePanel.add(createLabeledCheckBox("status"));
        interimInvoicePanel.add(createLabeledCheckBox("comment"));
        
        // The input panel has the same shape with the inp prefix, including the deposit and
        // balance due boxes. inpTotalBeforeTax is likewise outside the tax test.
        inputPanel.add(createLabeledCheckBox("inpNumber"));
        inputPanel.add(createLabeledCheckBox("inpDate"));
        inputPanel.add(createLabeledCheckBox("currency"));
        inputPanel.add(createLabeledCheckBox("inpBillTo"));
        inputPanel.add(createLabeledCheckBox("inpCustomerId"));
        inputPanel.add(createCheckBox("inpBillTo", "Address"));

        inputPanel.add(createLabeledCheckBox("inpBillTel"));
        if (!AppSettings.hideAllTax) { inputPanel.add(createLabeledCheckBox("inpBillVat")); }
        inputPanel.add(createLabeledCheckBox("inpShipTo"));
        inputPanel.add(createCheckBox("inpShipTo", "Address"));

        inputPanel.add(createLabeledCheckBox("inpShipTel"));
        if (! AppSettings.hideAllTax) { inputPanel.add(createLabeledCheckBox("inpShipVat")); }
        inputPanel.add(createLabeledCheckBox("inpOrderNumber"));
        inputPanel.add(createLabeledCheckBox("inpSalesRep"));
        inputPanel.add(createLabeledCheckBox("inpShippingDate"));
        inputPanel.add(createLabeledCheckBox("inpShippingTerm"));
        inputPanel.add(createLabeledCheckBox("inpPaymentTerm"));
        for (int idx = 0; idx < 6; idx++) {
            inputPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        boolean inpLitRate = false;
        for(DisplayItem entry : inpItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		inpLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("inpLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	inputPanel.add(letter);
        }

        inputPanel.add(createLabeledCheckBox("inpSubTotal"));
        inputPanel.add(createLabeledCheckBox("inpDiscount"));
        inputPanel.add(createLabeledCheckBox("inpShipping"));
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "inp")) {
        	inputPanel.add(createLabeledCheckBox("inpPackaging"));
        }
        inputPanel.add(createLabeledCheckBox("inpTotalBeforeTax"));
         if (! AppSettings.hideAllTax) {
        	if(inpLitRate) { inputPanel.add(createLabeledCheckBox("inpLitSum")); }
        	inputPanel.add(createLabeledCheckBox("inpTax"));
        	inputPanel.add(createLabeledCheckBox("inpTax2"));
			if (AppSettings.loading) {
				inputPanel.add(createLabeledCheckBox("inpTax3"));
			}
            }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "inp")) {
        	inputPanel.add(createLabeledCheckBox("inpInsurance"));
        }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "inp")) {
        	inputPanel.add(createLabeledCheckBox("inpRoundingAdjustment")); 
        }
        inputPanel.add(createLabeledCheckBox("inpOverallTotal"));
        inputPanel.add(createLabeledCheckBox("inpDeposit"));
        inputPanel.add(createLabeledCheckBox("inpBalanceDue"));
        for (int idx = 0; idx < 2; idx++) {
            inputPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        inputPanel.add(createLabeledCheckBox("inpNotes"));
        if(AppSettings.chargeSettings.valueContains("PAYMENT_LINK", "inp")) {
        	inputPanel.add(createLabeledCheckBox("inpPaymentLink"));
        }
		inputPanel.add(createLabeledCheckBox("status"));
        inputPanel.add(createLabeledCheckBox("comment"));
        
        
        // The receipt panel uses recPayer as the recipient and has no bill or ship address boxes.
        // recPaid and recTotalDue follow the overall total in place of deposit and balance due.
        receiptPanel.add(createLabeledCheckBox("recNumber"));
        receiptPanel.add(createLabeledCheckBox("recDate"));
        receiptPanel.add(createLabeledCheckBox("currency"));
        receiptPanel.add(createLabeledCheckBox("recPayer"));
        receiptPanel.add(createLabeledCheckBox("recCustomerId"));
        receiptPanel.add(createCheckBox("recPayer", "Address"));

        receiptPanel.add(createLabeledCheckBox("recShipTel"));
        if (!AppSettings.hideAllTax) { receiptPanel.add(createLabeledCheckBox("recShipVat")); }
        receiptPanel.add(createLabeledCheckBox("recRefNumber"));
        for (int idx = 0; idx < 6; idx++) {
            receiptPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        boolean recLitRate = false;
        for(DisplayItem entry : recItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		recLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("recLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	receiptPanel.add(letter);
        }

        receiptPanel.add(createLabeledCheckBox("recSubTotal"));
        receiptPanel.add(createLabeledCheckBox("recDiscount"));
        receiptPanel.add(createLabeledCheckBox("recShipping"));
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "rec")) {
        	receiptPanel.add(createLabeledCheckBox("recPackaging"));
        }
        receiptPanel.add(createLabeledCheckBox("recTotalBeforeTax"));
        if (!AppSettings.hideAllTax) {
        	if(recLitRate) { receiptPanel.add(createLabeledCheckBox("recLitSum")); }
        	receiptPanel.add(createLabeledCheckBox("recTax"));
        	receiptPanel.add(createLabeledCheckBox("recTax2"));
			if (AppSettings.loading) {
				receiptPanel.add(createLabeledCheckBox("recTax3"));
			}
            }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "rec")) {
        	receiptPanel.add(createLabeledCheckBox("recInsurance"));
        }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "rec")) {
        	receiptPanel.add(createLabeledCheckBox("recRoundingAdjustment")); 
        }
        receiptPanel.add(createLabeledCheckBox("recOverallTotal"));
        receiptPanel.add(createLabeledCheckBox("recPaid"));
        receiptPanel.add(createLabeledCheckBox("recTotalDue"));
        for (int idx = 0; idx < 2; idx++) {
            receiptPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        receiptPanel.add(createLabeledCheckBox("recNotes"));
		receiptPanel.add(createLabeledCheckBox("status"));
        receiptPanel.add(createLabeledCheckBox("comment"));
        
        
        // The purchase order panel has no customer id box. puoSupplierTo and its Address variant
        // fill the recipient slots, and puoSuppliersReference takes the place of an order number.
        purchaseOrderPanel.add(createLabeledCheckBox("puoNumber"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoDate"));
        purchaseOrderPanel.add(createLabeledCheckBox("currency"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoSupplierTo"));
        purchaseOrderPanel.add(createCheckBox("puoSupplierTo", "Address"));

        purchaseOrderPanel.add(createLabeledCheckBox("puoBillTel"));
        if(!AppSettings.hideAllTax) { purchaseOrderPanel.add(createLabeledCheckBox("puoBillVat")); }
        purchaseOrderPanel.add(createLabeledCheckBox("puoShipTo"));
        purchaseOrderPanel.add(createCheckBox("puoShipTo", "Address"));
        
        purchaseOrderPanel.add(createLabeledCheckBox("puoShipTel"));
        if(!AppSettings.hideAllTax) { purchaseOrderPanel.add(createLabeledCheckBox("puoShipVat")); }
        purchaseOrderPanel.add(createLabeledCheckBox("puoSuppliersReference"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoShippingDate"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoShippingTerm"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoPaymentTerm"));
        for (int idx = 0; idx < 6; idx++) {
            purchaseOrderPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        boolean puoLitRate = false;
        for(DisplayItem entry : puoItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		puoLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("puoLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	purchaseOrderPanel.add(letter);
        }

        purchaseOrderPanel.add(createLabeledCheckBox("puoSubTotal"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoDiscount"));
        purchaseOrderPanel.add(createLabeledCheckBox("puoShipping"));
        if (AppSettings.chargeSettings.valueContains("PACKAGING", "puo")) {
        	purchaseOrderPanel.add(createLabeledCheckBox("puoPackaging"));
        }
        purchaseOrderPanel.add(createLabeledCheckBox("puoTotalBeforeTax"));
        if (! AppSettings.hideAllTax) {
        	if(puoLitRate) { purchaseOrderPanel.add(createLabeledCheckBox("puoLitSum")); }
        	purchaseOrderPanel.add(createLabeledCheckBox("puoTax"));
        	purchaseOrderPanel.add(createLabeledCheckBox("puoTax2"));
			if (AppSettings.loading) {
				purchaseOrderPanel.add(createLabeledCheckBox("puoTax3"));
			}
        }
        if (AppSettings.chargeSettings.valueContains("INSURANCE", "puo")) {
        	purchaseOrderPanel.add(createLabeledCheckBox("puoInsurance"));
        }
        if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", "puo")) {
        	purchaseOrderPanel.add(createLabeledCheckBox("puoRoundingAdjustment")); 
        }
        purchaseOrderPanel.add(createLabeledCheckBox("puoOverallTotal"));
        for (int idx = 0; idx < 2; idx++) {
            purchaseOrderPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        purchaseOrderPanel.add(createLabeledCheckBox("puoNotes"));
		purchaseOrderPanel.add(createLabeledCheckBox("status"));
        purchaseOrderPanel.add(createLabeledCheckBox("comment"));
        
        // The delivery, packing list, order, enquiry and goods packing panels have no money
        // totals. Their line item loops use the same skip rule, and quantity or weight totals
        // follow instead of a LitSum box.
        deliveryPanel.add(createLabeledCheckBox("denNumber"));
        deliveryPanel.add(createLabeledCheckBox("denDate"));
        deliveryPanel.add(createLabeledCheckBox("denDeliveryTo"));
        deliveryPanel.add(createLabeledCheckBox("denCustomerId"));
        deliveryPanel.add(createCheckBox("denDeliveryTo", "Address"));

        deliveryPanel.add(createLabeledCheckBox("denShipTel"));
        if (!AppSettings.hideAllTax) { deliveryPanel.add(createLabeledCheckBox("denShipVat")); }
        deliveryPanel.add(createLabeledCheckBox("denInvNumber"));
        deliveryPanel.add(createLabeledCheckBox("denDeliveryDate"));
        deliveryPanel.add(createLabeledCheckBox("denDeliveryTerm"));
        deliveryPanel.add(createLabeledCheckBox("denNotes"));
        for (int idx = 0; idx < 6; idx++) {
            deliveryPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        // Adds the visible den line items in bold italic. The LitRate test in this loop leads to
        // no extra box on this panel.
        for(DisplayItem entry : denItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("denLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	deliveryPanel.add(letter);
        }

        // Money totals are replaced by a single quantity total on the delivery panel.
        deliveryPanel.add(createLabeledCheckBox("denTotalQuantity"));
        for (int idx = 0; idx < 2; idx++) {
            deliveryPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        deliveryPanel.add(createLabeledCheckBox("denNotes2"));
		deliveryPanel.add(createLabeledCheckBox("status"));
        deliveryPanel.add(createLabeledCheckBox("comment"));
        
        packingListPanel.add(createLabeledCheckBox("pksNumber"));
        packingListPanel.add(createLabeledCheckBox("pksDate"));
        packingListPanel.add(createLabeledCheckBox("pksShipTo"));
        packingListPanel.add(createLabeledCheckBox("pksCustomerId"));
        packingListPanel.add(createCheckBox("pksShipTo", "Address"));

        packingListPanel.add(createLabeledCheckBox("pksShipTel"));
        if (!AppSettings.hideAllTax) { packingListPanel.add(createLabeledCheckBox("pksShipVat")); }
        packingListPanel.add(createLabeledCheckBox("pksInvNumber"));
        packingListPanel.add(createLabeledCheckBox("pksOrderNumber"));
        packingListPanel.add(createLabeledCheckBox("pksShippingTerm"));
        for (int idx = 0; idx < 6; idx++) {
            packingListPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        for(DisplayItem entry : pksItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("pksLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	packingListPanel.add(letter);
        }
        
        // The packing list panel ends its line items with both an ordered quantity total and a
        // shipped quantity total.
        packingListPanel.add(createLabeledCheckBox("pksTotalOrderQuantity"));
		packingListPanel.add(createLabeledCheckBox("pksTotalShipQuantity"));
        for (int idx = 0; idx < 2; idx++) {
            packingListPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        packingListPanel.add(createLabeledCheckBox("pksNotes"));
		packingListPanel.add(createLabeledCheckBox("status"));
        packingListPanel.add(createLabeledCheckBox("comment"));
        
        orderPanel.add(createLabeledCheckBox("ordNumber"));
        orderPanel.add(createLabeledCheckBox("ordDate"));
        orderPanel.add(createLabeledCheckBox("ordDeliveryTo"));
        orderPanel.add(createLabeledCheckBox("ordCustomerId"));
        orderPanel.add(createCheckBox("ordDeliveryTo", "Address"));

        orderPanel.add(createLabeledCheckBox("ordShipTel"));
        if (!AppSettings.hideAllTax) { orderPanel.add(createLabeledCheckBox("ordShipVat")); }
        orderPanel.add(createLabeledCheckBox("ordInvNumber"));
        orderPanel.add(createLabeledCheckBox("ordDeliveryDate"));
        orderPanel.add(createLabeledCheckBox("ordDeliveryTerm"));
        orderPanel.add(createLabeledCheckBox("ordNotes"));
        for (int idx = 0; idx < 6; idx++) {
            orderPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        for(DisplayItem entry : ordItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("ordLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	orderPanel.add(letter);
        }
        orderPanel.add(createLabeledCheckBox("ordTotalQuantity"));
        for (int idx = 0; idx < 2; idx++) {
        	orderPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        orderPanel.add(createLabeledCheckBox("ordNotes2"));
		orderPanel.add(createLabeledCheckBox("status"));
        orderPanel.add(createLabeledCheckBox("comment"));
        
        // The enquiry panel's totals after the line items are carton, quantity, measurement, GW
        // and NW.
        enquiryPanel.add(createLabeledCheckBox("eplNumber"));
        enquiryPanel.add(createLabeledCheckBox("eplDate"));
        enquiryPanel.add(createLabeledCheckBox("eplShipTo"));
        enquiryPanel.add(createLabeledCheckBox("eplCustomerId"));
        enquiryPanel.add(createCheckBox("eplShipTo", "Address"));

        enquiryPanel.add(createLabeledCheckBox("eplShipTel"));
        if (!AppSettings.hideAllTax) { enquiryPanel.add(createLabeledCheckBox("eplShipVat")); }
        enquiryPanel.add(createLabeledCheckBox("eplInvNumber"));
        enquiryPanel.add(createLabeledCheckBox("eplRefNumber"));
        enquiryPanel.add(createLabeledCheckBox("eplPONumber"));
        enquiryPanel.add(createLabeledCheckBox("eplSalesman"));
        for (int idx = 0; idx < 6; idx++) {
        	enquiryPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        for(DisplayItem entry : eplItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("eplLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	enquiryPanel.add(letter);
        }
        enquiryPanel.add(createLabeledCheckBox("eplTotalCarton"));
        enquiryPanel.add(createLabeledCheckBox("eplTotalQuantity"));
        enquiryPanel.add(createLabeledCheckBox("eplTotalMeasurement"));
        enquiryPanel.add(createLabeledCheckBox("eplTotalGW"));
        enquiryPanel.add(createLabeledCheckBox("eplTotalNW"));
        for (int idx = 0; idx < 2; idx++) {
        	enquiryPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        enquiryPanel.add(createLabeledCheckBox("eplNotes"));
		enquiryPanel.add(createLabeledCheckBox("status"));
        enquiryPanel.add(createLabeledCheckBox("comment"));
        
        goodsPackingPanel.add(createLabeledCheckBox("gplNumber"));
        goodsPackingPanel.add(createLabeledCheckBox("gplDate"));
        goodsPackingPanel.add(createLabeledCheckBox("gplShipTo"));
        goodsPackingPanel.add(createLabeledCheckBox("gplCustomerId"));
        goodsPackingPanel.add(createCheckBox("gplShipTo", "Address"));

        goodsPackingPanel.add(createLabeledCheckBox("gplShipTel"));
        if (!AppSettings.hideAllTax) { goodsPackingPanel.add(createLabeledCheckBox("gplShipVat")); }
        goodsPackingPanel.add(createLabeledCheckBox("gplInvNumber"));
        goodsPackingPanel.add(createLabeledCheckBox("gplRefNumber"));
        goodsPackingPanel.add(createLabeledCheckBox("gplPONumber"));
        goodsPackingPanel.add(createLabeledCheckBox("gplSalesman"));
        for (int idx = 0; idx < 6; idx++) {
        	goodsPackingPanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        for(DisplayItem entry : gplItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("gplLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	goodsPackingPanel.add(letter);
        }
        goodsPackingPanel.add(createLabeledCheckBox("gplTotalQuantity"));
        goodsPackingPanel.add(createLabeledCheckBox("gplTotalNetWeight"));
        goodsPackingPanel.add(createLabeledCheckBox("gplTotalWeight"));
        for (int idx = 0; idx < 2; idx++) {
        	goodsPackingPanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        goodsPackingPanel.add(createLabeledCheckBox("gplNotes"));
		goodsPackingPanel.add(createLabeledCheckBox("status"));
        goodsPackingPanel.add(createLabeledCheckBox("comment"));
        
        // Credit and debit notes have no subtotal, discount or shipping block. crdOverallTotal
        // comes first, then the tax boxes while tax is shown, then crdGrandTotal.
        creditNotePanel.add(createLabeledCheckBox("crdNumber"));
        creditNotePanel.add(createLabeledCheckBox("crdDate"));
        creditNotePanel.add(createLabeledCheckBox("currency"));
        creditNotePanel.add(createLabeledCheckBox("crdTo"));
        creditNotePanel.add(createLabeledCheckBox("crdCustomerId"));
        creditNotePanel.add(createCheckBox("crdTo", "Address"));

        creditNotePanel.add(createLabeledCheckBox("crdBillTel"));
        if (!AppSettings.hideAllTax) { creditNotePanel.add(createLabeledCheckBox("crdBillVat")); }
        for (int idx = 0; idx < 6; idx++) {
        	creditNotePanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        boolean crdLitRate = false;
        for(DisplayItem entry : crdItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		crdLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("crdLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	creditNotePanel.add(letter);
        }
        creditNotePanel.add(createLabeledCheckBox("crdOverallTotal"));
        if (! AppSettings.hideAllTax) {
        	if(crdLitRate) { creditNotePanel.add(createLabeledCheckBox("crdLitSum")); }
        	creditNotePanel.add(createLabeledCheckBox("crdTax"));
        	creditNotePanel.add(createLabeledCheckBox("crdTax2"));
			if (AppSettings.loading) {
				creditNotePanel.add(createLabeledCheckBox("crdTax3"));
			}
        }
        creditNotePanel.add(createLabeledCheckBox("crdGrandTotal"));
        for (int idx = 0; idx < 2; idx++) {
        	creditNotePanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        creditNotePanel.add(createLabeledCheckBox("crdNotes"));
		creditNotePanel.add(createLabeledCheckBox("status"));
        creditNotePanel.add(createLabeledCheckBox("comment"));
        
        debitNotePanel.add(createLabeledCheckBox("debNumber"));
        debitNotePanel.add(createLabeledCheckBox("debDate"));
        debitNotePanel.add(createLabeledCheckBox("currency"));
        debitNotePanel.add(createLabeledCheckBox("debTo"));
        debitNotePanel.add(createLabeledCheckBox("debCustomerId"));
        debitNotePanel.add(createCheckBox("debTo", "Address"));

        debitNotePanel.add(createLabeledCheckBox("debBillTel"));
        if (!AppSettings.hideAllTax) { debitNotePanel.add(createLabeledCheckBox("debBillVat")); }
        for (int idx = 0; idx < 6; idx++) {
        	debitNotePanel.add(createLabeledCheckBox("customfield" + (idx + 1)));
        }
        // The debit note repeats the credit note shape with the deb prefix, including the LitRate
        // flag that controls debLitSum.
        boolean debLitRate = false;
        for(DisplayItem entry : debItems) {
        	if(entry.getName().endsWith("LitRate")) {
        		debLitRate = entry.isVisible();
        	}

        	if((AppSettings.hideAllTax && (entry.getName().endsWith("Taxable") || entry.getName().startsWith("debLit")))
        			|| !entry.isVisible()) 
			{
        		continue;
        	}
        	
        	letter = createLabeledCheckBox(entry.getName());
        		letter.setFont(defaultFont);
        	debitNotePanel.add(letter);
        }
        debitNotePanel.add(createLabeledCheckBox("debOverallTotal"));
        if (!AppSettings.hideAllTax) { 
        	if(debLitRate) { debitNotePanel.add(createLabeledCheckBox("debLitSum")); }
        	debitNotePanel.add(createLabeledCheckBox("debTax"));
        	debitNotePanel.add(createLabeledCheckBox("debTax2"));
			if (AppSettings.loading) {
				debitNotePanel.add(createLabeledCheckBox("debTax3"));
			}
        }
        debitNotePanel.add(createLabeledCheckBox("debGrandTotal"));
        for (int idx = 0; idx < 2; idx++) {
        	debitNotePanel.add(createLabeledCheckBox("customfield2" + (idx + 1)));
        }
        debitNotePanel.add(createLabeledCheckBox("debNotes"));
		debitNotePanel.add(createLabeledCheckBox("status"));
        debitNotePanel.add(createLabeledCheckBox("comment"));
        
        // put all document type panels into the main panel
        
        mainPanel.add(quotationPanel);
        // Every panel is added to mainPanel on each call. Container.add first removes a component
        // from its current parent, so a rebuild moves each panel instead of adding it twice, and
        // the panel order stays the same.
        mainPanel.add(invoicePanel);
        mainPanel.add(interimInvoicePanel);
        mainPanel.add(inputPanel);
        mainPanel.add(receiptPanel);
        mainPanel.add(purchaseOrderPanel);
        mainPanel.add(deliveryPanel);
        mainPanel.add(packingListPanel);
        mainPanel.add(orderPanel);
        mainPanel.add(enquiryPanel);
        mainPanel.add(goodsPackingPanel);
        mainPanel.add(creditNotePanel);
        mainPanel.add(debitNotePanel);
        mainPanel.add(paymentInPanel);
        mainPanel.add(paymentOutPanel);
    }

    /**
     * Label-only variant with an empty suffix, so the action command equals the field key, for
     * example quoNumber.
     */
    private JCheckBox createLabeledCheckBox(String value) {
        return createCheckBox(value, "");
    }
    
    /**
     * Builds one box. Its text is the label looked up for value, or value itself when none is
     * found, then a space and the suffix. Its action command is value followed by the suffix. For
     * example, invShipTo with Address gives the command invShipToAddress under the invShipTo
     * label. Callers here pass either an empty string or Address as the second argument.
     */
    private JCheckBox createCheckBox(String value, String language) {    	
        String label =  (String)labelMap.get(value);
        if(label == null) { label = value; }
        final JCheckBox checkBox = new JCheckBox(label + " " + language);
        checkBox.setActionCommand(value + language);
        // The listener is attached before the preselection below. Because setSelected fires item
        // events when the state changes, ticking a box from the saved columns also notifies this
        // listener.
        checkBox.addItemListener(new CheckBoxItemListener(this, checkBox, value, language));
        // Preselection compares the full command. A saved column quoShipToAddress ticks only the
        // Address box, not the quoShipTo box.
        if(reportData.getColumns().contains(value + language)) {
            checkBox.setSelected(true);  // By default, all CheckBoxes are not selected
        }
        return checkBox;
    }

	/**
	 * Runs three checks in turn, each only if the earlier ones passed: a non-empty folder, a
	 * covered period under twelve months measured against DateUtils.cutoffTime, and a start that
	 * is not after the end. Each failure shows one message. On any failure reloadData is cleared
	 * and false is returned.
	 */
	@Override
	public final boolean canSave() {
		boolean requiredErr = false;
		    
	    if(reportData.getFolder().length() == 0) {
	        String[] messageStrings = {messages.translate("reportFrame.folderEmpty")};
	        ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), messageStrings, null);
	        requiredErr = true;
	    }
		// The span that is measured depends on where each date falls relative to
		// DateUtils.cutoffTime. If both are before it, the check fails outright. If the start is
		// before and the end after, the span runs from the cutoff to the end. If the start is
		// after and the end before, it runs from the start to today. In every other case,
		// including a time exactly equal to the cutoff, it runs from start to end.
		if(!requiredErr) {
			// the covered period must stay below 12 months
			if(reportData.getStartDate().getTime() < DateUtils.cutoffTime && reportData.getEndDate().getTime() < DateUtils.cutoffTime) {
				requiredErr = true;
			}
			else if(reportData.getStartDate().getTime() < DateUtils.cutoffTime && reportData.getEndDate().getTime() > DateUtils.cutoffTime) {
						// ChronoUnit.MONTHS counts whole months. A span from the 15th of a month
						// to the 14th twelve months later gives 11 and passes; ending on the 15th
						// gives 12 and fails.
						LocalDate cutoffDate = new Timestamp(DateUtils.cutoffTime).toLocalDateTime().toLocalDate();
						LocalDate endDate = reportData.getEndDate().toLocalDateTime().toLocalDate();
						long months = ChronoUnit.MONTHS.between(cutoffDate, endDate);
				requiredErr = months >= 12L;
			}
			else if(reportData.getStartDate().getTime() > DateUtils.cutoffTime && reportData.getEndDate().getTime() < DateUtils.cutoffTime) {
						// This branch measures up to the current date rather than the end date.
						LocalDate startDate = reportData.getStartDate().toLocalDateTime().toLocalDate();
						LocalDate nowDate = new Timestamp(System.currentTimeMillis()).toLocalDateTime().toLocalDate();
						long months = ChronoUnit.MONTHS.between(startDate, nowDate);
				requiredErr = months >= 12L;
			}
			else {
						// A start after the end gives a negative month count here, which passes
						// this test. The date conflict check below deals with that order.
						LocalDate startDate = reportData.getStartDate().toLocalDateTime().toLocalDate();
						LocalDate endDate = reportData.getEndDate().toLocalDateTime().toLocalDate();
						long months = ChronoUnit.MONTHS.between(startDate, endDate);
				requiredErr = months >= 12L;
			}
			// One message covers every span failure, including the case where both dates lie
			// before the cutoff.
			if(requiredErr) {
                String[] messageStrings = {messages.translate("reportFrame.12monthLimit")};
                ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), messageStrings, null);
                requiredErr = true;
			}
	    }
		// The order check runs only when both dates are strictly after the cutoff.
		if(!requiredErr) {
            if(reportData.getStartDate().getTime() > DateUtils.cutoffTime && reportData.getEndDate().getTime() > DateUtils.cutoffTime) {
                if(reportData.getStartDate().after(reportData.getEndDate())) {
                    String[] messageStrings = {messages.translate("reportFrame.dateConflict")};
                    ConfigStore.showMessage(this, messages.translate("reportFrame.report"), messages.translate("reportFrame.report"), messageStrings, null);
                    requiredErr = true;
                }
            }
        }

	    if(requiredErr) {
	    	reloadData = false;
	    	return false;
	    }

	    return true;
    }

	/**
	 * Sets the column order and the line item flag on reportData, then shows a progress dialog and
	 * starts ExportReportWorker for fileName. Only the panel that matches the report's type code
	 * is read. The comparison ignores case, so INV selects the invoice panel.
	 */
	@Override
	public final void exportPlain(String fileName) {
		// Taken before reportData is changed below, and handed to the worker.
		int reportId = reportData.countExportedFiles();

		// collect selected fields from corresponding panel
		JPanel targetPanel = new JPanel();

		// An unrecognized type code leaves the empty placeholder panel. No names are then
		// collected, every column sorts as MAX_VALUE and keeps its stored order, and the line item
		// column is not switched on here.
		if(reportData.getTypeCode().equalsIgnoreCase("quo")) { targetPanel = quotationPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("inp")) { targetPanel = inputPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("rec")) { targetPanel = receiptPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("inv")) { targetPanel = invoicePanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("int")) { targetPanel = interimInvoicePanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("puo")) { targetPanel = purchaseOrderPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("den")) { targetPanel = deliveryPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("pks")) { targetPanel = packingListPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("ord")) { targetPanel = orderPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("epl")) { targetPanel = enquiryPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("gpl")) { targetPanel = goodsPackingPanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("crd")) { targetPanel = creditNotePanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("deb")) { targetPanel = debitNotePanel; }
		else if(reportData.getTypeCode().equalsIgnoreCase("pai")){targetPanel = paymentInPanel;}
		else if(reportData.getTypeCode().equalsIgnoreCase("pat")){targetPanel = paymentOutPanel;}

		// styled (non-plain) check boxes stand for line item fields
		String lineItemTriggerCsv = "~";
		// Gathers the action command of every check box in the panel, ticked or not, so the string
		// records panel order. lineItemTriggerCsv starts with a tilde and every name is followed
		// by one, so each styled name sits between two tildes.
		selectedFields = "";
		for(Component root : targetPanel.getComponents()) {
			if(root instanceof JCheckBox) {
				JCheckBox check = (JCheckBox)root;
				Font theFont = check.getFont();
				// Only the style decides, not the font name or size. Bold italic boxes from
				// buildPanels count, and so would a box with any other non-plain style.
				if(theFont.getStyle() != Font.PLAIN) {
					lineItemTriggerCsv += check.getActionCommand() + "~";
				}
				selectedFields += check.getActionCommand() + "~";
			}
		}

		// The wait cursor covers the ordering work and is reset before the progress dialog opens.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Splitting on the tilde drops the trailing empty piece, and the filter removes any other
		// empty name. Where a name occurs twice, indexOf below uses its first position.
		List<String> selectedFieldList = Arrays.stream(selectedFields.split("~"))
			.filter(name -> !name.isEmpty())
			.collect(Collectors.toList());
		// A copy of the stored columns, so sorting does not change the list returned by getColumns
		// until setSortColumns stores the result.
		ArrayList<String> allColumnList = new ArrayList<String>(reportData.getColumns());

		// order the columns as the check boxes appear in the panel
		allColumnList.sort(Comparator.comparingInt(name -> {
			// Columns missing from the panel sort last, and ArrayList.sort is stable, so they keep
			// their relative order. For example, panel order quoNumber, quoDate, currency with
			// columns currency, extra, quoNumber gives quoNumber, currency, extra.
			int pos = selectedFieldList.indexOf(name);
			if(pos == -1) return Integer.MAX_VALUE;
			return pos;
		}));

		// check if line item fields are selected
		for(int idx = 0; idx < allColumnList.size(); idx++) {
			// Each column is looked up wrapped in tildes, so only whole names match: quoTax is not
			// found inside ~quoTax2~. The first match switches on the line item column and ends
			// the scan. This method only ever switches it on.
			String field = allColumnList.get(idx);
			if(lineItemTriggerCsv.indexOf("~" + field + "~") >= 0) {
				reportData.enableLineItemColumn(true);
				break;
			}
		}

		// Stores the panel-ordered list, with any columns not on the panel at the end.
		reportData.setSortColumns(allColumnList);

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// A new dialog for each export replaces the one made in the constructor. It is shown
		// before the worker starts.
		progressDialog = new ProgressDialog(this, messages);
		progressDialog.setMessage(messages.translate("reportFrame.exportProgressCollectDocuments"));
		progressDialog.setVisible(true);

		File reportFile = new File(fileName);
		// The worker receives this frame, the count taken at the start and the target file.
		// exportPlain returns as soon as the worker is started.
		new ExportReportWorker(this, reportId, reportFile).execute();
	}

	// sets the selection of every check box directly inside the container
	public static void setAllChecked(Container targetPanel, boolean selected) {
		// Visits only the direct children of the container, so check boxes inside nested
		// containers are left unchanged. Each call to setSelected that changes a box's state fires
		// that box's item listeners.
		for(Component root : targetPanel.getComponents()) {
			if(root instanceof JCheckBox) {
				JCheckBox check = (JCheckBox)root;
				check.setSelected(selected);
			}
		}
	}

	/**
	 * The customer list passed to this frame is ignored; nothing here reads Customer data.
	 */
	@Override
	public final void onCustomersLoaded(Customer[] bizList) {
	}

}
