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
     * Seven columns, matching the getValueAt cases 0 to 6.
     */
    public TextHolder[] columns = null;
    private ArrayList<?> rows;
    private HashMap<?,?> names;
    private Messages messages;

    public SupplierTableModel(Messages messages, ArrayList<?> rows) {
        this.rows = rows;
        this.messages = messages;
        initColumns();
        // Starts empty so that a failed lookup leaves the category column empty, not failing.
        names = new HashMap<>();
        try {
            Connection connection = DatabaseManager.connectDefault();
            // Maps category id to display name for column 0. On a database error the empty map
            // stays, and setRows tries again.
            names = SupplierCategory.getCategoryNames(connection);
            connection.close();
        } catch (DatabaseException databaseException) {
            // do lookup later
        } catch (SQLException sqlException) {
            // do lookup later
        }
    }

    public void initColumns() {
        columns = new TextHolder[7];
        columns[0] = new TextHolder(messages.translate("categoryFrame.category"), 10, 4);
        columns[1] = new TextHolder(messages.translate("supplierFrame.id"), 10, 4);
        columns[2] = new TextHolder(messages.translate("supplierFrame.phone"), 100, 2);
        columns[3] = new TextHolder(messages.translate("supplierFrame.fax"), 100, 2);
        columns[4] = new TextHolder(messages.translate("supplierFrame.email"), 100, 2);
        columns[5] = new TextHolder(messages.translate("supplierFrame.billto"), 100, 2);
        columns[6] = new TextHolder(messages.translate("supplierFrame.billingAddress"), 100, 2);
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

    /**
     * Every visible column is rendered as plain text.
     */
    @Override
    public Class<String> getColumnClass(int column) {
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
        // Rows out of range give an empty string instead of throwing.
        if (row >= 0 && row < rows.size()) {
            Supplier supplier = (Supplier) rows.get(row);
            switch (column) {
                // -1 returns the whole Supplier and 99 its record id as text. Neither is a visible
                // column, since getColumnCount is 7.
                case -1:
                    return supplier;  // return whole object
                case 0:
                    // Null when the supplier's category id has no entry in names.
                    return (String) names.get(supplier.getCatId());
                case 1:
                    return supplier.getId();
                case 2:
                    return supplier.getPhone();
                case 3:
                    return supplier.getFax();
                case 4:
                    return supplier.getEmail();
                case 5:
                    return supplier.getBillto();
                case 6:
                    return supplier.getFullAddress();
                case 99:
                    return supplier.getId() + "";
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

    public void setRows(ArrayList<?> rows) {
        // Names are reloaded before the rows are swapped; on failure the previous map is kept. No
        // table-change event is fired here.
        loadNames();
        this.rows = rows;
    }

    private void loadNames() {
        try {
            Connection connection = DatabaseManager.connectDefault();
            names = SupplierCategory.getCategoryNames(connection);
            connection.close();
        } catch (DatabaseException databaseException) {
            // do lookup later
        } catch (SQLException sqlException) {
            // do lookup later
        }
    }

}
