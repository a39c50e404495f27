package com.garsazo.easydoc.dao;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.model.Setting;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data access object for the COLUMN_ORDER table which keeps detail information 
 * about column ordering in all the tables.
 * 
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class ColumnOrderDao {
	
	// Ascending DCN_ORDER, so listColumnOrders returns columns in display order.
	private String selectQuery = 
		" SELECT DCN_ID, DCN_DOC_NAME, DCN_LAB_CODE, DCN_ORDER, DCN_FIXED" +
		" FROM COLUMN_ORDER" +
		" WHERE DCN_DOC_NAME = ?" +
		" ORDER BY DCN_ORDER ASC";
	
	private String isFixedQuery;

	private String updateOrderQuery = 
		"  UPDATE COLUMN_ORDER SET DCN_ORDER = ?" +
		" WHERE DCN_DOC_NAME = ?" +
		" AND" +
		" DCN_ORDER = ? ";
	
	/**
	 * Constructor initializes <code>isFixedQuery</code>.
	 */
	public ColumnOrderDao() {
		isFixedQuery = 
			" SELECT DCN_FIXED" +
			" FROM COLUMN_ORDER" +
			" WHERE DCN_DOC_NAME = ?" +
			" AND" +
			" DCN_ORDER = ? ";
	}

	/**
	 * Checks whether a specific column is a fixed column.
	 * @param cn Connection object.
	 * @param pDocName Table name.
	 * @param pOrder Order of column to be checked.
	 * @return <code>true</code> is the column is a fixed column, otherwise
	 * returns <code>false</code>.
	 * @throws DatabaseException Can occur when communicating with the database.
	 */
	public boolean isFixed(Connection cn, String pDocName, long pOrder) throws DatabaseException {
		// A document with no row at pOrder reports false, so a missing position counts as not
		// fixed.
		boolean lFixed = false;
		try {
			PreparedStatement ps = cn.prepareStatement(this.isFixedQuery);
			int lRetCount = 1;
			ps.setString(lRetCount++, pDocName);
			ps.setLong(lRetCount++, pOrder);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				if (rs.getString("DCN_FIXED").equalsIgnoreCase("true") ) {
					lFixed = true;
				} else {
					lFixed = false;
				}
			}
			rs.close();
			ps.close();
		} catch (SQLException se) {
			se.printStackTrace();
	    }
		return lFixed;
	}
	
	/**
	 * Returns an ArrayList of column order details for the specified template (document name).
	 * @param cn Connection object.
	 * @param pDocName Document name.
	 * @return An ArrayList of Setting objects which keep basic column details.
	 * @throws DatabaseException Can occur when communicating with the database.
	 */
	public ArrayList<Setting> listColumnOrders(Connection cn, String pDocName) throws DatabaseException {
		// Setting fields are reused here: category holds the document name, value the label code,
		// revision the DCN_ORDER, and key the label name looked up by code.
		ArrayList<Setting> lColList = new ArrayList<Setting>();
		CaseInsensitiveMap lCfg = ProductInfo.load(cn);
		try {
			String[] lLabelArr = DocLabel.getCodes(pDocName);
			String[] lNameArr = DocLabel.getVisibilityKeys(pDocName);
			
			HashMap lMapLabCode = DocLabel.loadCodeMap(cn, pDocName);
		    PreparedStatement ps = cn.prepareStatement(this.selectQuery);
		    int lRetCount = 1;
		    ps.setString(lRetCount++, pDocName);
		    ResultSet rs = ps.executeQuery();
		    while (rs.next()) {
		    	Setting lDcn = new Setting();
		    	lDcn.setId(rs.getLong("DCN_ID"));
		    	lDcn.setCategory(rs.getString("DCN_DOC_NAME"));
		    	lDcn.setValue(rs.getString("DCN_LAB_CODE"));
		    	lDcn.setRevision(rs.getLong("DCN_ORDER"));
		        if (rs.getString("DCN_FIXED").equalsIgnoreCase("true") ) {
		        	lDcn.setFixed(true);
				} else {
					lDcn.setFixed(false);
				}
		        String s = (String) lMapLabCode.get(lDcn.getValue());
		        lDcn.setKey(s);

		        // visibility comes from the setting paired with the column's label code
		        for (int i=0; i<lLabelArr.length; i++) {
		        	// lLabelArr and lNameArr are read as parallel arrays, so the setting key at
		        	// index i governs the code at index i. Codes match ignoring case and the first
		        	// match decides. A code found in neither array has its visibility left unset
		        	// here.
		        	if (lLabelArr[i].equalsIgnoreCase(lDcn.getValue())) {
		    	    	if (lCfg.getProperty(lNameArr[i]).equalsIgnoreCase("true")) {
		    	    		lDcn.setVisible(true);
		    			} else {
		    				lDcn.setVisible(false);
		    			}
		        		break;
		        	}
		        }

		        lColList.add(lDcn);
		    }
		    ps.close();
		    return lColList;
		} catch (SQLException se) {
			throw new DatabaseException(se);
	    }
	}
	
	/**
	 * Generates a HashMap for column order values against column code 
	 * keys. This is the most often used information for output generation 
	 * and hence prepared as a HashMap to provide fast access.
	 * @param cn Connection object.
	 * @return HashMap containing column code keys vs. column order values.
	 * @throws DatabaseException Can occur when communicating with the database.
	 */
	public HashMap<String, Long> loadOrderMap(Connection cn) throws DatabaseException {
		// Merges twelve document names into one map keyed by label code. If two documents share a
		// code, the later name in this list wins. For example, a code at order 4 in "inv" maps to
		// 4.
		HashMap<String, Long> lOrderMap = new HashMap<String, Long>();

		ArrayList<Setting> lColList = new ArrayList<Setting>();
		lColList.addAll(listColumnOrders(cn, "quo"));
		lColList.addAll(listColumnOrders(cn, "inp"));
		lColList.addAll(listColumnOrders(cn, "inv"));
		lColList.addAll(listColumnOrders(cn, "int"));
		lColList.addAll(listColumnOrders(cn, "rec"));
		lColList.addAll(listColumnOrders(cn, "puo"));
		lColList.addAll(listColumnOrders(cn, "den"));
		lColList.addAll(listColumnOrders(cn, "pks"));
		lColList.addAll(listColumnOrders(cn, "ord"));
		lColList.addAll(listColumnOrders(cn, "epl"));
		lColList.addAll(listColumnOrders(cn, "crd"));
		lColList.addAll(listColumnOrders(cn, "deb"));

		for (Setting lCol: lColList) {
			lOrderMap.put(lCol.getValue(), new Long(lCol.getRevision()) );
		}
		
		return lOrderMap;
	}

	/**
	 * Swaps the position of two columns in a document template (table), and makes
	 * an automatic swap in the label table to keep it consistent with the column 
	 * order display.
	 * @param cn Connection object.
	 * @param pDocName Document name.
	 * @param pOrder Order of the first column to be swapped.
	 * @param pOrder2 order of the second column to be swapped.
	 * @return <code>true</code> if swapping is successful, otherwise returns
	 * <code>false</code>.
	 * @throws DatabaseException Can occur when communicating with the database.
	 */
	public boolean swapOrder(Connection cn, String pDocName, long pOrder, long pOrder2) throws DatabaseException {
		// Returns false without any update when either column is fixed. lSwapped becomes true
		// before the label swap, so a failure there surfaces as DatabaseException rather than
		// false.
		boolean lSwapped = false;
		try {
			// swap only if neither column is fixed
			if (!this.isFixed(cn, pDocName, pOrder) && !this.isFixed(cn, pDocName, pOrder2)) {
				PreparedStatement ps = cn.prepareStatement(this.updateOrderQuery);
				// Parking value. It must lie outside every real order of the document, or the
				// third update would also move the column already sitting at 99999.
				long lTmpNum = 99999;
				int lUpdCount = 1;
				// Three updates swap through the parking value. Swapping 2 and 5: the row at 2
				// goes to 99999, the row at 5 moves to 2, then the parked row moves to 5. Updating
				// 5 to 2 first would leave two rows at 2 that the last step could not tell apart.
				ps.setLong(lUpdCount++, lTmpNum);
				ps.setString(lUpdCount++, pDocName);
				ps.setLong(lUpdCount++, pOrder);
			    ps.executeUpdate();
				ps.close();

				ps = cn.prepareStatement(this.updateOrderQuery);
				lUpdCount = 1;
				ps.setLong(lUpdCount++, pOrder);
				ps.setString(lUpdCount++, pDocName);
				ps.setLong(lUpdCount++, pOrder2);
			    ps.executeUpdate();
				ps.close();

				ps = cn.prepareStatement(this.updateOrderQuery);
				lUpdCount = 1;
				ps.setLong(lUpdCount++, pOrder2);
				ps.setString(lUpdCount++, pDocName);
				ps.setLong(lUpdCount++, lTmpNum);
			    ps.executeUpdate();
				ps.close();
				
				lSwapped = true;
				
				// find the label codes now sitting at both positions and swap their labels
				String lC = "";
				String lD = "";
				
				// Reread after the swap, so lC is the code now at pOrder and lD the code now at
				// pOrder2.
				ArrayList<Setting> lColListForOrderChange = listColumnOrders(cn, pDocName);
				for (int i=0; i<lColListForOrderChange.size(); i++) {
					Setting lCol = lColListForOrderChange.get(i);
					if (lCol.getRevision() == pOrder) {
						lC = lCol.getValue();
					}
					if (lCol.getRevision() == pOrder2) {
						lD = lCol.getValue();
					}
				}
				
				DocLabel.swapLabels(cn, lC, lD);
			}
		} catch (SQLException se) {
			se.printStackTrace();
			throw new DatabaseException(se);
		}
		return lSwapped;
	}

}
