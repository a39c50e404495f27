/*
 * Reads and updates rows of the documentation table as DocumentRecord objects. searchByType and
 * listDocuments select the same column list with different filters and ordering, and map each row
 * the same way. That mapping turns the has_total, has_ship and hidden text columns into booleans
 * by comparing them, ignoring case, with "true". update writes back only the name fields and the
 * hidden flag of one row, found by doc_id. Every method works on a caller-supplied connection,
 * neither commits nor closes it, and rethrows any SQLException as DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class DocumentDao {

    /**
     * Filters type with LIKE and orders by master_seq.
     */
    private String searchByTypeSql;
    /**
     * Uses the fixed filter type = 'DOCUMENT' and orders by rename_seq rather than master_seq.
     */
    private String selectDocumentsSql;
    /**
     * Sets only six columns; type, subtype, key_event, config, the res columns, has_total,
     * has_ship, the sequence columns and gen_from keep their stored values.
     */
    private String updateSql;

    public DocumentDao() {
        searchByTypeSql = " SELECT doc_id, " +
            "doc_name, " +
            "doc_rename, " +
            "doc_ext, " +
            "doc_barcode, " +
            "doc_cus_rename, " +
            " type, " +
            "subtype, " +
            "key_event, " +
            " config, " +
            "res, " +
            "res_en, " +
            "res_zh, " +
            "res_gb, " +
            "res_it, " +
            "has_total, " +
            "has_ship, " +
            "master_seq, " +
            "rename_seq, " +
            "hidden, " +
            "gen_from " +
            " FROM documentation " +
            "WHERE type LIKE ? " +
            "ORDER BY master_seq ASC ";

        selectDocumentsSql = " SELECT doc_id, " +
            "doc_name, " +
            "doc_rename, " +
            "doc_ext, " +
            "doc_barcode, " +
            "doc_cus_rename, " +
            " type, " +
            "subtype, " +
            "key_event, " +
            " config, " +
            "res, " +
            "res_en, " +
            "res_zh, " +
            "res_gb, " +
            "res_it, " +
            "has_total, " +
            "has_ship, " +
            "master_seq, " +
            "rename_seq, " +
            "hidden, " +
            "gen_from " +
            " FROM documentation " +
            "WHERE type = 'DOCUMENT' " +
            "ORDER BY rename_seq ASC ";

        updateSql = " UPDATE documentation " +
            "SET doc_name = ?, " +
            "doc_rename = ?, " +
            "doc_ext = ?, " +
            "doc_barcode = ?, " +
            "doc_cus_rename = ?, " +
            "hidden = ? " +
            "WHERE doc_id = ? ";
    }

    /**
     * Wraps the argument in % on both sides, so it matches any type containing it anywhere: "DOC"
     * matches "DOCUMENT" as well as "DOC". Any % or _ inside the argument also acts as an SQL LIKE
     * wildcard, and case sensitivity follows the database's LIKE rules.
     */
    public final ArrayList searchByType(Connection connection, String type) throws DatabaseException {
        ArrayList records = new ArrayList();

        try {
            PreparedStatement statement = connection.prepareStatement(searchByTypeSql);
            statement.setString(1, "%" + type + "%");
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                // Each column goes to its setter by this fixed pairing, not by a shared name:
                // subtype to label, key_event to format and config to separator. res, res_en,
                // res_zh, res_gb and res_it go to the source, subtotal, total, due and grand
                // fields in that order.
                DocumentRecord record = new DocumentRecord();
                record.setId(rs.getLong("doc_id"));
                record.setName(rs.getString("doc_name"));
                record.setRename(rs.getString("doc_rename"));
                record.setExt(rs.getString("doc_ext"));
                record.setBarcode(rs.getString("doc_barcode"));
                record.setCustomRename(rs.getString("doc_cus_rename"));
                record.setType(rs.getString("type"));
                record.setLabel(rs.getString("subtype"));
                record.setFormat(rs.getString("key_event"));
                record.setSeparator(rs.getString("config"));
                record.setSourceField(rs.getString("res"));
                record.setSubtotalField(rs.getString("res_en"));
                record.setTotalField(rs.getString("res_zh"));
                record.setDueField(rs.getString("res_gb"));
                record.setGrandField(rs.getString("res_it"));
                // has_total sets registered and has_ship sets printed; any value other than
                // "true", in any case, gives false.
                String hastotal = rs.getString("has_total");
                if (hastotal.equalsIgnoreCase("true")) {
                    record.setRegistered(true);
                } else {
                    record.setRegistered(false);
                }
                String hasship = rs.getString("has_ship");
                if (hasship.equalsIgnoreCase("true")) {
                    record.setPrinted(true);
                } else {
                    record.setPrinted(false);
                }
                // master_seq and rename_seq are not copied into the record; they only shape the
                // ORDER BY of the two selects.
                rs.getInt("master_seq");
                rs.getInt("rename_seq");
                String hidden = rs.getString("hidden");
                if (hidden.equalsIgnoreCase("true")) {
                    record.setHidden(true);
                } else {
                    record.setHidden(false);
                }
                record.setSelectedFields(rs.getString("gen_from"));
                records.add(record);
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return records;
    }

    /**
     * Uses the same row mapping as searchByType, but returns only rows whose type is exactly
     * DOCUMENT, in rename_seq order rather than master_seq order.
     */
    public final ArrayList listDocuments(Connection connection) throws DatabaseException {
        ArrayList records = new ArrayList();
        try {
            PreparedStatement statement = connection.prepareStatement(selectDocumentsSql);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                DocumentRecord record = new DocumentRecord();
                record.setId(rs.getLong("doc_id"));
                record.setName(rs.getString("doc_name"));
                record.setRename(rs.getString("doc_rename"));
                record.setExt(rs.getString("doc_ext"));
                record.setBarcode(rs.getString("doc_barcode"));
                record.setCustomRename(rs.getString("doc_cus_rename"));
                record.setType(rs.getString("type"));
                record.setLabel(rs.getString("subtype"));
                record.setFormat(rs.getString("key_event"));
                record.setSeparator(rs.getString("config"));
                record.setSourceField(rs.getString("res"));
                record.setSubtotalField(rs.getString("res_en"));
                record.setTotalField(rs.getString("res_zh"));
                record.setDueField(rs.getString("res_gb"));
                record.setGrandField(rs.getString("res_it"));
                String hastotal = rs.getString("has_total");
                if (hastotal.equalsIgnoreCase("true")) {
                    record.setRegistered(true);
                } else {
                    record.setRegistered(false);
                }
                String hasship = rs.getString("has_ship");
                if (hasship.equalsIgnoreCase("true")) {
                    record.setPrinted(true);
                } else {
                    record.setPrinted(false);
                }
                rs.getInt("master_seq");
                rs.getInt("rename_seq");
                String hidden = rs.getString("hidden");
                if (hidden.equalsIgnoreCase("true")) {
                    record.setHidden(true);
                } else {
                    record.setHidden(false);
                }
                record.setSelectedFields(rs.getString("gen_from"));
                records.add(record);
            }
            rs.close();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
        return records;
    }

    /**
     * Writes the name, rename, extension, barcode, custom rename and hidden flag for the row whose
     * doc_id equals record.getId(). hidden is stored as the text "true" or "false", the same form
     * both readers compare against. An id with no matching row updates nothing and raises nothing.
     */
    public final void update(Connection connection, DocumentRecord record) throws DatabaseException {
        try {
            PreparedStatement statement = connection.prepareStatement(updateSql);
            statement.setString(1, record.getName());
            statement.setString(2, record.getRename());
            statement.setString(3, record.getExt());
            statement.setString(4, record.getBarcode());
            statement.setString(5, record.getCustomRename());
            if (record.isHidden()) {
                statement.setString(6, "true");
            } else {
                statement.setString(6, "false");
            }
            statement.setLong(7, record.getId());
            statement.executeUpdate();
            statement.close();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }
}
