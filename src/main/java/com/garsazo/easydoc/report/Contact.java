/*
 * Holds a contact's id, code, name and comma-separated list of document-type tags, and turns them
 * into a display label. Loading from the database is delegated to NoteDao; the tags are shown only
 * after enableTags(true).
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.dao.NoteDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.Messages;

import java.sql.Connection;
import java.util.ArrayList;

public final class Contact {

   private long id;
   private String code;
   private String name;
   private String tags;
   private boolean tagged;


   /**
    * The defaults give an id of -1, empty strings and tagging off, so toString on a new instance
    * returns an empty string.
    */
   public Contact () {
       this.tags = "";  
       this.id = -1;
       this.tagged = false;
       this.code = "";
       this.name = "";
       this.tags = "";
   }


   @Override
   public final String toString() {
       String s = "";
       if (this.code != null && this.code.length() > 0) {
           s = s + "[" + this.code + "] ";
       }
       s = s + this.name;
       Messages m = new Messages();
       if (this.tagged && this.tags.length() > 0 && !this.tags.equalsIgnoreCase("FALSE")) {
           s = s + " [";
           String[] types = this.tags.split(",");
           boolean has = false;
           for (int i = 0; i < types.length; i++) {
               if (types[i].length() > 0) {
                   DocumentRecord record = DocumentRecord.findByExt(types[i]);
                   if (has) s = s + " ,";
                   s = s + m.translate(record.getSourceField());
                   has = true;
               }
           }
           s = s + "]";
       }
       return s;
   }

    public static ArrayList loadAll(Connection conn, boolean isSupplier) throws DatabaseException {
        // isSupplier is not used; the DAO is always called with false
        NoteDao dao = new NoteDao();
        return dao.loadAll(conn, false);
    }

    /**
     * Returns whatever NoteDao.findByDefault finds for the given code filter.
     */
    protected static Contact loadByCode (Connection conn, String codeFilter) throws DatabaseException {
        NoteDao dao = new NoteDao();
        return dao.findByDefault(conn, codeFilter);
    }


    public final long getId() {
        return this.id;
    }

    public final void setId(long value) {
        this.id = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getTags() {
        return this.tags;
    }

    public final void setTags(String value) {
        this.tags = value;
    }

    public final void enableTags(boolean value) {
        this.tagged = value;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String value) {
        this.code = value;
    }
}
