/*
 * Maps rows of the CATEGORY table to Category objects: findAll reads every row sorted by name, and
 * insert, update and delete each write one Category keyed by CAT_ID. Each method runs its
 * statement on the caller's connection without committing or closing it, and wraps any
 * SQLException in DatabaseException.
 */
package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CategoryDao2 {
    private String selectSql = " SELECT CAT_ID, CAT_NAME FROM CATEGORY ORDER BY CAT_NAME ASC";
    private String insertSql = " INSERT INTO CATEGORY (CAT_ID, CAT_NAME) VALUES (?, ?) ";
    private String updateSql = " UPDATE CATEGORY SET CAT_NAME = ? WHERE CAT_ID = ? ";
    private String deleteSql = " DELETE FROM CATEGORY WHERE CAT_ID = ? ";

    /**
     * Returns an empty list when the table has no rows; names come back in ascending order.
     */
    public ArrayList<Category> findAll(Connection connection) throws DatabaseException {
        ArrayList<Category> list = new ArrayList<Category>();

        try {
            PreparedStatement ps = connection.prepareStatement(this.selectSql);
            ResultSet resultSet = ps.executeQuery();
            while(resultSet.next()) {
                Category category = new Category();
                category.setId(resultSet.getLong("CAT_ID"));
                category.setName(resultSet.getString("CAT_NAME"));
                list.add(category);
            }
            ps.close();

        } catch (SQLException sqe) {
            throw new DatabaseException(sqe);
        }

        return list;
    }

    /**
     * The id is bound from the object and nothing here generates it, so it must already be unique.
     */
    public void insert(Connection connection, Category category) throws DatabaseException {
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
     * The name fills the SET placeholder and the id fills the WHERE placeholder; an unknown id
     * changes zero rows and raises no error.
     */
    public void update(Connection connection, Category category) throws DatabaseException {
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
     * Uses only the id; the category's name is ignored.
     */
    public void delete(Connection connection, Category category) throws DatabaseException {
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
