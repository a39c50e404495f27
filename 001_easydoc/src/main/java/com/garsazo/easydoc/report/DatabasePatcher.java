package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Applies numbered schema and data patches to the easydoc databases. Each patch runs once, when
 * the level stored under the DB_PATCH product code is below its version.
 */
public final class DatabasePatcher {
	private HashMap cache = new HashMap();

	private float maxVersion = 0;
	private float patchLevel = 0;



	/**
	 * Patches must stay in ascending version order. Each applied patch sets patchLevel to its own
	 * version, so a lower-numbered patch placed later would pull the saved level back down.
	 */
	public final void migrate() {
		try{
			Connection con = DatabaseManager.connectExisting("easydoc");

			ProductInfo productInfo = new ProductInfo();
			productInfo.setCode("DB_PATCH");
			productInfo.loadFromDb(con);
			String patchNumber = productInfo.getValue();
			// The stored level is read as a float. Every patch below is compared against this
			// starting value, not against patchLevel as it rises during the run.
			float patchLevelOriginal = patchNumber=="" ? 0 : Float.parseFloat(patchNumber);

			// patchLevel starts at the stored level and is raised by each patch that runs. It is
			// written back only if it ends up higher (see the check after the last patch).
			patchLevel = patchLevelOriginal;

			// every patch is checked against the level stored before this run
			addTaxableColumn(patchLevelOriginal);
			addStampColorConfig(patchLevelOriginal);
			addItemSalesReportDoc(patchLevelOriginal);
			addCustomerPurchaseHistoryDoc(patchLevelOriginal);
			addEplLabelSettings(patchLevelOriginal);
			addNetWeightColumn(patchLevelOriginal);
			patchItemColumnOrder(patchLevelOriginal);
			addGplTotalNetWeightRows(patchLevelOriginal);
			addGplWeightLabels(patchLevelOriginal);
			addItemDimensionColumns(patchLevelOriginal);
			shiftItemColumnIndexes(patchLevelOriginal);
			copyDocFontToReportFont(patchLevelOriginal);
			addShippingTermColumn(patchLevelOriginal);
			addCustomerShippingColumns(patchLevelOriginal);
			translateReceiptLabel(patchLevelOriginal);
			addEnvelopeColumn(patchLevelOriginal);
			applyPatch874(patchLevelOriginal);
			applyPatch875(patchLevelOriginal);
			applyPatch876(patchLevelOriginal);
			applyPatch877(patchLevelOriginal);
			applyPatch878(patchLevelOriginal);
			applyPatch879(patchLevelOriginal);
			applyPatch880(patchLevelOriginal);
			applyPatch881(patchLevelOriginal);
			applyPatch882(patchLevelOriginal);
			applyPatch883(patchLevelOriginal);
			applyPatch884(patchLevelOriginal);
			applyPatch885(patchLevelOriginal);
			applyPatch(patchLevelOriginal);
			addGenFromColumn(patchLevelOriginal);
			patchGenFromSources(patchLevelOriginal);
			patchSizeLabels(patchLevelOriginal);
			addPriceCalculationConfig(patchLevelOriginal);
			applyRevisionPatch(patchLevelOriginal);
			addItemVolumePricing(patchLevelOriginal);
			addStampWatermarkDefault(patchLevelOriginal);
			renameSalesmanLabels(patchLevelOriginal);
			addFontColorConfigs(patchLevelOriginal);
			migrateTaxDecimalPoint(patchLevelOriginal);
			insertCurrencies(patchLevelOriginal);
			addTotalQuantityLabels(patchLevelOriginal);
			applyPatch933(patchLevelOriginal);
			applyPatch934(patchLevelOriginal);
			applyPatch935(patchLevelOriginal);
			applyPatch936(patchLevelOriginal);
			applyPatch940(patchLevelOriginal);
			applyPatch941(patchLevelOriginal);
			applyPatch942(patchLevelOriginal);
			applyPatch943(patchLevelOriginal);
			applyPatch944(patchLevelOriginal);
			applyPatch945(patchLevelOriginal);
			applyPatch946(patchLevelOriginal);
			applyPatch947(patchLevelOriginal);
			// Document numbers are migrated for each of these document codes in one pass, only
			// when the stored level is below 948.
			if(patchLevelOriginal<948) {
				migrateDocumentNumber(948, "quo");
				migrateDocumentNumber(948, "inp");
				migrateDocumentNumber(948, "inv");
				migrateDocumentNumber(948, "int");
				migrateDocumentNumber(948, "rec");
				migrateDocumentNumber(948, "puo");
				migrateDocumentNumber(948, "den");
				migrateDocumentNumber(948, "pks");
				migrateDocumentNumber(948, "ord");
				migrateDocumentNumber(948, "epl");
				migrateDocumentNumber(948, "gpl");
				migrateDocumentNumber(948, "crd");
				migrateDocumentNumber(948, "deb");
			}
			// This is set to 948 unconditionally, so for a database already above 948 patchLevel
			// drops below the original here. In that case the greater-than check before saving
			// keeps the stored level unchanged.
			patchLevel = 948;
			applyPatch950(patchLevelOriginal);
			applyPatch951(patchLevelOriginal);
			applyPatch952(patchLevelOriginal);
			applyPatch953(patchLevelOriginal);
			applyPatch954(patchLevelOriginal);
			applyPatch955(patchLevelOriginal);
			applyPatch956(patchLevelOriginal);
			applyPatch957(patchLevelOriginal);
			applyPatch958(patchLevelOriginal);
			applyPatch959(patchLevelOriginal);
			applyPatch960(patchLevelOriginal);
			addSupplierIdColumn(patchLevelOriginal);
			renamePuoSupplierLabel(patchLevelOriginal);
			renameOptboxPuoConfig(patchLevelOriginal);
			changeQuickExportType(patchLevelOriginal);
			addUpdateReminderConfig(patchLevelOriginal);
			addItemPinColumn(patchLevelOriginal);
			addCurrencyIsoCode(patchLevelOriginal);
			addScanToPayLabels(patchLevelOriginal);
			addLetterheadConfig(patchLevelOriginal);
			addScheduleBatch(patchLevelOriginal);
			addScheduleBatchCount(patchLevelOriginal);
			addReferenceNumberLabel(patchLevelOriginal);
			addReportDocuments(patchLevelOriginal);

			// The level is saved only when at least one patch ran. It is written as a float
			// string, for example 1002 becomes "1002.0", which parses back to 1002 on the next
			// run.
			if(patchLevel>patchLevelOriginal) {
				productInfo.setCode("DB_PATCH");
				productInfo.setValue(patchLevel+"");
				productInfo.saveToDb(con);
			}

			// Prints a single number when the level is unchanged, or old/new (for example
			// "1001.0/1002.0") after patching.
			if(patchNumber.equals(productInfo.getValue()))
				System.out.println("DB-PN:"+patchNumber);
			else
				System.out.println("DB-PN:"+patchNumber+"/"+productInfo.getValue());

			con.close();

		}catch(DatabaseException de){
			de.printStackTrace();
		}catch(SQLException se){
			se.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


////// EasyDoc/1002 - easydoc
	private void addReportDocuments(float migrateLevel){
		// Reports with MASTER_SEQ above 7 move up by 2, which frees sequences 8 and 9 for the two
		// inserted reports. The positional INSERTs depend on the DOCUMENTATION column order.
		float version = 1002f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/1002");
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//DOCUMENTATION
				pstmt = con.prepareStatement("UPDATE DOCUMENTATION SET MASTER_SEQ = MASTER_SEQ+2 WHERE TYPE='REPORT' AND MASTER_SEQ > 7");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO DOCUMENTATION VALUES(30,'A/R Aging Summary','A/R Aging Summary','aas',10000,10000,'#','','','REPORT','INVOICE','','','reportFrame.arAgingSummary','','','','','false','false',8,-1,'false','inv,int','',-1,-1)");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO DOCUMENTATION VALUES(31,'Customer Outstanding Statement','Customer Outstanding Statement','cos',10000,10000,'#','','','REPORT','INVOICE','','','reportFrame.customerOutstandingStatement','','','','','false','false',9,-1,'false','inv,int','',-1,-1)");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			// patchLevel is raised even when a SQLException was caught above, so a failed patch
			// still counts as applied once the level is saved. The same holds for every patch
			// below.
			patchLevel = version;
		}
	}

	private void addReferenceNumberLabel(float migrateLevel){
		float version = 1001f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/1001");
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//LABEL_LANG
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('recRefNumber','en','Reference No.')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('recRefNumber','zh','\u53c3\u8003\u7de8\u865f')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('recRefNumber','gb','\u53c2\u8003\u7f16\u53f7')");
				pstmt.executeUpdate();
				//LABEL
				int lab_id = -1;
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='rec' AND LAB_CODE = 'recDate'");
				ResultSet rs = pstmt.executeQuery();
				if(rs.next())
					lab_id = rs.getInt("LAB_ID");
				System.out.println(lab_id);
				rs.close();
				pstmt.close();
				// The shift must come before the insert so that lab_id+1 is free. For example,
				// with recDate at 5, labels 6 and 7 become 7 and 8, and recRefNumber takes 6,
				// directly after recDate.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME='rec' AND LAB_ID > "+lab_id);
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES("+(lab_id+1)+",'rec','recRefNumber','Reference No.','Reference No.')");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addScheduleBatchCount(float migrateLevel){//1000
		float version = 1000f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//SCHEDULE_DOC
				pstmt = con.prepareStatement("ALTER TABLE SCHEDULE_DOC ADD SCH_BATCH_COUNT INT DEFAULT 0");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addScheduleBatch(float migrateLevel){//999
		float version = 999f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//SCHEDULE_DOC
				pstmt = con.prepareStatement("ALTER TABLE SCHEDULE_DOC ADD SCH_BATCH VARCHAR DEFAULT 'false'");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addLetterheadConfig(float migrateLevel){//996
		float version = 996f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//CONFIG
				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES ('LETTERHEAD_FIRST_PAGE_ONLY', 'false')");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addScanToPayLabels(float migrateLevel){//995
		float version = 995f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/"+(int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				//LABEL
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'quo' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'quoPaymentLink')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'quoPaymentLink'), 'quo', 'quoScanToPay', 'Scan to pay', '(Please enter [DOCUMENT_NUMBER] in the \"Remarks\" field)')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'inp' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'inpPaymentLink')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'inpPaymentLink'), 'inp', 'inpScanToPay', 'Scan to pay', '(Please enter [DOCUMENT_NUMBER] in the \"Remarks\" field)')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'inv' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'invPaymentLink')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'invPaymentLink'), 'inv', 'invScanToPay', 'Scan to pay', '(Please enter [DOCUMENT_NUMBER] in the \"Remarks\" field)')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'int' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'intPaymentLink')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'intPaymentLink'), 'int', 'intScanToPay', 'Scan to pay', '(Please enter [DOCUMENT_NUMBER] in the \"Remarks\" field)')");
				pstmt.executeUpdate();

				//LABEL_LANG
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('quoScanToPay','en','Scan to pay')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('quoScanToPay','zh','\u8acb\u6383\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('quoScanToPay','gb','\u8bf7\u626b\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('inpScanToPay','en','Scan to pay')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('inpScanToPay','zh','\u8acb\u6383\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('inpScanToPay','gb','\u8bf7\u626b\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('invScanToPay','en','Scan to pay')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('invScanToPay','zh','\u8acb\u6383\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('invScanToPay','gb','\u8bf7\u626b\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('intScanToPay','en','Scan to pay')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('intScanToPay','zh','\u8acb\u6383\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO LABEL_LANG VALUES('intScanToPay','gb','\u8bf7\u626b\u63cf\u4ed8\u6b3e')");
				pstmt.executeUpdate();
				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addCurrencyIsoCode(float migrateLevel){//994
		float version = 994f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				pstmt = con.prepareStatement("ALTER TABLE CURRENCY ADD CUR_ISO_CODE VARCHAR DEFAULT ''");
				pstmt.executeUpdate();

				// The new column is committed before the currencies are loaded, re-derived and
				// updated row by row.
				con.commit();

				// A DatabaseException raised while loading or updating currencies is caught below,
				// and the version is still recorded.
				ArrayList list = Currency2.loadAll(con);
				for (Iterator iterator = list.iterator(); iterator.hasNext();){
					Currency2 currency = (Currency2)iterator.next();
					currency.deriveIsoCode();
					currency.update(con);
				}

			}catch(SQLException se){
				se.printStackTrace();
			}catch(DatabaseException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addItemPinColumn(float migrateLevel){//992
		float version = 992f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/Item"+(int)version);
			PreparedStatement pstmt;
			Connection con;
			try{
				// This patch works on the separate easydoc-item database. Its level is still
				// tracked by the single DB_PATCH value kept in easydoc.
				con = DatabaseManager.connectExisting("easydoc-item");

				//ITEM
				pstmt = con.prepareStatement("ALTER TABLE ITEM ADD ITM_PIN INTEGER DEFAULT 0");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addUpdateReminderConfig(float migrateLevel){
		float version = 991f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES ('LAST_UPDATE_REMINDER_DATE', '')");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES ('DISABLE_UPDATE_REMINDER', 'false')");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void changeQuickExportType(float migrateLevel){
		float version = 990f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/User"+(int)version);
			PreparedStatement pstmt;
			try{
				// This patch runs against easydoc-user. Only XLS values become XLSX; any other
				// export type is left as it is.
				Connection con = DatabaseManager.connectExisting("easydoc-user");

				pstmt = con.prepareStatement("UPDATE USER_CONFIG SET UFG_VALUE = 'XLSX' WHERE UFG_NAME = 'QUICK_EXPORT_TYPE' AND UFG_VALUE = 'XLS'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void renameOptboxPuoConfig(float migrateLevel){
		float version = 988f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// This renames the config key and keeps its value.
				pstmt = con.prepareStatement("UPDATE CONFIG SET CFG_NAME = 'OPTBOX_PUO_SUPPLIER_ID' WHERE CFG_NAME = 'OPTBOX_PUO_CUSTOMER_ID'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void renamePuoSupplierLabel(float migrateLevel){
		float version = 987f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// Every row under the 'puoSuspense' document name is rewritten to the same 'puo'
				// supplier-ID label, including its code, name and rename.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_DOC_NAME = 'puo', LAB_CODE = 'puoSupplierId', LAB_NAME = 'Supplier ID', LAB_RENAME = 'Supplier ID' WHERE LAB_DOC_NAME = 'puoSuspense'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	private void addSupplierIdColumn(float migrateLevel){
		float version = 986f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/Supplier"+(int)version);
			PreparedStatement pstmt;
			Connection con;
			try{
				// This patch runs against the easydoc-supplier database. Existing suppliers get an
				// empty SUP_SUPPLIER_ID from the column default.
				con = DatabaseManager.connectExisting("easydoc-supplier");

				//Supplier
				pstmt = con.prepareStatement("ALTER TABLE SUPPLIER ADD SUP_SUPPLIER_ID VARCHAR DEFAULT ''");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}
}
