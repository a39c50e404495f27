/*
 * Lets the user choose which item-list columns are shown, with one check box per entry of
 * ItemListDialog.sortKeys. The constructor reads the current comma-delimited selection from
 * ItemListDialog, and display builds the boxes, ticks the ones in that list and shows the modal
 * dialog. On OK, saveSelection rebuilds the list from the boxes, stores it in the database and in
 * ItemListDialog, and refreshes the owner. After display returns, isConfirmed tells the caller
 * whether a selection was saved.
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
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class ItemColumnDialog extends JDialog {

    /**
     * Created in display, with box i standing for column i; saveSelection reads their state.
     */
    private JCheckBox[] columnBoxes;
    // Selected column indices as a comma-delimited list, e.g. ",0,3,"
    private String selectedColumns;
    private JFrame owner;
    private Messages localizer;
    /**
     * Set true only after a non-empty selection is saved; Escape, Cancel and closing the window
     * leave it false.
     */
    private boolean confirmed;

    ActionListener okListener;
    ActionListener cancelListener;

    public ItemColumnDialog(JFrame owner, Messages localizer) {
        super(owner, "", true);

        JRootPane rootPane = this.getRootPane();
        // Escape is bound on the root pane for whichever child has focus, and it acts like Cancel.
        rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                confirmed = false;
                dispose();
            }
        });

        confirmed = false;

        okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSelection();
            }
        };

        cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmed = false;
                dispose();
            }
        };

        this.owner = owner;
        this.localizer = localizer;

        // The boxes start from the column list currently held by ItemListDialog.
        selectedColumns = ItemListDialog.getVisibleColumns();
    }

    public void display()
    {
        setTitle(localizer.translate("itemFrame.viewColumn"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        panel.add(AppUtils.createMessagePanel("textMesg.itemColumn"));

        // Each box's array index is the number stored in the saved column list: box i stands for
        // column i of the item list (ItemListDialog.sortKeys).
        columnBoxes = new JCheckBox[ItemListDialog.sortKeys.length];
        for (int i = 0; i < ItemListDialog.sortKeys.length; i++) {
            columnBoxes[i] = new JCheckBox(localizer.translate(ItemListDialog.sortKeys[i]));
        }

        for(int i = 0; i < columnBoxes.length; i++) {
            // The leading and trailing commas make the lookup exact, so ",1," does not match
            // inside ",11,".
            if(selectedColumns.indexOf("," + i + ",") >= 0) columnBoxes[i].setSelected(true);
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
            p.add(columnBoxes[i]);
            panel.add(p);
        }
        
        this.getContentPane().add(panel, BorderLayout.CENTER);
        this.getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        this.pack();
        this.setResizable(false);
        // setLocationRelativeTo on the next line replaces this position and centres the dialog
        // over the owner.
        this.setLocation(owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2, owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2);
        this.setLocationRelativeTo(owner);

        // The dialog is modal, so this call blocks until the dialog is disposed.
        setVisible(true);
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        JPanel tmp = new JPanel(new GridLayout(1, 2, 5, 5));

        JButton b = new JButton(localizer.translate("button.ok"));
        b.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        b.addActionListener(okListener);
        tmp.add(b);

        b = new JButton(localizer.translate("button.cancel"));
        b.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        b.addActionListener(cancelListener);
        tmp.add(b);

        buttonPanel.add(tmp);
        
        return buttonPanel;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    private void saveSelection() {
        // Rebuilt from scratch in box order, so an empty selection leaves just ",".
        selectedColumns = ",";

        for(int i = 0; i < columnBoxes.length; i++) {
            if(columnBoxes[i].isSelected()) {
                selectedColumns += i + ",";
            }
        }

        // With no box ticked, a notice is shown and the method returns with the dialog still open
        // and nothing saved.
        if(selectedColumns.equals(",")) {
            String msg[] = new String[1];
            msg[0] = localizer.translate("itemFrame.atLeastOneColumn");
            ConfigStore.showMessage(this, localizer.translate("itemFrame.viewColumn"),
                    localizer.translate("itemFrame.viewColumn"), msg, null);
            return;
        }

        // Save
        try
        {
            // Stored under the code ITEM_COLUMN; SQL and database errors are caught, and the
            // in-memory update below runs either way.
            Connection con = DatabaseManager.connectDefault();

            ProductInfo setting = new ProductInfo();
            setting.setCode("ITEM_COLUMN");
            setting.setValue(selectedColumns);
            setting.saveToDb(con);

            con.close();
        }
        catch(SQLException se) { }
        catch(DatabaseException de) { }

        // This reads the previous value, so it must run before the column list is overwritten.
        // The stored widths belong to the old list and are cleared only when it differs,
        // ignoring case.
        if(!ItemListDialog.getVisibleColumns().equalsIgnoreCase(selectedColumns)) {
            ItemListDialog.setColumnWidths("");
        }
        ItemListDialog.setVisibleColumns(selectedColumns);

        confirmed = true;
        ((AppSettings)owner).refresh();
        dispose();
    }
}
