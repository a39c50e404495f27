/*
 * Modal dialog for creating or editing one supplier. The constructors create the text fields, wire
 * the save, cancel, escape and window-close handlers, and hold the supplier being edited. buildUi
 * then fills the fields from that supplier, lays out the form and shows the dialog, blocking until
 * it closes. Combo boxes and the notes area push changes through listener classes into the shared
 * fields categoryId and paymentTerm or into the supplier itself. save() copies the text fields
 * into the supplier, rejects keys already in the owning list and writes to the database; callers
 * then read isSaved() and getSupplier().
 */
package com.garsazo.easydoc.app;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import javax.swing.JComponent;

public final class SupplierEditDialog extends JDialog {
    /**
     * Id of the chosen category; buildUi starts it from the supplier, and CategoryChangeListener
     * replaces it.
     */
    long categoryId = 0;
    /**
     * Name of the chosen payment term; buildUi starts it from the supplier, and
     * PaymentTermChangeListener replaces it.
     */
    String paymentTerm = "";
    private JFrame owner;
    private Messages messages;
    private JTextField supplierIdField;
    private JTextField supplierNameField;
    private JTextField billToField;
    /**
     * Package-visible so AddressPasteAction can fill the six address fields directly.
     */
    JTextField billingAddressField;
    JTextField billingAddressLine2Field;
    JTextField billingCityField;
    JTextField billingStateField;
    JTextField billingZipField;
    JTextField billingCountryField;
    private JTextField billingTelField;
    private JTextField billingVatField;
    private JTextField phoneField;
    private JTextField faxField;
    /**
     * Package-visible for MailAction, which reads it to build the mailto address.
     */
    JTextField emailField;
    /**
     * Set to true after a completed save; cancel and escape set it to false.
     */
    boolean saved;
    /**
     * The supplier being edited: a new empty Supplier unless the four-argument constructor
     * supplies one.
     */
    Supplier supplier;
    private ActionListener  saveListener;
    private ActionListener  cancelListener;
    private WindowListener  windowListener;
    /**
     * Owning list dialog whose supplierList is searched for duplicate keys when saving.
     */
    private SupplierDialog supplierList;

    public final Supplier getSupplier() {
        return this.supplier;
    }

    /**
     * Must run after construction with a non-null supplier, because the supplier's category and
     * payment term are read first.
     */
    protected final void buildUi() {
        categoryId = supplier.getCatId();
        paymentTerm = supplier.getPaymentTerm();
        this.setTitle(messages.translate("supplierFrame.supplier"));
        // Binds the platform paste shortcut to the multi-line paste on the first billing address
        // field only; other fields keep ordinary paste. The name "PASTEMULTI" links the input map
        // to the action map.
        KeyStroke pasteKeystroke = DateUtils.getShortcut(KeyEvent.VK_V);
        AddressPasteAction pasteAction = new AddressPasteAction(this);
        // Only when both stored values are positive does the stored size replace the packed size.
        int savedWidth = DateUtils.getSavedWidth("SUPPLIER_EDIT", 0);
        int savedHeight = DateUtils.getSavedHeight("SUPPLIER_EDIT", 0);
        InputMap imap = this.billingAddressField.getInputMap();
        imap.put(pasteKeystroke, "PASTEMULTI");
        ActionMap amap = this.billingAddressField.getActionMap();
        amap.put("PASTEMULTI", pasteAction);
        JPanel outerPanel = new JPanel();
        // The top form is stacked above the billing panel.
        outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.PAGE_AXIS));
        JPanel topPanel = new JPanel(new FormLayout2());
        topPanel.add(new JLabel(this.messages.translate("categoryFrame.category") + " : "));
        ArrayList catList = SupplierCategory.loadAll();
        ArrayList refCodeList = new ArrayList();
        // Reference codes need their own connection, which is closed right after loading; if
        // connecting fails the error is printed and the payment combo starts from an empty list.
        try {
            Connection conn = DatabaseManager.connectExisting("easydoc");
            refCodeList = ReferenceCode.loadAll(conn, true);
            conn.close();
        }
        catch (DatabaseException databaseException) {
            databaseException.printStackTrace();
        }
        catch (SQLException sQLException) {
            sQLException.printStackTrace();
        }
        SizedComboBox catComboBox = new SizedComboBox(new Vector(catList));
        // Selects the category whose id matches the supplier's; with no match the combo keeps its
        // default selection.
        for (int i = 0; i < catList.size(); ++i) {
            SupplierCategory category = (SupplierCategory)catList.get(i);
            if (category.getId() != this.supplier.getCatId()) continue;
            catComboBox.setSelectedIndex(i);
            break;
        }
        // The listener is added after the initial selection, so setting the starting index does
        // not fire it.
        catComboBox.addItemListener(new CategoryChangeListener(this, catComboBox));
        topPanel.add(catComboBox);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.id") + " : "));
        if (this.supplier != null) {
            this.supplierIdField.setText(this.supplier.getSupplierId());
        }
        topPanel.add(this.supplierIdField);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.supplier") + " : "));
        if (this.supplier != null) {
            this.supplierNameField.setText(this.supplier.getInputId());
        }
        topPanel.add(this.supplierNameField);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.phone") + " : "));
        if (this.supplier != null) {
            this.phoneField.setText(this.supplier.getPhone());
        }
        topPanel.add(this.phoneField);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.fax") + " : "));
        if (this.supplier != null) {
            this.faxField.setText(this.supplier.getFax());
        }
        topPanel.add(this.faxField);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.email") + " : "));
        if (this.supplier != null) {
            this.emailField.setText(this.supplier.getEmail());
        }
        JButton mailButton = new JButton(ImageLoader.loadIcon("images/mail24.png"));
        mailButton.setToolTipText(this.messages.translate("tip.mail"));
        mailButton.addActionListener(new MailAction(this));
        mailButton.setRequestFocusEnabled(false);
        // No horizontal gap and a 5 pixel vertical gap.
        JPanel emailPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        emailPanel.add(this.emailField);
        emailPanel.add(mailButton);
        topPanel.add(emailPanel);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.paymentTerm") + " : "));
        SizedComboBox paymentComboBox = new SizedComboBox(new Vector(refCodeList));
        // A blank payment term leaves the combo at its default, and paymentTerm keeps the blank
        // value until the user picks a term.
        if (this.supplier.getPaymentTerm().trim().length() > 0) {
            boolean found = false;
            for (int i = 0; i < refCodeList.size(); ++i) {
                ReferenceCode refCode = (ReferenceCode)refCodeList.get(i);
                // Matching ignores case and surrounding spaces, so " net 30 " selects "Net 30".
                if (!this.supplier.getPaymentTerm().trim().equalsIgnoreCase(refCode.getName().trim())) continue;
                paymentComboBox.setSelectedIndex(i);
                found = true;
                break;
            }
            // keep a payment term that is no longer in the list selectable
            if (!found) {
                // Example: a supplier whose term "Net 45" is missing from the reference list gets
                // a new "Net 45" entry at index 0, selected, so the stored term is shown and kept
                // unless the user picks another.
                ReferenceCode refCode = new ReferenceCode();
                refCode.setName(this.supplier.getPaymentTerm());
                ((DefaultComboBoxModel)paymentComboBox.getModel()).insertElementAt(refCode, 0);
                paymentComboBox.setSelectedItem(refCode);
            }
        }
        paymentComboBox.addItemListener(new PaymentTermChangeListener(this, paymentComboBox));
        topPanel.add(paymentComboBox);
        topPanel.add(new JLabel(this.messages.translate("supplierFrame.notes") + " : "));
        JTextArea notesArea = new JTextArea(4, 20);
        notesArea.setText(this.supplier.getNotes());
        // Added after setText, so loading the existing notes does not fire the listener.
        notesArea.getDocument().addDocumentListener(new NotesDocumentListener(this, notesArea));
        topPanel.add(new FastScrollPane(notesArea));
        outerPanel.add(topPanel);
        JPanel bottomPanel = new JPanel(new FormLayout2());
        bottomPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(this.messages.translate("supplierFrame.billtoInfo")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        bottomPanel.add(new JLabel(this.messages.translate("supplierFrame.billto") + " : "));
        if (this.supplier != null) {
            this.billToField.setText(this.supplier.getBillto());
        }
        bottomPanel.add(this.billToField);
        bottomPanel.add(new JLabel(this.messages.translate("supplierFrame.billingAddress") + " : "));
        if (this.supplier != null) {
            this.billingAddressField.setText(this.supplier.getBillingAddress1());
        }
        bottomPanel.add(this.billingAddressField);
        // A blank label fills the label column, so each extra address line sits under the first
        // address field.
        bottomPanel.add(new JLabel(""));
        if (this.supplier != null) {
            this.billingAddressLine2Field.setText(this.supplier.getBillingAddress2());
        }
        bottomPanel.add(this.billingAddressLine2Field);
        bottomPanel.add(new JLabel(""));
        if (this.supplier != null) {
            this.billingCityField.setText(this.supplier.getBillingAddress3());
        }
        bottomPanel.add(this.billingCityField);
        bottomPanel.add(new JLabel(""));
        if (this.supplier != null) {
            this.billingStateField.setText(this.supplier.getBillingAddress4());
        }
        bottomPanel.add(this.billingStateField);
        bottomPanel.add(new JLabel(""));
        if (this.supplier != null) {
            this.billingZipField.setText(this.supplier.getBillingAddress5());
        }
        bottomPanel.add(this.billingZipField);
        bottomPanel.add(new JLabel(""));
        if (this.supplier != null) {
            this.billingCountryField.setText(this.supplier.getBillingAddress6());
        }
        bottomPanel.add(this.billingCountryField);
        bottomPanel.add(new JLabel(this.messages.translate("supplierFrame.billingTel") + " : "));
        if (this.supplier != null) {
            this.billingTelField.setText(this.supplier.getBillingTel());
        }
        bottomPanel.add(this.billingTelField);
        // When taxes are hidden, the VAT label and field are left out of the form.
        boolean hideAllTax = AppSettings.hideAllTax;
        if (!hideAllTax) {
            bottomPanel.add(new JLabel(this.messages.translate("supplierFrame.billingVat") + " : "));
            if (this.supplier != null) {
                this.billingVatField.setText(this.supplier.getBillingVat());
            }
            bottomPanel.add(this.billingVatField);
        }
        outerPanel.add(bottomPanel);
        this.getContentPane().add(CustomFieldDao.wrapComponent(LockOverlay.createLayer(outerPanel)), "Center");
        JPanel buttonPanel;
        // Without an unlock only Cancel is offered, so no save can start from this dialog.
        if (LockOverlay.isUnlocked()) {
            JButton saveButton = new JButton(this.messages.translate("button.save"));
            saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            saveButton.addActionListener(this.saveListener);
            JButton cancelButton = new JButton(this.messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(this.cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(saveButton, cancelButton);
        } else {
            JButton cancelButton = new JButton(this.messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(this.cancelListener);
            buttonPanel = CustomFieldDao.createButtonPanel(cancelButton);
        }
        this.getContentPane().add(buttonPanel, "South");
        // pack computes the natural size first; a stored size set just after overrides it.
        this.pack();
        this.supplierNameField.requestFocusInWindow();
        if (savedWidth > 0 && savedHeight > 0) {
            this.setSize(savedWidth, savedHeight);
        }
        this.setResizable(true);
        this.setLocation(this.owner.getToolkit().getScreenSize().width / 2 - this.owner.getWidth() / 2, this.owner.getToolkit().getScreenSize().height / 2 - this.owner.getHeight() / 2);
        // The final position comes from this call, which centres the dialog over the owner.
        this.setLocationRelativeTo(this.owner);
        // The dialog is modal, so this call blocks until it is disposed, and buildUi returns only
        // afterwards.
        this.setVisible(true);
    }

    public final boolean isSaved() {
        return this.saved;
    }

    /**
     * Called from SupplierSaveListener. It validates the form, copies the fields into the supplier
     * and checks the owning list for duplicate keys. It then writes with update for a stored
     * record or save for a new one and commits. Errors are printed and leave the dialog open.
     */
    final void save() {
        // At least a name or a bill-to is required: a blank name with a filled bill-to passes, but
        // both blank shows a message and keeps the dialog open.
        if (this.billToField.getText().trim().length() == 0 && this.supplierNameField.getText().trim().length() == 0) {
            String[] msgs = new String[]{this.messages.translate("supplierFrame.idBilltoRequired")};
            ConfigStore.showMessage(this.owner, this.messages.translate("supplierFrame.supplier"), this.messages.translate("supplierFrame.supplier"), msgs, null);
            this.saved = false;
            return;
        }
        Connection conn = null;
        try {
            // Every text value is trimmed before it is copied, so leading or trailing spaces are
            // not stored from these fields.
            this.supplier.setSupplierId(this.supplierIdField.getText().trim());
            this.supplier.setInputId(this.supplierNameField.getText().trim());
            this.supplier.setBillto(this.billToField.getText().trim());
            this.supplier.setBillingAddress1(this.billingAddressField.getText().trim());
            this.supplier.setBillingAddress2(this.billingAddressLine2Field.getText().trim());
            this.supplier.setBillingAddress3(this.billingCityField.getText().trim());
            this.supplier.setBillingAddress4(this.billingStateField.getText().trim());
            this.supplier.setBillingAddress5(this.billingZipField.getText().trim());
            this.supplier.setBillingAddress6(this.billingCountryField.getText().trim());
            this.supplier.setBillingTel(this.billingTelField.getText().trim());
            this.supplier.setBillingVat(this.billingVatField.getText().trim());
            this.supplier.setPhone(this.phoneField.getText().trim());
            this.supplier.setFax(this.faxField.getText().trim());
            this.supplier.setEmail(this.emailField.getText().trim());
            this.supplier.setCatId(this.categoryId);
            this.supplier.setPaymentTerm(this.paymentTerm);
            // Commit is explicit below, so changes persist only if the write and the commit both
            // run.
            conn = DatabaseManager.connectExisting("easydoc-supplier");
            // An id of -1 marks a supplier that is not yet stored.
            if (this.supplier.getId() != -1L) {
                Supplier temp;
                boolean flag = false;
                for (Supplier temp2 : (ArrayList<Supplier>) this.supplierList.supplierList) {
                    temp = temp2;
                    // Skips the record itself by id; any other record with an equal key is a
                    // duplicate. Example: editing id 7 with the same key as id 9 is rejected.
                    if (temp.getId() == this.supplier.getId() || !temp.getKey().equals(this.supplier.getKey())) continue;
                    flag = true;
                    break;
                }
                if (flag) {
                    String[] msgs = new String[]{this.messages.translate("ccFrame.duplicateRecord")};
                    ConfigStore.showMessage(this.owner, this.messages.translate("supplierFrame.supplier"), this.messages.translate("supplierFrame.supplier"), msgs, null);
                    // Returning leaves the dialog open, and the finally block still closes the
                    // connection.
                    return;
                }
                this.supplier.update(conn);
            } else {
                // For a new supplier any equal key in the list is a duplicate; a null list leaves
                // nothing to compare.
                boolean flag = true;
                if (this.supplierList.supplierList != null) {
                    for (Supplier temp : (ArrayList<Supplier>) this.supplierList.supplierList) {
                        if (!temp.getKey().equals(this.supplier.getKey())) continue;
                        flag = false;
                    }
                }
                if (!flag) {
                    String[] msgs = new String[]{this.messages.translate("ccFrame.duplicateRecord")};
                    ConfigStore.showMessage(this.owner, this.messages.translate("supplierFrame.supplier"), this.messages.translate("supplierFrame.supplier"), msgs, null);
                    return;
                }
                this.supplier.save(conn);
            }
            // After committing, the dialog marks itself saved, stores its size and closes.
            conn.commit();
            conn.close();
            this.saved = true;
            this.saveWindowSize();
            this.dispose();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        finally {
            // Runs on every path, including the early returns; under JDBC, closing an already
            // closed connection does nothing.
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Stored under the same "SUPPLIER_EDIT" key that buildUi reads. Save, cancel, escape and
     * window close all call this, so the size carries over to the next opening.
     */
    final void saveWindowSize() {
        DateUtils.saveWidth("SUPPLIER_EDIT", this.getWidth());
        DateUtils.saveHeight("SUPPLIER_EDIT", this.getHeight());
    }

    /**
     * Builds fields and handlers but shows nothing; buildUi must be called to fill and show the
     * dialog. The true passed to super makes it modal.
     */
    protected SupplierEditDialog(SupplierDialog suppList, JFrame parent, Messages messages) {
        super(parent, "", true);
        this.saveListener = new SupplierSaveListener(this);
        this.cancelListener = new SupplierCancelListener(this);
        this.windowListener = new DialogWindowListener(this);
        this.supplierList = suppList;
        JRootPane rootPane = this.getRootPane();
        // Escape works from any field.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke quitKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(quitKeystroke, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        // Escape closes the dialog without saving, through SupplierEscapeAction.
        actionMap.put("escape", new SupplierEscapeAction(this));
        this.supplierIdField = new JTextField(20);
        this.supplierNameField = new JTextField(20);
        this.billToField = new JTextField(20);
        this.billingAddressField = new JTextField(20);
        this.billingAddressLine2Field = new JTextField(20);
        this.billingCityField = new JTextField(20);
        this.billingStateField = new JTextField(20);
        this.billingZipField = new JTextField(20);
        this.billingCountryField = new JTextField(20);
        this.billingTelField = new JTextField(20);
        this.billingVatField = new JTextField(20);
        this.phoneField = new JTextField(20);
        this.faxField = new JTextField(20);
        this.emailField = new JTextField(20);
        this.saved = false;
        this.owner = parent;
        this.messages = messages;
        // Empty supplier for creating a new record; the other constructor replaces it.
        this.supplier = new Supplier();
        this.addWindowListener(this.windowListener);
    }

    /**
     * For editing an existing supplier: the given supplier replaces the empty one made by the
     * three-argument constructor.
     */
    protected SupplierEditDialog(SupplierDialog suppList, JFrame parent, Messages messages, Supplier supplier) {
        this(suppList, parent, messages);
        this.supplier = supplier;
    }
}
