/*
 * Builds and runs a modal Swing dialog that edits one Customer across three tabs: general info,
 * addresses and notes. The constructor creates every text field, binds ESC and attaches the window
 * listener. layoutUi() then copies the customer into those fields, loads the reference lists from
 * the database, lays the tabs out and calls setVisible(true), which on a modal dialog blocks until
 * the dialog is disposed. save() checks the required fields, writes every field back into the same
 * Customer, and rejects records whose toRecord() matches another entry in customerList.customers.
 * It then inserts or updates through a fresh connection, commits, stores the window size and
 * disposes the dialog, so callers read isSaved() and getCustomer() after layoutUi() returns.
 */
package com.garsazo.easydoc.app;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ListFocusTraversalPolicy;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal editor for one Customer; call layoutUi() after construction, since the constructor only
 * creates the fields and never places or fills them.
 */
public final class CustomerDialog2 extends JDialog {
    /**
     * Holds the customer's category id (getCatId) while the dialog is open; layoutUi seeds it and
     * save() writes it back with setCatId, so the category combo's listener, which receives this
     * dialog, is where a new choice has to land.
     */
    long userId = 0;
    /**
     * Item category id copied from getItmCatId and written back through setItmCatId; -1 matches
     * the blank entry placed first in the item category combo.
     */
    long categoryId = -1;

    // Owner frame
    private JFrame ownerFrame;

    // Localized messages
    private Messages messages;

    /**
     * Filled from getCustomerId and saved with setCustomerId, but unlike idField it is not
     * required and is left out of the focus traversal list.
     */
    private JTextField customerIdField;
    /**
     * Required field: save() refuses to continue while its trimmed text is empty, and layoutUi
     * gives it the initial keyboard focus.
     */
    private JTextField idField;
    JTextField billToField;
    JTextField billingAddressField1;
    JTextField billingAddressField2;
    JTextField billingAddressField3;
    JTextField billingAddressField4;
    JTextField billingAddressField5;
    JTextField billingAddressField6;
    JTextField billingTelField;
    JTextField billingVatField;
    JTextField shipToField;
    JTextField shippingAddressField1;
    JTextField shippingAddressField2;
    JTextField shippingAddressField3;
    JTextField shippingAddressField4;
    JTextField shippingAddressField5;
    JTextField shippingAddressField6;
    JTextField shippingTelField;
    JTextField shippingVatField;

    /**
     * Second shipping column: the ship-to name (ShipToB) followed by six address lines that map to
     * getShippingbAddress1 through 6, so shipAddressLine2 is the first address line of that
     * column.
     */
    private JTextField shipAddressLine1;
    JTextField shipAddressLine2;
    JTextField shipAddressLine3;
    JTextField shipAddressLine4;
    JTextField shipAddressLine5;
    JTextField shipAddressLine6;
    JTextField shipAddressLine7;

    /**
     * Telephone and VAT fields of the second shipping column (ShippingbTel, ShippingbVat).
     */
    private JTextField shipTelExtraField;
    private JTextField shipVatExtraField;
    /**
     * Third shipping column: ship-to name (ShipToC) and, from shipAddressLine9 on, the six address
     * lines ShippingcAddress1 through 6.
     */
    private JTextField shipAddressLine8;
    JTextField shipAddressLine9;
    JTextField shipAddressLine10;
    JTextField shipAddressLine11;
    JTextField shipAddressLine12;
    JTextField shipAddressLine13;
    JTextField shipAddressLine14;

    /**
     * Despite the name, shipAddressLine15 carries the third column's telephone (ShippingcTel) and
     * shipVatExtraField2 its VAT number.
     */
    private JTextField shipAddressLine15;
    private JTextField shipVatExtraField2;
    private JTextField phoneField;
    private JTextField faxField;
    JTextField emailField;
    JTextField discountField;

    /**
     * Term names copied from the customer in layoutUi and written back unchanged by save(); only
     * the term combos' listeners, which get this dialog, can replace them.
     */
    String shippingTermCode = "";
    String paymentTermCode = "";
    /**
     * Set to true only after a commit succeeds in save(); a failed check or an exception leaves it
     * at its previous value.
     */
    boolean saved;
    /**
     * The customer being edited; save() mutates this same object, so getCustomer() returns the
     * edited instance rather than a copy.
     */
    Customer customer;

    // Listeners
    private ActionListener okListener = new ShowDialogListener2(this);
    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * the constructor registers windowListener and when layoutUi attaches the button listeners.
     */
    private ActionListener cancelListener = new CloseListener8(this);
    private WindowListener windowListener = new WindowCloseAdapter6(this);
    /**
     * Owning list whose customers collection save() scans for duplicate records before writing.
     */
    private CustomerDialog customerList;

    public final Customer getCustomer() {
        return customer;
    }

    /**
     * Must run after a constructor has set customer, because the first lines dereference it; the
     * method ends by showing the modal dialog and does not return until the dialog closes.
     */
    protected final void layoutUi() {
        userId = customer.getCatId();
        categoryId = customer.getItmCatId();
        shippingTermCode = customer.getCusShippingTerm();
        paymentTermCode = customer.getCusPaymentTerm();
        // Set frame title
        setTitle(messages.translate("customerFrame.customer"));

        // Saved dialog size from a previous successful save; 0 means none was stored and the
        // packed size is used instead.
        int width2 = 0;
        int height2 = 0;

        // The same keystroke is mapped to "PASTEMULTI" on the first address line of each of the
        // four address blocks, each with its own action bound to this dialog; getInputMap()
        // without arguments is the WHEN_FOCUSED map, so only those four fields override the normal
        // paste.
        KeyStroke ctrlVKeyStroke = DateUtils.getKeyStroke(KeyEvent.VK_V);
        PasteGroupOneAction action1 = new PasteGroupOneAction(this);
        PasteGroupTwoAction action2 = new PasteGroupTwoAction(this);
        PasteGroupThreeAction action3 = new PasteGroupThreeAction(this);
        PasteGroupFourAction action4 = new PasteGroupFourAction(this);

        width2 = DateUtils.loadWidth("CUSTOMER_EDIT", 0);
        height2 = DateUtils.loadHeight("CUSTOMER_EDIT", 0);
       
        InputMap im = billingAddressField1.getInputMap();
        im.put(ctrlVKeyStroke, "PASTEMULTI");
        ActionMap am = billingAddressField1.getActionMap();
        am.put("PASTEMULTI", action1);

        InputMap im2 = shippingAddressField1.getInputMap();
        im2.put(ctrlVKeyStroke, "PASTEMULTI");
        ActionMap am2 = shippingAddressField1.getActionMap();
        am2.put("PASTEMULTI", action2);

        // shipAddressLine2 and shipAddressLine9 are the first address lines of the second and
        // third shipping columns; their ship-to name fields are not bound.
        InputMap im3 = shipAddressLine2.getInputMap();
        im3.put(ctrlVKeyStroke, "PASTEMULTI");
        ActionMap am3 = shipAddressLine2.getActionMap();
        am3.put("PASTEMULTI", action3);

        InputMap im4 = shipAddressLine9.getInputMap();
        im4.put(ctrlVKeyStroke, "PASTEMULTI");
        ActionMap am4 = shipAddressLine9.getActionMap();
        am4.put("PASTEMULTI", action4);
        
        // Create the panel with the complex layout
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        // Customer info panel
        JPanel peoplePanel = new JPanel(new FormLayout2());       
        
        peoplePanel.add(new JLabel(messages.translate("categoryFrame.category") + " : "));
        
        // Copied into a Vector because SizedComboBox is built from one here; the combo index
        // therefore lines up with categoryList positions.
        Vector categoryList = new Vector(Category.loadAll());
        
        // Start empty so that, when the database calls fail, the term and item category combos are
        // still built, just without stored entries.
        ArrayList paymentTermList = new ArrayList();
    	ArrayList shipmentTermList = new ArrayList();
    	ArrayList ordEntryList = new ArrayList();
    	try {
    		// One connection serves both term lists; LookupEntry.loadAll takes no connection and
    		// loads the item categories on its own.
    		Connection conn = DatabaseManager.connectExisting("easydoc");
    		paymentTermList = ReferenceCode.loadAll(conn, true);
    		shipmentTermList = ReferenceStatus.loadAll(conn,true);
    		ordEntryList = LookupEntry.loadAll();
    		conn.close();
    	} catch (DatabaseException dbe) {
    		dbe.printStackTrace();
    	} catch (SQLException sqle2) {
    		sqle2.printStackTrace();
    	}
    	
   		// Selects the entry whose id equals the customer's category id; when nothing matches, the
   		// loop leaves the combo's own initial selection alone.
   		SizedComboBox categoryCombo = new SizedComboBox(categoryList);
        for (int i = 0; i < categoryList.size(); i++) {
        	Category category = (Category) categoryList.get(i);
        	if (category.getId() == customer.getCatId()) {
        		categoryCombo.setSelectedIndex(i);
				break;
        	}
        }
        // The listener is attached after the initial selection, so selecting the stored category
        // does not notify it.
        categoryCombo.addItemListener(new AeSelectionListener(this, categoryCombo));

        JPanel nameRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow2.add(categoryCombo);
        peoplePanel.add(nameRow2);
        
        peoplePanel.add(new JLabel(messages.translate("customerFrame.customerId") + " : "));
        if (customer != null) customerIdField.setText(customer.getCustomerId());
        JPanel nameRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow.add(customerIdField);
        peoplePanel.add(nameRow);

        peoplePanel.add(new JLabel(messages.translate("customerFrame.id") + " : "));
        if (customer != null) idField.setText(customer.getInputId());
        JPanel nameRow3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow3.add(idField);
        peoplePanel.add(nameRow3);
        
        peoplePanel.add(new JLabel(messages.translate("customerFrame.phone") + " : "));
        if (customer != null) phoneField.setText(customer.getPhone());
        JPanel nameRow8 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow8.add(phoneField);
        peoplePanel.add(nameRow8);

        peoplePanel.add(new JLabel(messages.translate("customerFrame.fax") + " : "));
        if (customer != null) faxField.setText(customer.getFax());
        JPanel nameRow10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow10.add(faxField);
        peoplePanel.add(nameRow10);
        
        peoplePanel.add(new JLabel(messages.translate("customerFrame.email") + " : "));
        if (customer != null) emailField.setText(customer.getEmail());
        // setRequestFocusEnabled(false) keeps a mouse click on the button from pulling focus out
        // of the field being edited.
        JButton mailButton = new JButton(ImageLoader.loadIcon("images/mail24.png"));
        mailButton.setToolTipText(messages.translate("tip.mail"));
        mailButton.addActionListener(new MailtoListener(this));
        mailButton.setRequestFocusEnabled(false);
        JPanel nameRow9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        nameRow9.add(emailField);
        nameRow9.add(mailButton);
        peoplePanel.add(nameRow9);
        
        panel.add(peoplePanel);
        
        JPanel peoplePanel2 = new JPanel(new FormLayout2());       
        peoplePanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(messages.translate("customerFrame.preferences")),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        peoplePanel2.add(new JLabel(messages.translate("customerFrame.shippingTerm") + " : "));
        
        // Shipping terms come from ReferenceStatus and are matched by name, trimmed and
        // case-insensitive, so a stored " net 30" selects an entry named "NET 30"; an empty stored
        // term skips matching.
        SizedComboBox shipmentTermCombo = new SizedComboBox(new Vector(shipmentTermList),true);
        if (customer.getCusShippingTerm().trim().length() > 0) {
	        boolean termExists = false;
	        for (int i = 0; i < shipmentTermList.size(); i++) {
	        	ReferenceStatus st = (ReferenceStatus) shipmentTermList.get(i);
	        	if (customer.getCusShippingTerm().trim().equalsIgnoreCase(st.getName().trim())) {
	        		shipmentTermCombo.setSelectedIndex(i);
	        		termExists = true;
	        		break;
	        	}
	        }
	        // A stored term missing from the list is kept visible by inserting a placeholder
	        // ReferenceStatus with that name at index 0 and selecting it, so opening and saving
	        // the dialog does not silently change the term.
	        if (!termExists) {
	        	ReferenceStatus ncode = new ReferenceStatus();
	        	ncode.setName(customer.getCusShippingTerm());
	        	((DefaultComboBoxModel) shipmentTermCombo.getModel()).insertElementAt(ncode, 0);
		        shipmentTermCombo.setSelectedItem(ncode);
	        }
        }
        shipmentTermCombo.addItemListener(new CzSelectionListener(this, shipmentTermCombo));

        JPanel paymentTermRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        paymentTermRow.add(shipmentTermCombo);
        peoplePanel2.add(paymentTermRow);
        
        peoplePanel2.add(new JLabel(messages.translate("customerFrame.paymentTerm") + " : "));
        
        // Payment terms use ReferenceCode entries but follow the same rule as shipping terms:
        // trimmed case-insensitive name match, otherwise a named placeholder is inserted first and
        // selected.
        SizedComboBox paymentTermCombo = new SizedComboBox(new Vector(paymentTermList),true);
        if (customer.getCusPaymentTerm().trim().length() > 0) {
	        boolean termExists = false;
	        for (int i = 0; i < paymentTermList.size(); i++) {
	        	ReferenceCode code = (ReferenceCode) paymentTermList.get(i);
	        	if (customer.getCusPaymentTerm().trim().equalsIgnoreCase(code.getName().trim())) {
	        		paymentTermCombo.setSelectedIndex(i);
	        		termExists = true;
	        		break;
	        	}
	        }
	        if (!termExists) {
	        	ReferenceCode ncode = new ReferenceCode();
	        	ncode.setName(customer.getCusPaymentTerm());
	        	((DefaultComboBoxModel) paymentTermCombo.getModel()).insertElementAt(ncode, 0);
		        paymentTermCombo.setSelectedItem(ncode);
	        }
        }
        paymentTermCombo.addItemListener(new CiSelectionListener(this, paymentTermCombo));

        JPanel paymentTermRow2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        paymentTermRow2.add(paymentTermCombo);
        peoplePanel2.add(paymentTermRow2);
        
        peoplePanel2.add(new JLabel(messages.translate("customerFrame.itemCategory") + " : "));
        
        // Prepends a blank entry with id -1 so "no item category" can be chosen; it occupies index
        // 0, which matches the -1 convention that categoryId uses.
        LookupEntry le = new LookupEntry();
    	le.setId(-1);
    	le.setName("");
    	ordEntryList.add(0, le);
        SizedComboBox catEntrCombo = new SizedComboBox(new Vector(ordEntryList),true);
        // With id -1 the loop is skipped; any other id selects the first entry carrying that id,
        // counting the blank entry at index 0.
        if (customer.getItmCatId() != -1)
	        for (int i = 0; i < ordEntryList.size(); i++) {
	        	LookupEntry entry = (LookupEntry) ordEntryList.get(i);
	        	if (customer.getItmCatId() == entry.getId()) {
	        		catEntrCombo.setSelectedIndex(i);
	        		break;
	        	}
	        }
        catEntrCombo.addItemListener(new BmSelectionListener(this, catEntrCombo));

        JPanel entryCustRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        entryCustRow.add(catEntrCombo);
        peoplePanel2.add(entryCustRow);
       
        peoplePanel2.add(new JLabel(messages.translate("customerFrame.discount") + " : "));
        // The concatenation with "" turns whatever formatDiscount returns into text; the input
        // verifier then checks the field whenever focus tries to leave it.
        if (customer != null) discountField.setText(DateUtils.formatDiscount(customer.getDiscount()) + "");
        discountField.setInputVerifier(new NumericFieldVerifier2(this));
        JPanel discountFieldRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        discountFieldRow.add(discountField);
        peoplePanel2.add(discountFieldRow);
        
        panel.add(peoplePanel2);
        
        JPanel addressPanel = new JPanel();
        addressPanel.setLayout(new BoxLayout(addressPanel, BoxLayout.PAGE_AXIS));
        // Address tab stacks an explanatory message, the billing block, a copy button row and the
        // three-column shipping block vertically.
        addressPanel.add(AppUtils.createMessagePanel("customerFrame.addressText"));
        addressPanel.add(Box.createVerticalStrut(5));
        
       	// Billing address
        if (customer != null) {
        	billToField.setText(customer.getBillTo());
	        billingAddressField1.setText(customer.getBillingAddress1());
	        billingAddressField2.setText(customer.getBillingAddress2());
	        billingAddressField3.setText(customer.getBillingAddress3());
	        billingAddressField4.setText(customer.getBillingAddress4());
	        billingAddressField5.setText(customer.getBillingAddress5());
	        billingAddressField6.setText(customer.getBillingAddress6());
	        billingTelField.setText(customer.getBillingTel());
	        // The VAT fields are only filled when tax display is on; save() still reads them, so
	        // with tax hidden they stay empty and save empty VAT values.
	        if (!AppSettings.hideAllTax)
	        	billingVatField.setText(customer.getBillingVat());
        }
       
        // 3 columns; one more row when the VAT field is shown
        FormLayout mainPanelLayout = new FormLayout("pref, 20dlu, pref", "p, p, p, p, p, p, p, p");
        // Column 1 holds labels, column 2 is a 20dlu gap and column 3 the fields; rows are bill-to
        // name (1), six address lines (2 to 7), telephone (8) and, only when tax is shown, VAT
        // (9).
        if (!AppSettings.hideAllTax) mainPanelLayout = new FormLayout("pref, 20dlu, pref", "p, p, p, p, p, p, p, p, p");
        PanelBuilder mainPanelBuilder = new PanelBuilder(mainPanelLayout);
        mainPanelBuilder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(messages.translate("customerFrame.billtoInfo")),
        		BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        CellConstraints cc = new CellConstraints();

        mainPanelBuilder.add(new JLabel(messages.translate("customerFrame.billto") + " : "), cc.xy(1, 1));
        mainPanelBuilder.add(billToField, cc.xy(3, 1));
        mainPanelBuilder.add(new JLabel(messages.translate("customerFrame.billingAddress") + " : "), cc.xy(1, 2));
        mainPanelBuilder.add(billingAddressField1, cc.xy(3, 2));
        mainPanelBuilder.add(billingAddressField2, cc.xy(3, 3));
        mainPanelBuilder.add(billingAddressField3, cc.xy(3, 4));
        mainPanelBuilder.add(billingAddressField4, cc.xy(3, 5));
        mainPanelBuilder.add(billingAddressField5, cc.xy(3, 6));
        mainPanelBuilder.add(billingAddressField6, cc.xy(3, 7));
        mainPanelBuilder.add(new JLabel(messages.translate("customerFrame.billingTel") + " : "), cc.xy(1, 8));
        mainPanelBuilder.add(billingTelField, cc.xy(3, 8));  
        if (!AppSettings.hideAllTax) {
	        mainPanelBuilder.add(new JLabel(messages.translate("customerFrame.billingVat") + " : "), cc.xy(1, 9));
	        mainPanelBuilder.add(billingVatField, cc.xy(3, 9));
        }
        addressPanel.add(mainPanelBuilder.getPanel());

      	// A fixed 100dlu first column pushes the copy button to the right so it lines up roughly
      	// below the billing fields.
      	FormLayout ccontLayout = new FormLayout("100dlu, pref", // columns
        				"p"); // rows
		
        PanelBuilder bbuilder = new PanelBuilder(ccontLayout);
        CellConstraints cc2 = new CellConstraints();
        // Like the mail button, it refuses focus on click; its listener is handed this dialog and
        // its tooltip key points to copying downward.
        JButton copyButton = new JButton(ImageLoader.loadIcon("images/arrowToDown24.png"));
		copyButton.setToolTipText(messages.translate("tip2.copyDownward"));
		copyButton.addActionListener(new CopyFieldsListener(this));
		copyButton.setRequestFocusEnabled(false);
		bbuilder.add(copyButton, cc2.xy(2,1));
		addressPanel.add(bbuilder.getPanel());
        
        if (customer != null) {
	        shipToField.setText(customer.getShipTo());
	        shippingAddressField1.setText(customer.getShippingAddress1());
	        shippingAddressField2.setText(customer.getShippingAddress2());
	        shippingAddressField3.setText(customer.getShippingAddress3());
	        shippingAddressField4.setText(customer.getShippingAddress4());
	        shippingAddressField5.setText(customer.getShippingAddress5());
	        shippingAddressField6.setText(customer.getShippingAddress6());
	        shippingTelField.setText(customer.getShippingTel());
	        if (!AppSettings.hideAllTax)
	        	shippingVatField.setText(customer.getShippingVat());
	
	        shipAddressLine1.setText(customer.getShipToB());
	        shipAddressLine2.setText(customer.getShippingbAddress1());
	        shipAddressLine3.setText(customer.getShippingbAddress2());
	        shipAddressLine4.setText(customer.getShippingbAddress3());
	        shipAddressLine5.setText(customer.getShippingbAddress4());
	        shipAddressLine6.setText(customer.getShippingbAddress5());
	        shipAddressLine7.setText(customer.getShippingbAddress6());
        
	        shipTelExtraField.setText(customer.getShippingbTel());
	        if (!AppSettings.hideAllTax)
	        	shipVatExtraField.setText(customer.getShippingbVat());
	        shipAddressLine8.setText(customer.getShipToC());
	        shipAddressLine9.setText(customer.getShippingcAddress1());
	        shipAddressLine10.setText(customer.getShippingcAddress2());
	        shipAddressLine11.setText(customer.getShippingcAddress3());
	        shipAddressLine12.setText(customer.getShippingcAddress4());
	        shipAddressLine13.setText(customer.getShippingcAddress5());
	        shipAddressLine14.setText(customer.getShippingcAddress6());
	        shipAddressLine15.setText(customer.getShippingcTel());
	        if (!AppSettings.hideAllTax)
	        	shipVatExtraField2.setText(customer.getShippingcVat());
        }
        // Seven columns give three field columns at 3, 5 and 7 with 20dlu gaps; row 1 carries the
        // column headers, row 2 the ship-to names, rows 3 to 8 the address lines, row 9 telephones
        // and row 10, added only when tax is shown, the VAT numbers.
        FormLayout mainPanelLayout2 = new FormLayout("pref, 20dlu, pref, 20dlu, pref, 20dlu, pref", "p, p, p, p, p, p, p, p, p"); // 7 columns
        if (!AppSettings.hideAllTax) mainPanelLayout2 = new FormLayout("pref, 20dlu, pref, 20dlu, pref, 20dlu, pref", "p, p, p, p, p, p, p, p, p, p"); // 7 columns
        PanelBuilder mainPanelBuilder2 = new PanelBuilder(mainPanelLayout2);
        mainPanelBuilder2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(messages.translate("customerFrame.shiptoInfo")),
        		BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        CellConstraints cc3 = new CellConstraints();
        
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.address1")), cc3.xy(3, 1));
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.address2")), cc3.xy(5, 1));
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.address3")), cc3.xy(7, 1));
        
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.shipto") + " : "), cc3.xy(1, 2));
        mainPanelBuilder2.add(shipToField, cc3.xy(3, 2));
        
        mainPanelBuilder2.add(shipAddressLine1, cc3.xy(5, 2));
        mainPanelBuilder2.add(shipAddressLine8, cc3.xy(7, 2));
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.shippingAddress") + " : "), cc3.xy(1, 3));
        mainPanelBuilder2.add(shippingAddressField1, cc3.xy(3, 3));
        mainPanelBuilder2.add(shipAddressLine2, cc3.xy(5, 3));
        mainPanelBuilder2.add(shipAddressLine9, cc3.xy(7, 3));
       
        mainPanelBuilder2.add(shippingAddressField2, cc3.xy(3, 4));
        mainPanelBuilder2.add(shipAddressLine3, cc3.xy(5, 4));
        mainPanelBuilder2.add(shipAddressLine10, cc3.xy(7, 4));
    
        mainPanelBuilder2.add(shippingAddressField3, cc3.xy(3, 5));
        mainPanelBuilder2.add(shipAddressLine4, cc3.xy(5, 5));
        mainPanelBuilder2.add(shipAddressLine11, cc3.xy(7, 5));
    
        mainPanelBuilder2.add(shippingAddressField4, cc3.xy(3, 6));
        mainPanelBuilder2.add(shipAddressLine5, cc3.xy(5, 6));
        mainPanelBuilder2.add(shipAddressLine12, cc3.xy(7, 6));
 
        mainPanelBuilder2.add(shippingAddressField5, cc3.xy(3, 7));
        mainPanelBuilder2.add(shipAddressLine6, cc3.xy(5, 7));
        mainPanelBuilder2.add(shipAddressLine13, cc3.xy(7, 7));
  
        mainPanelBuilder2.add(shippingAddressField6, cc3.xy(3, 8));
        mainPanelBuilder2.add(shipAddressLine7, cc3.xy(5, 8));
        mainPanelBuilder2.add(shipAddressLine14, cc3.xy(7, 8));
        
        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.shippingTel") + " : "), cc3.xy(1, 9));
        mainPanelBuilder2.add(shippingTelField, cc3.xy(3, 9));
        mainPanelBuilder2.add(shipTelExtraField, cc3.xy(5, 9));
        mainPanelBuilder2.add(shipAddressLine15, cc3.xy(7, 9));
        if (!AppSettings.hideAllTax) {
	        mainPanelBuilder2.add(new JLabel(messages.translate("customerFrame.shippingVat") + " : "), cc3.xy(1, 10));
	        mainPanelBuilder2.add(shippingVatField, cc3.xy(3, 10));
	        mainPanelBuilder2.add(shipVatExtraField, cc3.xy(5, 10));
	        mainPanelBuilder2.add(shipVatExtraField2, cc3.xy(7, 10));
        }
        
        addressPanel.add(mainPanelBuilder2.getPanel());
        
        // Explicit tab order: info tab first, then billing, then the shipping columns left to
        // right, each column top to bottom; VAT fields join only when shown so tabbing never stops
        // on a field that was not laid out.
        Vector ccList = new Vector();
        ccList.add(categoryCombo);
        ccList.add(idField);
        ccList.add(phoneField);
        ccList.add(faxField);
        ccList.add(emailField);
        ccList.add(shipmentTermCombo);
        ccList.add(paymentTermCombo);
        ccList.add(discountField);
        ccList.add(billToField);
        ccList.add(billingAddressField1);
        ccList.add(billingAddressField2);
        ccList.add(billingAddressField3);
        ccList.add(billingAddressField4);
        ccList.add(billingAddressField5);
        ccList.add(billingAddressField6);
        ccList.add(billingTelField);
        if (!AppSettings.hideAllTax) ccList.add(billingVatField);
        
        ccList.add(shipToField);
        ccList.add(shippingAddressField1);
        ccList.add(shippingAddressField2);
        ccList.add(shippingAddressField3);
        ccList.add(shippingAddressField4);
        ccList.add(shippingAddressField5);
        ccList.add(shippingAddressField6);
        ccList.add(shippingTelField);
        if (!AppSettings.hideAllTax) ccList.add(shippingVatField);
        ccList.add(shipAddressLine1);
        ccList.add(shipAddressLine2);
        ccList.add(shipAddressLine3);
        ccList.add(shipAddressLine4);
        ccList.add(shipAddressLine5);
        ccList.add(shipAddressLine6);
        ccList.add(shipAddressLine7);
        ccList.add(shipTelExtraField);
        if (!AppSettings.hideAllTax) ccList.add(shipVatExtraField);
        ccList.add(shipAddressLine8);
        ccList.add(shipAddressLine9);
        ccList.add(shipAddressLine10);
        ccList.add(shipAddressLine11);
        ccList.add(shipAddressLine12);
        ccList.add(shipAddressLine13);
        ccList.add(shipAddressLine14);
        ccList.add(shipAddressLine15);
        if (!AppSettings.hideAllTax) ccList.add(shipVatExtraField2);
        setFocusTraversalPolicy(new ListFocusTraversalPolicy(ccList));
        
        // ----- Notes
        JPanel notesPanel = new JPanel(new FormLayout2());
        notesPanel.add(new JLabel(messages.translate("customerFrame.notes")));

        JTextArea notesArea = new JTextArea(10, 10);
        // save() copies no notes text itself, so changes reach the customer only through the
        // document listener attached next.
        notesArea.setText(this.customer.getCusNotes());
        notesArea.getDocument().addDocumentListener(new TextChangeListener5(this, notesArea));
        notesPanel.add(new FastScrollPane(notesArea));
        
        // Create tabbed pane
        JTabbedPane tabs = new JTabbedPane();
        // Each tab's content is wrapped twice: first in a LockOverlay layer, then through
        // CustomFieldDao.wrapComponent.
        tabs.add(messages.translate("customerFrame.info"), CustomFieldDao.wrapComponent(LockOverlay.createLayer(panel)));
        tabs.add(messages.translate("customerFrame.address"), CustomFieldDao.wrapComponent(LockOverlay.createLayer(addressPanel)));
        tabs.add(messages.translate("customerFrame.notes"),  CustomFieldDao.wrapComponent(LockOverlay.createLayer(notesPanel)));
        
        // Add the components to the frame
        getContentPane().add(tabs, BorderLayout.CENTER);

        // Create ok and cancel buttons
        JPanel buttonPanel;
        // When LockOverlay reports the lock is still on, only Cancel is offered, so the dialog can
        // be viewed but no Save button is shown.
        if (LockOverlay.isUnlocked()) {
            JButton okButton = new JButton(messages.translate("button.save"));
            okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            okButton.addActionListener(okListener);
            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(okButton, cancelButton);
        } else {
            JButton cancelButton = new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(cancelButton);
        }
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack() computes the preferred size that the fallback branch below starts from.
        pack();
        idField.requestFocusInWindow();

        // A stored size wins; otherwise the packed size is clamped to the screen, for example a
        // 1500x800 pack on a 1366x768 screen becomes 1346x738 (width minus 20, height minus 30).
        if (width2 > 0 && height2 > 0) {
        	setSize(width2, height2); 
    	} else {
        	int width = getWidth();
       		int height = getHeight();
       		if (width > Toolkit.getDefaultToolkit().getScreenSize().width-20) width = Toolkit.getDefaultToolkit().getScreenSize().width-20;
       		if (height > Toolkit.getDefaultToolkit().getScreenSize().height-30) height = Toolkit.getDefaultToolkit().getScreenSize().height-30;
       		setBounds(0, 0, width, height);
    	}
        
        setResizable(true);

        // Center the dialog on the owner frame
        setLocation(ownerFrame.getToolkit().getScreenSize().width / 2 - ownerFrame.getWidth() / 2, ownerFrame.getToolkit().getScreenSize().height / 2
                - ownerFrame.getHeight() / 2);
        setLocationRelativeTo(ownerFrame);

        // Show the dialog
        setVisible(true);
    }

    /**
     * Meaningful after layoutUi() returns, because the modal setVisible call blocks until the
     * dialog closes.
     */
    public final boolean isSaved() {
        return saved;
    }

    // Save the customer
    final void save() {
        // Fields are trimmed before the check, so a value of only spaces counts as missing.
        if (idField.getText().trim().length() == 0) {
            String[] msg = { messages.translate("customerFrame.customerRequired") };
            ConfigStore.showMessage(ownerFrame, messages.translate("customerFrame.customer"), messages.translate("customerFrame.customer"), msg, null);
            saved = false;
            return;
        }
        
        // The bill-to name is the second required field; its check runs only after the id check
        // passes, so one message is shown at a time.
        if (billToField.getText().trim().length() == 0) {
            String[] msg = { messages.translate("customerFrame.billtoRequired") };
            ConfigStore.showMessage(ownerFrame, messages.translate("customerFrame.customer"), messages.translate("customerFrame.customer"), msg, null);
            saved = false;
            return;
        }
        
        try {
            // All values are copied into the customer before the duplicate checks because
            // toRecord() compares the edited values, not what is stored.
            customer.setCustomerId(customerIdField.getText().trim());
        	customer.setInputId(idField.getText().trim());
            customer.setBillTo(billToField.getText().trim());
            customer.setBillingAddress1(billingAddressField1.getText().trim());
            customer.setBillingAddress2(billingAddressField2.getText().trim());
            customer.setBillingAddress3(billingAddressField3.getText().trim());
            customer.setBillingAddress4(billingAddressField4.getText().trim());
            customer.setBillingAddress5(billingAddressField5.getText().trim());
            customer.setBillingAddress6(billingAddressField6.getText().trim());
            customer.setBillingTel(billingTelField.getText().trim());
            customer.setBillingVat(billingVatField.getText().trim());
           	customer.setShipTo(shipToField.getText().trim());
            customer.setShippingAddress1(shippingAddressField1.getText().trim());
            customer.setShippingAddress2(shippingAddressField2.getText().trim());
            customer.setShippingAddress3(shippingAddressField3.getText().trim());
            customer.setShippingAddress4(shippingAddressField4.getText().trim());
            customer.setShippingAddress5(shippingAddressField5.getText().trim());
            customer.setShippingAddress6(shippingAddressField6.getText().trim());
            customer.setShippingTel(shippingTelField.getText().trim());
            customer.setShippingVat(shippingVatField.getText().trim());
            
            customer.setShipToB(shipAddressLine1.getText().trim());
            customer.setShippingbAddress1(shipAddressLine2.getText().trim());
            customer.setShippingbAddress2(shipAddressLine3.getText().trim());
            customer.setShippingbAddress3(shipAddressLine4.getText().trim());
            customer.setShippingbAddress4(shipAddressLine5.getText().trim());
            customer.setShippingbAddress5(shipAddressLine6.getText().trim());
            customer.setShippingbAddress6(shipAddressLine7.getText().trim());
            customer.setShippingbTel(shipTelExtraField.getText().trim());
            customer.setShippingbVat(shipVatExtraField.getText().trim());
            
            customer.setShipToC(shipAddressLine8.getText().trim());
            customer.setShippingcAddress1(shipAddressLine9.getText().trim());
            customer.setShippingcAddress2(shipAddressLine10.getText().trim());
            customer.setShippingcAddress3(shipAddressLine11.getText().trim());
            customer.setShippingcAddress4(shipAddressLine12.getText().trim());
            customer.setShippingcAddress5(shipAddressLine13.getText().trim());
            customer.setShippingcAddress6(shipAddressLine14.getText().trim());
            customer.setShippingcTel(shipAddressLine15.getText().trim());
            customer.setShippingcVat(shipVatExtraField2.getText().trim());
            
            customer.setPhone(phoneField.getText().trim());
            customer.setFax(faxField.getText().trim());
            customer.setEmail(emailField.getText().trim());
            // Values tracked outside the text fields (category, terms, item category) are written
            // from the dialog's own fields rather than from the combos.
            customer.setCatId(userId);
            customer.setCusShippingTerm(shippingTermCode);
            customer.setCusPaymentTerm(paymentTermCode);
            customer.setItmCatId(categoryId);
            // An empty discount becomes 0 and so does text that cannot be parsed, for example
            // "abc" gives 0 while "12.5" gives 12.5.
            if (discountField.getText().trim().length() == 0) {
            	customer.setDiscount(0);
            } else {
            	try {
            		customer.setDiscount(Double.parseDouble(discountField.getText().trim()));
            	} catch (NumberFormatException nfe) {
            		customer.setDiscount(0);
            	}
            }
            // Save the customer
            Connection conn = DatabaseManager.connectExisting("easydoc-customer");
            // An id other than -1 means the customer is already stored and is updated; -1 means a
            // new row is inserted.
            if (customer.getId() != -1) {
                boolean duplicate = false;
                for (Iterator i = customerList.customers.iterator(); i.hasNext();) {
                	Customer customer2 = (Customer) i.next();
                    // The edited record only counts as a duplicate of a different customer, so
                    // comparing it with its own stored entry does not block the update.
                    if (customer2.getId() != customer.getId() && customer2.toRecord().equals(customer.toRecord())) {
                        duplicate = true;
                        break;
                    }
                }
                // On a duplicate the method returns before writing, committing or disposing, so
                // the dialog stays open for correction.
                if (duplicate) {
                    String[] msg = { messages.translate("ccFrame.duplicateRecord") };
                    ConfigStore.showMessage(ownerFrame, messages.translate("customerFrame.customer"), messages.translate("customerFrame.customer"), msg, null);
                    return;
                }
                customer.update(conn);
            } else {
                boolean unique = true;
                // A new customer is compared against every listed customer, skipped entirely when
                // the list has no collection.
                if (customerList.customers != null)
                	for (Iterator i = customerList.customers.iterator(); i.hasNext();) {
                		Customer customer2 = (Customer) i.next();
                		if (customer2.toRecord().equals(customer.toRecord())) {
                			unique = false;
                		}
                }
            	if (!unique) {
                    String[] msg = { messages.translate("ccFrame.duplicateRecord") };
                    ConfigStore.showMessage(ownerFrame, messages.translate("customerFrame.customer"), messages.translate("customerFrame.customer"), msg, null);
            		return;
            	}
                customer.insert(conn);
            }
            // The commit comes only after the insert or update succeeds; an exception jumps to the
            // catch and leaves saved unset.
            conn.commit();
            conn.close();
            
            saved = true;
           
            // The size is stored only after a successful save, and it is read back by layoutUi
            // under the same "CUSTOMER_EDIT" key.
            savePreferences();
            dispose();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
    
    /**
     * Stores the current dialog width and height so the next layoutUi call can reopen at that
     * size.
     */
    final void savePreferences() {
        DateUtils.saveWidth("CUSTOMER_EDIT", this.getWidth());
        DateUtils.saveHeight("CUSTOMER_EDIT", this.getHeight());
    }
    
    /**
     * Runs the three-argument constructor first, which builds the fields and a fresh Customer,
     * then replaces that placeholder with the customer to edit.
     */
    protected CustomerDialog2(CustomerDialog customerList, JFrame ownerFrame, Messages messages, Customer customer) {
        this(customerList, ownerFrame, messages);
        this.customer = customer;
    }
 
    protected CustomerDialog2(CustomerDialog customerList, JFrame ownerFrame, Messages messages) {
        // Modal with an empty title; layoutUi sets the real title.
        super(ownerFrame, "", true);
        this.customerList = customerList;
        // closing with ESC
    	JRootPane root = this.getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes ESC trigger the cancel action
        // from whichever field inside the dialog has focus.
        InputMap inputMap = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"escape");
        ActionMap actionMap = root.getActionMap();
        actionMap.put("escape",new CancelAction9(this));

        // Set owner frame and messages
        this.ownerFrame = ownerFrame;
        this.messages = messages;

        // Create an empty customer
        customer = new Customer();

        // Column counts only set preferred widths; idField is wider and the discount field
        // narrower than the standard 20-column fields.
        customerIdField = new JTextField(20);
    	idField = new JTextField(30);
        
        // Text fields for billing address components
        billToField = new JTextField(20);
        billingAddressField1 = new JTextField(20);
        billingAddressField2 = new JTextField(20);
        billingAddressField3 = new JTextField(20);
        billingAddressField4 = new JTextField(20);
        billingAddressField5 = new JTextField(20);
        billingAddressField6 = new JTextField(20);
        billingTelField = new JTextField(20);
        billingVatField = new JTextField(20);

        shipToField = new JTextField(20);
        shippingAddressField1 = new JTextField(20);
        shippingAddressField2 = new JTextField(20);
        shippingAddressField3 = new JTextField(20);
        shippingAddressField4 = new JTextField(20);
        shippingAddressField5 = new JTextField(20);
        shippingAddressField6 = new JTextField(20);
        shippingTelField = new JTextField(20);
        shippingVatField = new JTextField(20);
        
        shipAddressLine1 = new JTextField(20);
        shipAddressLine2 = new JTextField(20);
        shipAddressLine3 = new JTextField(20);
        shipAddressLine4 = new JTextField(20);
        shipAddressLine5 = new JTextField(20);
        shipAddressLine6 = new JTextField(20);
        shipAddressLine7 = new JTextField(20);

        shipTelExtraField = new JTextField(20);
        shipVatExtraField = new JTextField(20);

        shipAddressLine8 = new JTextField(20);
        shipAddressLine9 = new JTextField(20);
        shipAddressLine10 = new JTextField(20);
        shipAddressLine11 = new JTextField(20);
        shipAddressLine12 = new JTextField(20);
        shipAddressLine13 = new JTextField(20);
        shipAddressLine14 = new JTextField(20);
        shipAddressLine15 = new JTextField(20);
        shipVatExtraField2 = new JTextField(20);
        
            
        phoneField = new JTextField(20);
        faxField = new JTextField(20);
        emailField = new JTextField(20);
        discountField = new JTextField(5);
        // Starts false so isSaved() reports false for a dialog that is closed without a successful
        // save.
        saved = false;

        // Add listeners
        addWindowListener(windowListener);
    }
}
