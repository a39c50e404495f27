/*
 * Builds a modal Swing dialog of on/off print options with twelve tabs, loads each checkbox from a
 * key/value row through ProductInfo and writes every box back when Save is pressed.
 * showPreferences first reads SHOW_TAX_RATE3, then calls each create*Panel method, which replaces
 * that tab's checkbox fields, ticks them from OPTBOX_* keys and lays them out. The button panel is
 * built after the tabs so that Save can be disabled if the quotation tab failed to load.
 * saveOptions writes TRUE or FALSE for all boxes on one connection, commits, sets confirmed and
 * closes the dialog, while Esc and Cancel close it without writing. Callers read the outcome
 * through isConfirmed once the modal showPreferences call returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.model.LabelFactory;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Use is construct, then showPreferences, then isConfirmed. The dialog is modal, so
 * showPreferences does not return until one of dispose's callers (Esc, Cancel or a successful
 * save) has closed it. Every checkbox field gets replaced while the tabs are built, so the boxes
 * saveOptions reads are the ones the user saw.
 */
public class PrintOptionsDialog extends JDialog
{
	/**
	 * Parent frame from the constructor. showPreferences uses its size and screen to place the
	 * dialog.
	 */
	private JFrame owner;
	/**
	 * Supplies every visible string: the tab titles, the border titles, the checkbox labels and
	 * the button captions, each looked up by a fixed key.
	 */
	private Messages translator;
	/**
	 * True only after saveOptions has run on Save. Esc and Cancel set it back to false, and
	 * isConfirmed reports it.
	 */
	private boolean confirmed;
	/**
	 * Both listeners are built once in the constructor. createButtonPanel attaches them to its
	 * buttons, which is why the constructor must run first.
	 */
	private ActionListener saveListener;
	private ActionListener cancelListener;
	/**
	 * Set only by createQuotationPanel: it is reset to false there and set to true when that tab's
	 * load throws. createButtonPanel reads it to enable or disable Save, so it has to be settled
	 * before the button panel is built.
	 */
	private boolean loadFailed = false;
	/**
	 * Package-visible flag that starts false and is only ever switched to true, by
	 * showPreferences. Most tabs add their Tax3 box only when it is true.
	 */
	boolean showTaxRate3 = false;
	
	/**
	 * Quotation tab, stored under keys beginning OPTBOX_QUO_. These initial empty boxes are
	 * replaced in createQuotationPanel before they are shown or read.
	 */
	private JCheckBox quoHideEmptyField = new JCheckBox();
	private JCheckBox quoNote = new JCheckBox();
	private JCheckBox quoSubtotal = new JCheckBox();
	private JCheckBox quoDiscount = new JCheckBox();
	private JCheckBox quoShipping = new JCheckBox();
	private JCheckBox quoTotalBeforeTax = new JCheckBox();
	private JCheckBox quoTax = new JCheckBox();
	private JCheckBox quoTax2 = new JCheckBox();
	private JCheckBox quoTax3 = new JCheckBox();
	private JCheckBox quoTotal = new JCheckBox();
	private JCheckBox quoLeftSignature = new JCheckBox();
	private JCheckBox quoRightSignature = new JCheckBox();
	
	/**
	 * Proforma invoice tab. Its keys begin OPTBOX_INP_, not a prefix built from the field names.
	 */
	private JCheckBox proHideEmptyField = new JCheckBox();
	private JCheckBox proNote = new JCheckBox();
	private JCheckBox proSubtotal = new JCheckBox();
	private JCheckBox proDiscount = new JCheckBox();
	private JCheckBox proShipping = new JCheckBox();
	private JCheckBox proTotalBeforeTax = new JCheckBox();
	private JCheckBox proTax = new JCheckBox();
	private JCheckBox proTax2 = new JCheckBox();
	private JCheckBox proTax3 = new JCheckBox();
	private JCheckBox proDeposit = new JCheckBox();
	private JCheckBox proBalance = new JCheckBox();
	private JCheckBox proLeftSignature = new JCheckBox();
	private JCheckBox proRightSignature = new JCheckBox();
	
	/**
	 * Invoice tab, keys OPTBOX_INV_. The fields are declared shipping before discount, while the
	 * load, the layout and the save all handle discount first.
	 */
	private JCheckBox invHideEmptyField = new JCheckBox();
	private JCheckBox invNote = new JCheckBox();
	private JCheckBox invSubtotal = new JCheckBox();
	private JCheckBox invShipping = new JCheckBox();
	private JCheckBox invDiscount = new JCheckBox();
	private JCheckBox invTotalBeforeTax = new JCheckBox();
	private JCheckBox invTax = new JCheckBox();
	private JCheckBox invTax2 = new JCheckBox();
	private JCheckBox invTax3 = new JCheckBox();
	private JCheckBox invDeposit = new JCheckBox();
	private JCheckBox invBalance = new JCheckBox();
	private JCheckBox invLeftSignature = new JCheckBox();
	private JCheckBox invRightSignature = new JCheckBox();
	
	/**
	 * Tax invoice tab, keys OPTBOX_INT_. It has the same thirteen options as the proforma and
	 * invoice tabs.
	 */
	private JCheckBox taxInvHideEmptyField = new JCheckBox();
	private JCheckBox taxInvNote = new JCheckBox();
	private JCheckBox taxInvSubtotal = new JCheckBox();
	private JCheckBox taxInvShipping = new JCheckBox();
	private JCheckBox taxInvDiscount = new JCheckBox();
	private JCheckBox taxInvTotalBeforeTax = new JCheckBox();
	private JCheckBox taxInvTax = new JCheckBox();
	private JCheckBox taxInvTax2 = new JCheckBox();
	private JCheckBox taxInvTax3 = new JCheckBox();
	private JCheckBox taxInvDeposit = new JCheckBox();
	private JCheckBox taxInvBalance = new JCheckBox();
	private JCheckBox taxInvLeftSignature = new JCheckBox();
	private JCheckBox taxInvRightSignature = new JCheckBox();
	
	/**
	 * Receipt tab, keys OPTBOX_REC_. It has paid and total-due boxes in place of shipping, deposit
	 * and balance.
	 */
	private JCheckBox recHideEmptyField = new JCheckBox();
	private JCheckBox recSubtotal = new JCheckBox();
	private JCheckBox recDiscount = new JCheckBox();
	private JCheckBox recTotalBeforeTax = new JCheckBox();
	private JCheckBox recTax = new JCheckBox();
	private JCheckBox recTax2 = new JCheckBox();
	private JCheckBox recTax3 = new JCheckBox();
	private JCheckBox recPaid = new JCheckBox();
	private JCheckBox recTotalDue = new JCheckBox();
	private JCheckBox recNote = new JCheckBox();
	private JCheckBox recLeftSignature = new JCheckBox();
	private JCheckBox recRightSignature = new JCheckBox();
	
	/**
	 * Purchase order tab, keys OPTBOX_PUO_. It has no discount box.
	 */
	private JCheckBox poHideEmptyField = new JCheckBox();
	private JCheckBox poNote = new JCheckBox();
	private JCheckBox poSubtotal = new JCheckBox();
	private JCheckBox poShipping = new JCheckBox();
	private JCheckBox poTotalBeforeTax = new JCheckBox();
	private JCheckBox poTax = new JCheckBox();
	private JCheckBox poTax2 = new JCheckBox();
	private JCheckBox poTax3 = new JCheckBox();
	private JCheckBox poLeftSignature = new JCheckBox();
	private JCheckBox poRightSignature = new JCheckBox();
	
	/**
	 * Delivery note tab, keys OPTBOX_DEN_. It has only the hide-empty and the two signature
	 * options.
	 */
	private JCheckBox delHideEmptyField = new JCheckBox();
	private JCheckBox delLeftSignature = new JCheckBox();
	private JCheckBox delRightSignature = new JCheckBox();
	
	/**
	 * Packing slip tab, keys OPTBOX_PKS_.
	 */
	private JCheckBox packSlipHideEmptyField = new JCheckBox();
	private JCheckBox packSlipNote = new JCheckBox();
	private JCheckBox packSlipLeftSignature = new JCheckBox();
	private JCheckBox packSlipRightSignature = new JCheckBox();
	
	/**
	 * Packing list tab, keys OPTBOX_EPL_. The gross and net weight boxes use the keys
	 * OPTBOX_EPL_GW and OPTBOX_EPL_NW, without TOTAL in the name.
	 */
	private JCheckBox packListHideEmptyField = new JCheckBox();
	private JCheckBox packListTotalCarton = new JCheckBox();
	private JCheckBox packListTotalQuantity = new JCheckBox();
	private JCheckBox packListTotalMeasurement = new JCheckBox();
	private JCheckBox packListTotalGW = new JCheckBox();
	private JCheckBox packListTotalNW = new JCheckBox();
	private JCheckBox packListNote = new JCheckBox();
	private JCheckBox packListLeftSignature = new JCheckBox();
	private JCheckBox packListRightSignature = new JCheckBox();
	
	/**
	 * Ordering tab, keys OPTBOX_ORD_. It has the same three options as the delivery note tab.
	 */
	private JCheckBox orderHideEmptyField = new JCheckBox();
	private JCheckBox orderLeftSignature = new JCheckBox();
	private JCheckBox orderRightSignature = new JCheckBox();
	
	/**
	 * Credit note tab, keys OPTBOX_CRD_. Its Tax3 box is shown whatever showTaxRate3 holds.
	 */
	private JCheckBox credHideEmptyField = new JCheckBox();
	private JCheckBox credTax = new JCheckBox();
	private JCheckBox credTax2 = new JCheckBox();
	private JCheckBox credTax3 = new JCheckBox();
	private JCheckBox credTotal = new JCheckBox();
	private JCheckBox credNote = new JCheckBox();
	private JCheckBox credLeftSignature = new JCheckBox();
	private JCheckBox credRightSignature = new JCheckBox();
	
	/**
	 * Debit note tab, keys OPTBOX_DEB_. It mirrors the credit note tab, including the Tax3 box
	 * that is always shown.
	 */
	private JCheckBox debHideEmptyField = new JCheckBox();
	private JCheckBox debTax = new JCheckBox();
	private JCheckBox debTax2 = new JCheckBox();
	private JCheckBox debTax3 = new JCheckBox();
	private JCheckBox debTotal = new JCheckBox();
	private JCheckBox debNote = new JCheckBox();
	private JCheckBox debLeftSignature = new JCheckBox();
	private JCheckBox debRightSignature = new JCheckBox();
	
	/**
	 * Only wires up keyboard and button behaviour and stores its arguments. No tabs, database
	 * reads or sizing happen until showPreferences is called.
	 */
	public PrintOptionsDialog(JFrame owner, Messages translator)
	{
		// The third argument makes the dialog modal, and the empty title is replaced in
		// showPreferences once the translator is available on this object.
		super(owner, "", true);

		// close the frame when press esc
		JRootPane rootPane = this.getRootPane();

		// WHEN_IN_FOCUSED_WINDOW makes Escape fire while any component inside the dialog has
		// focus, not just the root pane.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		rootPane.getActionMap().put("escape", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This closes the dialog exactly as Cancel does, writing nothing to the database.
				dispose();
				confirmed = false;
			}
		});

		this.confirmed = false;

		// Handler for the Save button. saveOptions does the writing, sets confirmed and closes the
		// dialog itself when it succeeds, and this handler then sets confirmed again once
		// saveOptions returns.
		this.saveListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				saveOptions();
				confirmed = true;
			}
		};

		// Handler for the Cancel button, the same as the Escape action: the dialog is closed and
		// nothing the user changed in the boxes is stored.
		this.cancelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
				confirmed = false;
			}
		};

		this.owner = owner;
		this.translator = translator;
	}
	
	/**
	 * Builds the whole dialog and shows it, blocking until it closes. The SHOW_TAX_RATE3 read must
	 * come before the tab builders because they test showTaxRate3. The tabs must come before
	 * createButtonPanel because that method reads loadFailed. Each call rebuilds the tabs and
	 * opens new connections: one here and one per tab, thirteen in all.
	 */
	public void showPreferences()
	{
		try {
			// This connection is used only for the single SHOW_TAX_RATE3 row. Each tab then opens
			// its own.
			Connection connection = DatabaseManager.getConnection();
			ProductInfo taxrate = new ProductInfo();
			taxrate.setKey("SHOW_TAX_RATE3");
			taxrate.load(connection);
			// Unlike the OPTBOX keys, this match ignores case, so TRUE, True and true all turn the
			// Tax3 boxes on. Any other value leaves the flag as it was.
			if (taxrate.getValue().equalsIgnoreCase("true"))
				showTaxRate3 = true;
			connection.close();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		panel.add(LabelFactory.createLabel("textMesg.optionBox"));

		// The empty border keeps a 10-pixel margin on each side of the tab strip inside the
		// page-axis panel.
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// Tabs appear in the order they are added here. Each create*Panel call queries the
		// database before returning, so the tabs' load work runs one after another in this order.
		tabbedPane.add(translator.getString("quotationFrame.quotation"), createQuotationPanel());
		tabbedPane.add(translator.getString("proformaInvoiceFrame.proformaInvoice"), createProformaPanel());
		tabbedPane.add(translator.getString("invoiceFrame.invoice"), createInvoicePanel());
		tabbedPane.add(translator.getString("taxInvoiceFrame.taxInvoice"), createTaxInvoicePanel());
		tabbedPane.add(translator.getString("receiptFrame.receipt"), createReceiptPanel());
		
		tabbedPane.add(translator.getString("purchaseOrderFrame.purchaseOrder"), createPurchaseOrderPanel());
		tabbedPane.add(translator.getString("deliveryNoteFrame.deliveryNote"), createDeliveryNotePanel());
		tabbedPane.add(translator.getString("packingSlipFrame.packingSlip"), createPackingSlipPanel());
		tabbedPane.add(translator.getString("orderingFrame.ordering"), createOrderingPanel());
		
		tabbedPane.add(translator.getString("packingListFrame.packingList"), createPackingListPanel());
		tabbedPane.add(translator.getString("creditNoteFrame.creditNote"), createCreditNotePanel());
		tabbedPane.add(translator.getString("debitNoteFrame.debitNote"), createDebitNotePanel());
		
		panel.add(tabbedPane);
		
		// This replaces the empty title passed to super in the constructor.
		this.setTitle(translator.getString("preferencesFrame.optionBox"));
		// The tabs sit in a scroll pane because the size clamp below can make the dialog smaller
		// than its packed content.
		this.getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
		// Built after every tab, so the Save button's enabled state sees the loadFailed value left
		// by the quotation tab.
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

		// pack sizes the dialog to its content first, and that packed size is the input to the
		// screen-size clamp below.
		this.pack();
		
		// keep the dialog within the screen size
        int width = this.getWidth() + 20;
        // The width gets 20 extra pixels over the packed width, and the height keeps its packed
        // value.
        int height = this.getHeight();
        // Each side is clamped to the screen with a margin, 20 pixels on width and 30 on height.
        // For example, a packed 700x900 dialog on a 1366x768 screen gives width 720, which is
        // kept, and height 900, which is cut to 738.
        if(width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        // setBounds applies the clamped size. The origin given here is replaced by the location
        // calls that follow.
        this.setBounds(0, 0, width, height);
        
        this.setResizable(true);
		// This centres a box of the owner's size on the screen. For example, a 1366-wide screen
		// and an 800-wide owner give x = 683 - 400 = 283. It uses the owner's dimensions, not the
		// dialog's own.
		this.setLocation(owner.getToolkit().getScreenSize().width / 2
				- (owner.getWidth() / 2), owner.getToolkit().getScreenSize().height
				/ 2
				- (owner.getHeight() / 2));
		// Applied after setLocation, so this is the position that stays: the dialog is placed
		// relative to the owner frame.
		this.setLocationRelativeTo(owner);
		// Because the dialog is modal, this call blocks until the dialog is disposed. The caller
		// can then read isConfirmed.
		this.setVisible(true);
	}

	/**
	 * Builds the quotation tab and is the only tab builder that records load failure in
	 * loadFailed. Its boxes are added to the page-axis panel in an order that differs from the
	 * load order. For example, Note is added after Total even though it is loaded second.
	 */
	private JPanel createQuotationPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newQuotation")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// New labelled boxes replace the blank ones made by the field initializers. saveOptions
		// later reads these fields, so they must be the instances added to the panel.
		quoHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		quoNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		quoSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		quoDiscount = new JCheckBox(translator.getString("preferencesFrame.optionBoxDiscount"));
		quoShipping = new JCheckBox(translator.getString("preferencesFrame.optionBoxShipping"));
		quoTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		quoTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		quoTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		quoTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		quoTotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotal"));
		quoLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		quoRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// One ProductInfo is reused for every key: set the key, then load. Only the exact value TRUE
		// checks a box, so FALSE, lowercase true or any other value leaves it unchecked. If the
		// connection or any load throws, the catch leaves that box and every later one in
		// this tab unchecked and disables Save, and the tab is still returned.
		loadFailed = false;
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_QUO_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_QUO_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoNote.setSelected(true);
			
			state.setKey("OPTBOX_QUO_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_QUO_DISCOUNT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoDiscount.setSelected(true);
			
			state.setKey("OPTBOX_QUO_SHIPPING");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoShipping.setSelected(true);
			
			state.setKey("OPTBOX_QUO_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_QUO_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoTax.setSelected(true);
			
			state.setKey("OPTBOX_QUO_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoTax2.setSelected(true);
			
			state.setKey("OPTBOX_QUO_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoTax3.setSelected(true);
			
			state.setKey("OPTBOX_QUO_TOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoTotal.setSelected(true);
			
			state.setKey("OPTBOX_QUO_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_QUO_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				quoRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException | DatabaseException ex) { loadFailed = true; ex.printStackTrace(); }
		
		// The layout order is independent of the key order, so boxes can be moved here without
		// touching the load or save code.
		panel.add(quoHideEmptyField);
		
		panel.add(quoSubtotal);
		panel.add(quoDiscount);
		panel.add(quoShipping);
		panel.add(quoTotalBeforeTax);
		panel.add(quoTax);
		panel.add(quoTax2);
		// When showTaxRate3 is false, the Tax3 box is still created and loaded but not shown.
		// saveOptions still writes its current state back.
		if (showTaxRate3)
			panel.add(quoTax3);
		panel.add(quoTotal);
		panel.add(quoNote);
		panel.add(quoLeftSignature);
		panel.add(quoRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the proforma invoice tab from the OPTBOX_INP_ keys, following the same steps as the
	 * quotation tab: label the boxes, load them, then lay them out.
	 */
	private JPanel createProformaPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newProformaInvoice")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// Each call replaces these fields, so after showPreferences the fields point at the boxes
		// on screen.
		proHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		proNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		proSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		proDiscount = new JCheckBox(translator.getString("preferencesFrame.optionBoxDiscount"));
		proShipping = new JCheckBox(translator.getString("preferencesFrame.optionBoxShipping"));
		proTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		proTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		proTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		proTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		proDeposit = new JCheckBox(translator.getString("preferencesFrame.optionBoxDeposit"));
		proBalance = new JCheckBox(translator.getString("preferencesFrame.optionBoxBalance"));
		proLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		proRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// A throw from the connection or any load skips the remaining loads and close, leaving the
		// rest of this tab's boxes unchecked. The empty catches leave loadFailed untouched, so a
		// failure here does not disable Save.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_INP_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_INP_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proNote.setSelected(true);
			
			state.setKey("OPTBOX_INP_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_INP_DISCOUNT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proDiscount.setSelected(true);
			
			state.setKey("OPTBOX_INP_SHIPPING");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proShipping.setSelected(true);
			
			state.setKey("OPTBOX_INP_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_INP_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proTax.setSelected(true);
			
			state.setKey("OPTBOX_INP_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proTax2.setSelected(true);
			
			state.setKey("OPTBOX_INP_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proTax3.setSelected(true);
			
			state.setKey("OPTBOX_INP_DEPOSIT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proDeposit.setSelected(true);
			
			state.setKey("OPTBOX_INP_BALANCE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proBalance.setSelected(true);
			
			state.setKey("OPTBOX_INP_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_INP_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				proRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// Deposit and Balance are added after the tax rows, and the Note box follows them near the
		// bottom.
		panel.add(proHideEmptyField);
		
		panel.add(proSubtotal);
		panel.add(proDiscount);
		panel.add(proShipping);
		panel.add(proTotalBeforeTax);
		panel.add(proTax);
		panel.add(proTax2);
		// Same rule as the quotation tab: a hidden Tax3 box still takes part in load and save.
		if (showTaxRate3)
			panel.add(proTax3);
		panel.add(proDeposit);
		panel.add(proBalance);
		panel.add(proNote);
		panel.add(proLeftSignature);
		panel.add(proRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the invoice tab from the OPTBOX_INV_ keys. It has the same option set and layout as
	 * the proforma tab.
	 */
	private JPanel createInvoicePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newInvoice")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		invHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		invNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		invSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		invShipping = new JCheckBox(translator.getString("preferencesFrame.optionBoxShipping"));
		invDiscount = new JCheckBox(translator.getString("preferencesFrame.optionBoxDiscount"));
		invTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		invTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		invTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		invTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		invDeposit = new JCheckBox(translator.getString("preferencesFrame.optionBoxDeposit"));
		invBalance = new JCheckBox(translator.getString("preferencesFrame.optionBoxBalance"));
		invLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		invRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// Loads go in discount-then-shipping order, but each key targets a fixed box, so the order
		// of the blocks only matters for which boxes stay unchecked when a load throws partway.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_INV_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_INV_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invNote.setSelected(true);
			
			state.setKey("OPTBOX_INV_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_INV_DISCOUNT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invDiscount.setSelected(true);
			
			state.setKey("OPTBOX_INV_SHIPPING");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invShipping.setSelected(true);
			
			state.setKey("OPTBOX_INV_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_INV_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invTax.setSelected(true);
			
			state.setKey("OPTBOX_INV_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invTax2.setSelected(true);
			
			state.setKey("OPTBOX_INV_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invTax3.setSelected(true);
			
			state.setKey("OPTBOX_INV_DEPOSIT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invDeposit.setSelected(true);
			
			state.setKey("OPTBOX_INV_BALANCE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invBalance.setSelected(true);
			
			state.setKey("OPTBOX_INV_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_INV_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				invRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// Like the other invoice-style tabs, the hide-empty box is first and the two signature
		// boxes are last.
		panel.add(invHideEmptyField);
		
		panel.add(invSubtotal);
		panel.add(invDiscount);
		panel.add(invShipping);
		panel.add(invTotalBeforeTax);
		panel.add(invTax);
		panel.add(invTax2);
		if (showTaxRate3)
			panel.add(invTax3);
		panel.add(invDeposit);
		panel.add(invBalance);
		panel.add(invNote);
		panel.add(invLeftSignature);
		panel.add(invRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the tax invoice tab from the OPTBOX_INT_ keys. It has the same thirteen boxes and
	 * layout as the invoice tab.
	 */
	private JPanel createTaxInvoicePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
			createTitledBorder(translator.getString("preferencesFrame.newTaxInvoice")), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		taxInvHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		taxInvNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		taxInvSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		taxInvShipping = new JCheckBox(translator.getString("preferencesFrame.optionBoxShipping"));
		taxInvDiscount = new JCheckBox(translator.getString("preferencesFrame.optionBoxDiscount"));
		taxInvTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		taxInvTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		taxInvTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		taxInvTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		taxInvDeposit = new JCheckBox(translator.getString("preferencesFrame.optionBoxDeposit"));
		taxInvBalance = new JCheckBox(translator.getString("preferencesFrame.optionBoxBalance"));
		taxInvLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		taxInvRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// On a failure the empty catches leave this tab partly loaded and do not change
		// loadFailed, as on the proforma and invoice tabs.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_INT_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_INT_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvNote.setSelected(true);
			
			state.setKey("OPTBOX_INT_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_INT_DISCOUNT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvDiscount.setSelected(true);
			
			state.setKey("OPTBOX_INT_SHIPPING");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvShipping.setSelected(true);
			
			state.setKey("OPTBOX_INT_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_INT_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvTax.setSelected(true);
			
			state.setKey("OPTBOX_INT_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvTax2.setSelected(true);
			
			state.setKey("OPTBOX_INT_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvTax3.setSelected(true);
			
			state.setKey("OPTBOX_INT_DEPOSIT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvDeposit.setSelected(true);
			
			state.setKey("OPTBOX_INT_BALANCE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvBalance.setSelected(true);
			
			state.setKey("OPTBOX_INT_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_INT_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				taxInvRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// Here too, discount is placed before shipping and the tax rows come before deposit and
		// balance.
		panel.add(taxInvHideEmptyField);
		
		panel.add(taxInvSubtotal);
		panel.add(taxInvDiscount);
		panel.add(taxInvShipping);
		panel.add(taxInvTotalBeforeTax);
		panel.add(taxInvTax);
		panel.add(taxInvTax2);
		if (showTaxRate3)
			panel.add(taxInvTax3);
		panel.add(taxInvDeposit);
		panel.add(taxInvBalance);
		panel.add(taxInvNote);
		panel.add(taxInvLeftSignature);
		panel.add(taxInvRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the receipt tab from the OPTBOX_REC_ keys. It has paid and total-due options and no
	 * shipping, deposit or balance.
	 */
	private JPanel createReceiptPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
			createTitledBorder(translator.getString("preferencesFrame.newReceipt")), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		recHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		recSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		recDiscount = new JCheckBox(translator.getString("preferencesFrame.optionBoxDiscount"));
		recTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		recTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		recTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		recTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		recPaid = new JCheckBox(translator.getString("preferencesFrame.optionBoxPaid"));
		recTotalDue = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalDue"));
		recNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		recLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		recRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// Loads run in the order subtotal, discount, total-before-tax, the three taxes, then paid
		// and due. Only the key/box pairing matters for the result.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_REC_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_REC_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_REC_DISCOUNT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recDiscount.setSelected(true);
			
			state.setKey("OPTBOX_REC_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_REC_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recTax.setSelected(true);
			
			state.setKey("OPTBOX_REC_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recTax2.setSelected(true);
			
			state.setKey("OPTBOX_REC_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recTax3.setSelected(true);
			
			state.setKey("OPTBOX_REC_PAID");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recPaid.setSelected(true);
			
			state.setKey("OPTBOX_REC_TOTAL_DUE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recTotalDue.setSelected(true);
			
			state.setKey("OPTBOX_REC_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recNote.setSelected(true);
			
			state.setKey("OPTBOX_REC_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_REC_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				recRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// Paid and Total Due are laid out ahead of the tax boxes even though they are loaded after
		// them.
		panel.add(recHideEmptyField);
		
		panel.add(recSubtotal);
		panel.add(recDiscount);
		panel.add(recTotalBeforeTax);
		panel.add(recPaid);
		panel.add(recTotalDue);
		panel.add(recTax);
		panel.add(recTax2);
		if (showTaxRate3)
			panel.add(recTax3);
		panel.add(recNote);
		panel.add(recLeftSignature);
		panel.add(recRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the purchase order tab from the OPTBOX_PUO_ keys. It has ten boxes and no discount,
	 * deposit or balance.
	 */
	private JPanel createPurchaseOrderPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newPurchaseOrder")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		poHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		poNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		poSubtotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxSubtotal"));
		poShipping = new JCheckBox(translator.getString("preferencesFrame.optionBoxShipping"));
		poTotalBeforeTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalBeforeTax"));
		poTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		poTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		poTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		poLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		poRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// Same load pattern: one connection and one reused ProductInfo, with only an exact TRUE
		// ticking a box.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_PUO_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_PUO_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poNote.setSelected(true);
			
			state.setKey("OPTBOX_PUO_SUBTOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poSubtotal.setSelected(true);
			
			state.setKey("OPTBOX_PUO_SHIPPING");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poShipping.setSelected(true);
			
			state.setKey("OPTBOX_PUO_TOTAL_BEFORE_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poTotalBeforeTax.setSelected(true);
			
			state.setKey("OPTBOX_PUO_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poTax.setSelected(true);
			
			state.setKey("OPTBOX_PUO_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poTax2.setSelected(true);
			
			state.setKey("OPTBOX_PUO_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poTax3.setSelected(true);
			
			state.setKey("OPTBOX_PUO_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_PUO_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				poRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// Subtotal, shipping, total-before-tax and the taxes are followed by note and signatures.
		// The Tax3 box is again gated by showTaxRate3.
		panel.add(poHideEmptyField);
		
		panel.add(poSubtotal);
		panel.add(poShipping);
		panel.add(poTotalBeforeTax);
		panel.add(poTax);
		panel.add(poTax2);
		if (showTaxRate3)
			panel.add(poTax3);
		panel.add(poNote);
		panel.add(poLeftSignature);
		panel.add(poRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the delivery note tab. It has only three options, read from the OPTBOX_DEN_ keys.
	 */
	private JPanel createDeliveryNotePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newDeliveryNote")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		delHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		delLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		delRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// If the connection fails, all three boxes stay unchecked and Save stays enabled.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_DEN_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				delHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_DEN_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				delLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_DEN_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				delRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		panel.add(delHideEmptyField);
		
		panel.add(delLeftSignature);
		panel.add(delRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the packing slip tab from the OPTBOX_PKS_ keys: hide-empty, note and two signatures.
	 */
	private JPanel createPackingSlipPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newPackingSlip")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		packSlipHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		packSlipNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		packSlipLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		packSlipRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// If a load fails partway, the boxes after it keep their unchecked default, for example
		// both signatures when the note load throws.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_PKS_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packSlipHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_PKS_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packSlipNote.setSelected(true);
			
			state.setKey("OPTBOX_PKS_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packSlipLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_PKS_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packSlipRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		panel.add(packSlipHideEmptyField);
		
		panel.add(packSlipNote);
		panel.add(packSlipLeftSignature);
		panel.add(packSlipRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the ordering tab from the OPTBOX_ORD_ keys, with the same three options as the
	 * delivery note.
	 */
	private JPanel createOrderingPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newOrdering")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		orderHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		orderLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		orderRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		// Same three-key load. A throw on the first key leaves all three boxes unchecked.
		try 
		{
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_ORD_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				orderHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_ORD_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				orderLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_ORD_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				orderRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		panel.add(orderHideEmptyField);
		
		panel.add(orderLeftSignature);
		panel.add(orderRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the packing list tab from the OPTBOX_EPL_ keys. It has carton, quantity, measurement
	 * and weight totals instead of money totals, and no tax boxes, so showTaxRate3 plays no part
	 * here.
	 */
	private JPanel createPackingListPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newPackingList")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		packListHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		packListTotalCarton = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalCarton"));
		packListTotalQuantity = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalQuantity"));
		packListTotalMeasurement = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalMeasurement"));
		packListTotalGW = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalGW"));
		packListTotalNW = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotalNW"));
		packListNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		packListLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		packListRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		try 
		{
			// Nine keys are read on one connection. The weight keys are OPTBOX_EPL_GW and
			// OPTBOX_EPL_NW, and saveOptions must write the same names for the boxes to
			// round-trip.
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_EPL_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_EPL_TOTAL_CARTON");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListTotalCarton.setSelected(true);
			
			state.setKey("OPTBOX_EPL_TOTAL_QUANTITY");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListTotalQuantity.setSelected(true);
			
			state.setKey("OPTBOX_EPL_TOTAL_MEASUREMENT");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListTotalMeasurement.setSelected(true);
			
			state.setKey("OPTBOX_EPL_GW");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListTotalGW.setSelected(true);
			
			state.setKey("OPTBOX_EPL_NW");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListTotalNW.setSelected(true);
			
			state.setKey("OPTBOX_EPL_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListNote.setSelected(true);
			
			state.setKey("OPTBOX_EPL_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_EPL_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				packListRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		// The boxes are laid out in the same order they are loaded.
		panel.add(packListHideEmptyField);
		
		panel.add(packListTotalCarton);
		panel.add(packListTotalQuantity);
		panel.add(packListTotalMeasurement);
		panel.add(packListTotalGW);
		panel.add(packListTotalNW);
		panel.add(packListNote);
		panel.add(packListLeftSignature);
		panel.add(packListRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the credit note tab from the OPTBOX_CRD_ keys. It has tax, total, note and signature
	 * options and no subtotal, discount or shipping.
	 */
	private JPanel createCreditNotePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newCreditNote")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		credHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		credTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		credTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		credTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		credTotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotal"));
		credNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		credLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		credRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		try 
		{
			// The failure path is the same as the other non-quotation tabs: later boxes stay
			// unchecked and loadFailed is unchanged.
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_CRD_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_CRD_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credTax.setSelected(true);
			
			state.setKey("OPTBOX_CRD_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credTax2.setSelected(true);
			
			state.setKey("OPTBOX_CRD_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credTax3.setSelected(true);
			
			state.setKey("OPTBOX_CRD_TOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credTotal.setSelected(true);
			
			state.setKey("OPTBOX_CRD_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credNote.setSelected(true);
			
			state.setKey("OPTBOX_CRD_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_CRD_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				credRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		panel.add(credHideEmptyField);
		
		// Total is laid out before the tax rows, the reverse of the invoice-style tabs.
		panel.add(credTotal);
		panel.add(credTax);
		panel.add(credTax2);
		// Unlike most tabs, the Tax3 box is added here without checking showTaxRate3, so it is
		// shown even when SHOW_TAX_RATE3 is not true.
		panel.add(credTax3);
		panel.add(credNote);
		panel.add(credLeftSignature);
		panel.add(credRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the debit note tab from the OPTBOX_DEB_ keys. It mirrors the credit note tab box for
	 * box.
	 */
	private JPanel createDebitNotePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(translator.getString("preferencesFrame.newDebitNote")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		debHideEmptyField = new JCheckBox(translator.getString("preferencesFrame.hideEmptyField"));
		debTax = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax"));
		debTax2 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax2"));
		debTax3 = new JCheckBox(translator.getString("preferencesFrame.optionBoxTax3"));
		debTotal = new JCheckBox(translator.getString("preferencesFrame.optionBoxTotal"));
		debNote = new JCheckBox(translator.getString("preferencesFrame.optionBoxNote"));
		debLeftSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxLeftSignature"));
		debRightSignature = new JCheckBox(translator.getString("preferencesFrame.optionBoxRightSignature"));
		
		try 
		{
			// The same eight-key load on its own connection. A failure here neither disables Save
			// nor affects other tabs.
			Connection connection = DatabaseManager.getConnection();
			ProductInfo state = new ProductInfo();
			
			state.setKey("OPTBOX_DEB_HIDE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debHideEmptyField.setSelected(true);
			
			state.setKey("OPTBOX_DEB_TAX");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debTax.setSelected(true);
			
			state.setKey("OPTBOX_DEB_TAX2");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debTax2.setSelected(true);
			
			state.setKey("OPTBOX_DEB_TAX3");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debTax3.setSelected(true);
			
			state.setKey("OPTBOX_DEB_TOTAL");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debTotal.setSelected(true);
			
			state.setKey("OPTBOX_DEB_NOTE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debNote.setSelected(true);
			
			state.setKey("OPTBOX_DEB_LEFT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debLeftSignature.setSelected(true);
			
			state.setKey("OPTBOX_DEB_RIGHT_SIGNATURE");
			state.load(connection);
			if(state.getValue().equals("TRUE"))
				debRightSignature.setSelected(true);
			
			connection.close();
		} 
		catch (SQLException ex) {}
		catch (DatabaseException ex) {}
		
		panel.add(debHideEmptyField);
		
		panel.add(debTotal);
		panel.add(debTax);
		panel.add(debTax2);
		// As on the credit note tab, Tax3 is added whatever showTaxRate3 holds.
		panel.add(debTax3);
		panel.add(debNote);
		panel.add(debLeftSignature);
		panel.add(debRightSignature);
		
		return panel;
	}
	
	/**
	 * Builds the Save and Cancel row for the bottom of the dialog. It must run after
	 * createQuotationPanel, because Save's enabled state is read from loadFailed at this moment
	 * and is not updated later.
	 */
	private JPanel createButtonPanel()
	{
		JPanel outerPanel = new JPanel();
		// A one-row, two-column grid gives both buttons the same width with a 5-pixel gap.
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));

		JButton b = new JButton(translator.getString("button.save"));
		b.setIcon(ImageLoader.getIcon("images/ok16.png"));
		b.addActionListener(this.saveListener);
		// If the quotation tab's load threw, Save is disabled, so the user can only cancel or
		// press Esc. Load failures on other tabs do not reach this flag.
		b.setEnabled(!loadFailed);
		panel.add(b);

		JButton cancelButton = new JButton(translator.getString("button.cancel"));
		cancelButton.setIcon(ImageLoader.getIcon("images/cancel16.png"));
		cancelButton.addActionListener(this.cancelListener);
		panel.add(cancelButton);

		// The grid is wrapped in a plain JPanel, whose default flow layout keeps the buttons at
		// their preferred size and centred instead of stretched across the bottom edge.
		outerPanel.add(panel);

		return outerPanel;
	}

	/**
	 * Returns true only after Save has been handled. It returns false for a dialog closed by Esc
	 * or Cancel, and for one never shown.
	 */
	public boolean isConfirmed()
	{
		return this.confirmed;
	}
	
	/**
	 * Writes every option box back, 108 rows in twelve groups in tab order, on one connection,
	 * then commits, sets confirmed and closes the dialog. Boxes hidden from a tab, such as a Tax3
	 * box when showTaxRate3 is false, are written too, using the state they got from the load.
	 */
	private void saveOptions()
	{
		try {
            // All rows go through this single connection, and the commit near the end is reached
            // only after every save call has returned.
            Connection connection = DatabaseManager.getConnection();
            ProductInfo state = new ProductInfo();
            
            // One ProductInfo is reused for every row. Key and value are both set before each save,
            // so nothing carries over from the previous row.
            state.setKey("OPTBOX_QUO_HIDE");
            // Every row gets an explicit value, so an unchecked box stores FALSE rather than
            // leaving the old value. A stored lowercase true showed an unchecked box and is
            // written back as FALSE.
            if(quoHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_NOTE");
            if(quoNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_SUBTOTAL");
            if(quoSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_DISCOUNT");
            if(quoDiscount.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_SHIPPING");
            if(quoShipping.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_TOTAL_BEFORE_TAX");
            if(quoTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_TAX");
            if(quoTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_TAX2");
            if(quoTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            // This row is written even when the quotation tab hid its Tax3 box. If the stored
            // value was exactly TRUE, the hidden box was ticked at load and stays TRUE.
            state.setKey("OPTBOX_QUO_TAX3");
            if(quoTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_TOTAL");
            if(quoTotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_LEFT_SIGNATURE");
            if(quoLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_QUO_RIGHT_SIGNATURE");
            if(quoRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Proforma invoice group: 13 rows under OPTBOX_INP_, matching the keys
            // createProformaPanel reads.
            state.setKey("OPTBOX_INP_HIDE");
            if(proHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_NOTE");
            if(proNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_SUBTOTAL");
            if(proSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_DISCOUNT");
            if(proDiscount.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_SHIPPING");
            if(proShipping.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_TOTAL_BEFORE_TAX");
            if(proTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_TAX");
            if(proTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_TAX2");
            if(proTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_TAX3");
            if(proTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_DEPOSIT");
            if(proDeposit.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_BALANCE");
            if(proBalance.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_LEFT_SIGNATURE");
            if(proLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INP_RIGHT_SIGNATURE");
            if(proRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Invoice group: 13 rows under OPTBOX_INV_, in the same order as the invoice load.
            state.setKey("OPTBOX_INV_HIDE");
            if(invHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_NOTE");
            if(invNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_SUBTOTAL");
            if(invSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_DISCOUNT");
            if(invDiscount.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_SHIPPING");
            if(invShipping.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_TOTAL_BEFORE_TAX");
            if(invTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_TAX");
            if(invTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_TAX2");
            if(invTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_TAX3");
            if(invTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_DEPOSIT");
            if(invDeposit.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_BALANCE");
            if(invBalance.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_LEFT_SIGNATURE");
            if(invLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INV_RIGHT_SIGNATURE");
            if(invRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Tax invoice group: 13 rows under OPTBOX_INT_. The key names must stay the same as in
            // createTaxInvoicePanel for the boxes to reload.
            state.setKey("OPTBOX_INT_HIDE");
            if(taxInvHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_NOTE");
            if(taxInvNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_SUBTOTAL");
            if(taxInvSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_DISCOUNT");
            if(taxInvDiscount.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_SHIPPING");
            if(taxInvShipping.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_TOTAL_BEFORE_TAX");
            if(taxInvTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_TAX");
            if(taxInvTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_TAX2");
            if(taxInvTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_TAX3");
            if(taxInvTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_DEPOSIT");
            if(taxInvDeposit.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_BALANCE");
            if(taxInvBalance.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_LEFT_SIGNATURE");
            if(taxInvLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_INT_RIGHT_SIGNATURE");
            if(taxInvRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Receipt group: 12 rows under OPTBOX_REC_. They are written with paid and due before
            // the taxes, unlike the load, but each key still pairs with its own box.
            state.setKey("OPTBOX_REC_HIDE");
            if(recHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_SUBTOTAL");
            if(recSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_DISCOUNT");
            if(recDiscount.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_TOTAL_BEFORE_TAX");
            if(recTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);

            state.setKey("OPTBOX_REC_PAID");
            if(recPaid.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_TOTAL_DUE");
            if(recTotalDue.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_TAX");
            if(recTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_TAX2");
            if(recTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_TAX3");
            if(recTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_NOTE");
            if(recNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_LEFT_SIGNATURE");
            if(recLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_REC_RIGHT_SIGNATURE");
            if(recRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Purchase order group: 10 rows under OPTBOX_PUO_, with no discount key.
            state.setKey("OPTBOX_PUO_HIDE");
            if(poHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_NOTE");
            if(poNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_SUBTOTAL");
            if(poSubtotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_SHIPPING");
            if(poShipping.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_TOTAL_BEFORE_TAX");
            if(poTotalBeforeTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_TAX");
            if(poTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_TAX2");
            if(poTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_TAX3");
            if(poTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_LEFT_SIGNATURE");
            if(poLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PUO_RIGHT_SIGNATURE");
            if(poRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Delivery note group: 3 rows under OPTBOX_DEN_.
            state.setKey("OPTBOX_DEN_HIDE");
            if(delHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEN_LEFT_SIGNATURE");
            if(delLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEN_RIGHT_SIGNATURE");
            if(delRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Packing slip group: 4 rows under OPTBOX_PKS_.
            state.setKey("OPTBOX_PKS_HIDE");
            if(packSlipHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PKS_NOTE");
            if(packSlipNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PKS_LEFT_SIGNATURE");
            if(packSlipLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_PKS_RIGHT_SIGNATURE");
            if(packSlipRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Ordering group: 3 rows under OPTBOX_ORD_.
            state.setKey("OPTBOX_ORD_HIDE");
            if(orderHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_ORD_LEFT_SIGNATURE");
            if(orderLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_ORD_RIGHT_SIGNATURE");
            if(orderRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Packing list group: 9 rows under OPTBOX_EPL_.
            state.setKey("OPTBOX_EPL_HIDE");
            if(packListHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_TOTAL_CARTON");
            if(packListTotalCarton.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_TOTAL_QUANTITY");
            if(packListTotalQuantity.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_TOTAL_MEASUREMENT");
            if(packListTotalMeasurement.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            // These must stay OPTBOX_EPL_GW and OPTBOX_EPL_NW, the names createPackingListPanel
            // reads, or the weight boxes would not reload as saved.
            state.setKey("OPTBOX_EPL_GW");
            if(packListTotalGW.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_NW");
            if(packListTotalNW.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_NOTE");
            if(packListNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_LEFT_SIGNATURE");
            if(packListLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_EPL_RIGHT_SIGNATURE");
            if(packListRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Credit note group: 8 rows under OPTBOX_CRD_. Its Tax3 box was always on screen, so
            // its state here is whatever the user left.
            state.setKey("OPTBOX_CRD_HIDE");
            if(credHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_TAX");
            if(credTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_TAX2");
            if(credTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_TAX3");
            if(credTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_TOTAL");
            if(credTotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_NOTE");
            if(credNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_LEFT_SIGNATURE");
            if(credLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_CRD_RIGHT_SIGNATURE");
            if(credRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Debit note group, the last of the twelve: 8 rows under OPTBOX_DEB_.
            state.setKey("OPTBOX_DEB_HIDE");
            if(debHideEmptyField.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_TAX");
            if(debTax.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_TAX2");
            if(debTax2.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_TAX3");
            if(debTax3.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_TOTAL");
            if(debTotal.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_NOTE");
            if(debNote.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_LEFT_SIGNATURE");
            if(debLeftSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            state.setKey("OPTBOX_DEB_RIGHT_SIGNATURE");
            if(debRightSignature.isSelected())
            	state.setValue("TRUE");
            else
            	state.setValue("FALSE");
            state.save(connection);
            
            
            // Commit runs only after all 108 save calls have returned, then the connection is
            // closed.
            connection.commit();
            connection.close();
            
            // These lines are reached only when every save, the commit and the close have
            // succeeded. On that path the dialog closes with confirmed true.
            this.confirmed = true;
            this.dispose();
            

        } catch(Exception ex) {
        	// Any exception from a save, the commit or the close ends up here. The trace is
        	// printed, and the dispose above is skipped, so the dialog stays open.
        	ex.printStackTrace();
        }
	}
}
