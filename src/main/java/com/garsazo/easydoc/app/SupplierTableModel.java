/*
 * Shows a list of Supplier objects as a Swing table, with one row per list element and one text
 * column per key in SupplierDialog.COLUMN_KEYS. Column titles are translated through Messages.
 * Category cells are filled from a category-id-to-name map read from the "easydoc-supplier"
 * database. That map is read in the constructor and again on every setRows; if the read fails, the
 * previous map is kept. getValueAt also answers two column numbers outside the visible range: -1
 * returns the Supplier itself and 99 returns its id. The row list is held by reference, and
 * getRows hands back that same list.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.report.Supplier;

/**
 * Table model for the supplier table
 */
public class SupplierTableModel extends AbstractTableModel {

    /**
     * Rebuilt by initColumns. The first two entries get 10 and 4 and the rest get 100 and 2; these
     * are passed to TextHolder as given.
     */
    public TextHolder[] columns = null;
    /**
     * Every element is cast to Supplier in getValueAt, so any other element type fails there with
     * ClassCastException.
     */
    private ArrayList<?> rows;
    /**
     * Maps a category id to its display name and starts as null. Values are cast to String when
     * read.
     */
    private HashMap<?,?> names;
    private Messages messages;

    public SupplierTableModel(Messages messages, ArrayList<?> rows) {
        this.rows = rows;
        this.messages = messages;
        initColumns();
        // Made non-null before the lookup, so a failed connection leaves an empty map and category
        // cells show null instead of throwing.
        names = new HashMap<>();
        try {
            // A connection is opened for this one lookup and closed right after. On
            // DatabaseException or SQLException the map stays empty until a later setRows reloads
            // it.
            Connection connection = DatabaseManager.connectExisting("easydoc-supplier");
            names = SupplierCategory.getCategoryNames(connection);
            connection.close();
        } catch (DatabaseException databaseException) {
            // do lookup later
        } catch (SQLException sqlException) {
            // do lookup later
        }
    }

    // One column per key of SupplierDialog.COLUMN_KEYS, in that order, since the list's visible
    // columns, widths and sort column are model indexes into those keys.
    public void initColumns() {
        columns = new TextHolder[SupplierDialog.COLUMN_KEYS.length];
        for (int i = 0; i < columns.length; i++) {
            // For a key list of five, indexes 0 and 1 become TextHolder(title, 10, 4) and indexes
            // 2 to 4 become TextHolder(title, 100, 2).
            columns[i] = new TextHolder(messages.translate(SupplierDialog.COLUMN_KEYS[i]), i < 2 ? 10 : 100, i < 2 ? 4 : 2);
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].getText();
    }

    @Override
    public Class<String> getColumnClass(int column) {
        // Every branch returns String.class, so all cells are rendered and compared as text.
        switch (column) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row outside the list yields an empty string instead of an IndexOutOfBoundsException.
        if (row >= 0 && row < rows.size()) {
            Supplier supplier = (Supplier) rows.get(row);
            // -1 returns the whole Supplier and 99 its record id as text; neither is a visible column.
            if (column == -1) {
                return supplier;  // return whole object
            }
            if (column == 99) {
                return supplier.getId() + "";
            }
            // Any other column outside the key list returns an empty string. For example, with 12
            // keys, column 12 gives "".
            if (column < 0 || column >= SupplierDialog.COLUMN_KEYS.length) {
                return "";
            }
            // Dispatches on the key, not the index, so reordering COLUMN_KEYS moves the data
            // together with its title.
            switch (SupplierDialog.COLUMN_KEYS[column]) {
                case "categoryFrame.category":
                    // Null when the category id is missing from the map, or when the names were
                    // never loaded.
                    return (String) names.get(supplier.getCatId());
                case "supplierFrame.id":
                    return supplier.getSupplierId();
                case "supplierFrame.supplier":
                    return supplier.getInputId();
                case "supplierFrame.phone":
                    return supplier.getPhone();
                case "supplierFrame.fax":
                    return supplier.getFax();
                case "supplierFrame.email":
                    return supplier.getEmail();
                case "supplierFrame.billto":
                    return supplier.getBillto();
                case "supplierFrame.billingAddress":
                    return supplier.getFullAddress();
                case "supplierFrame.billingTel":
                    return supplier.getBillingTel();
                case "supplierFrame.billingVat":
                    return supplier.getBillingVat();
                case "supplierFrame.paymentTerm":
                    return supplier.getPaymentTerm();
                case "supplierFrame.notes":
                    return supplier.getNotes();
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    public ArrayList<?> getRows() {
        return rows;
    }

    /**
     * Names are reloaded before the swap so the new rows' categories resolve. No table event is
     * fired here, so the JTable only shows the new rows once it is told that the data changed.
     */
    public void setRows(ArrayList<?> rows) {
        loadNames();
        this.rows = rows;
    }

    /**
     * Repeats the constructor's lookup. A failed connection or query keeps whatever map was loaded
     * before.
     */
    private void loadNames() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc-supplier");
            names = SupplierCategory.getCategoryNames(connection);
            connection.close();
        } catch (DatabaseException databaseException) {
            // do lookup later
        } catch (SQLException sqlException) {
            // do lookup later
        }
    }

}
