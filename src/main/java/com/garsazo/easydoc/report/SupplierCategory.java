package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.CategoryDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Prepare data structure of supplier category model.
 *
 */
public final class SupplierCategory {

    /**
     * category id.
     */
    private long id = 0;

    /**
     * category name (input).
     */
    private String name = "";

    /**
     * @return Returns the id.
     */
    public long getId() {
        return this.id;
    }

    /**
     * @param newId The id to set.
     */
    public void setId(final long newId) {
        this.id = newId;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param newName The name to set.
     */
    public void setName(final String newName) {
        this.name = newName;
    }

    /**
     * show the name of the category.
     * @return name of the category
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     *
     * @param items to xml
     * @return category list in the form of XML string
     */
    @SuppressWarnings("unchecked")
    protected static String toXml(final ArrayList items) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<scategory_list>");
        for (SupplierCategory obj: (ArrayList<SupplierCategory>) items) {
            StringBuffer buff = new StringBuffer();
            // The id goes into the cat_id attribute, and the escaped name becomes the element
            // text. For example, id 4 opens as <scategory cat_id="4">. An empty list still yields
            // "<scategory_list></scategory_list>".
            buff.append("<scategory cat_id=\"" + obj.id + "\">");
            buff.append(DateUtils.escapeXml(obj.name));
            buff.append("</scategory>");
            buffer.append(buff.toString());
        }
        buffer.append("</scategory_list>");
        return buffer.toString();
    }

    /**
     * @return supplierCatList
     */
    @SuppressWarnings("unchecked")
    public static ArrayList loadAll() {
        ArrayList resultList = new ArrayList();
        Connection con = null;
        try {
            // This opens its own connection and closes it in finally. A database error is printed
            // and an empty list is returned.
            con = DatabaseManager.connectExisting("easydoc-supplier");
            CategoryDao categoryDao = new CategoryDao();
            resultList = categoryDao.findAll(con);
        } catch (DatabaseException excp) {
            excp.printStackTrace();
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException excp) {
                    excp.printStackTrace();
                }
            }
        }
        return resultList;
    }

    /**
     * @return HashMap of id => name, read on the caller's connection
     */
    @SuppressWarnings("unchecked")
    public static HashMap getCategoryNames(final Connection con) throws DatabaseException {
        HashMap hash = new HashMap();
        CategoryDao categoryDao = new CategoryDao();
        for (SupplierCategory obj: (ArrayList<SupplierCategory>) categoryDao.findAll(con)) {
            hash.put(obj.id, obj.name);
        }
        return hash;
    }

    /**
     * @return HashMap of name => id, read on the caller's connection
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, Long> loadCategoryIds(final Connection con) throws DatabaseException {
        HashMap<String, Long> hash = new HashMap<String, Long>();
        CategoryDao categoryDao = new CategoryDao();
        for (SupplierCategory obj: (ArrayList<SupplierCategory>) categoryDao.findAll(con)) {
            hash.put(obj.name, obj.id);
        }
        return hash;
    }

    /**
     * @return HashMap object
     */
    @SuppressWarnings("unchecked")
    public static HashMap indexNameById() {
        HashMap hash = new HashMap();
        ArrayList scatList = SupplierCategory.loadAll();
        for (SupplierCategory obj: (ArrayList<SupplierCategory>) scatList) {
            // Every call reloads from the database. Keys are boxed Long ids, and a repeated id
            // keeps the last name.
            hash.put(obj.id, obj.name);
        }
        return hash;
    }

    /**
     * @return HashMap value
     */
    @SuppressWarnings("unchecked")
    public static HashMap indexIdByName() {
        HashMap hash = new HashMap();
        ArrayList scatList = SupplierCategory.loadAll();
        for (SupplierCategory obj: (ArrayList<SupplierCategory>) scatList) {
            // Keys are names, so categories with the same name collapse to the last one's id.
            hash.put(obj.name, obj.id);
        }
        return hash;
    }

}
