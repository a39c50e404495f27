/*
 * Keeps the per-document column order in the COLUMN_ORDER table. loadColumns turns each row for a
 * document into a DisplayItem with its label and visibility. swapOrder exchanges the positions of
 * two columns unless either one is marked fixed. swapOrder calls isFixed before it writes
 * anything, and afterwards calls loadColumns to find the label codes now at the two positions,
 * which it passes to DocLabel.saveRename. The constructor builds all three SQL strings once, and
 * they are reused as prepared statements on a connection the caller supplies; this class never
 * commits or closes that connection.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DisplayItem;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ColumnOrderDao {

    /**
     * Returns the rows for one document in ascending DCN_ORDER, so loadColumns hands back the
     * columns in display order.
     */
    private String selectOrderSql;
    /**
     * Reads the DCN_FIXED flag of the column at one position of one document.
     */
    private String selectFixedSql;
    /**
     * Moves whichever column of a document sits at the given order value to a new order value;
     * swapOrder runs it three times.
     */
    private String updateOrderSql;

    public ColumnOrderDao() {
        selectOrderSql = " SELECT DCN_ID, " +
            "DCN_DOC_NAME, " +
            "DCN_LAB_CODE, " +
            "DCN_ORDER, " +
            "DCN_FIXED " +
            "FROM COLUMN_ORDER " +
            "WHERE DCN_DOC_NAME = ? " +
            "ORDER BY DCN_ORDER ASC";
        selectFixedSql = " SELECT DCN_FIXED " +
            "FROM COLUMN_ORDER " +
            "WHERE DCN_DOC_NAME = ? " +
            "AND DCN_ORDER = ? ";
        updateOrderSql = "  UPDATE COLUMN_ORDER SET DCN_ORDER = ? " +
            "WHERE DCN_DOC_NAME = ? AND DCN_ORDER = ? ";
    }

    /**
     * Returns true only when a row exists at that position and its DCN_FIXED text equals "true",
     * ignoring case. No row, any other text, or an SQLException (which is printed, not thrown) all
     * give false, so a failed lookup lets swapOrder go ahead.
     */
    private boolean isFixed(Connection connection, String docName, long column) {
        boolean isFixed = false;
        try {
            PreparedStatement statement = connection.prepareStatement(selectFixedSql);
            statement.setString(1, docName);
            statement.setLong(2, column);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                String fixed = rs.getString("DCN_FIXED");
                if (fixed.equalsIgnoreCase("true")) {
                    isFixed = true;
                } else {
                    isFixed = false;
                }
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isFixed;
    }

    /**
     * Builds one DisplayItem per COLUMN_ORDER row of the document, in ascending order. The label
     * comes from DocLabel's plain label map, keyed by label code. Visibility comes from the
     * product setting named by the column name paired with that label code. An SQLException
     * becomes a DatabaseException, which is rethrown through sneakyThrow like any other Throwable.
     */
    public final ArrayList loadColumns(Connection connection, String docName) throws DatabaseException {
        try {
            ArrayList records = new ArrayList();

            CaseInsensitiveMap products = AppSettings.products;
            try {
                // labelCodes and columnNames are read as parallel arrays: index i of one pairs
                // with index i of the other in the visibility loop below.
                String[] labelCodes = DocLabel.getKeys(docName);
                String[] columnNames = DocLabel.getColumnNames(docName);
                HashMap plainLabelMap = DocLabel.loadPlainLabelMap(connection, docName);
                PreparedStatement statement = connection.prepareStatement(selectOrderSql);
                statement.setString(1, docName);
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    DisplayItem record = new DisplayItem();
                    rs.getLong("DCN_ID");
                    rs.getString("DCN_DOC_NAME");
                    record.setName(rs.getString("DCN_LAB_CODE"));
                    record.setPosition(rs.getLong("DCN_ORDER"));
                    String fixed = rs.getString("DCN_FIXED");
                    if (fixed.equalsIgnoreCase("true")) {
                        record.setFixed(true);
                    } else {
                        record.setFixed(false);
                    }
                    record.setLabel((String) plainLabelMap.get(record.getName()));
                    // Finds the label code that matches the row, ignoring case, then looks up the
                    // paired column name in AppSettings.products; only a "true" value makes the
                    // column visible. Example: codes {"A","B"} with names {"colA","colB"} and a
                    // row code "b" match at i=1, so the "colB" setting decides. If no code
                    // matches, setVisible is not called and the item keeps DisplayItem's default.
                    for (int i = 0; i < labelCodes.length; i++) {
                        if (labelCodes[i].equalsIgnoreCase(record.getName())) {
                            if (products.getIgnoreCase(columnNames[i]).equalsIgnoreCase("true")) {
                                record.setVisible(true);
                            } else {
                                record.setVisible(false);
                            }
                            // The first match wins; a later duplicate of the same code is never
                            // looked at.
                            break;
                        }
                    }
                    records.add(record);
                }
                statement.close();
            } catch (SQLException e) {
                throw new DatabaseException(e);
            }
            return records;
        } catch (Throwable t) {
            // DatabaseException is passed on without being declared
            throw sneakyThrow(t);
        }
    }

    /**
     * Exchanges the order values of the columns at position1 and position2 and returns true, or
     * returns false without writing when either position is fixed. The three updates pass through
     * a parking value so the two rows never share an order value mid-swap; this requires that no
     * column of the document already sits at 99999. An SQLException from any step is printed and
     * rethrown as DatabaseException.
     */
    public final boolean swapOrder(Connection connection, String docName, long position1, long position2)
        throws DatabaseException {
        try {
            if (isFixed(connection, docName, position1) || isFixed(connection, docName, position2)) {
                return false;
            }
            // Park the first column at a temporary position while the two are swapped
            PreparedStatement statement1 = connection.prepareStatement(updateOrderSql);
            // Example with position1=2 and position2=5: column A moves from 2 to 99999, column B
            // moves from 5 to 2, then A moves from 99999 to 5.
            statement1.setLong(1, 99999);
            statement1.setString(2, docName);
            statement1.setLong(3, position1);
            statement1.executeUpdate();
            statement1.close();

            PreparedStatement statement2 = connection.prepareStatement(updateOrderSql);
            statement2.setLong(1, position1);
            statement2.setString(2, docName);
            statement2.setLong(3, position2);
            statement2.executeUpdate();
            statement2.close();

            PreparedStatement statement3 = connection.prepareStatement(updateOrderSql);
            statement3.setLong(1, position2);
            statement3.setString(2, docName);
            statement3.setLong(3, 99999);
            statement3.executeUpdate();
            statement3.close();

            String labelCode1 = "";
            String labelCode2 = "";
            // The columns are reloaded after the swap, so labelCode1 ends up as the code now at
            // position1 (the column that used to be at position2) and labelCode2 as the code now
            // at position2. A position with no column leaves its code at the initial value.
            ArrayList columns = loadColumns(connection, docName);
            for (Iterator it = columns.iterator(); it.hasNext();) {
                DisplayItem column = (DisplayItem) it.next();
                if (column.getPosition() == position1) {
                    labelCode1 = column.getName();
                }
                if (column.getPosition() == position2) {
                    labelCode2 = column.getName();
                }
            }
            DocLabel.saveRename(connection, labelCode1, labelCode2);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new DatabaseException(e);
        }
        return true;
    }

    /**
     * Casts the throwable to the type variable T, which the compiler does not check, so a checked
     * exception leaves without a throws clause. The method never returns normally; its
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
