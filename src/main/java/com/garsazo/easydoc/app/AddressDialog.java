/*
 * Edits a Customer's billing and shipping details in a modal dialog. The constructor creates every
 * text field and check box and binds Escape, but shows nothing. The caller must then call
 * buildForm, which fills the fields from the given Customer, lays out the panels that kind
 * selects, and blocks in setVisible until the dialog is disposed. Afterwards isConfirmed tells
 * whether Save was used, and collectAddress reads every field back into a new Customer. Each
 * optional field (customer id, billing and shipping tel, billing and shipping VAT) is paired with
 * a check box. That box starts checked when the customer already has a value or when a Document3
 * show flag asks for it.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Modal editor for the billing and shipping parts of a Customer. labels needs at least 10 entries:
 * 0 is the title, 1–8 label the fields, and 9 labels the id check box.
 */
public final class AddressDialog extends JDialog {
    /**
     * Used only in buildForm, as the reference for placing the dialog on screen.
     */
    private JFrame owner;
    /**
     * Supplies the translated tooltip and button texts in buildForm.
     */
    private Messages messages; 
    /**
     * Starts false, and within this class only confirm sets it true; isConfirmed reports it.
     */
    boolean confirmed;
    JTextField nameField; 
    JCheckBox nameCheck; 
    JTextField nameAltField; 
    JTextField addressField; 
    JTextField cityField; 
    JTextField stateField; 
    JTextField zipField; 
    JTextField phoneField; 
    JTextField faxField; 
    JCheckBox emailCheck; 
    JTextField emailField; 
    JCheckBox webCheck; 
    JTextField webField; 
    
    JTextField shipNameField; 
    JTextField shipAddressField; 
    JTextField shipCityField; 
    JTextField shipStateField; 
    JTextField shipZipField; 
    JTextField shipPhoneField; 
    JTextField shipFaxField; 
    JCheckBox shipEmailCheck; 
    JTextField shipEmailField; 
    JCheckBox shipWebCheck; 
    JTextField shipWebField; 
    /**
     * Built in the constructor and attached in buildForm to the Save and Cancel buttons.
     */
    private ActionListener saveListener; 
    private ActionListener cancelListener;
    /**
     * Read only for its show flags, which enable an optional field the customer has no value for.
     */
    private Document3 settings; 
    private String[] labels; 
    /**
     * Only read, to seed the fields; collectAddress returns a new Customer instead of changing
     * this one.
     */
    private Customer address;
    /**
     * Compared case-insensitively with BOTH, BILL, SUPPLIER and SHIP to choose the layout.
     */
    private String kind; 
    /**
     * Every field exists whatever kind is given, so collectAddress can read both sides even when
     * only one panel is shown.
     */
    public AddressDialog(JFrame owner, Messages messages,Document3  settings,String[] labels, Customer address, String  kind) {
        // Modal with an empty title; buildForm sets the real one from labels[0].
        super(owner,"",true);
        // The 20 columns set each field's preferred width, which pack later uses to size the
        // dialog.
        nameField=new JTextField(20);
        nameCheck=new JCheckBox();
        nameAltField=new JTextField(20);
        addressField=new JTextField(20);
        cityField=new JTextField(20);
        stateField=new JTextField(20);
        zipField=new JTextField(20);
        phoneField=new JTextField(20);
        faxField=new JTextField(20);
        emailCheck=new JCheckBox();
        emailField=new JTextField(20);
        webCheck=new JCheckBox();
        webField=new JTextField(20);
    
        shipNameField=new JTextField(20);
        shipAddressField=new JTextField(20);
        shipCityField=new JTextField(20);
        shipStateField=new JTextField(20);
        shipZipField=new JTextField(20);
        shipPhoneField=new JTextField(20);
        shipFaxField=new JTextField(20);
        shipEmailCheck=new JCheckBox();
        shipEmailField=new JTextField(20);
        shipWebCheck=new JCheckBox();
        shipWebField=new JTextField(20);
       
        JRootPane rootPane=getRootPane();
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape fire while focus is on any component
        // inside the dialog, not only on the root pane.
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escapeKey, "escape");
        ActionMap actionMap = rootPane.getActionMap();
        // Escape cancels the same way the Cancel button does.
        actionMap.put("escape", new CancelAction8(this));
        confirmed=false;
        saveListener=new SaveActionListener3(this);
        cancelListener=new DisposeListener3(this);
        
        // Only stored here; nothing appears until the caller invokes buildForm, which reads all of
        // these.
        this.owner=owner;
        this.messages=messages;
        this.settings=settings;
        this.labels=labels; 
        this.address=address;
        this.kind=kind; 
    }
    /**
     * Fills the fields from address and shows the dialog. Because it is modal, setVisible blocks,
     * so isConfirmed is meaningful once this returns.
     */
    public final void buildForm() {
        // labels is indexed from 0 to 9 in this method, so a shorter array throws
        // ArrayIndexOutOfBoundsException partway through building.
        setTitle(labels[0]);
        JPanel whole=new JPanel();
        whole.setLayout(new BoxLayout(whole,BoxLayout.PAGE_AXIS));
        JPanel mid=new JPanel();
        mid.setLayout(new BoxLayout(mid,BoxLayout.PAGE_AXIS));

        JPanel top=new JPanel();
        top.setLayout(new BoxLayout(top,BoxLayout.LINE_AXIS));
        JPanel left=new JPanel(new FormLayout2());        
        left.add(new JLabel(labels[1]));
        // Components are added in pairs, a label or check box followed by its field. Empty labels
        // stand in on the address continuation rows so the pairing holds.
        nameField.setText(address.getBillTo());
        left.add(nameField);
        // Replaces the check box made in the constructor; only this new box carries the listener.
        nameCheck=new JCheckBox(labels[9]);
        nameCheck.addItemListener(new FieldToggleListener(this));
        left.add(nameCheck);
        // Each optional field follows one rule. It is checked and enabled if the customer already
        // has a value or settings asks to show it. Otherwise it is disabled and grey.
        if (address.getCustomerId().trim().length()>0) {
            nameCheck.setSelected(true);
            nameAltField.setEnabled(true);
            nameAltField.setBackground(Colors.enabledField);
            nameAltField.setText(address.getBillingTel());            
        } else if (settings.isShowCustomerId()) {
            nameCheck.setSelected(true);
            nameAltField.setEnabled(true);
            nameAltField.setBackground(Colors.enabledField);
        } else {
            nameAltField.setEnabled(false);
            nameAltField.setBackground(Colors.disabledField);            
        }
        // Runs in every branch, so the field always ends up showing the customer id, even when
        // disabled.
        nameAltField.setText(address.getCustomerId()); 
        left.add(nameAltField);
        left.add(new JLabel(labels[2]));
        addressField.setText(address.getBillingAddress1());
        left.add(addressField);
        left.add(new JLabel(""));
        cityField.setText(address.getBillingAddress2());
        left.add(cityField);
        left.add(new JLabel(""));
        stateField.setText(address.getBillingAddress3());
        left.add(stateField);
        left.add(new JLabel(""));
        zipField.setText(address.getBillingAddress4());
        left.add(zipField);
        left.add(new JLabel(""));
        phoneField.setText(address.getBillingAddress5());
        left.add(phoneField);
        left.add(new JLabel(""));
        faxField.setText(address.getBillingAddress6());
        left.add(faxField);
        emailCheck=new JCheckBox(labels[3]);
        emailCheck.addItemListener(new SecondFieldToggleListener3(this));
        left.add(emailCheck);
        // Worked case: the billing tel is blank and isShowBillTel is false, so the box stays
        // unchecked and emailField stays empty and grey. collectAddress later stores an empty
        // billing tel. With isShowBillTel true the field is enabled but still empty, because its
        // text is set only in the first branch.
        if (address.getBillingTel().trim().length()>0) {
            emailCheck.setSelected(true);
            emailField.setEnabled(true);
            emailField.setBackground(Colors.enabledField);
            emailField.setText(address.getBillingTel());            
        } else if (settings.isShowBillTel()) {
            emailCheck.setSelected(true);
            emailField.setEnabled(true);
            emailField.setBackground(Colors.enabledField);
        } else {
            emailField.setEnabled(false);
            emailField.setBackground(Colors.disabledField);                        
        }
        left.add(emailField);
        webCheck=new JCheckBox(labels[4]);
        webCheck.addItemListener(new ThirdFieldToggleListener3(this));
        left.add(webCheck);
        if (address.getBillingVat().trim().length()>0) {
            webCheck.setSelected(true);
            webField.setEnabled(true);
            webField.setBackground(Colors.enabledField);
            webField.setText(address.getBillingVat());            
        } else if (settings.isShowBillVat()) {
            webCheck.setSelected(true);
            webField.setEnabled(true);
            webField.setBackground(Colors.enabledField);
        } else {
            webField.setEnabled(false);
            webField.setBackground(Colors.disabledField);                        
        }
        left.add(webField);
        // Middle column holding the two arrow buttons; it is added to the layout only when kind is
        // BOTH.
        JPanel mid2=new JPanel();
        mid2.setLayout(new BoxLayout(mid2,BoxLayout.PAGE_AXIS));
        JButton rightButton=new JButton(ImageLoader.loadIcon("images/arrowToRight24.png"));
        rightButton.setToolTipText(messages.translate("tip2.copyToRight"));
        rightButton.addActionListener(new FormCopyOutListener(this));
        // Clicking a copy arrow leaves keyboard focus in the field being edited.
        rightButton.setRequestFocusEnabled(false);
        JButton leftButton=new JButton(ImageLoader.loadIcon("images/arrowToLeft24.png"));
        leftButton.setToolTipText(messages.translate("tip2.copyToLeft"));
        leftButton.addActionListener(new FormCopyInListener(this));
        leftButton.setRequestFocusEnabled(false);
        rightButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        leftButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        mid2.add(rightButton);        
        mid2.add(leftButton);        
        mid2.setPreferredSize(new Dimension(100,50));
        JPanel right=new JPanel(new FormLayout2());
        right.add(new JLabel(labels[5]));
        shipNameField.setText(address.getShipTo());
        right.add(shipNameField);
        // For SHIP, a new nameCheck replaces the field. The same nameAltField is added to the
        // right panel, and since a Swing component has only one parent, it is shown there.
        if (kind.equalsIgnoreCase("SHIP")) {
            nameCheck=new JCheckBox(labels[9]);
            // Uses a different listener class from the billing-side check box. From here on
            // nameCheck refers to this box, not the billing one.
            nameCheck.addItemListener(new FourthFieldToggleListener3(this));
            right.add(nameCheck);
            if (address.getCustomerId().trim().length()>0) {
                nameCheck.setSelected(true);
                nameAltField.setEnabled(true);
                nameAltField.setBackground(Colors.enabledField);
                nameAltField.setText(address.getBillingTel());            
            } else if (settings.isShowCustomerId()) {
                nameCheck.setSelected(true);
                nameAltField.setEnabled(true);
                nameAltField.setBackground(Colors.enabledField);
            } else {
                nameAltField.setEnabled(false);
                nameAltField.setBackground(Colors.disabledField);            
            }
            nameAltField.setText(address.getCustomerId()); 
            right.add(nameAltField);
        }
        
        right.add(new JLabel(labels[6]));
        shipAddressField.setText(address.getShippingAddress1());
        right.add(shipAddressField);
        right.add(new JLabel(""));
        shipCityField.setText(address.getShippingAddress2());
        right.add(shipCityField);
        right.add(new JLabel(""));
        shipStateField.setText(address.getShippingAddress3());
        right.add(shipStateField);
        right.add(new JLabel(""));
        shipZipField.setText(address.getShippingAddress4());
        right.add(shipZipField);
        right.add(new JLabel(""));
        shipPhoneField.setText(address.getShippingAddress5());
        right.add(shipPhoneField);
        right.add(new JLabel(""));
        shipFaxField.setText(address.getShippingAddress6());
        right.add(shipFaxField);
        shipEmailCheck=new JCheckBox(labels[7]);
        shipEmailCheck.addItemListener(new NameFieldToggleListener(this));
        right.add(shipEmailCheck);
        if (address.getShippingTel().trim().length()>0) {
            shipEmailCheck.setSelected(true);
            shipEmailField.setEnabled(true);
            shipEmailField.setBackground(Colors.enabledField);
            shipEmailField.setText(address.getShippingTel());            
        } else if (settings.isShowShipTel()) {
            shipEmailCheck.setSelected(true);
            shipEmailField.setEnabled(true);
            shipEmailField.setBackground(Colors.enabledField);
        } else {
            shipEmailField.setEnabled(false);
            shipEmailField.setBackground(Colors.disabledField);                        
        }
        right.add(shipEmailField);
        shipWebCheck=new JCheckBox(labels[8]);
        shipWebCheck.addItemListener(new SecondFieldToggleListener2(this));
        right.add(shipWebCheck);
        
        if (address.getShippingVat().trim().length()>0) {
            shipWebCheck.setSelected(true);
            shipWebField.setEnabled(true);
            shipWebField.setBackground(Colors.enabledField);
            shipWebField.setText(address.getShippingVat());
        } else if (settings.isShowShipVat()) {
            shipWebCheck.setSelected(true);
            shipWebField.setEnabled(true);
            shipWebField.setBackground(Colors.enabledField);
        } else {
            shipWebField.setEnabled(false);
            shipWebField.setBackground(Colors.disabledField);
        }
        right.add(shipWebField);
        // Hides the VAT controls on both sides; their values are still read by collectAddress.
        if (AppSettings.hideAllTax) {
            webCheck.setVisible(false);
            webField.setVisible(false);
            shipWebCheck.setVisible(false);
            shipWebField.setVisible(false);            
        }
        // kind is case-insensitive. BOTH shows left, arrows and right; BILL and SUPPLIER show only
        // left; SHIP shows only right. Any other value shows neither address panel.
        if (kind.equalsIgnoreCase("BOTH")||kind.equalsIgnoreCase("BILL")||kind.equalsIgnoreCase("SUPPLIER")) top.add(left);
        if (kind.equalsIgnoreCase("BOTH")) top.add(mid2);
        if (kind.equalsIgnoreCase("BOTH")||kind.equalsIgnoreCase("SHIP")) top.add(right);
        mid.add(top);
        whole.add(mid);
        // whole is passed through CustomFieldDao.wrapComponent before taking the centre, and the
        // button panel takes the south edge of the same content pane.
        getContentPane().add(CustomFieldDao.wrapComponent(whole),BorderLayout.CENTER);
            
        Container cont=getContentPane();
        JButton okButton=new JButton(messages.translate("button.save"));
            okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
            okButton.addActionListener(saveListener) ; 
    
            JButton cancelButton=new JButton(messages.translate("button.cancel"));
            cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
            cancelButton.addActionListener(cancelListener);
    
        cont.add(CustomFieldDao.createButtonPanel(okButton,cancelButton),BorderLayout.SOUTH);        
        // pack must come before the positioning, because setLocationRelativeTo centres using the
        // dialog's size, and that size is final only after pack.
        pack();
        setResizable(false);
        // Overridden at once by setLocationRelativeTo on the next line.
        setLocation(((int)owner.getToolkit().getScreenSize().getWidth()/2)-(owner.getWidth()/2), ((int)owner.getToolkit().getScreenSize().getHeight()/2)-(owner.getHeight()/2));
        setLocationRelativeTo(owner);
        // Blocks here until confirm or a cancel path disposes the dialog.
        setVisible(true);
    }    
    /**
     * Read after buildForm returns; it is false unless confirm ran.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }
    /**
     * Called only by the Save button; sets the flag before disposing, so it is true when buildForm
     * returns.
     */
    final void confirm() {
        confirmed=true;
        dispose();
    }
    /**
     * Builds a new Customer from every field, trimmed, including hidden or disabled ones. Fields
     * whose panel wasn't shown keep the values loaded in buildForm. Properties not listed here are
     * not copied from address.
     */
    public final Customer collectAddress() {
        // A fresh Customer, so address keeps its original values. Calling this after a cancel
        // still returns the edited field values, so checking isConfirmed is up to the caller.
        Customer updated=new Customer(); 
        updated.setBillTo(nameField.getText().trim());
        // buildForm sets nameAltField to the customer id in every branch, so an unedited id comes
        // back unchanged apart from trimming.
        updated.setCustomerId(nameAltField.getText().trim());
        updated.setBillingAddress1(addressField.getText().trim());
        updated.setBillingAddress2(cityField.getText().trim());
        updated.setBillingAddress3(stateField.getText().trim());        
        updated.setBillingAddress4(zipField.getText().trim());        
        updated.setBillingAddress5(phoneField.getText().trim());
        updated.setBillingAddress6(faxField.getText().trim());
        // Example: a billing tel of " 0123 " loads unchanged into emailField and comes back as
        // "0123". Disabled fields are read the same way, whatever their check box shows.
        updated.setBillingTel(emailField.getText().trim());
        updated.setBillingVat(webField.getText().trim());
        updated.setShipTo(shipNameField.getText().trim());
        updated.setShippingAddress1(shipAddressField.getText().trim());
        updated.setShippingAddress2(shipCityField.getText().trim());
        updated.setShippingAddress3(shipStateField.getText().trim());        
        updated.setShippingAddress4(shipZipField.getText().trim());        
        updated.setShippingAddress5(shipPhoneField.getText().trim());
        updated.setShippingAddress6(shipFaxField.getText().trim());
        updated.setShippingTel(shipEmailField.getText().trim());
        updated.setShippingVat(shipWebField.getText().trim());
        return updated; 
    }
}
