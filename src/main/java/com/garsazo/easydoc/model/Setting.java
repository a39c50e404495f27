/*
 * Holds one setting row (key, value, category, revision number, and fixed and visible flags) and
 * formats it for display. Each static method creates a new ColumnOrderDao, passes it the caller's
 * Connection and returns its result unchanged, so any DatabaseException passes to the caller.
 */
package com.garsazo.easydoc.model;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.dao.ColumnOrderDao;

public class Setting {
	
	private long id;
	private String category;
	private String value;		
	private long revision;
	private boolean fixed;
	/**
	 * Defaults to false, so a Setting whose visible flag is never set displays as HIDDEN.
	 */
	private boolean visible;
	private String key;
	
	public Setting() {
	}
	
	/**
	 * Returns the list of settings for settingType exactly as ColumnOrderDao builds it.
	 */
	public static ArrayList<Setting> loadSettings(Connection conn, String settingType) throws DatabaseException {
		
		ColumnOrderDao dao = new ColumnOrderDao();
		
		return dao.listColumnOrders(conn, settingType);
	}
	
	/**
	 * Returns the String-to-Long map from ColumnOrderDao.loadOrderMap.
	 */
	public static HashMap<String, Long> loadRevisionMap(Connection conn) throws DatabaseException {
		
		ColumnOrderDao dao = new ColumnOrderDao();
		
		return dao.loadOrderMap(conn);
	}
	
	/**
	 * Passes both revisions to ColumnOrderDao.swapOrder and returns its boolean.
	 */
	public static boolean updateRevision(Connection conn, String settingType, long oldRevision, long newRevision) throws DatabaseException {
		
		ColumnOrderDao dao = new ColumnOrderDao();
		
		return dao.swapOrder(conn, settingType, oldRevision, newRevision);
	}
	
	public void reset() {
		
	}
	
	@Override
	public String toString() {

    	// Builds a prefix from the flags. Fixed gives "[FIXED] ", hidden gives "[HIDDEN] " and
    	// both give "[FIXED/HIDDEN] ", while a visible setting that is not fixed gets none. A
    	// fixed, hidden key "Name" therefore shows as "[FIXED/HIDDEN] Name".
    	String label = "";
    	
    	if(this.fixed) {
    		label = "FIXED";
    	}

    	if(!this.visible) {
    		if(label.length()>0) {
    			label += "/";
    		}
    		label += "HIDDEN";
    	}
    	
    	if(label.length()>0) {
    		label = "[" + label + "] ";
    	}

		return label + key;
	}

	public String toAssignmentString() {
		
		// Uses the same prefix as toString, followed by "key = value", for example "[HIDDEN] Name
		// = 10".
		String label = "";
    	
    	if(this.fixed) {
    		label = "FIXED";
    	}

    	if(!this.visible) {
    		if(label.length()>0) {
    			label += "/";
    		}
    		label += "HIDDEN";
    	}
    	
    	if(label.length()>0) {
    		label = "[" + label + "] ";
    	}

		return label + key + " = " + value;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}	
}
