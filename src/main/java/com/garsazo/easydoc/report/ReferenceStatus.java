/*
 * Represents a named option with an id and a default flag, stored through ShippingOptionDao. When
 * the flag is set, save asks the DAO to clear the current default and only then inserts this
 * entry. toString shows a " [DEFAULT]" suffix only once markModified has run on a default entry.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.ShippingOptionDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class ReferenceStatus
{
    private boolean isDefault;
    private boolean modified;
    private long id;
    private String name;
    
    /**
     * An id of -1 marks an entry that has not been stored yet, and the entry starts unflagged and
     * unmodified.
     */
    public ReferenceStatus() {
        this.isDefault = false;
        this.modified = false;
        this.id = -1L;
        this.name = "";
        this.isDefault = false;
    }
    
    /**
     * A default entry named "Express" shows "Express [DEFAULT]" after markModified and plain
     * "Express" before it.
     */
    @Override
    public final String toString() {
        String s = this.name;
        if (this.modified && this.isDefault) {
            s = new StringBuilder(String.valueOf(s)).append(" [DEFAULT]").toString();
        }
        return s;
    }
    
    public static ArrayList loadAll(final Connection connection, final boolean b) throws DatabaseException {
        return new ShippingOptionDao().findAll(connection, b);
    }
    
    /**
     * Once called, modified stays true for the object's lifetime, which lets toString add the
     * suffix.
     */
    public final void markModified(final boolean modified) {
        this.modified = true;
    }
    
    /**
     * The clear runs before the insert on the same connection, and if the insert throws, the
     * caller's transaction decides whether the clear stands.
     */
    public final void save(final Connection connection) throws DatabaseException {
        final ShippingOptionDao shippingOptionDao = new ShippingOptionDao();
        if (this.isDefault) {
            shippingOptionDao.clearDefault(connection);
        }
        shippingOptionDao.insert(connection, this);
    }
    
    /**
     * Returns the result of ShippingOptionDao.findDefault; the case where nothing is stored as
     * default is handled by that DAO.
     */
    protected static ReferenceStatus load(final Connection connection) throws DatabaseException {
        return new ShippingOptionDao().findDefault(connection);
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final void setId(final long id) {
        this.id = id;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final boolean isDefault() {
        return this.isDefault;
    }
    
    public final void setDefault(final boolean isDefault) {
        this.isDefault = isDefault;
    }
}
