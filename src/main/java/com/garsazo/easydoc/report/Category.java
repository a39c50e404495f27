package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DbMaintenance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents a holder of related reports.
 */
public final class Category {
    // represents this category in the database
    private long id = 0;
    // category name
    private String name = "";


    /**
     * Get category ID
     * @return long id
     */
    public final long getId() {
        return id;
    }

    /**
     * Set category ID
     * @param id category ID
     */
    public final void setId(long id) {
        this.id = id;
    }

    /**
     * Get category name
     * @return String name
     */
    public final String getName() {
        return name;
    }

    /**
     * Set category name
     * @param name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Get the category name.
     * @return the name of the category
     */
    @Override
    public final String toString() {
        return name;
    }

    /**
     * Produces XML output based on a list of categories.
     * @param list a list of category objects
     * @return String XML output
     */
    protected static String toXml(ArrayList list) {
        // iterate through the list of categories
        StringBuffer sb = new StringBuffer();
        sb.append("<category_list>");
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            Category category = (Category)itr.next();
            StringBuffer sb2 = new StringBuffer();
            // The id goes in the cat_id attribute and the escaped name is the element text.
            sb2.append(String.format("<category cat_id=\"%s\">", category.id));
            sb2.append(DateUtils.escapeXml(category.name));
            sb2.append("</category>");
            sb.append(sb2.toString());
        }
        sb.append("</category_list>");
        return sb.toString();
    }

    /**
     * Fetch all the categories from the database
     * @return ArrayList of categories
     */
    public static ArrayList loadAll() {
        ArrayList list = new ArrayList();
        // The connection is opened and closed here on every call, so each load is a separate trip
        // to the database.
        Connection conn = null;
        try {
            conn = DatabaseManager.connectExisting("easydoc-customer");
            DbMaintenance maint = new DbMaintenance();
            list = maint.listCategories(conn);
        }
        catch (DatabaseException ex) {
            ex.printStackTrace();
        }
        finally {
            if (conn!=null) {
                try {
                    conn.close();
                }
                catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Maps HashMap of id => name, read on the caller's connection
     * @return HashMap
     */
    public static HashMap loadNames(Connection conn) throws DatabaseException {
        HashMap map = new HashMap();
        DbMaintenance maint = new DbMaintenance();
        Iterator itr = maint.listCategories(conn).iterator();
        while (itr.hasNext()) {
            Category category = (Category)itr.next();
            map.put(category.id, category.name);
        }
        return map;
    }

    /**
     * Maps HashMap of id => name
     * @return HashMap
     */
    public static java.util.HashMap mapIdToName() {
        // Each call reloads all categories from the database.
        HashMap map = new HashMap();
        ArrayList list = Category.loadAll();
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            Category category = (Category)itr.next();
            // The long id is autoboxed, so keys are Long; a lookup with an Integer finds nothing.
            map.put(category.id, category.name);
        }
        return map;
    }

    /**
     * Maps HashMap of name => id
     * @return HashMap
     */
    public static HashMap mapNameToId() {
        HashMap map = new HashMap();
        ArrayList list = Category.loadAll();
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            Category category = (Category)itr.next();
            // If two categories share a name, the later one in the list wins.
            map.put(category.name, category.id);
        }
        return map;
    }
}
