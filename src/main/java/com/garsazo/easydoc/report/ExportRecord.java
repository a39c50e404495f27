/*
 * Bundles a name, id and timestamp and hands each record-level operation to a new RecycleDao,
 * passing itself. Every method builds a fresh DAO and uses the caller's connection, so the caller
 * owns opening, committing and closing it.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.RecycleDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;

public final class ExportRecord
{
    private String name;
    private long id;
    private Timestamp date;
    
    /**
     * Returns the list built by RecycleDao.loadAll on the given connection.
     */
    public static ArrayList loadAll(final Connection connection) throws DatabaseException {
        return new RecycleDao().loadAll(connection);
    }
    
    /**
     * Passes this record to RecycleDao.loadByFile; no DAO insert call is made here.
     */
    public final void insert(final Connection connection) throws DatabaseException {
        final RecycleDao recycleDao;
        (recycleDao = new RecycleDao()).loadByFile(connection, this);
    }
    
    /**
     * Passes this record to RecycleDao.insert.
     */
    public final void update(final Connection connection) throws DatabaseException {
        final RecycleDao recycleDao;
        (recycleDao = new RecycleDao()).insert(connection, this);
    }
    
    /**
     * Passes this record to RecycleDao.deleteByFile.
     */
    public final void delete(final Connection connection) throws DatabaseException {
        final RecycleDao recycleDao;
        (recycleDao = new RecycleDao()).deleteByFile(connection, this);
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final void setId(final long id) {
        this.id = id;
    }
    
    public final Timestamp getDate() {
        return this.date;
    }
    
    public final void setDate(final Timestamp date) {
        this.date = date;
    }
}
