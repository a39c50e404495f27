package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.StatusDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DateUtils;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * @description Store status property of each workflow.
 */
public final class Status {

    /**
     * Status ID.
     */
    private long id = -1;
    /**
     * status Name.
     */
    private String name = "";
    /**
     * Status (default OK).
     */
    private String status = "OK";

    /**
     * initialization of Status object's attributes.
     */
    public Status() {
        // Both constructors start status at "OK". Only setStatus changes it, and neither save nor
        // update alters it in this class.
        this.id = -1;
        this.name = "";
        this.status = "OK";
    }

    /**
     * set the ID and Name.
     * @param newId New ID
     * @param newName Name
     */
    public Status(final long newId, final String newName) {
        this.id = newId;
        this.name = newName;
        this.status = "OK";
    }

    /**
     * show the name of the status.
     * @return name of the status
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param inputId The name to set.
     */
    public void setName(final String inputId) {
        this.name = inputId;
    }

    /**
     *
     * @return status list in the form of XML string
     */
    @SuppressWarnings("unchecked")
    public static String toStatusListXml() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<status_list>");
        // AppSettings.printerSettings is cast to a list of Status, so any element of another type
        // throws ClassCastException here. An empty list still yields
        // "<status_list></status_list>".
        for (Status obj: AppSettings.printerSettings) {
            // The id is written unescaped as an attribute, and only the name goes through
            // DateUtils.escapeXml. For example, id 3 opens as <status id="3">.
            buffer.append("<status id=\"" + obj.id + "\">" +
                    DateUtils.escapeXml(obj.name) + "</status>");
        }
        buffer.append("</status_list>");
        return buffer.toString();
    }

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
     * load report status from the database.
     * @param con Database connection
     * @return list of status
     * @throws DatabaseException thrown when something related with database goes wrong
     */
    public static ArrayList loadAll(final Connection con)
    throws DatabaseException {
        ArrayList result = new ArrayList();
        StatusDao statusDao = new StatusDao();
        // The empty list is replaced by whatever findAll returns.
        result = statusDao.findAll(con);
        return result;
    }

    /**
     * save status (name).
     * @param con Database connection
     * @throws DatabaseException thrown when something related with database goes wrong
     */
    public void save(final Connection con) throws DatabaseException {
        StatusDao statusDao = new StatusDao();
        // Inserts only. Use update for a record that already has an id.
        statusDao.insert(con, this);
    }

    /**
     * update status (name).
     * @param con Database connection
     * @throws DatabaseException thrown when something related with database goes wrong
     */
    public void update(final Connection con) throws DatabaseException {
        StatusDao statusDao = new StatusDao();
        statusDao.update(con, this);
    }

    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * @param newStatus The status to set.
     */
    public void setStatus(final String newStatus) {
        this.status = newStatus;
    }
}
