/*
 * Holds one ordered name/value entry with a note and loads such entries for an id through
 * ShortcutDao. There is no constructor, so the strings start null and sequence starts at 0 until
 * the setters fill them.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.ShortcutDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

public final class ContactInfo
{
    private int sequence;
    private String name;
    private String value;
    private String note;
    
    /**
     * Delegates to ShortcutDao.findByUser with the given id; the element type of the returned raw
     * list is decided by that DAO.
     */
    public static ArrayList loadAllFor(final Connection connection, final long n) throws DatabaseException {
        return new ShortcutDao().findByUser(connection, n);
    }
    
    public final int getSequence() {
        return this.sequence;
    }
    
    public final void setSequence(final int sequence) {
        this.sequence = sequence;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final void setName(final String name) {
        this.name = name;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(final String value) {
        this.value = value;
    }
    
    public final String getNote() {
        return this.note;
    }
    
    public final void setNote(final String note) {
        this.note = note;
    }
}
