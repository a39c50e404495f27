/*
 * Maps rows of SCATEGORY to SupplierCategory objects: findAll reads all rows sorted by name, and
 * insert, update and delete each write one object identified by SCAT_ID.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Data access for SCATEGORY rows mapped to SupplierCategory. Every method works on the caller's
 * connection and never commits or closes it, so transaction scope belongs to the caller. Any
 * SQLException comes back wrapped in DatabaseException.
 */
public class ScategoryDao {
    /**
     * Ascending name order is the order in which findAll hands categories back.
     */
    private String selectSql = " SELECT SCAT_ID, SCAT_NAME FROM SCATEGORY ORDER BY SCAT_NAME ASC";
    private String insertSql = " INSERT INTO SCATEGORY (SCAT_ID, SCAT_NAME) VALUES (?, ?) ";
    private String updateSql = " UPDATE SCATEGORY SET SCAT_NAME = ? WHERE SCAT_ID = ? ";
    private String deleteSql = " DELETE FROM SCATEGORY WHERE SCAT_ID = ? ";

    /**
     * Builds one SupplierCategory per row; an empty table yields an empty list, never null.
     */
    public ArrayList<SupplierCategory> findAll(Connection connection) throws DatabaseException {
        ArrayList<SupplierCategory> list = new ArrayList<SupplierCategory>();

        try {
            PreparedStatement ps = connection.prepareStatement(this.selectSql);
            ResultSet resultSet = ps.executeQuery();
            while(resultSet.next()) {
                SupplierCategory category = new SupplierCategory();
                category.setId(resultSet.getLong("SCAT_ID"));
                category.setName(resultSet.getString("SCAT_NAME"));
                list.add(category);
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return list;
    }

    /**
     * SCAT_ID comes from the object and is bound first, matching the INSERT column list; nothing
     * here generates it.
     */
    public void insert(Connection connection, SupplierCategory category) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.insertSql);
            int i = 1;
            ps.setLong(i++, category.getId());
            ps.setString(i++, category.getName());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * Binding follows the SQL: the name fills SET, then the id fills WHERE; an id with no matching
     * row updates nothing.
     */
    public void update(Connection connection, SupplierCategory category) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.updateSql);
            int i = 1;
            ps.setString(i++, category.getName());
            ps.setLong(i++, category.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

    /**
     * Deletes by SCAT_ID alone; an id with no matching row removes nothing and raises no error.
     */
    public void delete(Connection connection, SupplierCategory category) throws DatabaseException {
        try {
            PreparedStatement ps = connection.prepareStatement(this.deleteSql);
            int i = 1;
            ps.setLong(i++, category.getId());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }
    }

}
