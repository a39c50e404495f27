/*
 * Loads every PAPER row into a PaperSize object, sorted by name, and flags as default the one
 * whose id matches the DEFAULT_PAPER setting read through ProductInfo. The setting is loaded once,
 * before the query, so every row is compared against the same value. Numeric columns are read
 * directly, and the scale is parsed from text.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class PaperDao {

    private String selectAllSql = " SELECT PAP_ID, PAP_NAME, PAP_WIDTH, PAP_HEIGHT, PAP_SCALE FROM PAPER ORDER BY PAP_NAME ASC";

    public ArrayList loadAll(Connection conn) throws DatabaseException {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setCode("DEFAULT_PAPER");
        productInfo.loadFromDb(conn);

        ArrayList list = new ArrayList();

        try {
            PreparedStatement ps = conn.prepareStatement(selectAllSql);

            ResultSet rs = ps.executeQuery();
            PaperSize record = null;

            while (rs.next()) {
                record = new PaperSize();
                record.setId(rs.getLong("PAP_ID"));
                record.setName(rs.getString("PAP_NAME"));
                record.setWidth(rs.getInt("PAP_WIDTH"));
                record.setHeight(rs.getInt("PAP_HEIGHT"));
                // PAP_SCALE is read as text and parsed. A value such as "0.75" becomes 0.75f,
                // while a non-numeric value throws NumberFormatException, which is not a
                // SQLException and so is not wrapped in DatabaseException.
                float scale = Float.parseFloat(rs.getString("PAP_SCALE"));
                record.setScale(scale);
                
                String defPaper = productInfo.getValue();
                // The id is compared as its decimal text: id 3 becomes "3", so the setting must
                // hold exactly "3" for that paper to be marked. Every other row gets an explicit
                // false.
                if (defPaper.equals(record.getId()+"")) {
                    record.setDefault(true);
                }
                else {
                    record.setDefault(false);
                }

                list.add(record);
            }
            ps.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return list;
    }
}
