package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Applies database schema and data patches for EasyDoc versions 874 to 885.
// Each patch runs only when the stored patch level is below its version.
public final class DatabasePatcher {
	/**
	 * Version of the latest patch method whose check passed; it stays 0 if none ran. Each method
	 * writes only its own number, so the call order decides the final value.
	 */
	private float patchLevel = 0F;
	/**
	 * Each patch method tests the version passed in, not patchLevel, so whether it runs depends
	 * only on the caller's argument.
	 */
	private void applyPatch885(float version){
		if(version<885F){
			System.out.println("DB Patch:EasyDoc/885");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("INSERT INTO CONFIG VALUES ('AMOUNT_IN_WORDS_FIELDS', ',')");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			// This line is outside the try, so patchLevel moves to 885 even when the insert threw,
			// because the catch only prints the trace.
			patchLevel = 885F;
		}
	}

	private void applyPatch884(float version){
		if(version<884F){
			System.out.println("DB Patch:EasyDoc/884");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE ACCOUNT ADD ACT_DOC_TYPE VARCHAR DEFAULT 'ALL'");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 884F;
		}	}

	private void applyPatch883(float version){
		if(version<883F){
			System.out.println("DB Patch:EasyDoc/883");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("CREATE TABLE AF_KEY(AF_ID INTEGER, AF_KEY1 VARCHAR, AF_KEY2 VARCHAR)");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 883F;
		}	}

	private void applyPatch882(float version){
		if(version<882F){
			System.out.println("DB Patch:EasyDoc/882");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				// 'FALSE' becomes the empty string, so a note with no default gets an empty list
				// rather than the old flag.
				PreparedStatement pS = con.prepareStatement("UPDATE NOTE SET NOT_DEFAULT = '' WHERE NOT_DEFAULT = 'FALSE' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 882F;
		}
	}

	private void applyPatch881(float version){
		if(version<881F){
			System.out.println("DB Patch:EasyDoc/881");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				String[] codes = {"quo", "inp", "inv", "int", "rec", "puo",
				"den", "pks", "ord", "epl", "gpl", "crd", "deb"};
				// Commas wrap the list on both sides, so every code, the first and last included,
				// sits between two commas: ",quo,inp,inv,...,crd,deb,".
				String list = ","+String.join(",", codes)+",";
				// Only rows still holding 'TRUE' change, so rows already converted keep their list
				// on a second run.
				PreparedStatement pS = con.prepareStatement("UPDATE NOTE SET NOT_DEFAULT = '"+list+"' WHERE NOT_DEFAULT = 'TRUE' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 881F;
		}
	}

	private void applyPatch880(float version){
		if(version<880F){
			System.out.println("DB Patch:EasyDoc/880");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("INSERT INTO CONFIG VALUES ('CURRENCY_SEPARATOR', ',')");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 880F;
		}
	}

	private void applyPatch879(float version){
		if(version<879F){
			System.out.println("DB Patch:EasyDoc/879");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("INSERT INTO DOCUMENTATION VALUES(27,'Payment Received Report','Payment Received Report','prr',10000,10000,'#','','')");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 879F;
		}
	}

	private void applyPatch878(float version){
		if(version<878F){
			System.out.println("DB Patch:EasyDoc/User878");
			try{
				// This patch targets the easydoc-user database, not the main easydoc one.
				Connection con = DatabaseManager.connectExisting("easydoc-user");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE SHORTCUT ADD SC_ORDER INT DEFAULT 0 ");
				pS.executeUpdate();
				// The INSERT gives no column names, so it relies on the column layout left by the
				// ALTER above. It also has to come before the updates that set WEIGHT_LIST's order
				// and rename it.
				pS = con.prepareStatement("INSERT INTO SHORTCUT VALUES (0, 'WEIGHT_LIST', 'shortcutFrame.newWeightList', '', 0) ");
				pS.executeUpdate();
				// Orders are matched on the old action names, so all of these updates have to run
				// before the renames below.
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 0 WHERE SC_ACTION = 'QUOTATION' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 1 WHERE SC_ACTION = 'PROFORMA_INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 2 WHERE SC_ACTION = 'INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 3 WHERE SC_ACTION = 'TAX_INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 4 WHERE SC_ACTION = 'RECEIPT' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 5 WHERE SC_ACTION = 'PURCHASE_ORDER' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 6 WHERE SC_ACTION = 'DELIVERY_NOTE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 7 WHERE SC_ACTION = 'PACKING_SLIP' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 8 WHERE SC_ACTION = 'ORDERING' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 9 WHERE SC_ACTION = 'PACKING_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 10 WHERE SC_ACTION = 'WEIGHT_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 11 WHERE SC_ACTION = 'CREDIT_NOTE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 12 WHERE SC_ACTION = 'DEBIT_NOTE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 13 WHERE SC_ACTION = 'CUSTOMER_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 14 WHERE SC_ACTION = 'SUPPLIER_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 15 WHERE SC_ACTION = 'ITEM_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 16 WHERE SC_ACTION = 'REPORT' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 17 WHERE SC_ACTION = 'RECYCLE_BIN' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 18 WHERE SC_ACTION = 'SWITCH_WORKSPACE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ORDER = 19 WHERE SC_ACTION = 'QUIT' ");
				pS.executeUpdate();
				// The renames come last. Once they run, the WHERE clauses on the old names above
				// would match nothing.
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_quo' WHERE SC_ACTION = 'QUOTATION' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_inp' WHERE SC_ACTION = 'PROFORMA_INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_inv' WHERE SC_ACTION = 'INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_int' WHERE SC_ACTION = 'TAX_INVOICE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_rec' WHERE SC_ACTION = 'RECEIPT' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_puo' WHERE SC_ACTION = 'PURCHASE_ORDER' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_den' WHERE SC_ACTION = 'DELIVERY_NOTE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_pks' WHERE SC_ACTION = 'PACKING_SLIP' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_ord' WHERE SC_ACTION = 'ORDERING' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_epl' WHERE SC_ACTION = 'PACKING_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_gpl' WHERE SC_ACTION = 'WEIGHT_LIST' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_crd' WHERE SC_ACTION = 'CREDIT_NOTE' ");
				pS.executeUpdate();
				pS = con.prepareStatement("UPDATE SHORTCUT SET SC_ACTION = 'NEWDOC_deb' WHERE SC_ACTION = 'DEBIT_NOTE' ");
				pS.executeUpdate();
				// One commit covers the ALTER, the insert and every update in this patch.
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 878F;
		}
	}

	private void applyPatch877(float version){
		if(version<877F){
			System.out.println("DB Patch:EasyDoc/877");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE CUSTOM_FIELD ADD FLD_DEFAULT VARCHAR DEFAULT '' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			// A separate try, so a failure on CUSTOM_FIELD does not skip the CUSTOM_FIELD2 change.
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE CUSTOM_FIELD2 ADD FLD2_DEFAULT VARCHAR DEFAULT '' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 877F;
		}
	}

	private void applyPatch876(float version){
		if(version<876F){
			System.out.println("DB Patch:EasyDoc/Customer/876");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc-customer");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE CUSTOMER ADD cus_notes VARCHAR DEFAULT '' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			// The supplier change has its own try and connection, so it runs even if the customer
			// ALTER fails.
			System.out.println("DB Patch:EasyDoc/Supplier/876");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc-supplier");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE SUPPLIER ADD sup_notes VARCHAR DEFAULT '' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 876F;
		}
	}

	private void applyPatch875(float version){
		if(version<875F){
			System.out.println("DB Patch:EasyDoc/Customer/875");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc-customer");
				PreparedStatement pS = con.prepareStatement("ALTER TABLE CUSTOMER ADD cus_itm_cat_id INTEGER DEFAULT -1 ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 875F;
		}
	}

	/**
	 * Inserts the G.W. and N.W. total labels and columns into the epl layout, placed right after
	 * the eplNW entry.
	 */
	private void applyPatch874(float version){
		if(version<874F){
			System.out.println("DB Patch:EasyDoc/874");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'eplNW'");
				long num = 0;
				ResultSet rs = pS.executeQuery();
				// If no eplNW label exists, num stays 0, so every epl label with LAB_ID above 0 is
				// shifted and the new rows take ids 1 and 2.
				if(rs.next()){
					num = rs.getLong("lab_id");
				}
				rs.close();
				pS.close();

				// Opens a gap of two ids after eplNW. If eplNW has LAB_ID 40, epl labels 41 and up
				// move to 43 and up, and the inserts below take 41 and 42. The shift has to run
				// first, or the new ids would clash with existing epl rows.
				pS = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME = 'epl' AND LAB_ID > "+num);
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO LABEL VALUES("+(num+1)+",'epl','eplGWTotal','Total G.W. (KG)','Total G.W. (KG)')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO LABEL VALUES("+(num+2)+",'epl','eplNWTotal','Total N.W. (KG)','Total N.W. (KG)')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_GW_TOTAL','FALSE')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_GW_TOTAL','0')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_NW_TOTAL','FALSE')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_NW_TOTAL','0')");
				pS.executeUpdate();

				//order
				pS = con.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = 'epl' AND DCN_LAB_CODE = 'eplNW'");
				// Reset so that a missing eplNW order row shifts every epl column above order 0.
				num = 0;
				rs = pS.executeQuery();
				if(rs.next()){
					num = rs.getLong("DCN_ORDER");
				}
				rs.close();
				pS.close();

				// Same gap scheme as for the labels. If eplNW has order 5, later epl columns move
				// up by 2 and the new columns take 6 and 7.
				pS = con.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+2 WHERE DCN_DOC_NAME = 'epl' AND DCN_ORDER > "+num);
				pS.executeUpdate();

				// The row ids 30000 and 30001 are fixed, unlike the order values, which come from
				// the lookup.
				pS = con.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(30000,'epl','eplGWTotal',"+(num+1)+",'false')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(30001,'epl','eplNWTotal',"+(num+2)+",'false')");
				pS.executeUpdate();

				//label
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplGWTotal','en','Total G.W. (KG)')");
				pS.executeUpdate();
				
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplGWTotal','zh','\u7e3d\u6bdb\u91cd (KG)')");
				pS.executeUpdate();
				
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplGWTotal','gb','\u603b\u6bdb\u91cd (KG)')");
				pS.executeUpdate();
				
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplNWTotal','en','Total N.W. (KG)')");
				pS.executeUpdate();
				
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplNWTotal','zh','\u7e3d\u6de8\u91cd (KG)')");
				pS.executeUpdate();
				
				pS = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplNWTotal','gb','\u603b\u51c0\u91cd (KG)')");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}

			// As in the other patches, the level is set even when a statement above threw.
			patchLevel = 874F;
		}
	}

}
