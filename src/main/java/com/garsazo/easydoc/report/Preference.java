/*
 * Holds one key/value setting tied to an id and persists it through UserConfigDao, copying each
 * saved value into AppSettings.products. A static list of accepted key names is rebuilt by
 * resetKnownKeys from a fixed set, plus three size and state keys for every extension in
 * DocumentRecord.documentExts. isKnownKey checks a name against that list case-insensitively. The
 * list starts empty, so resetKnownKeys has to run before isKnownKey can return true.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.dao.UserConfigDao;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

public final class Preference {

    /**
     * Shared by all callers and public, so any code can change it; it stays empty until
     * resetKnownKeys fills it.
     */
    public static ArrayList knownKeys = new ArrayList();
    private long id;
    private String key;
    private String value;

    public Preference() {
        this.id = -1L;
        this.key = "";
        this.value = "";
    }

    /**
     * Takes the id from AppSettings.currentSession, so a session must already be set, and copies
     * the product's code and value as this setting's key and value.
     */
    public Preference(final ProductInfo productInfo) {
        this.id = AppSettings.currentSession.getId();
        this.key = productInfo.getCode();
        this.value = productInfo.getValue();
    }

    public final String toString() {
        // For example, id 3, key LANG and value "en" give "3|LANG|en".
        return new StringBuilder(String.valueOf(this.id)).append("|").append(this.key).append("|").append(this.value).toString();
    }

    public static void resetKnownKeys() {
        // Clearing first keeps repeated calls from adding duplicate names.
        Preference.knownKeys.clear();
        final String[] strings = { "LANG", 
        "QUICK_EXPORT_FOLDER",
        "QUICK_EXPORT_AUTO_PREVIEW",
        "QUICK_EXPORT_AUTO_PRINT",
        "QUICK_EXPORT_REPORT_FOLDER",
        "QUICK_EXPORT_TYPE",
        "QUICK_EXPORT_OVERWRITE",
        "EMAIL_CLIENT",
        "EMAIL_EXE_PATH",
        "PDF_VIEWER",
        "DEFAULT_TIME_FILTER",
        "SORT_DOC",
        "SORT_CUS",
        "SORT_SUP",
        "SORT_ITM",
        "SORT_RPT",
        "SORT_DOC_ORDER",
        "SORT_CUS_ORDER",
        "SORT_SUP_ORDER",
        "SORT_ITM_ORDER",
        "SORT_RPT_ORDER",
        "RBACKUP_COPY",
        "RBACKUP",
        "RBACKUP_FOLDER",
        "UI_FONT",
        "ZOOM_FONT",
        "ZOOM_ICON",
        "THEME",
        "SHOW_WIZARD",
        "SPLITPANE_DIVIDER",
        "SUB_SPLITPANE_DIVIDER",
        "TOOLS_BOX_VIEW",
        "LAST_OPEN_FOLDER",
        "DOCUMENT_COLUMN",
        "CUSTOMER_COLUMN",
        "SUPPLIER_COLUMN",
        "ITEM_COLUMN",
        "REPORT_COLUMN",
        "DOCUMENT_COLUMN_WIDTH",
        "CUSTOMER_COLUMN_WIDTH",
        "SUPPLIER_COLUMN_WIDTH",
        "ITEM_COLUMN_WIDTH",
        "REPORT_COLUMN_WIDTH",
        "WINDOW_STATE",
        "WINDOW_WIDTH",
        "WINDOW_HEIGHT",
        "CUSTOMER_WINDOW_WIDTH",
        "CUSTOMER_WINDOW_HEIGHT",
        "ITEM_WINDOW_WIDTH",
        "ITEM_WINDOW_HEIGHT",
        "MINICC_WINDOW_WIDTH",
        "MINICC_WINDOW_HEIGHT",
        "NOTE_WINDOW_WIDTH",
        "NOTE_WINDOW_HEIGHT",
        "SUPPLIER_WINDOW_WIDTH",
        "SUPPLIER_WINDOW_HEIGHT"};
        Preference.knownKeys.addAll(Arrays.asList(strings));
        // For an extension "xyz" this adds XYZ_WIDTH, XYZ_HEIGHT and WINDOW_STATE_XYZ.
        for (int i = 0; i < DocumentRecord.documentExts.length; ++i) {          
            final String ext = DocumentRecord.documentExts[i];
            Preference.knownKeys.add(String.valueOf(ext.toUpperCase()) + "_WIDTH");
            Preference.knownKeys.add(String.valueOf(ext.toUpperCase()) + "_HEIGHT");
            Preference.knownKeys.add("WINDOW_STATE_" + ext.toUpperCase());
        }
    }      

    public static boolean isKnownKey(final String s) {
        // Only the argument is uppercased and every stored name is uppercase, so "lang" matches
        // LANG. A null argument throws NullPointerException.
        return Preference.knownKeys.contains(s.toUpperCase());
    }

    public static CaseInsensitiveMap find(final Connection connection, final long id) throws DatabaseException {
    	// Returns every stored setting for the given id as a map whose lookups ignore case.
    	UserConfigDao userConfigDao = new UserConfigDao();
        return userConfigDao.findAll(connection, id);
    }

    public final void load(final Connection connection) throws DatabaseException {
        // The value is cleared before the DAO reads into this object, so the old value does not
        // carry over into the load.
        this.value = "";
        UserConfigDao userConfigDao = new UserConfigDao();
        userConfigDao.loadValue(connection, this);
    }

    public final void save(final Connection connection) throws DatabaseException {
    	UserConfigDao userConfigDao = new UserConfigDao();
        // The number of rows for this id and key decides between an insert and an update. In both
        // branches the in-memory AppSettings.products map is changed only after the database call
        // returns, so a DatabaseException leaves the map as it was.
        if (UserConfigDao.count(connection, this.id, this.key) == 0) {
            userConfigDao = new UserConfigDao();
            userConfigDao.insert(connection, this);
            AppSettings.products.putIgnoreCase(this.key, this.value);
        } else {
            userConfigDao = new UserConfigDao();
            userConfigDao.update(connection, this);
            AppSettings.products.putIgnoreCase(this.key, this.value);
        }
    }
    
    public final long getId() {
        return this.id;
    }
    
    public final String getKey() {
        return this.key;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(final String value) {
        this.value = value;
    }

}
