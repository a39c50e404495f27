/*
 * Shows a modal dialog that lists customers in a combo box and records which one was picked and
 * whether the user confirmed. The constructor binds Escape and creates the load and cancel
 * listeners. buildLayout then builds the form and shows the dialog, and that call blocks until a
 * listener disposes it. The listeners share state through package fields: CustomerSelectListener
 * writes selectedIndex, LoadButtonListener calls confirm, and cancel or Escape set confirmed to
 * false. Callers read isConfirmed and getSelectedIndex after buildLayout returns.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Transaction template dialog.
 * 
 */
public final class TemplateDialog extends JDialog {
    /**
     * Constructor.
     * 
     * @param owner Owning parent frame.
     * @param customerMode Not used; the dialog always starts in customer mode.
     */
    public TemplateDialog(final JFrame owner, final Messages messages, final ArrayList customers, final boolean customerMode) {
        // The third argument makes the dialog modal. The title stays empty until buildLayout sets
        // it.
        super(owner, "", true);

        // Close dialog when escape is pressed
        final JRootPane rootPane = getRootPane();
        // This input map is used while any child of the dialog has focus, so Escape closes the
        // dialog whichever field is active.
        final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new EscapeKeyAction3(this));

        this.loadListener = new LoadButtonListener(this);
        this.cancelListener = new CancelButtonListener3(this);

        this.owner = owner;
        this.messages = messages;
        this.customers = customers;
        // The customerMode argument is ignored, so the supplier label and supplier message in
        // buildLayout are skipped.
        this.customerMode = true;
    }

    /**
     * Build the dialog's layout.
     */
    public final void buildLayout() {
        setTitle(messages.translate("templateFrame.template"));

        final JPanel panel = new JPanel(new FormLayout2());

        panel.add(new JLabel(messages.translate("customerFrame.customer") + " : "));
        if (!customerMode) {
            panel.add(new JLabel(messages.translate("supplierFrame.supplier") + " : "));
        }

        // Entries are added in list order, so combo index i refers to customers.get(i). Callers
        // resolve getSelectedIndex against that same list.
        final Vector vector = new Vector();
        for (final Iterator iter = customers.iterator(); iter.hasNext();) {
            final Customer customer = (Customer)iter.next();
            vector.add(customer.getDisplayAddress());
        }
        final JComboBox comboBox = new JComboBox(vector);
        // The listener reads the combo's current index on each item event. On a change from item 0
        // to item 2, the deselect and select events both store 2.
        comboBox.addItemListener(new CustomerSelectListener(this, comboBox));
        panel.add(comboBox);

        getContentPane().add(AppUtils.createMessageComponent("templateFrame.selectCustomer"), BorderLayout.NORTH);
        if (!customerMode) {
            getContentPane().add(AppUtils.createMessageComponent("templateFrame.selectSupplier"), BorderLayout.NORTH);
        }
        getContentPane().add(CustomFieldDao.wrapComponent(panel), BorderLayout.CENTER);

        final Container contentPane = getContentPane();

        this.loadButton = new JButton(messages.translate("button.load"));
        loadButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        loadButton.addActionListener(loadListener);

        this.cancelButton = new JButton(messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);

        contentPane.add(CustomFieldDao.createButtonPanel(loadButton, cancelButton), BorderLayout.SOUTH);

        // Show dialog
        pack();
        setResizable(false);
        setLocation((owner.getToolkit().getScreenSize().width / 2) - (owner.getWidth() / 2), (owner.getToolkit().getScreenSize().height / 2) - (owner.getHeight() / 2));
        // This call runs after setLocation and centres the dialog on its owner.
        setLocationRelativeTo(owner);
        // For a modal dialog this call blocks until a listener disposes it. Any code after
        // buildLayout therefore sees the final confirmed flag and selectedIndex.
        setVisible(true);
    }

    /**
     * Returns <code>true</code> if confirmed, <code>false</code> otherwise.
     * 
     * @return <code>true</code> if confirmed, <code>false</code> otherwise.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Confirm the selection.
     */
    final void confirm() {
        // This only sets the flag. LoadButtonListener checks it and then disposes the dialog.
        this.confirmed = true;
    }

    /**
     * Returns the selected index.
     * 
     * @return The selected index.
     */
    public final int getSelectedIndex() {
        // Stays 0 if the selection never changes, which matches the combo's initial first item. It
        // is also 0 when the customer list is empty.
        return selectedIndex;
    }

    /**
     * Owning parent frame.
     */
    private JFrame owner;

    /**
     * Confirmed.
     */
    boolean confirmed;

    /**
     * Load button.
     */
    private JButton loadButton;

    /**
     * Cancel button.
     */
    private JButton cancelButton;

    /**
     * Message translation.
     */
    private Messages messages;

    /**
     * Created in the constructor and attached to the load button in buildLayout. buildLayout must
     * therefore run after construction.
     */
    private ActionListener loadListener;

    private ActionListener cancelListener;

    /**
     * Collection of customers.
     */
    private ArrayList customers;

    /**
     * Are we in customer mode, supplier mode otherwise?
     */
    private boolean customerMode = true;

    /**
     * Selected index.
     */
    int selectedIndex = 0;
}
