/*
 * Modal form for one sales entry's name and default flag. The constructor seeds both values from a
 * ReferenceType and binds Escape; open() builds the form, shows it and blocks until it is
 * disposed. Save runs validateAndSave, while Cancel and Escape clear confirmed. Callers read
 * isConfirmed, getSalesName and isDefaultSet after open() returns, and the last two change only on
 * a valid save.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;

final class SalesDialog extends JDialog {
    private JFrame owner;
    private Messages messages;
    /**
     * Package-private so CancelListener13 and EscapeAction13 can reset it; it starts false, so a
     * dialog closed any other way before a valid save reports unconfirmed.
     */
    boolean confirmed;
    /**
     * Holds the starting name until a valid save replaces it with the trimmed field text.
     */
    private String salesName;

    private JTextField salesField;
    private JCheckBox defaultCheck;
    private boolean defaultSet;
    private ActionListener saveListener = new SaveListener10(this);
    private ActionListener cancelListener = new CancelListener13(this);

    public final void open() {
        setTitle(messages.translate("salesFrame.salesList"));

        JPanel panel = new JPanel(new FormLayout2());
        panel.add(new JLabel(messages.translate("salesFrame.sales")));
        salesField = new JTextField(20);
        // Field and checkbox are filled from the seeded values: the edited entry's for an edit, a
        // blank entry's for an add.
        salesField.setText(salesName);
        panel.add(salesField);
        panel.add(new JLabel(""));
        defaultCheck = new JCheckBox(messages.translate("ccFrame.default"));
        if (defaultSet) {
            defaultCheck.setSelected(true);
        }
        panel.add(defaultCheck);
        getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);

        JButton save = new JButton(this.messages.translate("button.save"));
        save.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        save.addActionListener(this.saveListener);
        JButton cancel = new JButton(this.messages.translate("button.cancel"));
        cancel.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancel.addActionListener(this.cancelListener);
        
        getContentPane().add(CustomFieldDao.createButtonPanel(save, cancel), BorderLayout.SOUTH);
        
        pack();
        setResizable(false);
        setLocation(owner.getToolkit().getScreenSize().width/2 - owner.getWidth()/2, owner.getToolkit().getScreenSize().height/2 - owner.getHeight()/2);
        setLocationRelativeTo(owner);
        // The dialog is modal, so setVisible(true) returns only after save, cancel or Escape
        // disposes it.
        setVisible(true);
    }
    
    public final boolean isConfirmed() {
        return this.confirmed;
    }
    
    final void validateAndSave() {
        // Text that is empty after trimming keeps the dialog open with a message; otherwise "  Bob
        // " is saved as "Bob".
        if (this.salesField.getText().trim().length() == 0) {
            String[] message = {messages.translate("salesFrame.salesRequired")};
            ConfigStore.showMessage(this.owner, messages.translate("salesFrame.sales"), messages.translate("salesFrame.sales"), message, null);
            this.confirmed = false;
            return;
        } else {
            try {
                // Name and flag are copied from the widgets before dispose, since callers read
                // them through the getters after open() returns.
                this.salesName = this.salesField.getText().trim();
                this.defaultSet = this.defaultCheck.isSelected();
                this.confirmed = true;
                this.dispose();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }
    
    public final String getSalesName() {
        return this.salesName;
    }
    
    public final boolean isDefaultSet() {
        return this.defaultSet;
    }

    public SalesDialog(final AppFrame builder, final JFrame owner, final Messages messages) {
        // A blank ReferenceType supplies the starting name and default flag when adding a new
        // entry.
        this(builder, owner, messages, new ReferenceType());
    }

    SalesDialog(final AppFrame builder, final JFrame owner, final Messages messages, final ReferenceType salesman) {
        // Modal with an empty title; open() sets the translated title.
        super(owner, "", true);
        final JRootPane rootPane = this.getRootPane();
        // Escape works wherever focus is inside the root pane.
        final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeAction13(this));
        this.confirmed = false;
        this.owner = owner;
        this.messages = messages;
        this.salesName = salesman.getName();
        this.defaultSet = salesman.isDefault();
    }
}
