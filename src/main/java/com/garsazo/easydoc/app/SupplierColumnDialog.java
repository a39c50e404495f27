/*
 * Lets the user pick which supplier-list columns are visible, through a modal dialog with one
 * check box per entry of SupplierDialog.COLUMN_KEYS. The constructor copies the current selection
 * string from SupplierDialog and binds Escape to close without confirming. showDialog ticks the
 * boxes found in that string and blocks until the dialog closes. OK runs saveColumns, which
 * rebuilds the string and refuses an empty choice. It then writes the string to the
 * SUPPLIER_COLUMN setting, pushes it back into SupplierDialog's shared state and asks the owner
 * window to refresh.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.KeyStroke;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;

public class SupplierColumnDialog extends JDialog {
    private JCheckBox[] columnBoxes;
    private String selectedColumns;
    private JFrame owner;
    private Messages messages;
    private boolean confirmed;

    public SupplierColumnDialog(JFrame frame, Messages messages) {
        super(frame, "", true);

        JRootPane rootPane = getRootPane();
        // Escape is bound on the root pane for any focused component in the window, so it closes
        // the dialog whichever control has focus, the same way as Cancel.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
                confirmed = false;
                dispose();
            }
        });

        this.confirmed = false;
        this.owner = frame;
        this.messages = messages;
        // Read once here, so the boxes reflect the selection as it stood when the dialog was
        // built.
        this.selectedColumns = SupplierDialog.getVisibleColumns();
    }

    public void showDialog() {
        setTitle(messages.translate("supplierFrame.viewColumn"));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.PAGE_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        contentPanel.add(AppUtils.createMessagePanel("textMesg.supplierColumn"));
        // A box's array index is the column number stored in the setting: the index of its key in
        // SupplierDialog.COLUMN_KEYS, as in the supplier list.
        columnBoxes = new JCheckBox[SupplierDialog.COLUMN_KEYS.length];
        for (int i=0; i<this.columnBoxes.length; i++){
            this.columnBoxes[i]=new JCheckBox(messages.translate(SupplierDialog.COLUMN_KEYS[i]));
        }
        for (int i=0; i<this.columnBoxes.length; i++){
            // The commas on both sides keep numbers apart: for i = 0 the search for ",0," fails on
            // ",1,10,", although a bare "0" would match the 0 in 10. A stored string missing its
            // leading or trailing comma leaves the first or last listed column unticked.
            if (this.selectedColumns.indexOf(","+i+",")>=0) {
                this.columnBoxes[i].setSelected(true);
            }
            JPanel columnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            columnPanel.add(this.columnBoxes[i]);
            contentPanel.add(columnPanel);
        }
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        pack();
        setResizable(false);

        // setLocationRelativeTo below replaces this screen-centred point, centring the dialog over
        // owner.
        setLocation( owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2,
                            owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);
        setVisible(true);
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel pPanel = new JPanel();
        pPanel.setLayout(new GridLayout(1,2,5,5));

        JButton okButton = new JButton(messages.translate("button.ok"));
        okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        okButton.addActionListener(okListener);
        pPanel.add(okButton);

        JButton cancelButton = new JButton(messages.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(cancelListener);
        pPanel.add(cancelButton);
        buttonPanel.add(pPanel);
        return buttonPanel;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    ActionListener okListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
            SupplierColumnDialog.this.saveColumns();
        }
    };

    ActionListener cancelListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
            SupplierColumnDialog.this.confirmed = false;
            SupplierColumnDialog.this.dispose();
        }
    };

    private void saveColumns() {
        // Selected column indexes are kept as a comma-delimited list such as ",0,2,5,"
        this.selectedColumns = ",";
        // With boxes 0 and 2 ticked, the loop turns "," into ",0," and then ",0,2,", the same
        // delimited form that showDialog searches.
        for (int i=0; i<this.columnBoxes.length; i++){
            if (this.columnBoxes[i].isSelected()) {
                this.selectedColumns += i +",";
            }
        }
        // A lone comma means no box is ticked; the warning is shown, the dialog stays open and
        // nothing is saved.
        if (this.selectedColumns.equals(",")) {
            String[] messageLines = {messages.translate("supplierFrame.atLeastOneColumn")};
            ConfigStore.showMessage(this, this.messages.translate("supplierFrame.viewColumn"),
                                    this.messages.translate("supplierFrame.viewColumn"), messageLines, null);
            return;
        }
        // Database errors are swallowed, and SupplierDialog is still updated below, so the choice
        // applies to the running session even if the save fails.
        try{
          Connection connection=DatabaseManager.connectDefault();
            ProductInfo setting = new ProductInfo();
            setting.setCode("SUPPLIER_COLUMN");
            setting.setValue(this.selectedColumns);
            setting.saveToDb(connection);
            connection.close();
        }
        catch(DatabaseException de)
        {

        }
        catch(SQLException se)
        {

        }
        // The comparison ignores case. Any change in the column set clears the stored widths,
        // which belong to the old set.
        if (!SupplierDialog.getVisibleColumns().equalsIgnoreCase(this.selectedColumns)) {
            SupplierDialog.setColumnWidths("");
        }
        // This must follow the comparison above; updating first would make the two strings equal,
        // and the widths would never be cleared.
        SupplierDialog.setVisibleColumns(this.selectedColumns);
        // owner is cast to AppSettings for the refresh, so this dialog needs the main window as owner.
        this.confirmed = true;
        ((AppSettings)this.owner).refresh();
        // dispose ends the modal wait in showDialog, after which isConfirmed reports true.
        dispose();
    }
}
