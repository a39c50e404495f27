/*
 * Builds and shows a modal dialog that lists the display columns of one document type so the user
 * can move them up or down. showDialog loads the column definitions from the "easydoc" database,
 * drops some tax and literal-amount columns, and fills columnList with the remaining DisplayItem
 * objects. The helper listeners share this class's package-private fields: ColumnSelectionListener
 * writes selectedColumn, and the move listeners read it with columns and documentType, store the
 * new order, then call reloadColumns to rebuild the list. The constructor only binds keys and
 * keeps arguments; showDialog must run to build the content.
 */
package com.garsazo.easydoc.app;

import com.xduke.xswing.DataTipManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.easydoc.report.DisplayItem;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public final class ColumnOrderDialog
extends JDialog {

    private JFrame parentFrame;
    private Messages resources;
    /**
     * Its items are the DisplayItem objects in columns; the move listeners read and set its
     * selected index.
     */
    final JList columnList;
    private DocumentRecord document;

    /**
     * Written by ColumnSelectionListener on each selection change and null until a row is picked
     * or after the list model is replaced.
     */
    DisplayItem selectedColumn;
    /**
     * Filtered subset of columnDefs that columnList shows; its size sets the last position
     * MoveDownListener accepts.
     */
    Vector columns;
    /**
     * Every item loaded for documentType, before the tax and literal-amount filter.
     */
    private ArrayList columnDefs;
    String documentType;
    private ActionListener closeListener;

    public ColumnOrderDialog(JFrame parentFrame, Messages resources, String documentType) {
        super(parentFrame, "", true);
        this.columnList = new JList();
        this.columns = new Vector();
        this.columnDefs = new ArrayList();
        JRootPane rootPane = this.getRootPane();
        // Condition 1 is WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and key code 27 is Escape, so Escape
        // fires DisposeAction wherever focus sits inside the dialog.
        rootPane.getInputMap(1).put(KeyStroke.getKeyStroke(27, 0), "escape");
        rootPane.getActionMap().put("escape", new DisposeAction(this));
        // Created once here and attached to the close button in showDialog.
        this.closeListener = new CloseButtonListener(this);
        this.parentFrame = parentFrame;
        this.resources = resources;
        this.documentType = documentType;
    }

    public final void showDialog() {
        DocLabel.loadColumnSettings();
        // These defaults stay if a lookup below throws, because both exception types are caught
        // with no action; the title and label then use an empty record and the list is empty.
        this.document = new DocumentRecord();
        this.columnDefs = new ArrayList();
        try {
            this.document = DocumentRecord.findByExt(this.documentType);
            Connection connection = DatabaseManager.connectExisting("easydoc");
            this.columnDefs = DisplayItem.loadItems(connection, this.documentType);
            connection.close();
        }
        catch (SQLException sQLException) {}
        catch (DatabaseException databaseException) {}
        this.setTitle(String.valueOf(this.resources.translate("columnOrderFrame.columnOrder")) + " - " + this.resources.translate(this.document.getSourceField()));
        JPanel jPanel = new JPanel();
        // Axis 3 is PAGE_AXIS, so the message and the arrow-button row stack vertically.
        jPanel.setLayout(new BoxLayout(jPanel, 3));
        jPanel.add(AppUtils.createMessageComponent("textMesg.columnOrder"));
        JPanel jPanel2 = new JPanel(new FormLayout2());
        jPanel2.add(new JLabel("<html><b><u><span style='font-family:arial'>" + this.resources.translate(this.document.getSourceField()) + "</span></u></b></html>"));
        // Alignment 4 is TRAILING, which puts the arrow buttons at the end of the row.
        JPanel jPanel3 = new JPanel(new FlowLayout(4));
        JButton jButton = new JButton(ImageLoader.loadIcon("images/arrowUp24.png"));
        jButton.setToolTipText(this.resources.translate("tip.upColumn"));
        jButton.addActionListener(new MoveUpListener(this));
        jPanel3.add(jButton);
        JButton jButton2 = new JButton(ImageLoader.loadIcon("images/arrowDown24.png"));
        jButton2.setToolTipText(this.resources.translate("tip.downColumn"));
        jButton2.addActionListener(new MoveDownListener(this));
        jPanel3.add(jButton2);
        jPanel.add(jPanel3);
        this.columns = new Vector();
        Iterator iterator = this.columnDefs.iterator();
        while (iterator.hasNext()) {
            DisplayItem displayItem = (DisplayItem)iterator.next();
            // Tax and literal amount columns are not reorderable here
            if (AppSettings.hideAllTax && displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "Taxable") || AppSettings.hideAllTax && displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitRate") || displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitAmount") || displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitTotal")) {
                // For a document type T, an item named TLitAmount or TLitTotal is always skipped,
                // while TTaxable and TLitRate are skipped only when hideAllTax is set; matching
                // ignores case.
                continue;
            }
            this.columns.add(displayItem);
        }
        DataTipManager.get().register(this.columnList);
        // The list shows the columns vector, so the move listeners rebuild that vector and call
        // setListData again instead of editing the list directly.
        this.columnList.setListData(this.columns);
        this.columnList.setFixedCellWidth(300);
        this.columnList.setBackground(Colors.listBackground);
        // Lets the move buttons know which DisplayItem to shift.
        this.columnList.addListSelectionListener(new ColumnSelectionListener(this));
        FastScrollPane fastScrollPane = new FastScrollPane(this.columnList);
        // Gives pack a starting size for the list area.
        fastScrollPane.setPreferredSize(new Dimension(350, 400));
        this.getContentPane().add(jPanel, "North");
        this.getContentPane().add(fastScrollPane, "Center");
        Container container = this.getContentPane();
        JButton jButton3 = new JButton(this.resources.translate("button.close"));
        jButton3.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        jButton3.addActionListener(this.closeListener);
        container.add(CustomFieldDao.createButtonPanel(jButton3), "South");
        this.pack();
        int n = this.getWidth();
        int n2 = this.getHeight();
        // Clamps the packed size to the screen; with a 1280x800 screen and a packed height of 900,
        // the height becomes 800 - 30 = 770 while a width of 400 stays.
        if (n > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            n = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (n2 > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            n2 = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        this.setBounds(0, 0, n, n2);
        this.setResizable(true);
        this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);
        // Centers the dialog over parentFrame, which decides its final position.
        this.setLocationRelativeTo(this.parentFrame);
        // The dialog is modal, so this call blocks until the dialog is disposed.
        this.setVisible(true);
    }

    /**
     * Repeats the load and filter of showDialog without touching the title or document; if the
     * load throws, the previous columnDefs is filtered again.
     */
    final void reloadColumns() {
        // Cleared first so the filter loop does not append to the old entries.
        this.columns.clear();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            this.columnDefs = DisplayItem.loadItems(connection, this.documentType);
            connection.close();
        }
        catch (SQLException sQLException) {}
        catch (DatabaseException databaseException) {}
        Iterator iterator = this.columnDefs.iterator();
        while (iterator.hasNext()) {
            DisplayItem displayItem = (DisplayItem)iterator.next();
            if (AppSettings.hideAllTax && displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "Taxable") || AppSettings.hideAllTax && displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitRate") || displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitAmount") || displayItem.getName().equalsIgnoreCase(String.valueOf(this.documentType) + "LitTotal")) {
                continue;
            }
            this.columns.add(displayItem);
        }
        // Setting new list data replaces the model and clears the selection, which makes
        // ColumnSelectionListener set selectedColumn to null until the caller selects again.
        this.columnList.setListData(this.columns);
        this.columnList.revalidate();
        this.repaint();
    }

    /**
     * Reloads the stored column order into the editors, the same call that showDialog makes on
     * entry; the close button runs it, but Escape
     * does not.
     */
    static void clearSession() {
        DocLabel.loadColumnSettings();
    }
}
