package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.StampDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Store stamp/watermark settings.
 */
public final class PrintSettings {
    /**
     * Store Object ID.
     */
    private long id = -1;
    /**
     * Store Object name.
     */
    private String name = "";
    /**
     * Determine this is a default stamp or not.
     */
    private boolean stampDefault = false;
    /**
     * determine if stamp is defined or not.
     */
    private boolean stampSet = false;
    /**
     * Determine this is a default watermark or not.
     */
    private boolean watermarkDefault = false;
    /**
     * Determine if watermark is defined or not.
     */
    private boolean watermarkSet = false;

    /**
     * initiate PrintSettings object's attributes.
     */
    public PrintSettings() {
        // These repeat the field initializers. stampSet and watermarkSet are not touched here, so
        // they stay false until one of the mark methods is called.
        this.id = -1;
        this.name = "";
        this.stampDefault = false;
        this.watermarkDefault = false;
    }

    /**
     * Return stamp/watermark name.
     * @return stamp/watermark name
     */
    @Override
    public String toString() {
        String tmpName = name;
        // A suffix is added only when both the set flag and the default flag are true. Only
        // markStampSet and markWatermarkSet turn the set flags on, so a default flag alone leaves
        // the label as the bare name. For example, name "Draft" with the stamp set and default,
        // and the watermark default but not set, gives "Draft [STAMP DEFAULT]".
        if (stampSet && stampDefault) {
            tmpName = tmpName + " [STAMP DEFAULT]";
        }
        if (watermarkSet && watermarkDefault) {
            tmpName = tmpName + " [WATERMARK DEFAULT]";
        }
        return tmpName;
    }

    /**
     * load stamp/watermark settings from the database.
     * @param con Databas connection
     * @param isStamp determine this is a stamp or not
     * @return list of settings
     * @throws DatabaseException throws DatabaseException if something goes wrong with database operation
     */
    public static ArrayList loadAll(final Connection con,
            final boolean isStamp) throws DatabaseException {
        // The empty list is replaced by the DAO result. isStamp is passed straight through to
        // select which records are listed.
        ArrayList result = new ArrayList();
        StampDao categoryDao = new StampDao();
        result = categoryDao.findAll(con, isStamp);
        return result;
    }

    /**
     * save printing settings to the database.
     * @param con Database connection
     * @throws DatabaseException throws DatabaseException if something goes wrong with database operation
     */
    public void save(final Connection con) throws DatabaseException {
        StampDao stampDao = new StampDao();
        // Existing defaults are cleared before the insert, so the clear only touches rows that
        // were already stored and never the one about to be added.
        if (stampDefault) {
            stampDao.clearDefault(con);
        }
        if (watermarkDefault) {
            stampDao.clearWatermarkDefault(con);
        }

        // After the insert, the shared header and footer settings on AppSettings are reloaded from
        // the database. This keeps them in step with whichever records now carry the default
        // flags, not with this object.
        stampDao.insert(con, this);

        // reload header settings
        AppSettings.headerSettings = loadStamp(con);

        // reload footer settings
        AppSettings.footerSettings = loadWatermark(con);
    }

    /**
     * Load default stamp settings for the header.
     * @param con Database connection
     * @return result PrintSettings object
     * @throws DatabaseException throws DatabaseException if something goes
     *             wrong with database operation
     */
    public static PrintSettings loadStamp(final Connection con)
            throws DatabaseException {
        // The result is whatever findDefault returns. save stores it as AppSettings.headerSettings.
        PrintSettings result = null;
        StampDao stampDao = new StampDao();
        result = stampDao.findDefault(con);
        return result;
    }

    /**
     * Load default Watermark settings for the footer.
     * @param con Database connection
     * @return result PrintSettings object
     * @throws DatabaseException throws DatabaseException if something goes
     *             wrong with database operation
     */
    public static PrintSettings loadWatermark(final Connection con)
            throws DatabaseException {
        // The result is whatever findWatermarkDefault returns. save stores it as
        // AppSettings.footerSettings.
        PrintSettings result = null;
        StampDao stampDao = new StampDao();
        result = stampDao.findWatermarkDefault(con);
        return result;
    }

    /**
     * @return Returns the id.
     */
    public long getId() {
        return id;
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
        return name;
    }

    /**
     * @param newName The name to set.
     */
    public void setName(final String newName) {
        this.name = newName;
    }

    /**
     * @return Returns the stampDefault.
     */
    public boolean isStampDefault() {
        return stampDefault;
    }

    /**
     * @param newStampDefault The stampDefault to set.
     */
    public void setStampDefault(final boolean newStampDefault) {
        this.stampDefault = newStampDefault;
    }

    /**
     * Make stamp set.
     * @param newStampSet ignored; the stamp is always marked as set.
     */
    public void markStampSet(final boolean newStampSet) {
        this.stampSet = true;
    }

    /**
     * @return Returns the watermarkDefault.
     */
    public boolean isWatermarkDefault() {
        return watermarkDefault;
    }

    /**
     * @param newWatermarkDefault The watermarkDefault to set.
     */
    public void setWatermarkDefault(final boolean newWatermarkDefault) {
        this.watermarkDefault = newWatermarkDefault;
    }

    /**
     * Make watermark set.
     * @param newWatermarkSet ignored; the watermark is always marked as set.
     */
    public void markWatermarkSet(final boolean newWatermarkSet) {
        this.watermarkSet = true;
    }
}
