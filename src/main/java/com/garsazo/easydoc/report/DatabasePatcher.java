/*
 * Upgrades the application's embedded SQL databases in place and records progress as a numeric
 * level stored under the DB_PATCH code. Two entry points share that level. upgradeDatabase covers
 * the old range: it replays the SQL lists that loadPatches puts into cache, runs Java data
 * migrations tied to certain level numbers and three one-time fixes guarded by their own CONFIG
 * markers, then saves maxVersion. migrate covers 840 to 1002 through private methods that each
 * compare the level read at the start of the run with their own number and then write the
 * patchLevel field. Many patches find rows by LAB_ID, DCN_ORDER or CONFIG names left by earlier
 * ones, so the order of the calls matters.
 */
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
import java.io.File;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageUtil;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Set;
import com.garsazo.easydoc.app.MainLauncher;
import java.io.IOException;
import java.util.Arrays;
import java.util.prefs.Preferences;
import com.garsazo.easydoc.util.FileOps;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Applies numbered schema and data patches to the easydoc databases. Each patch runs once, when
 * the level stored under the DB_PATCH product code is below its version.
 * upgradeDatabase brings the easydoc database up to date: runs the SQL patches held in cache that
 * are newer than the stored DB_PATCH level, then runs code-based data migrations, then stores the
 * highest level reached. migrate then runs the later numbered patches.
 */
public final class DatabasePatcher {
	/**
	 * Maps a level key such as "200" to the ordered SQL strings for that level. loadPatches fills
	 * it and upgradeDatabase copies the keys, sorts them and replays each list. migrateSid also
	 * stores its statements under "514", after the replay loop has finished. The map is a raw
	 * type, so readers cast values back to ArrayList and keys to String.
	 */
	private HashMap cache = new HashMap<>();
	/**
	 * Highest level reached during upgradeDatabase. It starts at the installed DB_PATCH value and
	 * only moves upward: a cached list or a data migration with a higher number lifts it. It is
	 * written back as DB_PATCH at the end. migrate does not use it.
	 */
	private float maxVersion = 0;
	/**
	 * Level reached during migrate. Each patch method assigns its own version here after running,
	 * so the final value is the version of the last patch that ran. Because migrate calls the
	 * patches in ascending order, that is also the highest one. migrate compares this value with
	 * the starting level to decide whether to save.
	 */
	private float patchLevel = 0;



	/**
	 * Runs the per-level patches for 840 through 1002. The level is read once at the start. The
	 * patch methods receive that original value rather than the running patchLevel, so whether a
	 * patch runs depends only on the state before this call. migrateDocumentNumber is the
	 * exception: it receives 948 and is gated by its own if. The level-setting patches catch
	 * SQLException, log it and still set patchLevel, so a failed statement stops neither later
	 * patches nor the level from advancing. Any other exception reaches the handlers below and
	 * ends the run before the level is saved.
	 */
	public final void migrate() {
		try{
			// This connection is used only to read and later save DB_PATCH. Each patch method asks
			// DatabaseManager for its own connection by database name: easydoc, easydoc-user,
			// easydoc-item, easydoc-customer or easydoc-supplier.
			Connection con = DatabaseManager.connectExisting("easydoc");

			// ProductInfo holds one code and one value. Setting the code to DB_PATCH before
			// loadFromDb selects the stored level, which getValue then returns as text such as
			// "947.0".
			ProductInfo productInfo = new ProductInfo();
			productInfo.setCode("DB_PATCH");
			productInfo.loadFromDb(con);
			String patchNumber = productInfo.getValue();
			float patchLevelOriginal = patchNumber=="" ? 0 : Float.parseFloat(patchNumber);

			// Seeds the running level with the stored one. If no patch below runs, patchLevel
			// stays equal to it and the save at the end is skipped.
			patchLevel = patchLevelOriginal;

			// every patch is checked against the level stored before this run
			addTaxableColumn(patchLevelOriginal);
			// The calls are in ascending version order because each patch overwrites patchLevel
			// with its own number. If a lower-numbered patch ran after a higher one, patchLevel
			// would end at the lower number and be saved that way. The higher patch would then run
			// again on the next start.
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
			// applyPatch874 through applyPatch885 and the unnumbered applyPatch, which handles
			// 886, follow the named patches of 840 to 873. New patches go at the end of this list
			// with a version above 1002.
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
			// applyPatch handles level 886. It adds fourteen DOCUMENTATION columns and fills them,
			// and addGenFromColumn (887) and addReportDocuments (1002) insert rows that depend on
			// those columns.
			applyPatch(patchLevelOriginal);
			addGenFromColumn(patchLevelOriginal);
			patchGenFromSources(patchLevelOriginal);
			patchSizeLabels(patchLevelOriginal);
			addPriceCalculationConfig(patchLevelOriginal);
			addResetNumberColumns(patchLevelOriginal);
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
			// applyPatch946 opens a one-id gap in LABEL after each document's recipient label, and
			// applyPatch947 fills that gap with a Customer ID label, so 947 must follow 946. Both
			// compare against the same original level. They run together unless the stored level
			// is exactly 946, in which case only 947 runs.
			applyPatch946(patchLevelOriginal);
			applyPatch947(patchLevelOriginal);
			// Moves the numbering counters of thirteen document types out of DOCUMENTATION, one
			// separate database per extension. The report types, such as gsr and raw, are not in
			// this list and keep their counters where they are.
			if(patchLevelOriginal<948) {
				// Each call passes 948 as its level argument. The if above decides whether the
				// block runs, because migrateDocumentNumber itself performs no level check.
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
			// Sets patchLevel to 948 whether or not the block above ran. Later patches raise it
			// again. If the stored level was already 948 or higher and nothing later runs,
			// patchLevel ends at or below the stored level and the save below is skipped. Example:
			// a stored 1002 leaves patchLevel at 948, so nothing is written.
			patchLevel = 948;
			// Patches 950 to 960 follow. They cover schedules, font alignment, watermark, subunit,
			// quick export and recycle settings.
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
			// From here on, the patch numbers jump to 986. The calls are still in ascending order,
			// which the patchLevel assignment in each method relies on.
			addSupplierIdColumn(patchLevelOriginal);
			renamePuoSupplierLabel(patchLevelOriginal);
			// renamePuoSupplierLabel (987) finishes what applyPatch959 started. 959 parks the
			// purchase order Customer ID label under the document name puoSuspense, and 987 turns
			// that parked row into a Supplier ID label. renameOptboxPuoConfig (988) then renames
			// the matching option key.
			renameOptboxPuoConfig(patchLevelOriginal);
			changeQuickExportType(patchLevelOriginal);
			addUpdateReminderConfig(patchLevelOriginal);
			addItemPinColumn(patchLevelOriginal);
			addCurrencyIsoCode(patchLevelOriginal);
			addScanToPayLabels(patchLevelOriginal);
			addLetterheadConfig(patchLevelOriginal);
			// addScheduleBatch (999) and addScheduleBatchCount (1000) both extend the SCHEDULE_DOC
			// table that applyPatch941 creates. They must follow 941 in this list.
			addScheduleBatch(patchLevelOriginal);
			addScheduleBatchCount(patchLevelOriginal);
			addReferenceNumberLabel(patchLevelOriginal);
			// This is the highest level that migrate knows. Its call sets patchLevel to 1002 when
			// it runs.
			addReportDocuments(patchLevelOriginal);

			// The level is written only when some patch raised patchLevel above the stored value.
			// A run with nothing to do leaves DB_PATCH untouched. The value is saved as float
			// text, for example "1002.0".
			if(patchLevel>patchLevelOriginal) {
				// The code is set again before the value is changed. The same ProductInfo object
				// is reused, so the save rewrites the DB_PATCH entry that the run started from.
				productInfo.setCode("DB_PATCH");
				productInfo.setValue(patchLevel+"");
				productInfo.saveToDb(con);
			}

			// Logs the level. Example: "DB-PN:947.0/1002.0" when patches ran, or "DB-PN:1002.0"
			// alone when the value did not change.
			if(patchNumber.equals(productInfo.getValue()))
				System.out.println("DB-PN:"+patchNumber);
			else
				System.out.println("DB-PN:"+patchNumber+"/"+productInfo.getValue());

			// The connection is closed only on the success path. Each handler below prints the
			// stack trace and returns.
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
		// Adds two report entries to DOCUMENTATION after opening two slots in the report sequence.
		// The 27 values fill the columns in table order: the nine base columns, the fourteen that
		// patch 886 adds (TYPE through HIDDEN), GEN_FROM from 887 and the three RESET_NUM columns
		// from 892. Adding another DOCUMENTATION column before this patch runs would change the
		// count that this positional insert has to match.
		float version = 1002f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/1002");
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				//DOCUMENTATION
				pstmt = con.prepareStatement("UPDATE DOCUMENTATION SET MASTER_SEQ = MASTER_SEQ+2 WHERE TYPE='REPORT' AND MASTER_SEQ > 7");
				pstmt.executeUpdate();
				// The 21st value, 8, is MASTER_SEQ and takes the first freed slot. The 24th value,
				// 'inv,int', is GEN_FROM, a comma-separated list of document codes in the same
				// form that patches 887 and 888 write. The last three values, '' and -1 twice,
				// match the defaults that patch 892 gives the reset columns.
				pstmt = con.prepareStatement("INSERT INTO DOCUMENTATION VALUES(30,'A/R Aging Summary','A/R Aging Summary','aas',10000,10000,'#','','','REPORT','INVOICE','','','reportFrame.arAgingSummary','','','','','false','false',8,-1,'false','inv,int','',-1,-1)");
				pstmt.executeUpdate();
				// Takes the second freed slot, sequence 9. Its id of 31 follows the 30 used just
				// above.
				pstmt = con.prepareStatement("INSERT INTO DOCUMENTATION VALUES(31,'Customer Outstanding Statement','Customer Outstanding Statement','cos',10000,10000,'#','','','REPORT','INVOICE','','','reportFrame.customerOutstandingStatement','','','','','false','false',9,-1,'false','inv,int','',-1,-1)");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			// The level advances even if a statement above failed, because the catch only logs. A
			// partly applied patch is therefore not retried on the next start.
			patchLevel = version;
		}
	}

	/**
	 * Adds a reference number label to the receipt layout directly after recDate. It also gives
	 * the new label text for the en, zh and gb language codes in LABEL_LANG.
	 */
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
				// The id is spliced into the SQL text. Labels of the receipt after recDate move up
				// one, freeing lab_id+1. Example: with recDate at 104, ids 105 and above become
				// 106 and up, and recRefNumber is inserted as 105.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME='rec' AND LAB_ID > "+lab_id);
				pstmt.executeUpdate();
				// LABEL is inserted positionally as (id, document name, code, name, rename). This
				// is the same column order that the column-listed inserts of patch 995 name.
				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES("+(lab_id+1)+",'rec','recRefNumber','Reference No.','Reference No.')");
				pstmt.executeUpdate();
				con.commit();
			}catch(SQLException se){
				se.printStackTrace();
			}
			// Set after the try, so the level advances even when the lookup or an insert failed.
			patchLevel = version;
		}
	}

	/**
	 * Adds SCH_BATCH_COUNT, an integer with default 0, to the SCHEDULE_DOC table created by patch
	 * 941. It is the counterpart of the SCH_BATCH flag that patch 999 adds.
	 */
	private void addScheduleBatchCount(float migrateLevel){//1000
		float version = 1000f;
		if(migrateLevel<version){
			// The cast to int makes the log show 1000 rather than 1000.0.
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

	/**
	 * Adds SCH_BATCH to SCHEDULE_DOC with the text default 'false'. Flags in these tables are
	 * stored as the strings 'true' or 'false', not as SQL booleans.
	 */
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

	/**
	 * Inserts a single CONFIG row. CONFIG inserts in this class are positional: name, then value.
	 */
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

	/**
	 * Adds a scan-to-pay label after the payment link label of four layouts: quotation (quo),
	 * proforma (inp), invoice (inv) and tax invoice (int). It then gives each new code its text
	 * for three language codes.
	 */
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
				// Runs after the shift. The payment link row itself is not moved, so the subquery
				// still returns its id and the new row lands in the freed id+1. Inserting first
				// would place the row at an id still in use, and the shift would then move it too.
				// LAB_RENAME, unlike LAB_NAME, carries a [DOCUMENT_NUMBER] placeholder.
				pstmt = con.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'quoPaymentLink'), 'quo', 'quoScanToPay', 'Scan to pay', '(Please enter [DOCUMENT_NUMBER] in the \"Remarks\" field)')");
				pstmt.executeUpdate();

				// The same shift-then-insert pair repeats for the proforma, invoice and tax
				// invoice layouts. Each layout is handled independently, so the order of the four
				// pairs does not matter.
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
				// One commit covers the label and text rows of all four layouts.
				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	/**
	 * Adds CUR_ISO_CODE to CURRENCY, then fills it through Currency2 for the rows that
	 * Currency2.loadAll returns.
	 */
	private void addCurrencyIsoCode(float migrateLevel){//994
		float version = 994f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// The empty-string default leaves the column empty until deriveIsoCode sets it
				// below.
				pstmt = con.prepareStatement("ALTER TABLE CURRENCY ADD CUR_ISO_CODE VARCHAR DEFAULT ''");
				pstmt.executeUpdate();

				// The schema change is committed before the rows are read back. The objects that
				// Currency2 loads therefore come from the widened table.
				con.commit();

				// Loads the currency rows as Currency2 objects. Each object derives its own ISO
				// code and is written back with update. What deriveIsoCode produces is decided
				// inside Currency2.
				ArrayList list = Currency2.loadAll(con);
				for (Iterator iterator = list.iterator(); iterator.hasNext();){
					Currency2 currency = (Currency2)iterator.next();
					currency.deriveIsoCode();
					// Updates go through the same connection, one row at a time.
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

	/**
	 * Adds ITM_PIN, an integer with default 0, to ITEM in the separate item database.
	 */
	private void addItemPinColumn(float migrateLevel){//992
		float version = 992f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/Item"+(int)version);
			PreparedStatement pstmt;
			Connection con;
			try{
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

	/**
	 * Seeds two CONFIG rows for the update reminder: LAST_UPDATE_REMINDER_DATE with an empty date,
	 * and DISABLE_UPDATE_REMINDER set to 'false'.
	 */
	private void addUpdateReminderConfig(float migrateLevel){
		float version = 991f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// An empty value for the last date is what a fresh install gets here. No date
				// format is fixed by this patch.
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

	/**
	 * Works on USER_CONFIG in the user database. A stored quick export type of 'XLS' becomes
	 * 'XLSX'. Any other value, or a missing row, is left as it is.
	 */
	private void changeQuickExportType(float migrateLevel){
		float version = 990f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/User"+(int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc-user");

				// The match needs both the name and the old value, so rows already on another type
				// are untouched.
				pstmt = con.prepareStatement("UPDATE USER_CONFIG SET UFG_VALUE = 'XLSX' WHERE UFG_NAME = 'QUICK_EXPORT_TYPE' AND UFG_VALUE = 'XLS'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	/**
	 * Renames the purchase order option key from OPTBOX_PUO_CUSTOMER_ID to OPTBOX_PUO_SUPPLIER_ID
	 * and keeps its value. This fits the label change made by patch 987.
	 */
	private void renameOptboxPuoConfig(float migrateLevel){
		float version = 988f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// If no row has the old name, the UPDATE changes nothing and the level still
				// advances.
				pstmt = con.prepareStatement("UPDATE CONFIG SET CFG_NAME = 'OPTBOX_PUO_SUPPLIER_ID' WHERE CFG_NAME = 'OPTBOX_PUO_CUSTOMER_ID'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	/**
	 * Turns the row that applyPatch959 parked under the document name puoSuspense back into a
	 * purchase order label, now with the code puoSupplierId and Supplier ID texts. It matches by
	 * document name, so it relies on 959 having moved that one label there.
	 */
	private void renamePuoSupplierLabel(float migrateLevel){
		float version = 987f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc" + (int)version);
			PreparedStatement pstmt;
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");

				// The row keeps its LAB_ID, so the new Supplier ID label takes the place in id
				// order that the Customer ID label had after patch 947.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_DOC_NAME = 'puo', LAB_CODE = 'puoSupplierId', LAB_NAME = 'Supplier ID', LAB_RENAME = 'Supplier ID' WHERE LAB_DOC_NAME = 'puoSuspense'");
				pstmt.executeUpdate();

				con.commit();

			}catch(SQLException se){
				se.printStackTrace();
			}
			patchLevel = version;
		}
	}

	/**
	 * Adds SUP_SUPPLIER_ID to SUPPLIER in the supplier database. It is the supplier counterpart of
	 * CUS_CUSTOMER_ID from patch 944.
	 */
	private void addSupplierIdColumn(float migrateLevel){
		float version = 986f;
		if(migrateLevel<version){
			System.out.println("DB Patch:EasyDoc/Supplier"+(int)version);
			PreparedStatement pstmt;
			Connection con;
			try{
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

	/**
	 * Seeds two list filter defaults in CONFIG: DEFAULT_BY_FILTER '0' and DEFAULT_STATUS_FILTER
	 * '-99'.
	 */
	private void applyPatch960(float origLevel)
	{
		if (origLevel < 960.0f)
		{
			// The StringBuilder only assembles the fixed log line for level 960.
			System.out.println(new StringBuilder("DB Patch:EasyDoc960").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// Both rows are plain positional CONFIG inserts. Running this patch twice would
				// add duplicate names, which the level check prevents.
				stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('DEFAULT_BY_FILTER', '0')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('DEFAULT_STATUS_FILTER', '-99')");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 960.0f;
		}
	}

	/**
	 * Moves the puoCustomerId label, added by patch 947, out of the purchase order layout by
	 * changing its document name to puoSuspense. Queries filtered on the document name 'puo' no
	 * longer return it, until patch 987 renames it back as a supplier label.
	 */
	private void applyPatch959(float origLevel)
	{
		if (origLevel < 959.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc959").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// Matches by code only. puoCustomerId exists once, so exactly that label is
				// parked.
				stmt = conn.prepareStatement("UPDATE LABEL SET LAB_DOC_NAME = 'puoSuspense' WHERE LAB_CODE = 'puoCustomerId'");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 959.0f;
		}
	}

	/**
	 * Inserts RECYCLE_CLEAN_NOTICE_SHOWN as 'false'. It goes with the RECYCLE_CLEAN_DAYS setting
	 * of patch 957.
	 */
	private void applyPatch958(float origLevel)
	{
		if (origLevel < 958.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc958").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('RECYCLE_CLEAN_NOTICE_SHOWN', 'false')");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 958.0f;
		}
	}

	/**
	 * Inserts RECYCLE_CLEAN_DAYS with the value '0'. Patch 956 adds the RCY_DELETE_DATE column on
	 * RECYCLE in the same area.
	 */
	private void applyPatch957(float origLevel)
	{
		if (origLevel < 957.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc957").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('RECYCLE_CLEAN_DAYS', '0')");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 957.0f;
		}
	}

	/**
	 * Adds deletion timestamps to ACCOUNT and RECYCLE. Existing rows get the fixed default
	 * timestamp, and accounts already marked DELETED are then stamped with the current time.
	 */
	private void applyPatch956(float origLevel)
	{
		if (origLevel < 956.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc956").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// TIMESTAMP'...' is a typed literal. The default applies to existing rows and to
				// new rows that omit the column.
				stmt = conn.prepareStatement("ALTER TABLE ACCOUNT ADD ACT_DELETE_DATE TIMESTAMP DEFAULT TIMESTAMP'1970-01-01 08:00:00.000000'");
				stmt.executeUpdate();

				// Runs after the ALTER so the column exists. Only rows with ACT_STATUS 'DELETED'
				// change, and they all get the time of this run, not their original deletion time.
				stmt = conn.prepareStatement("UPDATE ACCOUNT SET ACT_DELETE_DATE = CURRENT_TIMESTAMP WHERE ACT_STATUS = 'DELETED'");
				stmt.executeUpdate();

				// RECYCLE rows only get the default. No existing recycle entry is stamped with the
				// current time.
				stmt = conn.prepareStatement("ALTER TABLE RECYCLE ADD RCY_DELETE_DATE TIMESTAMP DEFAULT TIMESTAMP'1970-01-01 08:00:00.000000'");
				stmt.executeUpdate();
				
				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 956.0f;
		}
	}

	/**
	 * Adds two quick export flags, auto preview and auto print, to USER_CONFIG as 'false' rows for
	 * user id 0.
	 */
	private void applyPatch955(float origLevel)
	{
		if (origLevel < 955.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/User955").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc-user");
				PreparedStatement stmt;

				// This insert names its columns, so it works whatever other columns USER_CONFIG
				// has.
				stmt = conn.prepareStatement("INSERT INTO USER_CONFIG (UFG_USR_ID, UFG_NAME, UFG_VALUE) VALUES (0, 'QUICK_EXPORT_AUTO_PREVIEW', 'false')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO USER_CONFIG (UFG_USR_ID, UFG_NAME, UFG_VALUE) VALUES (0, 'QUICK_EXPORT_AUTO_PRINT', 'false')");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 955.0f;
		}

	}

	/**
	 * Creates QUICK_EXPORT_REPORT_FOLDER from the value of QUICK_EXPORT_FOLDER, under user id 0.
	 */
	private void applyPatch954(float origLevel)
	{
		if (origLevel < 954.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/User954").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc-user");
				PreparedStatement stmt;

				// INSERT ... SELECT copies whatever rows the SELECT returns. With no
				// QUICK_EXPORT_FOLDER row, nothing is inserted and no error is raised.
				stmt = conn.prepareStatement("INSERT INTO USER_CONFIG (UFG_USR_ID, UFG_NAME, UFG_VALUE) SELECT 0, 'QUICK_EXPORT_REPORT_FOLDER', UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME = 'QUICK_EXPORT_FOLDER'");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 954.0f;
		}

	}

	/**
	 * Copies the SUBUNIT setting into a new SUBUNIT_LINEITEM setting with the same value.
	 */
	private void applyPatch953(float origLevel)
	{
		if (origLevel < 953.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/953").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// Example: SUBUNIT '0.00' yields SUBUNIT_LINEITEM '0.00'. A missing SUBUNIT row
				// inserts nothing.
				stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) SELECT 'SUBUNIT_LINEITEM', CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'SUBUNIT'");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 953.0f;
		}

	}

	/**
	 * Seeds watermark defaults: WATERMARK_COLOR 'GRAY' and WATERMARK_FONTSIZE '100'.
	 */
	private void applyPatch952(float origLevel)
	{
		if (origLevel < 952.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/952").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// The values are bound as parameters. The statement is prepared again for the
				// second row rather than reused.
				stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) VALUES (?,?)");
				stmt.setString(1, "WATERMARK_COLOR");
				stmt.setString(2, "GRAY");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) VALUES (?,?)");
				stmt.setString(1, "WATERMARK_FONTSIZE");
				stmt.setString(2, "100");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 952.0f;
		}

	}

	/**
	 * Adds FONT_COLOR_DOCUMENT_LINE_ALIGN_<letter> with the value 'right' for thirteen document
	 * letters. Example: letter Q gives FONT_COLOR_DOCUMENT_LINE_ALIGN_Q = 'right'.
	 */
	private void applyPatch951(float origLevel)
	{
		if (origLevel < 951.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/951").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				String[] docExtAry = { "Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B"};
				for (int i = 0; i < docExtAry.length; i++)
				{
					stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) VALUES (?,?)");
					// The setting name is built per letter and bound as a parameter. Thirteen rows
					// are inserted before the single commit.
					stmt.setString(1, new StringBuilder("FONT_COLOR_DOCUMENT_LINE_ALIGN_").append(docExtAry[i]).toString());
					stmt.setString(2, "right");
					stmt.executeUpdate();
				}

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 951.0f;
		}

	}

	/**
	 * Adds SCH_SCHEDULE_FREQUENCY with default 1. It also replaces nulls in three SCHEDULE_DOC
	 * columns that patch 941 created without defaults.
	 */
	private void applyPatch950(float origLevel)
	{
		if (origLevel < 950.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/950").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// Existing schedules get the frequency 1 through the default.
				stmt = conn.prepareStatement("ALTER TABLE SCHEDULE_DOC ADD SCH_SCHEDULE_FREQUENCY INTEGER DEFAULT 1");
				stmt.executeUpdate();

				// Rows with no account id get -1. The other two updates give a schedule-by value
				// of 'MONTH' and a parameter of 1. Rows that already hold values are untouched.
				stmt = conn.prepareStatement("UPDATE SCHEDULE_DOC SET SCH_ACT_ID = -1 WHERE SCH_ACT_ID IS NULL");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("UPDATE SCHEDULE_DOC SET SCH_SCHEDULE_BY = 'MONTH' WHERE SCH_SCHEDULE_BY IS NULL");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("UPDATE SCHEDULE_DOC SET SCH_SCHEDULE_PARAM = 1 WHERE SCH_SCHEDULE_PARAM IS NULL");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 950.0f;
		}

	}

	/**
	 * Moves one document type's numbering fields from DOCUMENTATION into a DOCUMENT_NUMBER table
	 * in a new database named after the extension. It reads six values and closes the main
	 * connection, then renames any existing .script and .properties files of that name with a .old
	 * suffix. It then opens a database through DatabaseManager.connect, creates the table, inserts
	 * the one row and shuts that database down. origLevel is not read.
	 */
	private static void migrateDocumentNumber(float origLevel, String docExt)
	{
		// The log line uses the constant 948.0, not the argument. Example for docExt "inv": the
		// fixed prefix followed by inv948.0.
		System.out.println(new StringBuilder("DB Patch:EasyDoc/").append(docExt).append(948.0f).toString());

		try
		{
			long	initNum = 0;
			long	currNum = 0;
			String	numberPattern = null;
			String	resetNumOption = null;
			long	resetNumSeed = 0;
			long	resetNumCount = 0;
			boolean	found = false;

			// save
			Connection conn = DatabaseManager.connectExisting("easydoc");
			// Selects by DOC_EXT. Only the first matching row is read.
			PreparedStatement askPstmt = conn.prepareStatement("Select DOC_INIT_NUMBER, DOC_CURR_NUMBER, DOC_NUMBER_PATTERN, RESET_NUM_OPTION, RESET_NUM_SEED, RESET_NUM_COUNT from DOCUMENTATION where DOC_EXT = ?");
			askPstmt.setString(1, docExt);
			final ResultSet rs = askPstmt.executeQuery();
			if (rs.next())
			{
				initNum = rs.getLong("DOC_INIT_NUMBER");
				currNum = rs.getLong("DOC_CURR_NUMBER");
				numberPattern = rs.getString("DOC_NUMBER_PATTERN");
				resetNumOption = rs.getString("RESET_NUM_OPTION");
				resetNumSeed = rs.getLong("RESET_NUM_SEED");
				resetNumCount = rs.getLong("RESET_NUM_COUNT");
				found = true;
			}
			// The main connection is closed before any file is renamed, so no handle on easydoc
			// stays open during the move.
			conn.close();
			// With no DOCUMENTATION row for this extension, nothing is moved and no files are
			// touched.
			if (!found) return;

			// move the old database files aside
			File current = new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".script").toString());
			File dotProperties = new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".properties").toString());
			// The old files are kept as .script.old and .properties.old instead of being deleted.
			if (current.exists())
				current.renameTo(new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".script.old").toString()));
			if (dotProperties.exists())
				dotProperties.renameTo(new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".properties.old").toString()));

			// create
			conn = DatabaseManager.connect(docExt);
			// The column defaults match those of the DOCUMENTATION reset columns from patch 892:
			// empty text for the pattern and the option, and -1 for the seed and the count.
			PreparedStatement stmt = conn.prepareStatement("CREATE TABLE DOCUMENT_NUMBER (DOC_INIT_NUMBER INTEGER, DOC_CURR_NUMBER INTEGER, DOC_NUMBER_PATTERN VARCHAR(32768) DEFAULT '',RESET_NUM_OPTION VARCHAR(32768) DEFAULT '',RESET_NUM_SEED INTEGER DEFAULT -1,RESET_NUM_COUNT INTEGER DEFAULT -1)");
			stmt.executeUpdate();
			conn.commit();
			// Writes the single row of this database. The six parameters are the values read
			// above, in the same order.
			stmt = conn.prepareStatement("INSERT INTO DOCUMENT_NUMBER (DOC_INIT_NUMBER, DOC_CURR_NUMBER, DOC_NUMBER_PATTERN, RESET_NUM_OPTION, RESET_NUM_SEED, RESET_NUM_COUNT) VALUES (?,?,?,?,?,?)");
			stmt.setLong(1, initNum);
			stmt.setLong(2, currNum);
			stmt.setString(3, numberPattern);
			stmt.setString(4, resetNumOption);
			stmt.setLong(5, resetNumSeed);
			stmt.setLong(6, resetNumCount);
			stmt.executeUpdate();
			conn.commit();

			// shutdown it now
			stmt = conn.prepareStatement("Shutdown");
			stmt.executeUpdate();
			stmt.close();
			conn.close();
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
		}
	}

	/**
	 * Inserts a Customer ID label into thirteen layouts, each directly after its recipient label:
	 * Quote To, Bill To, Payer, Supplier To, Delivery To, Ship To or To. The id comes from a
	 * subquery: recipient id + 1, the slot that applyPatch946 freed. Example: with invBillTo at 3,
	 * invCustomerId gets 4.
	 */
	private void applyPatch947(float origLevel)
	{
		if (origLevel < 947.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/947").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// The subquery matches LAB_CODE only. Each code carries its document prefix and so
				// identifies one label.
				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'quoQuoteTo'), 'quo', 'quoCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'inpBillTo'), 'inp', 'inpCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'invBillTo'), 'inv', 'invCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'intBillTo'), 'int', 'intCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'recPayer'), 'rec', 'recCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'puoSupplierTo'), 'puo', 'puoCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'denDeliveryTo'), 'den', 'denCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'pksShipTo'), 'pks', 'pksCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'ordDeliveryTo'), 'ord', 'ordCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'eplShipTo'), 'epl', 'eplCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'gplShipTo'), 'gpl', 'gplCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'crdTo'), 'crd', 'crdCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("INSERT INTO LABEL (LAB_ID, LAB_DOC_NAME, LAB_CODE, LAB_NAME, LAB_RENAME) VALUES ( (SELECT (LAB_ID+1) FROM LABEL WHERE LAB_CODE = 'debTo'), 'deb', 'debCustomerId', 'Customer ID', 'Customer ID')");
				stmt.executeUpdate();

				conn.commit();
			}
			catch (SQLException sqle)
			{
				sqle.printStackTrace();
			}

			patchLevel = 947.0f;
		}
	}

    /**
     * The parameter shadows the patchLevel field. The comparison below therefore uses the original
     * level passed in, and the assignment at the end has to go through this.
     */
    private void applyPatch946(float patchLevel) {
        if (patchLevel < 946) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/946").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // For thirteen layouts, moves the labels after the recipient label up by one.
                // applyPatch947 then inserts into the freed id. Example: quoQuoteTo at 51 moves 52
                // and above up one, leaving 52 free.
                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'quo' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'quoQuoteTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'inp' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'inpBillTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'inv' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'invBillTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'int' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'intBillTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'rec' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'recPayer')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'puo' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'puoSupplierTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'den' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'denDeliveryTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'pks' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'pksShipTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'ord' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'ordDeliveryTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'epl' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'eplShipTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'gpl' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'gplShipTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'crd' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'crdTo')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'deb' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'debTo')");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            // Written through this because the parameter of the same name hides the field.
            this.patchLevel = 946;
        }
    }

    // Shifts every positive column number in the CUSTOMER_COLUMN user setting up by one.
    private void applyPatch945(float patchLevel) {
        // Here, patchLevel is the parameter holding the original level. this.patchLevel at the end
        // is the field.
        if (patchLevel < 945) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/User945").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc-user");

                PreparedStatement stmt = null;
                ResultSet rs = null;
                String customerColumnStr = "";

                // Reads CUSTOMER_COLUMN from USER_CONFIG in the user database. With no row, the
                // string stays empty and the UPDATE below matches nothing.
                stmt = conn.prepareStatement("SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME='CUSTOMER_COLUMN'");
                rs = stmt.executeQuery();

                if (rs.next()) {
                    customerColumnStr = rs.getString("UFG_VALUE");
                }

                // Rebuilds the list entry by entry into a new comma-wrapped string. Example for
                // single entries: 1 becomes 2, 3 becomes 4, 0 or -1 stays, and an empty or
                // non-numeric entry adds an empty slot.
                String[] customer_col = customerColumnStr.split(",");
                String customerColumnStrNew = ",";

                for (int i = 0; i < customer_col.length; i++) {
                    if (customer_col[i].trim().length() > 0) {
                        try {
                            // Integer.parseInt gets the untrimmed text. An entry such as " 3"
                            // therefore fails and becomes an empty slot through the handler below.
                            int orderno = Integer.parseInt(customer_col[i]);
                            if (orderno > 0) {
                                customerColumnStrNew += (orderno + 1) + ",";
                            }
                            else {
                                customerColumnStrNew += orderno + ",";
                            }
                        }
                        catch (NumberFormatException e) {
                            // A non-numeric entry is replaced by an empty slot, so the entry count
                            // stays the same.
                            customerColumnStrNew += ",";
                        }
                    }
                    else {
                        customerColumnStrNew += ",";
                    }
                }

                // The new list is spliced into the SQL text. It holds only the integers and commas
                // built above.
                stmt = conn.prepareStatement(new StringBuilder("UPDATE USER_CONFIG SET UFG_VALUE = '"
                ).append(customerColumnStrNew
                ).append("' WHERE UFG_NAME='CUSTOMER_COLUMN'").toString());
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            // The field is set after the try, so the level moves on even if the read or the update
            // failed.
            this.patchLevel = 945;
        }
    }

    /**
     * Adds CUS_CUSTOMER_ID to CUSTOMER in the customer database. It runs after 943 renames
     * CUS_INPUT_ID to CUS_CUSTOMER_NAME.
     */
    private void applyPatch944(float patchLevel) {
        if (patchLevel < 944) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/Customer944").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc-customer");

                PreparedStatement stmt = null;

                // The empty-string default gives existing customers a blank ID.
                stmt = conn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_CUSTOMER_ID VARCHAR DEFAULT ''");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 944;
        }
    }

    /**
     * Renames CUS_INPUT_ID to CUS_CUSTOMER_NAME. The column's data is kept.
     */
    private void applyPatch943(float patchLevel) {
        if (patchLevel < 943) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/Customer943").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc-customer");

                PreparedStatement stmt = null;

                // This uses the ALTER COLUMN ... RENAME TO form. Code that reads the old column
                // name must move to the new one once this runs.
                stmt = conn.prepareStatement("ALTER TABLE CUSTOMER ALTER COLUMN CUS_INPUT_ID RENAME TO CUS_CUSTOMER_NAME");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 943;
        }
    }

    /**
     * Seeds the template list settings: TEMPLATE_COLUMN with the nine indexes 0 to 8, in the same
     * comma-wrapped form as the other *_COLUMN lists, and SORT_TEMPLATE '0'.
     */
    private void applyPatch942(float patchLevel) {
        if (patchLevel < 942) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/942").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // The trailing + "" adds nothing to the SQL text.
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('TEMPLATE_COLUMN',',0,1,2,3,4,5,6,7,8,') "
                + "");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('SORT_TEMPLATE','0') "
                + "");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 942;
        }
    }

    /**
     * Creates the schedule tables. SCHEDULE_DOC holds one row per schedule with SCH_ID as primary
     * key. SCHEDULE_DOC_LOG has no key and points to a schedule through SDL_SCH_ID. Patches 950,
     * 999 and 1000 later add columns to SCHEDULE_DOC.
     */
    private void applyPatch941(float patchLevel) {
        if (patchLevel < 941) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/941").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // SCH_ACT_ID, SCH_SCHEDULE_BY and SCH_SCHEDULE_PARAM have no default. Patch 950
                // later fills their nulls with -1, 'MONTH' and 1.
                stmt = conn.prepareStatement("CREATE TABLE SCHEDULE_DOC (SCH_ID INTEGER NOT NULL PRIMARY KEY,"
                + "SCH_NAME VARCHAR DEFAULT '', "
                + "SCH_ACT_ID INTEGER, "
                + "SCH_FILENAME VARCHAR,"
                + "SCH_DOC_NUMBER VARCHAR,"
                + "SCH_CUSTOMER VARCHAR,"
                + "SCH_ITEM VARCHAR,"
                + "SCH_TOTAL VARCHAR,"
                + "SCH_AUTO_CREATE VARCHAR DEFAULT 'false', "
                + "SCH_HAS_EXPIRE VARCHAR DEFAULT 'false',"
                + "SCH_EXPIRE TIMESTAMP DEFAULT '1970-01-01 08:00:00.000',"
                + "SCH_SCHEDULE_BY VARCHAR,"
                + "SCH_SCHEDULE_PARAM INTEGER,"
                + "SCH_ALERT_SUCCESS VARCHAR DEFAULT 'false',"
                + "SCH_ALERT_FAIL VARCHAR DEFAULT 'true',"
                + "SCH_LAST_RUNNING TIMESTAMP,"
                + "SCH_NEXT_RUNNING TIMESTAMP)");
                stmt.executeUpdate();

                // Log rows keep the planned time (SDL_LAST_RUNNING) and the actual time
                // separately, with a status and a message.
                stmt = conn.prepareStatement("CREATE TABLE SCHEDULE_DOC_LOG (SDL_SCH_ID INTEGER, "
                + "SDL_ACT_ID INTEGER, "
                + "SDL_LAST_RUNNING TIMESTAMP, "
                + "SDL_ACTUAL_RUNNING TIMESTAMP, "
                + "SDL_STATUS VARCHAR, "
                + "SDL_MESSAGE VARCHAR)");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 941;
        }
    }

    /**
     * For each document letter, creates FONT_COLOR_LABELSHADE_<L> and
     * FONT_COLOR_LABELSHADE_BOLD_<L> as copies of the existing label color and bold label color.
     * Example for Q: FONT_COLOR_LABELSHADE_Q gets the value of FONT_COLOR_LABEL_Q.
     */
    private void applyPatch940(float patchLevel) {
        if (patchLevel < 940) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/940").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // Uses the same thirteen letters as applyPatch951.
                String[] layoutCode = {"Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B"};

                for (int i = 0; i < layoutCode.length; i++) {
                    // INSERT ... SELECT copies only rows that exist. A letter without a
                    // FONT_COLOR_LABEL_<L> row gets no shade row.
                    stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) SELECT ?, CFG_VALUE FROM CONFIG WHERE CFG_NAME = ?");
                    stmt.setString(1, new StringBuilder("FONT_COLOR_LABELSHADE_").append(layoutCode[i]).toString());
                    stmt.setString(2, new StringBuilder("FONT_COLOR_LABEL_").append(layoutCode[i]).toString());
                    stmt.executeUpdate();

                    stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) SELECT ?, CFG_VALUE FROM CONFIG WHERE CFG_NAME = ?");
                    stmt.setString(1, new StringBuilder("FONT_COLOR_LABELSHADE_BOLD_").append(layoutCode[i]).toString());
                    stmt.setString(2, new StringBuilder("FONT_COLOR_LABEL_BOLD_").append(layoutCode[i]).toString());
                    stmt.executeUpdate();
                }

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 940;
        }
    }

    /**
     * Adds A4 LANDSCAPE as paper 5, with width and height swapped from A4's 210 x 297.
     */
    private void applyPatch936(float patchLevel) {
        if (patchLevel < 936) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/936").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // This row supplies five values, one more than the four-column rows of keys 311
                // and 415, so PAPER must have five columns by the time it runs.
                stmt = conn.prepareStatement("INSERT INTO PAPER VALUES (5, 'A4 LANDSCAPE', 297, 210, '1')");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 936;
        }
    }

    /**
     * Renames the paper named exactly 'A4' to 'A4 PORTRAIT'. Other papers, including the landscape
     * row of patch 936, do not match.
     */
    private void applyPatch935(float patchLevel) {
        if (patchLevel < 935) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/935").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // The match is by name, not by id. A user-renamed A4 row keeps its name.
                stmt = conn.prepareStatement("UPDATE PAPER SET PAP_NAME = 'A4 PORTRAIT' WHERE PAP_NAME = 'A4'");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 935;
        }
    }

    /**
     * Adds four quantity-total display flags, all 'FALSE': one for the delivery note, two for the
     * packing slip and one for ordering. They pair with the labels of patch 932 and the texts of
     * patch 933.
     */
    private void applyPatch934(float patchLevel) {
        if (patchLevel < 934) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/934").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // The flag value 'FALSE' is upper case here. Other patches store 'false' in lower
                // case.
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('OPTBOX_DEN_TOTAL_QUANTITY','FALSE')"
                + "");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('OPTBOX_PKS_ORDER_QUANTITY','FALSE')"
                + "");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('OPTBOX_PKS_SHIP_QUANTITY','FALSE')"
                + "");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('OPTBOX_ORD_TOTAL_QUANTITY','FALSE')"
                + "");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 934;
        }
    }

    /**
     * Gives the four total-quantity labels added by patch 932 their texts for the en, zh and gb
     * language codes.
     */
    private void applyPatch933(float patchLevel) {
        if (patchLevel < 933) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/933").toString());
            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;
                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('denTotalQuantity','en','Total Quantity')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('denTotalQuantity','zh','總數量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('denTotalQuantity','gb','总数量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('ordTotalQuantity','en','Total Quantity')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('ordTotalQuantity','zh','總數量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('ordTotalQuantity','gb','总数量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalOrderQuantity','en','Total Order Quantity')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalOrderQuantity','zh','總訂購數量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalOrderQuantity','gb','总订购数量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalShipQuantity','en','Total Ship Quantity')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalShipQuantity','zh','總出貨數量')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL_LANG VALUES('pksTotalShipQuantity','gb','总出貨数量')");
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 933;
        }
    }

	/**
	 * Inserts total-quantity labels into three layouts after a reference label: one after denQty,
	 * two after pksShipQuantity and one after ordDateReceived.
	 */
	private void addTotalQuantityLabels(float patchLevel) {

		// The version is kept as a string and parsed where it is needed. patchLevel ends as 932.0.
		String patchVersion = "932";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);

				//Start of DEN
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='den' AND LAB_CODE = 'denQty'");
				int labID = -1;
				ResultSet rs = pstmt.executeQuery();
				if (rs.next()) {
					labID = rs.getInt("LAB_ID");
				}
				rs.close();
				pstmt.close();

				// Example: denQty at 165 moves 166 and above up by one, and denTotalQuantity takes
				// 166.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME='den' AND LAB_ID > " + labID);
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES(" + (labID + 1) + ",'den','denTotalQuantity','Total Quantity','Total Quantity')");
				pstmt.executeUpdate();
				//End of DEN

				//Start of PKS
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='pks' AND LAB_CODE = 'pksShipQuantity'");
				// labID goes back to -1 before each lookup, so a missing label does not reuse the
				// previous layout's id.
				labID = -1;
				rs = pstmt.executeQuery();
				if (rs.next()) {
					labID = rs.getInt("LAB_ID");
				}
				rs.close();
				pstmt.close();

				// Shifts by two because two labels are inserted: the order total at labID+1 and
				// the ship total at labID+2.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME='pks' AND LAB_ID > " + labID);
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES(" + (labID + 1) + ",'pks','pksTotalOrderQuantity','Total Order Quantity','Total Order Quantity')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES(" + (labID + 2) + ",'pks','pksTotalShipQuantity','Total Ship Quantity','Total Ship Quantity')");
				pstmt.executeUpdate();
				//End of PKS

				//Start of ORD
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='ord' AND LAB_CODE = 'ordDateReceived'");
				labID = -1;
				rs = pstmt.executeQuery();
				if (rs.next()) {
					labID = rs.getInt("LAB_ID");
				}
				rs.close();
				pstmt.close();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME='ord' AND LAB_ID > " + labID);
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES(" + (labID + 1) + ",'ord','ordTotalQuantity','Total Quantity','Total Quantity')");
				pstmt.executeUpdate();
				//End of ORD

				con.commit();
			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Adds ten currencies with the fixed ids 28 to 37, following the 0 to 27 that key 402 updates.
	 * The seven values are positional. The first is the id, the next two fill CUR_COUNTRY and
	 * CUR_CURRENCY, then come a display sign or code and a 'FALSE' flag, and the last two fill
	 * CUR_UNIT and CUR_SUBUNIT, which key 402 added.
	 */
	private void insertCurrencies(float patchLevel) {

		String patchVersion = "931";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				// No commit failure path is special here. Any SQLException skips the remaining
				// inserts and is logged.
				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(28,'Nigeria','Naira','\u20A6','FALSE','Naira','Nairas')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(29,'Pakistan','Rupee','\u20A8','FALSE','Rupee','')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(30,'Indonesia','Rupiah','Rp','FALSE','Rupiah','')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(31,'Sri Lanka','Rupee','\u20A8','FALSE','Rupee','Cent')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(32,'Bahrain','Dinar','BHD','FALSE','Dinar','Fils')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(33,'Jordan','Dinar','JOD','FALSE','Dinar','Dirham')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(34,'Kenya','Shilling','KSh','FALSE','Shilling','Cent')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(35,'Kuwait','Dinar','KWD','FALSE','Dinar','Fils')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(36,'Oman','Rial','OMR','FALSE','Rial','Baisa')");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO CURRENCY VALUES(37,'Tunisia','Dinar','TND','FALSE','Dinar','Millime')");
				pstmt.executeUpdate();
				
				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Derives TAX_DECIMAL_POINT from the SUBUNIT format string by the number of decimal places it
	 * shows. The default is 2.
	 */
	private void migrateTaxDecimalPoint(float patchLevel) {

		String patchVersion = "897";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				// These starting values cover a missing SUBUNIT row: the format "0.00" and 2
				// places.
				String subunit = "0.00";
				int tax_decimal_point = 2;
				
				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				pstmt = con.prepareStatement(
						"SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'SUBUNIT'");
				ResultSet rs = pstmt.executeQuery();
				if (rs.next()) {
					subunit = rs.getString("CFG_VALUE");
				}
				rs.close();
				pstmt.close();
				
				// Example: SUBUNIT "0.000" gives 3, and "0" gives 0. A value not in this list,
				// such as "0.00000", keeps 2.
				if(subunit.equals("0")) 	tax_decimal_point = 0;
				else if(subunit.equals("0.0")) 	tax_decimal_point = 1;
				else if(subunit.equals("0.00")) 	tax_decimal_point = 2;
				else if(subunit.equals("0.000")) 	tax_decimal_point = 3;
				else if(subunit.equals("0.0000")) 	tax_decimal_point = 4;
				
				// The number is spliced into the SQL text. It can only be one of 0 to 4.
				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('TAX_DECIMAL_POINT','"+tax_decimal_point+"')");
				pstmt.executeUpdate();
				
			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Enables border, shadow, alternate and line for the thirteen document letters. That is 4 x 13
	 * = 52 CONFIG rows, all set to 'enable'.
	 */
	private void addFontColorConfigs(float patchLevel) {

		String patchVersion = "896";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				
				// These are the same thirteen letters as in the other font color patches, from Q
				// for quo to B for deb.
				String[] FONT_COLOR_KEYS = {"Q","P","I","T","R","U","D","K","O","E","G","C","B"};
				for (int i = 0; i < FONT_COLOR_KEYS.length; i++) {
					pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('FONT_COLOR_HAS_BORDER_"+FONT_COLOR_KEYS[i]+"','enable')");
					pstmt.executeUpdate();
					pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('FONT_COLOR_HAS_SHADOW_"+FONT_COLOR_KEYS[i]+"','enable')");
					pstmt.executeUpdate();
					pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('FONT_COLOR_HAS_ALTERNATE_"+FONT_COLOR_KEYS[i]+"','enable')");
					pstmt.executeUpdate();
					pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('FONT_COLOR_HAS_LINE_"+FONT_COLOR_KEYS[i]+"','enable')");
					pstmt.executeUpdate();
				}
				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Sets LAB_NAME to 'Sales Rep.' for the salesman labels of the epl and gpl layouts, and the
	 * English LABEL_LANG text of the same codes. LAB_RENAME is not changed.
	 */
	private void renameSalesmanLabels(float patchLevel) {

		String patchVersion = "895";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				
				// The epl salesman label was created by key 400 as 'Salesman'.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_NAME='Sales Rep.' WHERE LAB_DOC_NAME='epl' AND LAB_CODE='eplSalesman'");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_NAME='Sales Rep.' WHERE LAB_DOC_NAME='gpl' AND LAB_CODE='gplSalesman'");
				pstmt.executeUpdate();

				// LABEL_LANG is filtered by language, so only the 'en' rows change.
				pstmt = con.prepareStatement("UPDATE LABEL_LANG SET LAB_NAME='Sales Rep.' WHERE LANG='en' AND LAB_CODE='eplSalesman'");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL_LANG SET LAB_NAME='Sales Rep.' WHERE LANG='en' AND LAB_CODE='gplSalesman'");
				pstmt.executeUpdate();

				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Adds STM_WATERMARK_DEFAULT to STAMP with an empty default. It sits next to the STM_DEFAULT
	 * flag from key 331.
	 */
	private void addStampWatermarkDefault(float patchLevel) {

		String patchVersion = "894";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				pstmt = con.prepareStatement("ALTER TABLE STAMP ADD STM_WATERMARK_DEFAULT VARCHAR DEFAULT ''");
				pstmt.executeUpdate();

				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	/**
	 * Adds ITM_VOLUME_PRICING to ITEM in the item database as empty text.
	 */
	private void addItemVolumePricing(float patchLevel) {

		// The version is a float here, while neighbouring patches use a string. Both end as 893.0
		// in patchLevel.
		float patchVersion = 893;

		if (patchLevel < patchVersion) {
			System.out.println("DB Patch:EasyDoc/Item" + (int) patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc-item";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				pstmt = con.prepareStatement("ALTER TABLE ITEM ADD ITM_VOLUME_PRICING VARCHAR DEFAULT ''");
				pstmt.executeUpdate();

				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = patchVersion;
		}
	}

	/**
	 * Adds the reset settings to DOCUMENTATION: the option as empty text, and the seed and count
	 * as -1. migrateDocumentNumber (948) later reads these three columns, so this patch must come
	 * before it.
	 */
	private void addResetNumberColumns(float patchLevel) {

		float patchVersion = 892;

		if (patchLevel < patchVersion) {
			System.out.println("DB Patch:EasyDoc/" + (int) patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				// Existing document types start with no reset option.
				pstmt = con.prepareStatement("ALTER TABLE DOCUMENTATION ADD RESET_NUM_OPTION VARCHAR DEFAULT ''");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("ALTER TABLE DOCUMENTATION ADD RESET_NUM_SEED INTEGER DEFAULT -1");
				pstmt.executeUpdate();
				pstmt = con.prepareStatement("ALTER TABLE DOCUMENTATION ADD RESET_NUM_COUNT INTEGER DEFAULT -1");
				pstmt.executeUpdate();

				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = patchVersion;
		}
	}

	/**
	 * Seeds PRICE_CALCULATION with the value 'CALC_UNIT'.
	 */
	private void addPriceCalculationConfig(float patchLevel) {

		float patchVersion = 891;

		if (patchLevel < patchVersion) {
			System.out.println("DB Patch:EasyDoc/" + (int) patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES ('PRICE_CALCULATION', 'CALC_UNIT')");
				pstmt.executeUpdate();

				con.commit();

			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = patchVersion;
		}
	}

    /**
     * For twelve layouts, inserts Length, Width and Height directly before the document's Size
     * label, plus N.W. and G.W. everywhere except gpl. Each new column gets rows in LABEL, CONFIG
     * (hidden, width 0), COLUMN_ORDER and LABEL_LANG, so gpl gets three new columns and the others
     * five.
     */
    private void patchSizeLabels(float version) {
        if (version < 890.0f) {
            System.out.println("DB Patch:EasyDoc/890");
            Connection conn = null;
            PreparedStatement ps, pslab;
            ResultSet rs;
            try {
                conn = DatabaseManager.connectExisting("easydoc");
                long lab_id;
                long order;
                // ids for the new COLUMN_ORDER rows are handed out from 40000 upward
                long tmp_lab_id = 40000;
                // The list starts with gpl, which only matters for the COLUMN_ORDER ids handed out
                // below.
                String docs[] = {"gpl", "int", "puo", "pks", "ord", "inp", "deb", "crd", "den", "rec", "quo", "inv"};
                for (int i = 0; i < docs.length; i++) {
                    lab_id = 0L;
                    order = 0L;
                    // Looks up the Size label by code only. Example: docs[i] "quo" queries
                    // "quoSize". Without a match, lab_id stays 0.
                    pslab = conn.prepareStatement(new StringBuilder("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = '").append(docs[i]).append("Size'").toString());
                    rs = pslab.executeQuery();
                    if (rs.next()) {
                        lab_id = rs.getLong("lab_id");
                    }
                    rs.close();
                    pslab.close();


                    // Uses >=, so the Size label itself moves too. The new rows take lab_id to
                    // lab_id+4 and Size ends at lab_id+5. Example: quoSize at 61 gives Length 61,
                    // Width 62, Height 63, NW 64, GW 65 and Size 66.
                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE LABEL SET LAB_ID = LAB_ID+5 WHERE LAB_DOC_NAME = '").append(docs[i]).append("' AND LAB_ID >= ").append(lab_id).toString());
                        ps.executeUpdate();
                    }

                    // gpl moves by three, which matches the three rows inserted for it.
                    if (docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE LABEL SET LAB_ID = LAB_ID+3 WHERE LAB_DOC_NAME = '").append(docs[i]).append("' AND LAB_ID >= ").append(lab_id).toString());
                        ps.executeUpdate();
                    }


                    // Length takes Size's old id. The LABEL columns are (id, document, code, name,
                    // rename).
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id).append(",'").append(docs[i]).append("','").append(docs[i]).append("Length','Length','Length')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 1).append(",'").append(docs[i]).append("','").append(docs[i]).append("Width','Width','Width')").toString());
                    ps.executeUpdate();


                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 2).append(",'").append(docs[i]).append("','").append(docs[i]).append("Height','Height','Height')").toString());
                    ps.executeUpdate();

                    // Only the non-gpl layouts get the two weight labels.
                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 3).append(",'").append(docs[i]).append("','").append(docs[i]).append("NW','N.W.','N.W.')").toString());
                        ps.executeUpdate();


                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 4).append(",'").append(docs[i]).append("','").append(docs[i]).append("GW','G.W.','G.W.')").toString());
                        ps.executeUpdate();
                    }

                    // Each new column gets a visibility flag COLUMN_<DOC>_<NAME> = 'FALSE' and a
                    // width WCOLUMN_<DOC>_<NAME> = '0'. Example: COLUMN_QUO_LENGTH and
                    // WCOLUMN_QUO_LENGTH.
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('COLUMN_").append(docs[i].toUpperCase()).append("_LENGTH','FALSE')").toString());
                    ps.executeUpdate();
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('WCOLUMN_").append(docs[i].toUpperCase()).append("_LENGTH','0')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('COLUMN_").append(docs[i].toUpperCase()).append("_WIDTH','FALSE')").toString());
                    ps.executeUpdate();
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('WCOLUMN_").append(docs[i].toUpperCase()).append("_WIDTH','0')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('COLUMN_").append(docs[i].toUpperCase()).append("_HEIGHT','FALSE')").toString());
                    ps.executeUpdate();
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('WCOLUMN_").append(docs[i].toUpperCase()).append("_HEIGHT','0')").toString());
                    ps.executeUpdate();

                    if (!docs[i].equalsIgnoreCase("gpl")) {

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('COLUMN_").append(docs[i].toUpperCase()).append("_NW','FALSE')").toString());
                        ps.executeUpdate();
                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('WCOLUMN_").append(docs[i].toUpperCase()).append("_NW','0')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('COLUMN_").append(docs[i].toUpperCase()).append("_GW','FALSE')").toString());
                        ps.executeUpdate();
                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO CONFIG VALUES('WCOLUMN_").append(docs[i].toUpperCase()).append("_GW','0')").toString());
                        ps.executeUpdate();
                    }


                    // The same insert-before-Size step, now on display order. Size's DCN_ORDER
                    // becomes the first new column's order. Without a Size row, order stays 0.
                    pslab = conn.prepareStatement(new StringBuilder("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_LAB_CODE = '").append(docs[i]).append("Size'").toString());
                    rs = pslab.executeQuery();
                    if (rs.next()) {
                        order = rs.getLong("DCN_ORDER");
                    }
                    rs.close();
                    pslab.close();


                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        // Example: with quoSize at order 3, orders 3 and above move up by five,
                        // the new columns take 3 to 7, and Size moves to 8.
                        ps = conn.prepareStatement(new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+5 WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_ORDER >= ").append(order).toString());
                        ps.executeUpdate();
                    }

                    if (docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+3 WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_ORDER >= ").append(order).toString());
                        ps.executeUpdate();
                    }

                    // tmp_lab_id is shared across the loop. gpl takes 40000 to 40002, int 40003 to
                    // 40007 and so on, so the twelve layouts use 3 + 11 x 5 = 58 ids, 40000 to
                    // 40057.
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(").append(tmp_lab_id++).append(",'").append(docs[i]).append("','").append(docs[i]).append("Length',").append(order).append(",'false')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(").append(tmp_lab_id++).append(",'").append(docs[i]).append("','").append(docs[i]).append("Width',").append(order + 1).append(",'false')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(").append(tmp_lab_id++).append(",'").append(docs[i]).append("','").append(docs[i]).append("Height',").append(order + 2).append(",'false')").toString());
                    ps.executeUpdate();

                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(").append(tmp_lab_id++).append(",'").append(docs[i]).append("','").append(docs[i]).append("NW',").append(order + 3).append(",'false')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(").append(tmp_lab_id++).append(",'").append(docs[i]).append("','").append(docs[i]).append("GW',").append(order + 4).append(",'false')").toString());
                        ps.executeUpdate();
                    }


                    // Display texts per language for the new codes. LABEL_LANG is keyed by code,
                    // so these rows need no id changes.
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Length','en','Length')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Length','zh','\u9577\u5ea6')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Length','gb','\u957f\u5ea6')").toString());
                    ps.executeUpdate();


                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Width','en','Width')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Width','zh','\u95ca\u5ea6')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Width','gb','\u9614\u5ea6')").toString());
                    ps.executeUpdate();


                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Height','en','Height')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Height','zh','\u9ad8\u5ea6')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("Height','gb','\u9ad8\u5ea6')").toString());
                    ps.executeUpdate();

                    if (!docs[i].equalsIgnoreCase("gpl")) {

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("NW','en','N.W.')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("NW','zh','\u6de8\u91cd')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("NW','gb','\u51c0\u91cd')").toString());
                        ps.executeUpdate();


                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("GW','en','G.W.')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("GW','zh','\u6bdb\u91cd')").toString());
                        ps.executeUpdate();

                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL_LANG VALUES('").append(docs[i]).append("GW','gb','\u6bdb\u91cd')").toString());
                        ps.executeUpdate();
                    }
                }
                // One commit at the end covers all twelve layouts. An exception part-way through
                // skips this commit for the layouts that follow.
                conn.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            patchLevel = 890.0f;
        }
    }

    /**
     * Sets GEN_FROM for the report entries, replacing the empty default that patch 887 gave them.
     * The value is a comma-separated list of document codes.
     */
    private void patchGenFromSources(float version) {
        if (version < 888.0f) {
            System.out.println("DB Patch:EasyDoc/888");
            Connection conn = null;
            PreparedStatement ps;
            try {
                conn = DatabaseManager.connectExisting("easydoc");
                // The sales reports gsr, msr and csr get 'inv,int'. The payment reports gpr, mpr
                // and cpr below get 'rec'.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'gsr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'msr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'csr'");
                ps.executeUpdate();

                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'rec' WHERE DOC_EXT = 'gpr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'rec' WHERE DOC_EXT = 'mpr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'rec' WHERE DOC_EXT = 'cpr'");
                ps.executeUpdate();

                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'mns'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'prr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'cph'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'isr'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'sar'");
                ps.executeUpdate();


                // vat lists six codes: quo, inp, inv, int, rec and puo.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec,puo' WHERE DOC_EXT = 'vat'");
                ps.executeUpdate();

                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'puo' WHERE DOC_EXT = 'sur'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'puo' WHERE DOC_EXT = 'mss'");
                ps.executeUpdate();

                // raw lists fifteen codes, including pai and pat, the payment record types that
                // patch 886 inserts.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,pai,int,pat,rec,puo,den,pks,ord,epl,gpl,crd,deb' WHERE DOC_EXT = 'raw'");
                ps.executeUpdate();

                conn.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            patchLevel = 888.0f;
        }
    }

    /**
     * Adds GEN_FROM to DOCUMENTATION and fills it for the thirteen document types. Report rows
     * keep the empty default until patch 888.
     */
    private void addGenFromColumn(float version) {
        if (version < 887.0f) {
            System.out.println("DB Patch:EasyDoc/887");
            Connection conn = null;
            PreparedStatement ps;
            try {
                conn = DatabaseManager.connectExisting("easydoc");
                // The column goes to the end of DOCUMENTATION, after HIDDEN from 886. That is
                // where addReportDocuments places 'inv,int' in its positional insert.
                ps = conn.prepareStatement("ALTER TABLE DOCUMENTATION ADD GEN_FROM VARCHAR DEFAULT ''");
                ps.executeUpdate();

                // quo gets an empty list. Every other type below gets at least one code.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = '' WHERE DOC_EXT = 'quo'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo' WHERE DOC_EXT = 'inp'");
                ps.executeUpdate();
                // Example: inv and int each list 'quo,inp,int,den', so int appears in its own
                // list.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,int,den' WHERE DOC_EXT = 'inv'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,int,den' WHERE DOC_EXT = 'int'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,deb' WHERE DOC_EXT = 'rec'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int' WHERE DOC_EXT = 'puo'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec' WHERE DOC_EXT = 'den'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec' WHERE DOC_EXT = 'pks'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec' WHERE DOC_EXT = 'ord'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'epl'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'inv,int' WHERE DOC_EXT = 'gpl'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec' WHERE DOC_EXT = 'crd'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec' WHERE DOC_EXT = 'deb'");
                ps.executeUpdate();

                conn.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            patchLevel = 887.0f;
        }
    }

	// Brings the DOCUMENTATION table up to schema level 886 when the given level is older.
	private void applyPatch(final float version) {

		// The version parameter is the original level from migrate. The field is set at the end.
		if (version < 886) {
			System.out.println(new StringBuilder("DB Patch:EasyDoc/").append(886).toString());

			try {

				final Connection connection = DatabaseManager.connectExisting("easydoc");
				PreparedStatement statement;

				// pai and pat are inserted before the ALTER statements below, with the nine
				// columns the table has at this point. They receive the new columns' defaults
				// until their UPDATE rows further down.
				statement = connection
						.prepareStatement("INSERT INTO DOCUMENTATION VALUES (28,'Invoice - Payment Records','Invoice - Payment Records','pai',10000,10000,'#','','')");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("INSERT INTO DOCUMENTATION VALUES (29,'Tax Invoice - Payment Records','Tax Invoice - Payment Records','pat',10000,10000,'#','','')");
				statement.executeUpdate();

				// Fourteen columns are added in order: TYPE, SUBTYPE, KEY_EVENT, CONFIG, RES,
				// RES_EN, RES_ZH, RES_GB, RES_IT, HAS_TOTAL, HAS_SHIP, MASTER_SEQ, RENAME_SEQ and
				// HIDDEN. addReportDocuments relies on this order for its positional insert.
				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD TYPE VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD SUBTYPE VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD KEY_EVENT VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD CONFIG VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_EN VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_ZH VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_GB VARCHAR DEFAULT ''");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RES_IT VARCHAR DEFAULT ''");
				statement.executeUpdate();

				// HAS_TOTAL and HAS_SHIP default to 'true'. The UPDATEs below switch them off for
				// the types that need it.
				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HAS_TOTAL VARCHAR DEFAULT 'true'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HAS_SHIP VARCHAR DEFAULT 'true'");
				statement.executeUpdate();

				// The two sequences default to -1. RENAME_SEQ stays -1 for the support and report
				// rows.
				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD MASTER_SEQ INTEGER DEFAULT -1");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD RENAME_SEQ INTEGER DEFAULT -1");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("ALTER TABLE DOCUMENTATION ADD HIDDEN VARCHAR DEFAULT 'false'");
				statement.executeUpdate();

				// There is one UPDATE per type. Each sets its type and subtype, its KEY_EVENT and
				// CONFIG letters, a resource key, the RES_* names, the two flags and the two
				// sequences. The RES_ZH and RES_GB texts are written directly in the source.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='Q', CONFIG='Q', RES='quotationFrame.quotation', RES_EN='Quotation', RES_ZH='報價單', RES_GB='报价单', RES_IT='Quotazione', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=0, RENAME_SEQ=0, HIDDEN='false' WHERE DOC_EXT = 'quo'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='P', RES='proformaInvoiceFrame.proformaInvoice', RES_EN='Proforma Invoice', RES_ZH='估價發票', RES_GB='估价发票', RES_IT='Fattura Proforma', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=1, RENAME_SEQ=1, HIDDEN='false' WHERE DOC_EXT = 'inp'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='I', CONFIG='I', RES='invoiceFrame.invoice', RES_EN='Invoice', RES_ZH='發票', RES_GB='发票', RES_IT='Fattura', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=2, RENAME_SEQ=3, HIDDEN='false' WHERE DOC_EXT = 'inv'");
				statement.executeUpdate();

				// pai and pat are DOCUMENT_SUPPORT rows. Their CONFIG and names are empty, totals
				// and shipping are off, and RENAME_SEQ is -1. Their MASTER_SEQ values 3 and 5
				// place them between the sales documents.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT_SUPPORT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='', RES='invoiceFrame.invoicePal', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=3, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'pai'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='T', CONFIG='T', RES='taxInvoiceFrame.taxInvoice', RES_EN='Tax Invoice', RES_ZH='稅務發票', RES_GB='税务发票', RES_IT='Fattura fiscale', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=4, RENAME_SEQ=2, HIDDEN='false' WHERE DOC_EXT = 'int'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT_SUPPORT', SUBTYPE='SALES', KEY_EVENT='P', CONFIG='', RES='taxInvoiceFrame.taxInvoicePal', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=5, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'pat'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='R', CONFIG='R', RES='receiptFrame.receipt', RES_EN='Receipt', RES_ZH='收據', RES_GB='收据', RES_IT='Ricevuta', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=6, RENAME_SEQ=4, HIDDEN='false' WHERE DOC_EXT = 'rec'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SALES', KEY_EVENT='U', CONFIG='U', RES='purchaseOrderFrame.purchaseOrder', RES_EN='Purchase Order', RES_ZH='採購單', RES_GB='采购单', RES_IT='Ordine di acquisto', HAS_TOTAL='true', HAS_SHIP='true', MASTER_SEQ=7, RENAME_SEQ=5, HIDDEN='false' WHERE DOC_EXT = 'puo'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='D', CONFIG='D', RES='deliveryNoteFrame.deliveryNote', RES_EN='Delivery Note', RES_ZH='送貨單', RES_GB='送货单', RES_IT='DDT', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=8, RENAME_SEQ=6, HIDDEN='false' WHERE DOC_EXT = 'den'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='K', CONFIG='K', RES='packingSlipFrame.packingSlip', RES_EN='Packing Slip', RES_ZH='裝箱單', RES_GB='装箱单', RES_IT='Bolla di accompagnamento', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=9, RENAME_SEQ=7, HIDDEN='false' WHERE DOC_EXT = 'pks'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='O', CONFIG='O', RES='orderingFrame.ordering', RES_EN='Ordering', RES_ZH='訂貨單', RES_GB='订货单', RES_IT='Ordine', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=10, RENAME_SEQ=8, HIDDEN='false' WHERE DOC_EXT = 'ord'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='E', CONFIG='E', RES='packingListFrame.packingList', RES_EN='Packing List', RES_ZH='寄貨單', RES_GB='寄货单', RES_IT='Lista imballaggio', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=11, RENAME_SEQ=9, HIDDEN='false' WHERE DOC_EXT = 'epl'");
				statement.executeUpdate();

				// gpl is the one type whose KEY_EVENT ('W') differs from its CONFIG letter ('G').
				// The letter-keyed CONFIG settings in other patches use G.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='SHIPPING', KEY_EVENT='W', CONFIG='G', RES='weightListFrame.weightList', RES_EN='Weight List', RES_ZH='重量單', RES_GB='重量单', RES_IT='Elenco dei pesi', HAS_TOTAL='false', HAS_SHIP='true', MASTER_SEQ=12, RENAME_SEQ=10, HIDDEN='false' WHERE DOC_EXT = 'gpl'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='CREDIT', KEY_EVENT='C', CONFIG='C', RES='creditNoteFrame.creditNote', RES_EN='Credit Note', RES_ZH='貸方票據', RES_GB='贷方票据', RES_IT='Nota di credito', HAS_TOTAL='true', HAS_SHIP='false', MASTER_SEQ=13, RENAME_SEQ=11, HIDDEN='false' WHERE DOC_EXT = 'crd'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'DOCUMENT', SUBTYPE='CREDIT', KEY_EVENT='B', CONFIG='B', RES='debitNoteFrame.debitNote', RES_EN='Debit Note', RES_ZH='欠款單', RES_GB='欠款单', RES_IT='Nota di debito', HAS_TOTAL='true', HAS_SHIP='false', MASTER_SEQ=14, RENAME_SEQ=12, HIDDEN='false' WHERE DOC_EXT = 'deb'");
				statement.executeUpdate();

				// Reports get MASTER_SEQ 0 to 14 in the listed order, with an empty key, config
				// and names. Documents reuse 0 to 14, so MASTER_SEQ only orders rows within one
				// TYPE.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.globalSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=0, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'gsr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlySalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=1, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'msr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SALES', KEY_EVENT='', CONFIG='', RES='reportFrame.customerSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=2, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'csr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.globalPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=3, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'gpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=4, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='PAYMENT', KEY_EVENT='', CONFIG='', RES='reportFrame.customerPaymentReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=5, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'cpr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='INVOICE', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyStatement', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=6, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mns'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='INVOICE', KEY_EVENT='', CONFIG='', RES='reportFrame.paymentReceivedReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=7, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'prr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.customerPurchaseHistory', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=8, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'cph'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.itemSalesReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=9, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'isr'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='DETAILS', KEY_EVENT='', CONFIG='', RES='reportFrame.salesmanReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=10, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'sar'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='TAX', KEY_EVENT='', CONFIG='', RES='reportFrame.totalVATPayableReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=11, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'vat'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SUPPLIER', KEY_EVENT='', CONFIG='', RES='reportFrame.supplierReport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=12, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'sur'");
				statement.executeUpdate();

				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='SUPPLIER', KEY_EVENT='', CONFIG='', RES='reportFrame.monthlyStatementSupplier', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=13, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'mss'");
				statement.executeUpdate();

				// raw is the last report at 14. addReportDocuments later moves it, with the others
				// above 7, to 16.
				statement = connection
						.prepareStatement("UPDATE DOCUMENTATION SET TYPE = 'REPORT', SUBTYPE='RAW', KEY_EVENT='', CONFIG='', RES='reportFrame.rawDataExport', RES_EN='', RES_ZH='', RES_GB='', RES_IT='', HAS_TOTAL='false', HAS_SHIP='false', MASTER_SEQ=14, RENAME_SEQ=-1, HIDDEN='false' WHERE DOC_EXT = 'raw'");
				statement.executeUpdate();

				connection.commit();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
			this.patchLevel = 886;
		}

	}
	/**
	 * Seeds AMOUNT_IN_WORDS_FIELDS with a single comma, the empty form of the comma-wrapped lists
	 * stored in CONFIG.
	 */
	private void applyPatch885(float version){
		if(version<885F){
			System.out.println("DB Patch:EasyDoc/885");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				// Inserted on its own connection. The level is set after the try whether or not it
				// succeeded.
				PreparedStatement pS = con.prepareStatement("INSERT INTO CONFIG VALUES ('AMOUNT_IN_WORDS_FIELDS', ',')");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 885F;
		}
	}

	/**
	 * Adds ACT_DOC_TYPE to ACCOUNT with the default 'ALL', so existing accounts get that value.
	 */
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

	/**
	 * Creates AF_KEY with an integer id and two text keys. There is no primary key and no data.
	 */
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

	/**
	 * Clears NOT_DEFAULT values of 'FALSE' to empty. It runs after 881 has turned 'TRUE' into a
	 * code list, so after both patches a note's default is either that list or empty.
	 */
	private void applyPatch882(float version){
		if(version<882F){
			System.out.println("DB Patch:EasyDoc/882");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				PreparedStatement pS = con.prepareStatement("UPDATE NOTE SET NOT_DEFAULT = '' WHERE NOT_DEFAULT = 'FALSE' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 882F;
		}
	}

	/**
	 * Replaces the old NOT_DEFAULT value 'TRUE' with the list of all thirteen document codes.
	 */
	private void applyPatch881(float version){
		if(version<881F){
			System.out.println("DB Patch:EasyDoc/881");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				String[] codes = {"quo", "inp", "inv", "int", "rec", "puo",
				"den", "pks", "ord", "epl", "gpl", "crd", "deb"};
				// Produces ",quo,inp,inv,int,rec,puo,den,pks,ord,epl,gpl,crd,deb,", with commas at
				// both ends like the other list settings.
				String list = ","+String.join(",", codes)+",";
				PreparedStatement pS = con.prepareStatement("UPDATE NOTE SET NOT_DEFAULT = '"+list+"' WHERE NOT_DEFAULT = 'TRUE' ");
				pS.executeUpdate();
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 881F;
		}
	}

	/**
	 * Seeds CURRENCY_SEPARATOR with a comma.
	 */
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

	/**
	 * Adds prr, the Payment Received Report, as document 27 with nine values. Patch 886 later
	 * gives it report sequence 7.
	 */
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

	/**
	 * Adds SC_ORDER to SHORTCUT in the user database and adds a weight list shortcut. It numbers
	 * the shortcuts 0 to 19, then renames the actions of thirteen document shortcuts to
	 * NEWDOC_<ext>.
	 */
	private void applyPatch878(float version){
		if(version<878F){
			System.out.println("DB Patch:EasyDoc/User878");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc-user");
				// The new column defaults to 0, so until the UPDATEs below run, all shortcuts
				// share order 0.
				PreparedStatement pS = con.prepareStatement("ALTER TABLE SHORTCUT ADD SC_ORDER INT DEFAULT 0 ");
				pS.executeUpdate();
				// The new row gets SC_ORDER 0 in this insert. The UPDATE for 'WEIGHT_LIST' below
				// moves it to 10.
				pS = con.prepareStatement("INSERT INTO SHORTCUT VALUES (0, 'WEIGHT_LIST', 'shortcutFrame.newWeightList', '', 0) ");
				pS.executeUpdate();
				// The ordering UPDATEs run first because they match the old action names. After
				// the renames below, a WHERE on 'QUOTATION' would match nothing.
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
				// Document actions become NEWDOC_ plus the extension. Example: INVOICE becomes
				// NEWDOC_inv and WEIGHT_LIST becomes NEWDOC_gpl. List, report and other actions
				// keep their names.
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
				con.commit();
			}catch(SQLException sqle){
				sqle.printStackTrace();
			}
			patchLevel = 878F;
		}
	}

	/**
	 * Adds FLD_DEFAULT and FLD2_DEFAULT to the two custom field tables. Each ALTER has its own
	 * connection and try block, so a failure on the first table still lets the second run.
	 */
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
			// The second table is patched even if the first ALTER threw.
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

	/**
	 * Adds notes columns to CUSTOMER and SUPPLIER, each in its own database and try block.
	 */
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

	/**
	 * Adds cus_itm_cat_id to CUSTOMER with the default -1, so existing customers get -1 rather
	 * than a category number.
	 */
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
	 * Adds total gross and net weight columns to the export packing list (epl) directly after its
	 * N.W. label. It writes rows to LABEL, CONFIG, COLUMN_ORDER and LABEL_LANG.
	 */
	private void applyPatch874(float version){
		if(version<874F){
			System.out.println("DB Patch:EasyDoc/874");
			try{
				Connection con = DatabaseManager.connectExisting("easydoc");
				// Finds eplNW by code. Without a match, num stays 0.
				PreparedStatement pS = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'eplNW'");
				long num = 0;
				ResultSet rs = pS.executeQuery();
				if(rs.next()){
					num = rs.getLong("lab_id");
				}
				rs.close();
				pS.close();

				// Example: eplNW at 517 moves 518 and above up by two. Total G.W. then takes 518
				// and Total N.W. 519.
				pS = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME = 'epl' AND LAB_ID > "+num);
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO LABEL VALUES("+(num+1)+",'epl','eplGWTotal','Total G.W. (KG)','Total G.W. (KG)')");
				pS.executeUpdate();

				pS = con.prepareStatement("INSERT INTO LABEL VALUES("+(num+2)+",'epl','eplNWTotal','Total N.W. (KG)','Total N.W. (KG)')");
				pS.executeUpdate();

				// Both new columns start hidden with width 0, under the same COLUMN_/WCOLUMN_
				// naming as the other columns.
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
				// num is reused for eplNW's DCN_ORDER.
				num = 0;
				rs = pS.executeQuery();
				if(rs.next()){
					num = rs.getLong("DCN_ORDER");
				}
				rs.close();
				pS.close();

				// Opens two display positions after the N.W. column, the same step as on LAB_ID
				// above.
				pS = con.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+2 WHERE DCN_DOC_NAME = 'epl' AND DCN_ORDER > "+num);
				pS.executeUpdate();

				// The COLUMN_ORDER ids 30000 and 30001 are given explicitly.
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

			patchLevel = 874F;
		}
	}

    /**
     * Adds LAP_ENVELOP and marks the envelope papers by name. Any LAP_NAME starting with
     * 'ENVELOP', ignoring case, matches, such as the 'Envelop - 5 (140x78mm)' rows from key 360.
     */
    private void addEnvelopeColumn(float version) {
        if(version < 873) {
            System.out.println("DB Patch:EasyDoc" + 873);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("ALTER TABLE LABEL_PAPER ADD LAP_ENVELOP VARCHAR DEFAULT 'false'");
                ps.executeUpdate();
                
                // UPPER on the name makes the match case-insensitive. Papers with other names keep
                // 'false'.
                ps = ConfigConn.prepareStatement("UPDATE LABEL_PAPER SET LAP_ENVELOP = 'true' WHERE UPPER(LAP_NAME) LIKE 'ENVELOP%'");
                ps.executeUpdate();
                
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 873;
        }
    }

    /**
     * Replaces the zh and gb texts of the 'receipt' label code with new values.
     */
    private void translateReceiptLabel(float version) {
        if(version < 872) {
            System.out.println("DB Patch:EasyDoc" + 872);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("UPDATE LABEL_LANG SET LAB_NAME='\u6536\u64da' WHERE LAB_CODE = 'receipt' AND LANG = 'zh'");
                ps.executeUpdate();
                
                ps = ConfigConn.prepareStatement("UPDATE LABEL_LANG SET LAB_NAME='\u6536\u636e' WHERE LAB_CODE = 'receipt' AND LANG = 'gb'");
                ps.executeUpdate();
                
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 872;
        }
    }

    /**
     * Adds two more shipping address sets, B and C, to CUSTOMER. Each set has a ship-to name, six
     * address lines, a phone and a VAT field, which makes eighteen columns in all.
     */
    private void addCustomerShippingColumns(float version) {
        if(version < 871) {
            System.out.println("DB Patch:EasyDoc/Customer" + 871);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc-customer");
                PreparedStatement ps;
                // Shipping B
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPTOB VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS1 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS2 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS3 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS4 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS5 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_ADDRESS6 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_TEL VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGB_VAT VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                // Shipping C
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPTOC VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS1 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS2 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS3 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS4 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS5 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_ADDRESS6 VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_TEL VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPINGC_VAT VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 871;
        }
    }

    /**
     * Adds CUS_SHIPPING_TERM to CUSTOMER with an empty default.
     */
    private void addShippingTermColumn(float version) {
        if(version < 870) {
            System.out.println("DB Patch:EasyDoc/Customer" + 870);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc-customer");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_TERM VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 870;
        }
    }

    /**
     * Copies DOC_FONT into a new REPORT_FONT setting.
     */
    private void copyDocFontToReportFont(float version) {
        if(version < 869) {
            System.out.println("DB Patch:EasyDoc/" + 869);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'DOC_FONT'");
                String fontName = "";
                ResultSet rs = ps.executeQuery();
                if (rs.next()) fontName = rs.getString("CFG_VALUE");
                rs.close();
                ps.close();
                // An empty or missing DOC_FONT adds no REPORT_FONT row. The font name is bound as
                // a parameter.
                if(fontName.length() > 0) {
                    ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES ('REPORT_FONT', ?)");
                    ps.setString(1, fontName);
                    ps.executeUpdate();
                }
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 869;
        }
    }

    /**
     * Rewrites the ITEM_COLUMN user setting, moving every index above 4 up by three while 0 to 4
     * stay. Example: ",0,3,5,6," becomes ",0,3,8,9,". It runs after 867 adds three item columns.
     */
    private void shiftItemColumnIndexes(float version) {
        if(version < 868) {
            System.out.println("DB Patch:EasyDoc/User/" + 868);
            try {
                Connection userConn = DatabaseManager.connectExisting("easydoc-user");
                PreparedStatement ps;
                ps = userConn.prepareStatement("SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME = 'ITEM_COLUMN'");
                String value = "";
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    value = rs.getString("UFG_VALUE");
                }
                rs.close();
                ps.close();
                String newValue = "";
                // split drops trailing empty strings, and the length check skips the leading empty
                // one. The list is rebuilt from the numbers alone, and the leading comma is added
                // back below.
                String[] values = value.split(",");
                for(int i=0; i<values.length; i++) {
                    // Integer.parseInt gets the untrimmed text. A non-numeric entry throws
                    // NumberFormatException, which this method does not catch, and migrate's
                    // general handler then ends the run.
                    if(values[i].length() > 0) {
                        // Column indexes above 4 move up by three
                        int column = Integer.parseInt(values[i]);
                        if(column > 4) {
                            newValue += (column+3) + ",";
                        } else {
                            newValue += column + ",";
                        }
                    }
                }
                // Restores the comma-wrapped form: "0,3,8,9," becomes ",0,3,8,9,".
                newValue = "," + newValue;
                ps = userConn.prepareStatement("UPDATE USER_CONFIG SET UFG_VALUE = '" + newValue + "' WHERE UFG_NAME = 'ITEM_COLUMN'");
                ps.executeUpdate();
                userConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 868;
        }
    }

    /**
     * Adds ITM_LENGTH, ITM_WIDTH and ITM_HEIGHT to ITEM as empty text. 868 then shifts the stored
     * item column indexes by three.
     */
    private void addItemDimensionColumns(float version) {
        if(version < 867) {
            System.out.println("DB Patch:EasyDoc/Item/" + 867);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc-item");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("ALTER TABLE ITEM ADD ITM_LENGTH VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE ITEM ADD ITM_WIDTH VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("ALTER TABLE ITEM ADD ITM_HEIGHT VARCHAR DEFAULT '' ");
                ps.executeUpdate();
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 867;
        }
    }

    /**
     * Gives LABEL_LANG texts to the four epl labels of patch 862 and the three gpl net weight
     * labels of patch 865. The info labels use the same text in all three languages.
     */
    private void addGplWeightLabels(float version) {
        if(version < 866) {
            System.out.println("DB Patch:EasyDoc/" + 866);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplSize','en','Spec')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplSize','zh','\u898f\u683c')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplSize','gb','\u89c4\u683c')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo1','en','Info 1')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo1','zh','Info 1')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo1','gb','Info 1')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo2','en','Info 2')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo2','zh','Info 2')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo2','gb','Info 2')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo3','en','Info 3')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo3','zh','Info 3')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('eplInfo3','gb','Info 3')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplNetWeight','en','Net Weight')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplNetWeight','zh','\u6de8\u91cd')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplNetWeight','gb','\u51c0\u91cd')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplSubtotalNetWeight','en','Total Net Weight')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplSubtotalNetWeight','zh','\u7e3d\u6de8\u91cd')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplSubtotalNetWeight','gb','\u603b\u51c0\u91cd')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplTotalNetWeight','en','Total Net Weight')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplTotalNetWeight','zh','\u7e3d\u6de8\u91cd\u91cf')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL_LANG VALUES('gplTotalNetWeight','gb','\u603b\u51c0\u91cd\u91cf')");
                ps.executeUpdate();
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 866;
        }
    }

    /**
     * Adds gpl net weight labels: Total Net Weight after gplTotalQuantity, and Net Weight with its
     * subtotal after gplQuantity. It also adds hidden CONFIG flags and COLUMN_ORDER rows.
     */
    private void addGplTotalNetWeightRows(float version) {
        if(version < 865) {
            System.out.println("DB Patch:EasyDoc/" + 865);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ResultSet rs;
                
                long lab_id;
                long row_id;

                // Shift LABEL ids & insert new labels
                ps = ConfigConn.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'gplTotalQuantity'");
                // lab_id is reset before each lookup. A label that is not found leaves it at 0.
                lab_id = 0;
                rs = ps.executeQuery();
                if (rs.next()) lab_id = rs.getLong("lab_id");
                rs.close();
                ps.close();
                // Example: gplTotalQuantity at 560 moves 561 and above up one, and
                // gplTotalNetWeight takes 561.
                ps = ConfigConn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME = 'gpl' AND LAB_ID > " + lab_id);
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+1) + ",'gpl','gplTotalNetWeight','Total Net Weight','Total Net Weight')");
                ps.executeUpdate();

                // Looked up after the first shift, so the id already reflects it if gplQuantity
                // came after gplTotalQuantity.
                ps = ConfigConn.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'gplQuantity'");
                lab_id = 0;
                rs = ps.executeQuery();
                if (rs.next()) lab_id = rs.getLong("lab_id");
                rs.close();
                ps.close();
                // Shifts by two, then Net Weight takes gplQuantity+1 and its subtotal
                // gplQuantity+2.
                ps = ConfigConn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME = 'gpl' AND LAB_ID > " + lab_id);
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+1) + ",'gpl','gplNetWeight','Net Weight','Net Weight')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+2) + ",'gpl','gplSubtotalNetWeight','Total Net Weight','Total Net Weight')");
                ps.executeUpdate();
                
                // Insert config settings
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_GPL_NET_WEIGHT','FALSE')");
                // Two columns get show/width pairs: COLUMN_GPL_NET_WEIGHT and
                // COLUMN_GPL_TOTAL_NET_WEIGHT, both hidden with width 0.
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_GPL_NET_WEIGHT','0')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_GPL_TOTAL_NET_WEIGHT','FALSE')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_GPL_TOTAL_NET_WEIGHT','0')");
                ps.executeUpdate();
                
                // Insert column order rows
                ps = ConfigConn.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = 'gpl' AND DCN_LAB_CODE = 'gplQuantity'");
                // row_id is gplQuantity's display order.
                row_id = 0;
                rs = ps.executeQuery();
                if (rs.next()) row_id = rs.getLong("DCN_ORDER");
                rs.close();
                ps.close();
                // COLUMN_ORDER gets only the two line columns, not the total label. Orders after
                // gplQuantity move up by two.
                ps = ConfigConn.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+2 WHERE DCN_DOC_NAME = 'gpl' AND DCN_ORDER > " + row_id);
                ps.executeUpdate();
                // The ids 25000 and 25001 are given explicitly.
                ps = ConfigConn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(25000,'gpl','gplNetWeight'," + (row_id+1) + ",'false')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(25001,'gpl','gplSubtotalNetWeight'," + (row_id+2) + ",'false')");
                ps.executeUpdate();
                
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 865;
        }
    } 

    /**
     * Rewrites ITEM_COLUMN in the user database after 863 adds a net weight column to items.
     * Example: ",2,5," becomes ",2,6,", and when 868 runs later, the 6 becomes 9.
     */
    private void patchItemColumnOrder(float v) {
        if(v < 864f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            String itemColumn = "";
            String appendStr = "";
            String[] columnSplit = null;

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "User" + "/" +
                    "864");

            try {
                conn = DatabaseManager.connectExisting("easydoc-user");

                stmt = conn.prepareStatement("SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME = 'ITEM_COLUMN'");
                rs = stmt.executeQuery();
                if(rs.next()) itemColumn = rs.getString("UFG_VALUE");
                rs.close();
                stmt.close();

                // Column indexes above 4 move up by one
                columnSplit = itemColumn.split(",");
                // As in 868, the empty leading element is skipped and the leading comma is
                // restored after the loop.
                for(int i = 0; i < columnSplit.length; i++) {
                    if(columnSplit[i].length() > 0) {
                        int num = Integer.parseInt(columnSplit[i]);
                        // num + 1 + "," is evaluated left to right, so the integer addition
                        // happens first. Example: 5 appends "6,", not "51,".
                        if(num > 4) appendStr += num + 1 + ",";
                        else appendStr += num + ",";
                    }
                }
                // The rebuilt string always gets exactly one leading comma.
                appendStr = "," + appendStr;

                stmt = conn.prepareStatement("UPDATE USER_CONFIG SET UFG_VALUE = '" + appendStr + "' WHERE UFG_NAME = 'ITEM_COLUMN'");
                stmt.executeUpdate();
                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 864f;
        }
    }

    /**
     * Adds ITM_NET_WEIGHT to ITEM in the item database as empty text.
     */
    private void addNetWeightColumn(float v) {
        if(v < 863f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            String addColumn1 = "ALTER TABLE ITEM ADD ITM_NET_WEIGHT VARCHAR DEFAULT '' ";

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "Item" + "/" +
                    "863");

            try {
                conn = DatabaseManager.connectExisting("easydoc-item");

                stmt = conn.prepareStatement(addColumn1);
                stmt.executeUpdate();

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 863f;
        } 
    }

    /**
     * Adds a Spec label and three info labels to the export packing list after eplBarCode. They
     * take LABEL ids lastId+1 to lastId+4, get hidden CONFIG flags, and get COLUMN_ORDER rows
     * 24000 to 24003 after the bar code's display order.
     */
    private void addEplLabelSettings(float v) {
        if(v < 862f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            
            long lastId = 0;
            long lastOrder = 0;

            System.out.println("DB Patch:" + "EasyDoc" + "/" + "862");
            
            try {
                conn = DatabaseManager.connectExisting("easydoc");
            
                // Label
                stmt = conn.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'eplBarCode'");
                // lastId stays 0 if eplBarCode is not found.
                rs = stmt.executeQuery();
                if(rs.next()) lastId = rs.getLong("lab_id");
                rs.close();
                stmt.close();

                // Example: eplBarCode at 512 moves 513 and above up by four. eplSize gets 513 and
                // the info labels 514 to 516.
                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+4 WHERE LAB_DOC_NAME = 'epl' AND LAB_ID > " + lastId);
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 1) + ",'epl','eplSize','Spec','Spec')");
                stmt.executeUpdate();

                // LAB_NAME and LAB_RENAME differ for the info labels, for example 'Additional Info
                // 1' against 'Info 1'.
                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 2) + ",'epl','eplInfo1','Additional Info 1','Info 1')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 3) + ",'epl','eplInfo2','Additional Info 2','Info 2')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 4) + ",'epl','eplInfo3','Additional Info 3','Info 3')");
                stmt.executeUpdate();

                // Config
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_SIZE','FALSE')");
                // These are four show/width pairs, one for each new column, all hidden with width
                // 0.
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_SIZE','0')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_INFO1','FALSE')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_INFO1','0')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_INFO2','FALSE')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_INFO2','0')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_INFO3','FALSE')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_INFO3','0')");
                stmt.executeUpdate();

                // Column Order
                stmt = conn.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = 'epl' AND DCN_LAB_CODE = 'eplBarCode'");
                rs = stmt.executeQuery();
                if(rs.next()) lastOrder = rs.getLong("DCN_ORDER");
                rs.close();
                stmt.close();

                // Opens four display positions after the bar code column.
                stmt = conn.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+4 WHERE DCN_DOC_NAME = 'epl' AND DCN_ORDER > " + lastOrder);
                stmt.executeUpdate();

                // The ids 24000 to 24003 are given explicitly. The display orders are lastOrder+1
                // to lastOrder+4.
                stmt = conn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(24000,'epl','eplSize'," + (lastOrder + 1) + ",'false')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(24001,'epl','eplInfo1'," + (lastOrder + 2) + ",'false')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(24002,'epl','eplInfo2'," + (lastOrder + 3) + ",'false')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(24003,'epl','eplInfo3'," + (lastOrder + 4) + ",'false')");
                stmt.executeUpdate();

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 862f;
        } 
    }

    /**
     * Adds the Customer Purchase History report (cph) as document 26, with nine values.
     */
    private void addCustomerPurchaseHistoryDoc(float v) {
        if(v < 843f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            // Patch 886 later gives cph type REPORT and sequence 8, and patch 1002 moves it to 10.
            String addDoc = "INSERT INTO DOCUMENTATION VALUES(26,'Customer Purchase History','Customer Purchase History','cph',10000,10000,'#','','')";

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "843");

            try {
                conn = DatabaseManager.connectExisting("easydoc");

                stmt = conn.prepareStatement(addDoc);
                stmt.executeUpdate();

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 843f;
        } 
    }

    /**
     * Adds the Item Sales Report (isr) as document 25, with the nine values the table has at this
     * level.
     */
    private void addItemSalesReportDoc(float v) {
        if(v < 842f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            String addDoc = "INSERT INTO DOCUMENTATION VALUES(25,'Item Sales Report','Item Sales Report','isr',10000,10000,'#','','')";

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "842");

            try {
                conn = DatabaseManager.connectExisting("easydoc");

                stmt = conn.prepareStatement(addDoc);
                stmt.executeUpdate();

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 842f;
        } 
    }

    /**
     * Sets the stamp color 'FF0000' and the corner '0' for the thirteen document letters, 26
     * CONFIG rows in all.
     */
    private void addStampColorConfig(float v) {
        if(v < 841f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            // These are the same letter set and order as in the other font color patches.
            final String letters[] = { "Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B" };

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "841");

            try {
                conn = DatabaseManager.connectExisting("easydoc");

                for(int i = 0; i < letters.length; i++) {
                    stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('FONT_COLOR_STAMP_" + letters[i] + "', 'FF0000')");
                    stmt.executeUpdate();

                    stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('FONT_COLOR_STAMP_CORNER_" + letters[i] + "', '0')");
                    stmt.executeUpdate();
                }

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 841f;
        } 
    }

    /**
     * Adds ITM_TAXABLE in the item database, commits, then opens the main database to add an empty
     * PDF_AUTHOR setting. If the ALTER fails, the catch also skips the PDF_AUTHOR insert.
     */
    private void addTaxableColumn(float v) {
        if(v < 840f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            String addColumn1 = "ALTER TABLE ITEM ADD ITM_TAXABLE VARCHAR DEFAULT 'false' ";

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "Item" + "/" +
                    "840");

            try {
                conn = DatabaseManager.connectExisting("easydoc-item");

                stmt = conn.prepareStatement(addColumn1);
                stmt.executeUpdate();
                stmt.close();

                conn.commit();

                // The variable now refers to the main database connection. The item connection is
                // not closed here.
                conn = DatabaseManager.connectExisting("easydoc");

                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES ('PDF_AUTHOR', '')");
                stmt.executeUpdate();

                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 840f;
        } 
    }

	/**
	 * Brings a database up from older levels in five steps. A pre-check can raise DB_PATCH to 408.
	 * The installed level is read and every cached list above it is replayed in sorted key order.
	 * The Java data migrations numbered above the installed level then run, followed by three
	 * marker-guarded fixes, and maxVersion is saved. A SQLException from a cached statement leaves
	 * through the outer handlers, so nothing is saved and the next start retries from the
	 * installed level.
	 */
	public final void upgradeDatabase() {
		try {

			// The pre-check has its own try, so a failure in it is logged and the main upgrade
			// still runs.
			try {
				Connection connection = DatabaseManager.connectExisting("easydoc");
				boolean flag = false;
				// The default of 408 means a missing DB_PATCH row skips the pre-check.
				double d = 408D;
				PreparedStatement preparedstatement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'DB_PATCH'");
				ResultSet resultset = preparedstatement.executeQuery();

				if (resultset.next()) {
					// parseDouble throws on an empty or non-numeric value. The exception goes to
					// the catch below and the pre-check is dropped.
					d = Double.parseDouble(resultset.getString("cfg_value"));
				}

				resultset.close();
				preparedstatement.close();
				// Below 408, the pre-check looks for supplier 0, the row that cached key 406
				// inserts. If the row exists, the CONFIG entry for DB_PATCH is set to '408.0'.
				// That is the same code that ProductInfo loads just below.
				if (d < 408D) {
					preparedstatement = connection.prepareStatement("SELECT SUP_ID FROM SUPPLIER WHERE SUP_ID = 0");
					resultset = preparedstatement.executeQuery();

					if (resultset.next()) {
						flag = true;
					}

					resultset.close();
					preparedstatement.close();
					// flag is true only if the supplier query found a row. d < 408 is already
					// known inside this branch.
					if (flag && d < 408D) {
						preparedstatement = connection.prepareStatement("UPDATE CONFIG SET CFG_VALUE = '408.0' WHERE CFG_NAME = 'DB_PATCH'");
						preparedstatement.executeUpdate();
						preparedstatement.close();
						System.out.println("DB408 Fixes");
					}
				}

				connection.close();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}

			// This connection stays open for the whole replay. It is used for the cached
			// statements and for the final save.
			Connection connection = DatabaseManager.connectExisting("easydoc");
			ProductInfo productinfo = new ProductInfo();
			productinfo.setCode("DB_PATCH");
			productinfo.loadFromDb(connection);

			// Keeps the loaded text for the log comparison at the end.
			String patchValue = productinfo.getValue();
			float installedPatch = 0.0F;
			// An empty stored level counts as 0. Every cached list and every level-gated migration
			// below then runs.
			if (!"".equals(productinfo.getValue())) {
				installedPatch = Float.parseFloat(productinfo.getValue());
			}
			// maxVersion starts at the installed level and is only raised afterwards, so the value
			// saved at the end is never below the stored one.
			maxVersion = installedPatch;

			// Fills cache. Nothing runs until the loop below.
			loadPatches();

			ArrayList arraylist = new ArrayList();
			for (String key : (Set<String>) cache.keySet()) {
				arraylist.add(key);
			}
			// The keys are sorted as strings. All keys from loadPatches have three digits, where
			// string order equals numeric order, for example "193" before "200". A four-digit key
			// would sort by its first character instead: "1000" comes before "193".
			Collections.sort(arraylist);

			// apply every patch newer than the installed level, in key order
			for (String patchNo : (ArrayList<String>) arraylist) {
				// Float.parseFloat("200") is 200.0, which is compared with the installed level.
				// Lists at or below that level are skipped.
				if (installedPatch < Float.parseFloat(patchNo)) {
					ArrayList patch = (ArrayList) cache.get(patchNo);
					System.out.println((new StringBuilder("Apply patch ")).append(patchNo).toString());
					PreparedStatement preparedstatement1;

					// commit is the for loop's update step, so each statement is committed right
					// after it runs. If a statement throws, the earlier statements of the same
					// list stay committed and the exception leaves upgradeDatabase.
					for (Iterator iterator1 = patch.iterator(); iterator1.hasNext(); connection.commit()) {
						String sql = (String) iterator1.next();
						preparedstatement1 = connection.prepareStatement(sql);
						preparedstatement1.executeUpdate();
						preparedstatement1.close();
					}

					// Only a higher key raises maxVersion. Sorted order means each applied key is
					// higher than the one before.
					if (Float.parseFloat(patchNo) > maxVersion) {
						maxVersion = Float.parseFloat(patchNo);
					}

					// After key 430 runs, this block creates COLUMN_ORDER and fills default column
					// orders for eleven layouts. int, whose labels key 441 inserts, gets its rows
					// when 441 is applied.
					if (patchNo.equals("430")) {
						System.out.println("Data Migrate 440");
						try {
							Connection connection1 = DatabaseManager.connectExisting("easydoc");

							// DCN_ID is an IDENTITY column, so insertColumnOrder leaves it out and
							// the database assigns the ids.
							preparedstatement1 = connection1.prepareStatement("CREATE TABLE COLUMN_ORDER(DCN_ID INTEGER IDENTITY, DCN_DOC_NAME VARCHAR, DCN_LAB_CODE VARCHAR, DCN_ORDER INTEGER, DCN_FIXED VARCHAR)");
							preparedstatement1.executeUpdate();
							preparedstatement1.close();

							// Each array lists one layout's column codes in display order. An
							// array index becomes that column's DCN_ORDER.
							String columnOrderQuoTotal[] = { "quoID", "quoDescription", "quoSize", "quoUnit", "quoPrice", "quoQty", "quoDiscountColumn", "quoTaxable", "quoTotal" };
							String columnOrderInpTotal[] = { "inpID", "inpDescription", "inpSize", "inpUnit", "inpPrice", "inpQty", "inpDiscountColumn", "inpTaxable", "inpTotal" };
							String columnOrderInvTotal[] = { "invID", "invDescription", "invSize", "invUnit", "invPrice", "invQty", "invDiscountColumn", "invTaxable", "invTotal" };
							String columnOrderPuoTotal[] = { "puoID", "puoDescription", "puoSize", "puoUnit", "puoPrice", "puoQty", "puoDiscountColumn", "puoTaxable", "puoTotal" };
							String columnOrderRecTotal[] = { "recID", "recDescription", "recSize", "recUnit", "recPrice", "recQty", "recDiscountColumn", "recTaxable", "recTotal" };
							String columnOrderDenTotal[] = { "denID", "denDescription", "denSize", "denUnit", "denQty" };
							String columnOrderPksTotal[] = { "pksID", "pksDescription", "pksSize", "pksUnit", "pksOrderQuantity", "pksShipQuantity" };
							String columnOrderOrdTotal[] = { "ordID", "ordDescription", "ordSize", "ordQty", "ordDateOrdered", "ordDateReceived" };
							String columnOrderCrdTotal[] = { "crdID", "crdDescription", "crdSize", "crdUnit", "crdPrice", "crdQty", "crdTaxable", "crdTotal" };
							String columnOrderDebTotal[] = { "debID", "debDescription", "debSize", "debUnit", "debPrice", "debQty", "debTaxable", "debTotal" };
							String columnOrderEplTotal[] = { "eplMarks", "eplCartonNo", "eplDescription", "eplBarCode", "eplNoCTN", "eplQtyPerCTN", "eplQuantity", "eplGW", "eplNW", "eplLength", "eplWidth", "eplHeight",
									"eplCBMPerCTN", "eplCBM" };
							// Example: for quo, quoID gets order 0 and quoTotal order 8 with
							// DCN_FIXED 'true'. The last argument names the one fixed code.
							insertColumnOrder(connection1, "quo", columnOrderQuoTotal, "quoTotal");
							insertColumnOrder(connection1, "inp", columnOrderInpTotal, "inpTotal");
							insertColumnOrder(connection1, "inv", columnOrderInvTotal, "invTotal");
							insertColumnOrder(connection1, "rec", columnOrderRecTotal, "recTotal");
							insertColumnOrder(connection1, "puo", columnOrderPuoTotal, "puoTotal");
							// An empty fixed code matches no entry, so no column of den, pks or
							// ord is fixed.
							insertColumnOrder(connection1, "den", columnOrderDenTotal, "");
							insertColumnOrder(connection1, "pks", columnOrderPksTotal, "");
							insertColumnOrder(connection1, "ord", columnOrderOrdTotal, "");
							// For epl, the fixed column is eplCBM, the last of its fourteen
							// entries.
							insertColumnOrder(connection1, "epl", columnOrderEplTotal, "eplCBM");
							insertColumnOrder(connection1, "crd", columnOrderCrdTotal, "crdTotal");
							insertColumnOrder(connection1, "deb", columnOrderDebTotal, "debTotal");
							connection1.close();
						} catch (SQLException sqlexception) {
							sqlexception.printStackTrace();
						}
					} else if (patchNo.equals("441")) {
						// insertDefaultColumns adds int's nine rows with explicit ids, after 441
						// has inserted the int labels.
						System.out.println("Data Migrate 441");
						insertDefaultColumns();
					} else if (patchNo.equals("483")) {
						// When key 483 is applied, this block inserts a Supplier column after
						// Description in eleven layouts and then computes the logo ratios. The two
						// steps have separate try blocks, so the second runs even if the first
						// fails.
						System.out.println("Data Migrate 484");
						try {
							Connection connection1 = DatabaseManager.connectExisting("easydoc");
							ResultSet resultset;

							// orderNo is reset to -1 before each layout's lookup.
							int orderNo = -1;
							// Looks up by label code across the whole table. The code prefix ties
							// it to one layout.
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='quoDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							// -1 means the layout has no Description row, and nothing is inserted
							// for it.
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'quo' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								// The ids 112 to 122 are fixed, one per layout. Example:
								// quoDescription at order 1 moves orders 2 and above up one, and
								// quoSupplier takes 2.
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(112, 'quo','quoSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='inpDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'inp' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(113, 'inp','inpSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='invDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'inv' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(114, 'inv','invSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='intDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'int' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(115, 'int','intSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='recDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'rec' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(116, 'rec','recSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='puoDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'puo' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(117, 'puo','puoSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='denDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'den' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(118, 'den','denSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='pksDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'pks' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(119, 'pks','pksSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='ordDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'ord' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(120, 'ord','ordSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='crdDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'crd' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(121, 'crd','crdSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='debDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'deb' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(122, 'deb','debSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							connection1.close();
						} catch (SQLException sqlexception) {
							sqlexception.printStackTrace();
						}
						// The logo ratio step runs regardless of how the supplier columns went.
						System.out.println("Data Migrate 485");
						try
						{
							// Computes size ratios from the image files named in the letterhead
							// settings. The results are stored as HED_LOGO_RATIO and
							// HED_LETTERHEAD_IMAGE_RATIO.
							CompanyLetterhead companyletterhead = new CompanyLetterhead();
							double d1 = 0.0D;
							double d2 = 0.0D;
							double d3 = 0.0D;
							// A blank name or a missing file leaves d1 at 0, and a square image
							// gives 1.0. A wider image gives 1.25 x height / width and a taller
							// one 0.9 x height / width, rounded to two places. Example: 300 x 200
							// gives about 0.83, and 200 x 300 gives 1.35.
							if(companyletterhead.getLogo().trim().length() > 0)
							{
								// The image path is the resource directory, a separator, and the
								// stored name.
								File file = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLogo()).toString());
								if(file.exists())
								{
									BufferedImage bufferedimage = ImageUtil.loadImage(file);
									// The outer test sends square images to the final else, which
									// sets 1.0.
									if(bufferedimage.getWidth() != bufferedimage.getHeight())
										if(bufferedimage.getWidth() > bufferedimage.getHeight())
											d1 = DateUtils.round(1.2499999999999999D * (double)bufferedimage.getHeight() / (double)bufferedimage.getWidth(), 2);
										else
										if(bufferedimage.getWidth() < bufferedimage.getHeight())
											d1 = DateUtils.round(0.90000000000000002D * (double)bufferedimage.getHeight() / (double)bufferedimage.getWidth(), 2);
										else
											d1 = 1.0D;
									else
										d1 = 1.0D;
								}
							}
							// The second logo uses the same rule, written with the square case
							// first.
							if(companyletterhead.getLogo2().trim().length() > 0)
							{
								File file1 = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLogo2()).toString());
								if(file1.exists())
								{
									BufferedImage bufferedimage1 = ImageUtil.loadImage(file1);
									if(bufferedimage1.getWidth() == bufferedimage1.getHeight())
										d2 = 1.0D;
									else
									if(bufferedimage1.getWidth() > bufferedimage1.getHeight())
										d2 = DateUtils.round(1.2499999999999999D * (double)bufferedimage1.getHeight() / (double)bufferedimage1.getWidth(), 2);
									else
									if(bufferedimage1.getWidth() < bufferedimage1.getHeight())
										d2 = DateUtils.round(0.90000000000000002D * (double)bufferedimage1.getHeight() / (double)bufferedimage1.getWidth(), 2);
								}
							}
							// The letterhead ratio is plain height / width. Example: a 2480 x 3508
							// image gives about 1.41.
							if(companyletterhead.getLetterheadImagePath().trim().length() > 0)
							{
								File file2 = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLetterheadImagePath()).toString());
								if(file2.exists())
								{
									BufferedImage bufferedimage2 = ImageUtil.loadImage(file2);
									d3 = DateUtils.round((double)bufferedimage2.getHeight() / (double)bufferedimage2.getWidth(), 2);
								}
							}
							// The ratios are saved through a separate connection, which is closed
							// after both saves.
							Connection connection1 = DatabaseManager.connectExisting("easydoc");
							ProductInfo productinfo1 = new ProductInfo();
							productinfo1.setCode("HED_LOGO_RATIO");
							// HED_LOGO_RATIO keeps the larger of the two logo ratios. With neither
							// logo found, it is 0.0.
							if(d1 > d2)
							{
								productinfo1.setValue(String.valueOf(d1));
							} else
							{
								productinfo1.setValue(String.valueOf(d2));
							}
							productinfo1.saveToDb(connection1);
							// The same ProductInfo is reused by changing its code before the
							// second save.
							productinfo1.setCode("HED_LETTERHEAD_IMAGE_RATIO");
							productinfo1.setValue(String.valueOf(d3));
							productinfo1.saveToDb(connection1);
							connection1.close();
						}
						catch(Exception exception3)
						{
							exception3.printStackTrace();
						}
					}
				}
			}

			// The data migrations compare against the installed level, not maxVersion, and each
			// lifts maxVersion to its own number when that is higher. They run after all cached
			// lists. Migration 253, for example, runs after lists numbered above it, such as 372.
			if (installedPatch < 253F) {
				if (maxVersion < 253F) {
					maxVersion = 253F;
				}
				System.out.println("Data Migrate 253");
				// Creates the recycle directory if it does not exist yet. mkdirs also creates
				// missing parents.
				File file = new File(ProductInfo.getDirectory("recycle"));
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			// Migration 363 stores the workspace location in the user preferences.
			if (installedPatch < 363F) {
				if (maxVersion < 363F) {
					maxVersion = 363F;
				}
				System.out.println("Data Migrate 363");
				// This runs only when the installed level is below 363.
				saveEsbPreference();
			}
			// Migration 372 saves the label sheet layouts.
			if (installedPatch < 372F) {
				if (maxVersion < 372F) {
					maxVersion = 372F;
				}
				System.out.println("Data Migrate 372");
				// It runs after cached key 372 has inserted LABEL_PAPER rows with the same 27
				// names.
				insertAveryLabelSizes();
			}
			// Migrations 408, 410 and 414 each rewrite a stored column list, in this order, so 410
			// and 414 both shift DOCUMENT_COLUMN. Example: ",0,1,2,3," becomes ",0,1,2,4," after
			// 410 and ",0,1,2,5," after 414.
			if (installedPatch < 408F) {
				if (maxVersion < 408F)
					maxVersion = 408F;
				System.out.println("Data Migrate 408");
				shiftItemColumnOrder();
			}
			// Migration 410 shifts DOCUMENT_COLUMN and raises SORT_DOC.
			if (installedPatch < 410F) {
				if (maxVersion < 410F)
					maxVersion = 410F;
				System.out.println("Data Migrate 410");
				shiftDocumentColumnOrder();
			}
			// Migration 414 shifts DOCUMENT_COLUMN again and raises SORT_DOC only when it is above
			// 3.
			if (installedPatch < 414F) {
				if (maxVersion < 414F) {
					maxVersion = 414F;
				}
				System.out.println("Data Migrate 414");
				shiftColumnIndexes();
			}
			// Migration 460 rewrites the launcher config file, and only on Windows.
			if (installedPatch < 460F) {
				if (maxVersion < 460F) {
					maxVersion = 460F;
				}
				System.out.println("File Patch 460");
				writeLauncherConfig();
			}
			// Migration 489 escapes ampersands in the <folder> elements of saved report files.
			if (installedPatch < 489F) {
				if (maxVersion < 489F) {
					maxVersion = 489F;
				}
				System.out.println("489 Loop reports and fix <folder> & issue");
				escapeReportFolders();
			}
			// Migration 514 moves the stored password rows to new CONFIG names.
			if (installedPatch < 514F) {
				if (maxVersion < 514F) {
					maxVersion = 514F;
				}
				System.out.println("514 Improve password securtiy");
				migrateSid();
			}
			// Migration 518 appends three fixed columns to eight layouts.
			if (installedPatch < 518F) {
				if (maxVersion < 518F) {
					maxVersion = 518F;
				}
				System.out.println("518 Add columns order");
				insertLitColumns();
			}
			// These three fixes are not tied to a level. Each checks its own CONFIG marker and
			// runs once per database, whatever the installed level.
			applyDiscountColumnPatch();
			// The label id fix runs after the discount column fix. The discount fix reads labels
			// in LAB_ID order, so it sees the ids from before the swap.
			applyLabelIdOrderPatch();
			// The 821 fix runs last and renumbers COLUMN_ORDER for thirteen layouts from scratch.
			applyColumnOrderPatch821();

			// Saved as float text, for example "518.0". This also happens when nothing ran, in
			// which case it rewrites the same value.
			productinfo.setValue((new StringBuilder()).append(maxVersion).toString());
			productinfo.saveToDb(connection);
			// The log line is printed only while the level stays below 820.
			if (maxVersion < 820F) {
				if (patchValue.equals(productinfo.getValue())) {
					System.out.println((new StringBuilder("DB-P:")).append(patchValue).toString());
				} else {
					System.out.println((new StringBuilder("DB-P:")).append(patchValue).append("/").append(productinfo.getValue()).toString());
				}
			}

			connection.close();
		} catch (DatabaseException databaseexception) {
			databaseexception.printStackTrace();
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Runs rebuildColumnOrder for thirteen layouts, then records FIX_COLUMN_ORDER_821 so that
	 * later starts skip this fix.
	 */
	private void applyColumnOrderPatch821() {

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_COLUMN_ORDER_821'");

			ResultSet resultSet = statement.executeQuery();

			// flag is true when no marker row exists. The marker's value is not read.
			boolean flag = (resultSet.next()) ? false : true;

			resultSet.close();

			statement.close();

			if (flag) {
				System.out.println("Apply patch FIX_COLUMN_ORDER_821");

				// These are the thirteen document types. Report types are not included.
				String docNames[] = {
						"quo",
						"inp",
						"inv",
						"int",
						"rec",
						"puo",
						"den",
						"pks",
						"ord",
						"epl",
						"gpl",
						"crd",
						"deb"
				};

				// rebuildColumnOrder catches its own exceptions, so a failure in one layout does
				// not stop the next.
				for (int x = 0; x < docNames.length; x++) {
					DatabasePatcher.rebuildColumnOrder(connection, docNames[x]);
				}

				// The marker is inserted only after the loop. An exception before this line leaves
				// it unset, and the fix then runs again on the next start.
				PreparedStatement s = connection.prepareStatement("INSERT INTO CONFIG VALUES ('FIX_COLUMN_ORDER_821','TRUE')");

				s.executeUpdate();
				s.close();
			}

			connection.close();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the Info1 to Info3 columns of one layout's COLUMN_ORDER so they sit directly after
	 * Size. It then renumbers every row of that layout 0, 1, 2 and so on in their current order.
	 * The three Info rows are deleted first. If the layout has no Size row, they are not
	 * re-created and nothing is renumbered.
	 */
	private static void rebuildColumnOrder(Connection connection, String docName) {
		try {
			// The delete is keyed by both document and code. Deleting a row that does not exist
			// changes nothing.
			PreparedStatement deleteManagerStatement = connection.prepareStatement(" DELETE FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? and DCN_LAB_CODE = ?");

			deleteManagerStatement.setString(1, docName);

			deleteManagerStatement.setString(2, docName + "Info1");

			deleteManagerStatement.executeUpdate();
			deleteManagerStatement.close();

			deleteManagerStatement = connection.prepareStatement(" DELETE FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? and DCN_LAB_CODE = ?");

			deleteManagerStatement.setString(1, docName);
			deleteManagerStatement.setString(2, docName + "Info2");

			deleteManagerStatement.executeUpdate();
			deleteManagerStatement.close();

			deleteManagerStatement = connection.prepareStatement(" DELETE FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? and DCN_LAB_CODE = ?");

			deleteManagerStatement.setString(1, docName);
			deleteManagerStatement.setString(2, docName + "Info3");

			deleteManagerStatement.executeUpdate();
			deleteManagerStatement.close();

			// sizeOrder stays -1 when the layout has no Size row.
			int sizeOrder = -1;
			int sizeId = 0;

			deleteManagerStatement = connection.prepareStatement("SELECT DCN_ID, DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? AND DCN_LAB_CODE = ? ");

			deleteManagerStatement.setString(1, docName);
			deleteManagerStatement.setString(2, docName + "Size");

			ResultSet resultSet = deleteManagerStatement.executeQuery();
			if (resultSet.next()) {
				sizeId = resultSet.getInt("DCN_ID");
				sizeOrder = resultSet.getInt("DCN_ORDER");
			}
			resultSet.close();

			deleteManagerStatement.close();
			// Everything from here on runs only for layouts with a Size row.
			if (sizeOrder != -1) {
				// Opens three positions after Size. Example: with Size at order 2, orders 3 and
				// above move up by three, and Info1 to Info3 take 3, 4 and 5.
				PreparedStatement stmt = connection.prepareStatement(" UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER + 3 WHERE DCN_DOC_NAME = ? AND DCN_ORDER > ?");

				stmt.setString(1, docName);
				stmt.setInt(2, sizeOrder);
				stmt.executeUpdate();

				// The new ids are Size's DCN_ID plus 12000, 12001 and 12002. Example: Size id 5
				// gives Info ids 12005 to 12007.
				sizeId = sizeId + 12000;

				PreparedStatement insertStatement = connection.prepareStatement(" INSERT INTO COLUMN_ORDER VALUES(?,?,?,?,'false')");

				insertStatement.setInt(1, sizeId);
				insertStatement.setString(2, docName);
				insertStatement.setString(3, docName + "Info1");
				insertStatement.setInt(4, sizeOrder + 1);
				insertStatement.executeUpdate();

				sizeId++;

				insertStatement = connection.prepareStatement(" INSERT INTO COLUMN_ORDER VALUES(?,?,?,?,'false')");

				insertStatement.setInt(1, sizeId);
				insertStatement.setString(2, docName);
				insertStatement.setString(3, docName + "Info2");
				insertStatement.setInt(4, sizeOrder + 2);
				insertStatement.executeUpdate();

				sizeId++;

				insertStatement = connection.prepareStatement(" INSERT INTO COLUMN_ORDER VALUES(?,?,?,?,'false')");

				insertStatement.setInt(1, sizeId);
				insertStatement.setString(2, docName);
				insertStatement.setString(3, docName + "Info3");
				insertStatement.setInt(4, sizeOrder + 3);
				insertStatement.executeUpdate();

				ArrayList modules = new ArrayList();

				// Reads the ids in DCN_ORDER order. The loop then writes 0, 1, 2 and so on back,
				// closing any gaps. Example: orders 0, 1, 2, 6 and 7 become 0 to 4.
				stmt = connection.prepareStatement(" SELECT DCN_ID FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? ORDER BY DCN_ORDER ASC");

				stmt.setString(1, docName);

				resultSet = stmt.executeQuery();

				while (resultSet.next()) {
					modules.add(new Integer(resultSet.getInt("DCN_ID")));
				}

				resultSet.close();
				stmt.close();

				// Each update matches both document and id, so rows of other layouts are left
				// alone.
				for (int y = 0; y < modules.size(); y++) {
					int id = ((Integer) modules.get(y)).intValue();
					stmt = connection.prepareStatement(" UPDATE COLUMN_ORDER SET DCN_ORDER = ? WHERE DCN_DOC_NAME = ? AND DCN_ID = ?");
					stmt.setInt(1, y);
					stmt.setString(2, docName);
					stmt.setInt(3, id);
					stmt.executeUpdate();
					stmt.close();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// patch the shipTo label

	private void applyLabelIdOrderPatch() {

		// Runs swapLabelIds for five document types, then inserts FIX_LABEL_ID_ORDER so later
		// starts skip this fix.
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_LABEL_ID_ORDER'");

			ResultSet resultSet = statement.executeQuery();

			// flag is true when no marker row exists, the same rule as the other marker checks.
			boolean flag = (resultSet.next()) ? false : true;

			resultSet.close();

			statement.close();

			if (flag) {
				System.out.println("Apply patch LABEL_ID ORDER");

				// Each call leaves the ShipTo label with an id at least as high as the BillVat
				// label's, so BillVat comes first in id order.
				swapLabelIds(connection, "invShipTo", "invBillVat");
				swapLabelIds(connection, "quoShipTo", "quoBillVat");
				swapLabelIds(connection, "inpShipTo", "inpBillVat");
				swapLabelIds(connection, "puoShipTo", "puoBillVat");
				swapLabelIds(connection, "intShipTo", "intBillVat");

				// The marker is inserted after all five swaps. A failure inside swapLabelIds is
				// caught there, so the marker is still written.
				PreparedStatement s = connection.prepareStatement("INSERT INTO CONFIG VALUES ('FIX_LABEL_ID_ORDER','TRUE')");

				s.executeUpdate();
				s.close();
			}

			connection.close();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Exchanges the LAB_IDs of two label codes when the second code has the higher id. Each id is
	 * the smallest LAB_ID among the rows with that code, and -1 means the code was not found.
	 */
	private static void swapLabelIds(Connection connection, String oldName, String newName) {

		try {

			int oldId = -1;
			int newId = -1;

			// ORDER BY with if(next) picks the lowest id when a code occurs more than once.
			PreparedStatement stmt = connection.prepareStatement("SELECT LAB_ID FROM label WHERE LAB_CODE = ? ORDER BY lab_id ASC");

			stmt.setString(1, oldName);

			ResultSet labelResultSet = stmt.executeQuery();

			if (labelResultSet.next()) {
				oldId = labelResultSet.getInt("lab_id");
			}

			labelResultSet.close();

			stmt.close();

			stmt = connection.prepareStatement("SELECT LAB_ID FROM label WHERE LAB_CODE = ? ORDER BY lab_id ASC");

			stmt.setString(1, newName);

			labelResultSet = stmt.executeQuery();

			if (labelResultSet.next()) {
				newId = labelResultSet.getInt("lab_id");
			}

			labelResultSet.close();

			stmt.close();

			// A missing newName gives newId -1, so nothing changes. Equal ids also return here.
			if (newId <= oldId) {
				return;
			}

			// swap the two ids, parking the first label on a temporary id
			stmt = connection.prepareStatement(" UPDATE LABEL SET LAB_ID = 888888 WHERE LAB_CODE = ?");

			// Example: invShipTo at 4 and invBillVat at 7. invShipTo goes to 888888, invBillVat to
			// 4, and then invShipTo to 7. The two rows never hold the same id at once.
			stmt.setString(1, oldName);

			stmt.executeUpdate();

			// The updates match by code, so every row carrying that code receives the new id.
			stmt = connection.prepareStatement(" UPDATE LABEL SET LAB_ID = ? WHERE LAB_CODE = ?");

			stmt.setInt(1, oldId);
			stmt.setString(2, newName);

			stmt.executeUpdate();

			stmt = connection.prepareStatement(" UPDATE LABEL SET LAB_ID = ? WHERE LAB_CODE = ?");
			stmt.setInt(1, newId);
			stmt.setString(2, oldName);
			stmt.executeUpdate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets DCN_ORDER for thirteen layouts from their label order. The codes that
	 * DocLabel.getKeys returns, taken in LAB_ID order, get orders 0, 1, 2 and so on. It runs once,
	 * guarded by FIX_COLUMNORDER.
	 */
	private static void applyDiscountColumnPatch() {

		try {

			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_COLUMNORDER'");
			ResultSet resultSet = statement.executeQuery();

			// flag is true when the marker row is absent.
			boolean flag = (resultSet.next()) ? false : true;

			resultSet.close();

			statement.close();

			if (flag) {
				System.out.println("Apply patch DISCOUNT_COLUMN");

				String docCodes[] = {
						"quo",
						"inp",
						"inv",
						"int",
						"rec",
						"puo",
						"den",
						"pks",
						"ord",
						"epl",
						"gpl",
						"crd",
						"deb"
				};

				Iterator iterator;

				String[] keys;

				for (int x = 0; x < docCodes.length; x++) {
					String docCode = docCodes[x];

					int index = 0;

					HashMap labelIdMap = new HashMap();

					// getKeys decides which label codes count as columns for this layout.
					keys = DocLabel.getKeys(docCode);

					// create a map that holds the new label order

					PreparedStatement labelCodeStatement = connection.prepareStatement("SELECT lab_code FROM label WHERE lab_doc_name = ? ORDER BY lab_id ASC");

					// Reads every label code of the layout in id order and keeps only those in
					// keys.
					labelCodeStatement.setString(1, docCode);

					ResultSet labelResultSet = labelCodeStatement.executeQuery();

					while (labelResultSet.next()) {
						// index only advances for a kept code, so the positions have no gaps.
						// Example: with labels quoNumber, quoID and quoDescription in id order,
						// and keys holding quoID and quoDescription, those two get positions 0 and
						// 1.
						if (Arrays.asList(keys).contains(labelResultSet.getString("lab_code"))) {
							labelIdMap.put(index++, labelResultSet.getString("lab_code"));
						}
					}

					labelResultSet.close();

					labelCodeStatement.close();

					// HashMap iteration order does not matter here, because each update is
					// independent of the others.
					iterator = labelIdMap.keySet().iterator();

					while (iterator.hasNext()) {
						int id = ((Integer) iterator.next()).intValue();
						String labCode = (String) labelIdMap.get(id);
						// Updates by label code only, since codes are unique per layout through
						// their prefix. A code with no COLUMN_ORDER row updates nothing.
						labelCodeStatement = connection.prepareStatement(" UPDATE COLUMN_ORDER SET DCN_ORDER = ? WHERE DCN_LAB_CODE = ?");

						labelCodeStatement.setInt(1, id);
						labelCodeStatement.setString(2, labCode);
						labelCodeStatement.executeUpdate();

						labelCodeStatement.close();
					}
				}

				// The marker is written after all thirteen layouts are done.
				PreparedStatement s = connection.prepareStatement("INSERT INTO CONFIG VALUES ('FIX_COLUMNORDER','TRUE')");

				s.executeUpdate();
				s.close();
			}

			connection.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reopens the workspace, stores its current location in the user preferences under "EvsEsb",
	 * and copies that stored value into MainLauncher.dataFolder.
	 */
	private static void saveEsbPreference() {
		try {
			// Closes an already open workspace first, so open() below starts from a closed state.
			if (MainLauncher.workspaceManager.isOpen()) {
				MainLauncher.workspaceManager.close();
			}

			MainLauncher.workspaceManager.open();

			// Preferences.userRoot is the per-user preference tree of java.util.prefs.
			Preferences p = Preferences.userRoot();

			p.put("EvsEsb", MainLauncher.workspaceManager.getCurrentLocation());
			// Reads the value back from Preferences. The default "" applies only if the key is
			// absent.
			MainLauncher.dataFolder = p.get("EvsEsb", "");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves 27 named label sheet layouts through PageLayout over one connection. Their names match
	 * the LABEL_PAPER rows that cached key 372 inserts. An exception stops the remaining saves and
	 * is logged.
	 */
	private static void insertAveryLabelSizes() {

		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			PageLayout p;
			// The ten numbers per layout are passed to PageLayout unchanged. The first two are the
			// sheet size: 216 x 280 for the first eight names and 210 x 297 for the rest.
			p = new PageLayout("Avery 5160",
					216L,
					280L,
					13L,
					13L,
					5L,
					5L,
					3L,
					10L,
					66L,
					25L);
			p.save(conn);

			p = new PageLayout("Avery 5161",
					216L,
					280L,
					13L,
					13L,
					4L,
					4L,
					2L,
					10L,
					101L,
					25L);
			p.save(conn);

			p = new PageLayout("Avery 5162",
					216L,
					280L,
					22L,
					22L,
					4L,
					4L,
					2L,
					7L,
					101L,
					33L);
			p.save(conn);

			p = new PageLayout("Avery 5163",
					216L,
					280L,
					13L,
					13L,
					4L,
					4L,
					2L,
					5L,
					101L,
					50L);
			p.save(conn);

			p = new PageLayout("Avery 5164",
					216L,
					280L,
					13L,
					13L,
					4L,
					4L,
					2L,
					3L,
					101L,
					84L);
			p.save(conn);

			p = new PageLayout("Avery 5165",
					216L,
					280L,
					0L,
					0L,
					0L,
					0L,
					1L,
					1L,
					215L,
					279L);
			p.save(conn);

			p = new PageLayout("Avery 5167",
					216L,
					280L,
					13L,
					13L,
					7L,
					7L,
					4L,
					20L,
					44L,
					12L);
			p.save(conn);

			p = new PageLayout("Avery 5168",
					216L,
					280L,
					13L,
					13L,
					13L,
					13L,
					2L,
					2L,
					88L,
					120L);
			p.save(conn);

			// The later layouts are written one per line, with the same ten-number argument order
			// as above.
			p = new PageLayout("Avery J8159", 210L, 297L, 14L, 14L, 7L, 7L, 3L, 8L, 64L, 33L);
			p.save(conn);

			p = new PageLayout("Avery J8160", 210L, 297L, 16L, 16L, 8L, 8L, 3L, 7L, 63L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8161", 210L, 297L, 10L, 10L, 8L, 8L, 3L, 6L, 63L, 46L);
			p.save(conn);

			p = new PageLayout("Avery J8162", 210L, 297L, 14L, 14L, 5L, 5L, 2L, 8L, 99L, 33L);
			p.save(conn);

			p = new PageLayout("Avery J8163", 210L, 297L, 16L, 16L, 5L, 5L, 2L, 7L, 99L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8164", 210L, 297L, 6L, 6L, 8L, 8L, 3L, 4L, 63L, 72L);
			p.save(conn);

			p = new PageLayout("Avery J8360", 210L, 297L, 16L, 16L, 8L, 8L, 3L, 7L, 63L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8362", 210L, 297L, 14L, 14L, 5L, 5L, 2L, 8L, 99L, 33L);
			p.save(conn);

			p = new PageLayout("Avery J8363", 210L, 297L, 16L, 16L, 5L, 5L, 2L, 7L, 99L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8560", 210L, 297L, 16L, 16L, 8L, 8L, 3L, 7L, 63L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8562", 210L, 297L, 14L, 14L, 5L, 5L, 2L, 8L, 99L, 33L);
			p.save(conn);

			p = new PageLayout("Avery J8563", 210L, 297L, 16L, 16L, 5L, 5L, 2L, 7L, 99L, 38L);
			p.save(conn);

			p = new PageLayout("Avery J8651", 210L, 297L, 12L, 12L, 5L, 5L, 5L, 13L, 38L, 22L);
			p.save(conn);

			p = new PageLayout("Avery L7159", 210L, 297L, 14L, 14L, 7L, 7L, 3L, 8L, 64L, 33L);
			p.save(conn);

			p = new PageLayout("Avery L7160", 210L, 297L, 16L, 16L, 8L, 8L, 3L, 7L, 63L, 38L);
			p.save(conn);

			p = new PageLayout("Avery L7161", 210L, 297L, 10L, 10L, 8L, 8L, 3L, 6L, 63L, 46L);
			p.save(conn);

			p = new PageLayout("Avery L7162", 210L, 297L, 14L, 14L, 5L, 5L, 2L, 8L, 99L, 33L);
			p.save(conn);

			p = new PageLayout("Avery L7163", 210L, 297L, 16L, 16L, 5L, 5L, 2L, 7L, 99L, 38L);
			p.save(conn);

			p = new PageLayout("Avery L7164", 210L, 297L, 6L, 6L, 8L, 8L, 3L, 4L, 63L, 72L);
			p.save(conn);

			// The connection is closed only after all 27 saves succeed.
			conn.close();
		}
		catch (DatabaseException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites ITEM_COLUMN in the main database. Values of 0 and below stay, 1 is kept and
	 * followed by 2, and the other positive values move up one, which opens index 2. Example:
	 * ",0,1,2,3," becomes ",0,1,2,3,4,". An empty setting becomes ",0,1,2,3,4,5,6,7,".
	 */
	private static void shiftItemColumnOrder() {

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			ProductInfo pi = new ProductInfo();

			pi.setCode("ITEM_COLUMN");

			pi.loadFromDb(connection);

			// The value is the comma-wrapped list, read through ProductInfo under the code
			// ITEM_COLUMN.
			String columnOrder = pi.getValue();

			// An empty or blank list takes the else branch and is replaced by the eight-entry
			// default.
			if (columnOrder.trim().length() != 0) {
				String newValue = ",";

				String parts[] = columnOrder.split(",");

				for (int x = 0; x < parts.length; x++) {
					if (parts[x].trim().length() > 0) {
						int value = Integer.parseInt(parts[x]);
						// Integer.parseInt gets the untrimmed text, so a padded entry throws
						// NumberFormatException, which is not caught here.
						if (value <= 0) {
							newValue += value + ",";
						}
						else if (value == 1) {
							// A 1 is written as 1 and then 2 is written, so both the old column
							// and the inserted index 2 are listed.
							newValue += "1,";
							newValue += (value + 1) + ",";
						}
						else {
							newValue += (value + 1) + ",";
						}
					}
				}

				pi.setCode("ITEM_COLUMN");
				pi.setValue(newValue);
				pi.saveToDb(connection);
			}
			else {
				pi.setCode("ITEM_COLUMN");
				pi.setValue(",0,1,2,3,4,5,6,7,");
				pi.saveToDb(connection);
			}

			connection.close();

		}
		catch (DatabaseException e) {
			return;
		}
		catch (SQLException sql) {
			return;
		}
	}



	/**
	 * Moves DOCUMENT_COLUMN indexes of 3 and above up by one and raises SORT_DOC by one. Example:
	 * ",0,1,2,3," becomes ",0,1,2,4,", and SORT_DOC "3" becomes "4". An empty list becomes
	 * ",0,1,2,3,4,5,6,".
	 */
	private static void shiftDocumentColumnOrder() {

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			ProductInfo pi = new ProductInfo();

			pi.setCode("DOCUMENT_COLUMN");

			pi.loadFromDb(connection);

			String columnOrder = pi.getValue();

			if (columnOrder.trim().length() != 0) {
				String newValue = ",";

				String parts[] = columnOrder.split(",");

				for (int x = 0; x < parts.length; x++) {
					if (parts[x].trim().length() > 0) {
						int value = Integer.parseInt(parts[x]);
						// 0, 1 and 2 stay, and everything from 3 moves up, which opens index 3.
						if (value < 3) {
							newValue += value + ",";
						}
						else {
							newValue += (value + 1) + ",";
						}
					}
				}

				pi.setCode("DOCUMENT_COLUMN");
				pi.setValue(newValue);
				pi.saveToDb(connection);
			}
			else {
				pi.setCode("DOCUMENT_COLUMN");
				pi.setValue(",0,1,2,3,4,5,6,");
				pi.saveToDb(connection);
			}

			// Reuses the same ProductInfo, switched to SORT_DOC and reloaded.
			pi.setCode("SORT_DOC");

			pi.loadFromDb(connection);

			// An empty SORT_DOC is left empty. A non-numeric one throws NumberFormatException from
			// parseInt.
			if (pi.getValue().length() > 0) {
				int sort = Integer.parseInt(pi.getValue());

				sort++;

				pi.setValue(String.valueOf(sort));

				pi.saveToDb(connection);
			}

			connection.close();

		}
		catch (DatabaseException e) {
			return;
		}
		catch (SQLException sql) {
			return;
		}
	}

    /**
     * Applies the same DOCUMENT_COLUMN shift as migration 410. SORT_DOC is raised only when it is
     * above 3, and an empty list is replaced by ",0,1,2,3,5,6,7,", which leaves out 4.
     */
    private static void shiftColumnIndexes() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo info = new ProductInfo();
            info.setCode("DOCUMENT_COLUMN");

            info.loadFromDb(connection);
            String ids = info.getValue();
            if (ids.trim().length() != 0) {
                String newOrder = ",";
                String[] parts = ids.split(",");
                for (int i = 0; i < parts.length; ++i) {
                    if (parts[i].trim().length() <= 0) continue;
                    int value = Integer.parseInt(parts[i]);
                    // Example: ",0,1,2,4," becomes ",0,1,2,5,". Values below 3 are copied
                    // unchanged.
                    if (value < 3) {
                        newOrder = String.valueOf(newOrder) + value + ",";
                        continue;
                    }
                    newOrder = String.valueOf(newOrder) + (value + 1) + ",";
                }
                info.setCode("DOCUMENT_COLUMN");
                info.setValue(newOrder);
                info.saveToDb(connection);
            } else {
                // This default lists 0 to 3 and then 5 to 7.
                info.setCode("DOCUMENT_COLUMN");
                info.setValue(",0,1,2,3,5,6,7,");
                info.saveToDb(connection);
            }

            info.setCode("SORT_DOC");
            info.loadFromDb(connection);
            if (info.getValue().length() > 0) {
                int value = Integer.parseInt(info.getValue());
                // Example: SORT_DOC "5" becomes "6", while "3" stays "3".
                if (value > 3) {
                    info.setValue(String.valueOf(++value));
                    info.saveToDb(connection);
                }
            }
            connection.close();
        } catch (DatabaseException connection) {
        }
        catch (SQLException connection) {}
    }

    /**
     * Inserts one COLUMN_ORDER row per code, with DCN_ORDER equal to the code's position.
     * DCN_FIXED is 'true' for the code equal to fixedCode, ignoring case, and 'false' for the
     * rest. An exception stops the remaining inserts of that layout and is logged, and the caller
     * goes on with the next layout.
     */
    private static void insertColumnOrder(Connection connection, String docName, String[] labelCodes, String fixedCode) {
        PreparedStatement statement = null;
        try {
            for (int i = 0; i < labelCodes.length; ++i) {
                String fixed = "false";
                // equalsIgnoreCase means "QUOTOTAL" would also match "quoTotal". An empty
                // fixedCode matches none of the codes.
                if (labelCodes[i].equalsIgnoreCase(fixedCode)) {
                    fixed = "true";
                }
                // The column list leaves out DCN_ID, which the IDENTITY column fills.
                statement = connection.prepareStatement("INSERT INTO COLUMN_ORDER (DCN_DOC_NAME, DCN_LAB_CODE, DCN_ORDER, DCN_FIXED) VALUES (?, ?, ?, ?)");
                statement.setString(1, docName);
                statement.setString(2, labelCodes[i]);
                statement.setInt(3, i);
                statement.setString(4, fixed);
                statement.executeUpdate();
            }
            if (statement != null) {
                statement.close();
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the nine default column order rows for the tax invoice (int), with the explicit ids 192
     * to 200 and the orders 0 to 8, with intTotal fixed. These rows follow the same pattern that
     * the key 430 step gives quo, inv and the other layouts.
     */
    private static void insertDefaultColumns() {
        try {
            PreparedStatement statement = null;
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ArrayList<String> statements = new ArrayList<String>();
            // The codes and order match the inv list at key 430, with the int prefix.
            statements.add("INSERT INTO COLUMN_ORDER VALUES(192,'int','intID',0,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(193,'int','intDescription',1,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(194,'int','intSize',2,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(195,'int','intUnit',3,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(196,'int','intPrice',4,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(197,'int','intQty',5,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(198,'int','intDiscountColumn',6,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(199,'int','intTaxable',7,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(200,'int','intTotal',8,'true')");
            for (String sql : statements) {
                statement = connection.prepareStatement(sql);
                statement.executeUpdate();
            }
            if (statement != null) {
                statement.close();
            }
            connection.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a .cfg file next to the application directory with a three-line launcher entry that
     * runs the application through loader.jar. This happens only on Windows, only if the file
     * exists, and only if its text does not already contain "loader", so a second run leaves the
     * file alone.
     */
    private static void writeLauncherConfig() {
        try {
            // DateUtils.isWindows decides the platform. On other systems the method returns before
            // touching any file.
            if (!DateUtils.isWindows()) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("bin\n");
            buffer.append("..\\Jre\\Bin\\javaw.exe\n");
            buffer.append("-splash:splash.gif -Duser.language=zh -jar loader.jar easydoc.jar com.garsazo.easydoc.app.MainLauncher\n");
            String fileName = "EasyBilling.cfg";
            File appPath = new File(ProductInfo.getDirectory("APP_PATH"));
            // getDirectory("APP_PATH") is treated as a directory, and the file is looked up in its
            // parent.
            File configFile = new File(appPath.getParentFile(), fileName);
            if (configFile.exists()) {
                String content = FileOps.readText(configFile);
                // A file that already mentions "loader" is left as it is.
                if (content.indexOf("loader") < 0) {
                    FileOps.writeText(configFile, buffer.toString());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the report folder's files and keeps those whose extension is one of eleven report
     * codes. In each kept file it escapes bare ampersands inside every <folder> element. Files
     * without such an element are written back with unchanged text.
     */
    private static void escapeReportFolders() {
        ArrayList<String> codes = new ArrayList<String>();
        codes.add("gsr");
        codes.add("msr");
        codes.add("csr");
        codes.add("gpr");
        codes.add("mpr");
        codes.add("cpr");
        codes.add("vat");
        codes.add("mns");
        codes.add("raw");
        codes.add("sur");
        codes.add("mss");
        ArrayList<File> files = new ArrayList<File>();
        // collectFiles fills the list. Each file's extension, from DateUtils.getExtension, is then
        // checked against the code list.
        FileOps.collectFiles(new File(ProductInfo.getDirectory("Report")), files);
        for (File file : files) {
            // Files with any other extension are skipped and not rewritten.
            if (!codes.contains(DateUtils.getExtension(file))) continue;
            try {
                // lets the IOException handler compile
                if (false) {
                    throw (IOException) null;
                }
                String folder = "";
                String escaped = "";
                String content = FileOps.readText(file);
                String updated = content;
                // The reluctant .*? ends each match at the first </folder>, so two folders on one
                // line are handled separately. The pattern does not cross line breaks.
                Pattern pattern = Pattern.compile("<folder>.*?</folder>");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    folder = matcher.group(0);
                    // A folder that already holds "&amp;" is left whole, so a second run does not
                    // escape it again.
                    if (folder.indexOf("&amp;") >= 0) continue;
                    // escape bare ampersands through a placeholder
                    String temp = DateUtils.replaceAll(folder, "&", "#_#_#");
                    escaped = DateUtils.replaceAll(temp, "#_#_#", "&amp;");
                    // With "<folder>A&B</folder>" the file text gets "<folder>A&amp;B</folder>".
                    updated = DateUtils.replace(updated, folder, escaped);
                }
                // Read and write failures are logged per file, and the loop moves on to the next
                // one.
                FileOps.writeText(file, updated);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the stored password data to new CONFIG names. If the PASSWORD value decrypts to
     * non-empty text, that text is re-encoded with encryptHex and saved as SID2, and the PASSWORD,
     * QUESTION and ANSWER rows are renamed SID1, SID3 and SID4. Otherwise those three rows are
     * deleted.
     */
    private void migrateSid() {
        try {
            PreparedStatement statement = null;
            Connection connection = DatabaseManager.connectExisting("easydoc");
            String sid = "";
            ProductInfo info = new ProductInfo();
            info.setCode("PASSWORD");
            info.loadFromDb(connection);
            // An empty PASSWORD value skips decryption and leads to the delete branch.
            if (info.getValue().length() > 0) {
                // A value that fails to decrypt is treated as empty, which also leads to the
                // delete branch.
                try {
                    sid = com.garsazo.easydoc.app.AppUtils.decrypt(info.getValue());
                }
                catch (Exception exception) {
                    System.out.println("514 Clear SID");
                    sid = "";
                }
            }
            // Only a non-empty decrypted value keeps the rows, under new names.
            if (sid.length() > 0) {
                info.setCode("SID2");
                // SID2 is saved through ProductInfo before the renames run.
                info.setValue(com.garsazo.easydoc.app.AppUtils.encryptHex(sid));
                info.saveToDb(connection);
                ArrayList<String> statements = new ArrayList<String>();
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID1' WHERE CFG_NAME = 'PASSWORD'");
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID3' WHERE CFG_NAME = 'QUESTION'");
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID4' WHERE CFG_NAME = 'ANSWER'");
                // The statements are also stored in cache under "514". The replay loop in
                // upgradeDatabase has already finished, so they run only here.
                this.cache.put("514", statements);
                for (String sql : statements) {
                    statement = connection.prepareStatement(sql);
                    statement.executeUpdate();
                }
                if (statement != null) {
                    statement.close();
                }
            } else {
                // In the delete branch, the three old rows are removed and no SID rows are
                // created.
                ArrayList<String> statements = new ArrayList<String>();
                statements.add("DELETE FROM CONFIG WHERE CFG_NAME = 'PASSWORD'");
                statements.add("DELETE FROM CONFIG WHERE CFG_NAME = 'QUESTION'");
                statements.add("DELETE FROM CONFIG WHERE CFG_NAME = 'ANSWER'");
                this.cache.put("514", statements);
                for (String sql : statements) {
                    statement = connection.prepareStatement(sql);
                    statement.executeUpdate();
                }
                if (statement != null) {
                    statement.close();
                }
            }
            connection.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends three fixed columns, LitRate, LitAmount and LitTotal, after the last column of eight
     * layouts. The ids come from one counter that starts at 10000. Example: quo with a highest
     * order of 8 gets orders 9, 10 and 11 and ids 10000 to 10002, and the next layout with rows
     * starts at 10003.
     */
    private static void insertLitColumns() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            String[] docNames = new String[]{"quo", "inp", "inv", "int", "rec", "puo", "crd", "deb"};
            // nextId is shared by all eight layouts, so up to 24 ids, 10000 to 10023, are used.
            int nextId = 10000;
            for (int index = 0; index < 8; ++index) {
                int maxOrder = 0;
                // max(DCN_ORDER) returns one row even when the layout has no rows. getInt then
                // reads the SQL NULL as 0.
                PreparedStatement statement = connection.prepareStatement("SELECT max(DCN_ORDER) FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ?");
                statement.setString(1, docNames[index]);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    maxOrder = resultSet.getInt(1);
                }
                resultSet.close();
                statement.close();
                // A layout with no rows, or with a highest order of 0, is skipped and uses no ids.
                if (maxOrder <= 0) continue;
                // DCN_FIXED is written as the bare literal true, while other inserts use the
                // quoted text 'true'.
                statement = connection.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(" + nextId++ + ", '" + docNames[index] + "','" + docNames[index] + "LitRate'," + (maxOrder + 1) + ",true)");
                statement.executeUpdate();
                statement = connection.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(" + nextId++ + ", '" + docNames[index] + "','" + docNames[index] + "LitAmount'," + (maxOrder + 2) + ",true)");
                statement.executeUpdate();
                statement = connection.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(" + nextId++ + ", '" + docNames[index] + "','" + docNames[index] + "LitTotal'," + (maxOrder + 3) + ",true)");
                statement.executeUpdate();
                statement.close();
            }
            connection.close();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

  /**
   * Fills cache with every level's statements; nothing runs here. upgradeDatabase replays each list
   * in order, and later patches assume the LAB_IDs, CONFIG names and column counts left by earlier
   * ones. Existing entries therefore cannot be reordered or edited without changing what follows.
   * The key is the level as a three-digit string; upgradeDatabase sorts the keys as strings.
   */
  private void loadPatches() {
    // Each level gets its own list. The first is named scripts, and the rest are named scriptsNNN
    // after their key.
    ArrayList<String> scripts = new ArrayList<String>();
    
    //
    // patch 193, added footer settings
    //
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_QC', '{$page}')");
    // FOOTER_QC, FOOTER_IC, FOOTER_RC and FOOTER_DC are renamed to the FOOTER_<DOC>_C form by key
    // 386. A change to these names here must be matched there.
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_IC', '{$page}')");
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_RC', '{$page}')");
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_DC', '{$page}')");
    // The key is the three-digit level as a string; see the comment above for the ordering rule.
    cache.put("193", scripts);
    
    //
    // patch 200, added credit and debit note
    //
    ArrayList<String> scripts200 = new ArrayList<String>();
    // DOCUMENTATION has seven columns at this level: id, two names, the extension, two 10000
    // values and '#'. Later inserts carry more values as columns are added, for example eight at
    // key 441.
    scripts200.add("INSERT INTO DOCUMENTATION VALUES(11,'Credit Note','Credit Note','crd',10000,10000,'#')");
    scripts200.add("INSERT INTO DOCUMENTATION VALUES(12,'Debit Note','Debit Note','deb',10000,10000,'#')");
                  
    // Credit note labels take ids 200 to 215 and debit note labels 250 to 265. Later keys shift
    // these ranges by fixed ids, so the starting ids must stay as they are.
    scripts200.add("INSERT INTO LABEL VALUES(200,'crd','crdNumber','Credit Note No.','Credit Note No.')");
    scripts200.add("INSERT INTO LABEL VALUES(201,'crd','creditNote','Credit Note','Credit Note')");
    scripts200.add("INSERT INTO LABEL VALUES(202,'crd','crdTo','To','To')");
    scripts200.add("INSERT INTO LABEL VALUES(203,'crd','crdDate','Date','Date')");
    scripts200.add("INSERT INTO LABEL VALUES(204,'crd','crdID','ID','ID')");
    scripts200.add("INSERT INTO LABEL VALUES(205,'crd','crdDescription','Description','Description')");
    scripts200.add("INSERT INTO LABEL VALUES(206,'crd','crdUnit','Unit','Unit')");
    scripts200.add("INSERT INTO LABEL VALUES(207,'crd','crdPrice','Unit Price','Unit Price')");
    scripts200.add("INSERT INTO LABEL VALUES(208,'crd','crdQty','Qty','Qty')");
    scripts200.add("INSERT INTO LABEL VALUES(209,'crd','crdTotal','Total','Total')");
    scripts200.add("INSERT INTO LABEL VALUES(210,'crd','crdOverallTotal','Overall Total','Total')");
    scripts200.add("INSERT INTO LABEL VALUES(211,'crd','crdNotes','Notes','Notes')");
    scripts200.add("INSERT INTO LABEL VALUES(212,'crd','crdSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts200.add("INSERT INTO LABEL VALUES(213,'crd','crdSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts200.add("INSERT INTO LABEL VALUES(214,'crd','crdSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts200.add("INSERT INTO LABEL VALUES(215,'crd','crdSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    // The debit note block mirrors the credit note block 50 ids higher, label for label.
    scripts200.add("INSERT INTO LABEL VALUES(250,'deb','debNumber','Debit Note No.','Debit Note No.')");
    scripts200.add("INSERT INTO LABEL VALUES(251,'deb','debitNote','Debit Note','Debit Note')");
    scripts200.add("INSERT INTO LABEL VALUES(252,'deb','debTo','To','To')");
    scripts200.add("INSERT INTO LABEL VALUES(253,'deb','debDate','Date','Date')");
    scripts200.add("INSERT INTO LABEL VALUES(254,'deb','debID','ID','ID')");
    scripts200.add("INSERT INTO LABEL VALUES(255,'deb','debDescription','Description','Description')");
    scripts200.add("INSERT INTO LABEL VALUES(256,'deb','debUnit','Unit','Unit')");
    scripts200.add("INSERT INTO LABEL VALUES(257,'deb','debPrice','Unit Price','Unit Price')");
    scripts200.add("INSERT INTO LABEL VALUES(258,'deb','debQty','Qty','Qty')");
    scripts200.add("INSERT INTO LABEL VALUES(259,'deb','debTotal','Total','Total')");
    scripts200.add("INSERT INTO LABEL VALUES(260,'deb','debOverallTotal','Overall Total','Total')");
    scripts200.add("INSERT INTO LABEL VALUES(261,'deb','debNotes','Notes','Notes')");
    scripts200.add("INSERT INTO LABEL VALUES(262,'deb','debSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts200.add("INSERT INTO LABEL VALUES(263,'deb','debSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts200.add("INSERT INTO LABEL VALUES(264,'deb','debSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts200.add("INSERT INTO LABEL VALUES(265,'deb','debSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");
    
    // These are the shadow and border flags plus a shadow color per letter. C is the credit note
    // letter and B the debit note letter, as in the CONFIG column that patch 886 writes.
    scripts200.add("INSERT INTO CONFIG VALUES('CRD_SHADOW','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('DEB_SHADOW','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('CRD_BORDER','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('DEB_BORDER','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_C','E9E9E9')");
    scripts200.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_B','E9E9E9')");
    scripts200.add("INSERT INTO CONFIG VALUES ('FOOTER_CC', '{$page}')");
    scripts200.add("INSERT INTO CONFIG VALUES ('FOOTER_BC', '{$page}')");
    
    cache.put("200", scripts200);
    
    //
    // patch 201, added proforma invoice
    //
    ArrayList<String> scripts201 = new ArrayList<String>();
    // The proforma invoice (inp) is document 13 and gets the letter P in the settings below.
    scripts201.add("INSERT INTO DOCUMENTATION VALUES(13,'Proforma Invoice','Proforma Invoice','inp',10000,10000,'#')");
                  
    // Proforma labels take ids 300 to 325. Later keys shift this range as labels are inserted into
    // it.
    scripts201.add("INSERT INTO LABEL VALUES(300,'inp','inpNumber','Proforma Invoice No.','Proforma Invoice No.')");
    scripts201.add("INSERT INTO LABEL VALUES(301,'inp','proformaInvoice','Proforma Invoice','Proforma Invoice')");
    scripts201.add("INSERT INTO LABEL VALUES(302,'inp','inpBillTo','Bill To','Bill To')");
    scripts201.add("INSERT INTO LABEL VALUES(303,'inp','inpShipTo','Ship To','Ship To')");
    scripts201.add("INSERT INTO LABEL VALUES(304,'inp','inpDate','Date','Date')");
    scripts201.add("INSERT INTO LABEL VALUES(305,'inp','inpSalesRep','Sales Rep.','Sales Rep.')");
    scripts201.add("INSERT INTO LABEL VALUES(306,'inp','inpShippingDate','Shipping Date','Shipping Date')");
    scripts201.add("INSERT INTO LABEL VALUES(307,'inp','inpShippingTerm','Shipping Term','Shipping Term')");
    scripts201.add("INSERT INTO LABEL VALUES(308,'inp','inpPaymentTerm','Payment Term','Payment Term')");
    scripts201.add("INSERT INTO LABEL VALUES(309,'inp','inpID','ID','ID')");
    scripts201.add("INSERT INTO LABEL VALUES(310,'inp','inpDescription','Description','Description')");
    scripts201.add("INSERT INTO LABEL VALUES(311,'inp','inpUnit','Unit','Unit')");
    scripts201.add("INSERT INTO LABEL VALUES(312,'inp','inpPrice','Unit Price','Unit Price')");
    scripts201.add("INSERT INTO LABEL VALUES(313,'inp','inpQty','Qty','Qty')");
    scripts201.add("INSERT INTO LABEL VALUES(314,'inp','inpTotal','Total','Total')");
    scripts201.add("INSERT INTO LABEL VALUES(315,'inp','inpSubTotal','Sub-Total','Sub-Total')");
    scripts201.add("INSERT INTO LABEL VALUES(316,'inp','inpNotes','Notes','Notes')");
    scripts201.add("INSERT INTO LABEL VALUES(317,'inp','inpShipping','Shipping','Shipping')");
    scripts201.add("INSERT INTO LABEL VALUES(318,'inp','inpTax','Tax','Tax')");
    scripts201.add("INSERT INTO LABEL VALUES(319,'inp','inpOverallTotal','Overall Total','Total')");
    scripts201.add("INSERT INTO LABEL VALUES(320,'inp','inpDeposit','Deposit','Deposit')");
    scripts201.add("INSERT INTO LABEL VALUES(321,'inp','inpBalanceDue','Balance Due','Balance')");
    scripts201.add("INSERT INTO LABEL VALUES(322,'inp','inpSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts201.add("INSERT INTO LABEL VALUES(323,'inp','inpSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts201.add("INSERT INTO LABEL VALUES(324,'inp','inpSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts201.add("INSERT INTO LABEL VALUES(325,'inp','inpSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    // The proforma gets the same shadow, border, color and footer settings as credit and debit
    // notes.
    scripts201.add("INSERT INTO CONFIG VALUES('INP_SHADOW','TRUE')");
    scripts201.add("INSERT INTO CONFIG VALUES('INP_BORDER','TRUE')");
    scripts201.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_P','E9E9E9')");
    scripts201.add("INSERT INTO CONFIG VALUES ('FOOTER_PC', '{$page}')");
    
    cache.put("201", scripts201);
    
    //
    // patch 202, added optional text box;
    //
    ArrayList<String> scripts202 = new ArrayList<String>();
    // Each OPTBOX_<DOC>_NOTE flag is set to 'TRUE'. Other types get theirs in their own keys, such
    // as 230 for puo.
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_QUO_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_INP_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_INV_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_CRD_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_DEB_NOTE','TRUE')");

    cache.put("202", scripts202);
    
    //
    // patch 203, added order number labels, added more detailed header info
    //
    ArrayList<String> scripts203 = new ArrayList<String>();
    
    // HEADER gains VAT and registration fields. Key 281 adds their display labels.
    scripts203.add("ALTER TABLE HEADER ADD HED_VAT VARCHAR DEFAULT '' ");
    scripts203.add("ALTER TABLE HEADER ADD HED_REG VARCHAR DEFAULT '' ");
    
    // Shifts proforma labels 305 to 325 up by one, working from the top down. The order matters:
    // raising 305 first would give two rows the id 306, and the next step would then move both.
    // After the chain, 305 is free for the order number label.
    scripts203.add("UPDATE LABEL SET LAB_ID = 326 WHERE LAB_ID = 325");
    scripts203.add("UPDATE LABEL SET LAB_ID = 325 WHERE LAB_ID = 324");
    scripts203.add("UPDATE LABEL SET LAB_ID = 324 WHERE LAB_ID = 323");
    scripts203.add("UPDATE LABEL SET LAB_ID = 323 WHERE LAB_ID = 322");
    scripts203.add("UPDATE LABEL SET LAB_ID = 322 WHERE LAB_ID = 321");
    scripts203.add("UPDATE LABEL SET LAB_ID = 321 WHERE LAB_ID = 320");
    scripts203.add("UPDATE LABEL SET LAB_ID = 320 WHERE LAB_ID = 319");
    scripts203.add("UPDATE LABEL SET LAB_ID = 319 WHERE LAB_ID = 318");
    scripts203.add("UPDATE LABEL SET LAB_ID = 318 WHERE LAB_ID = 317");
    scripts203.add("UPDATE LABEL SET LAB_ID = 317 WHERE LAB_ID = 316");
    scripts203.add("UPDATE LABEL SET LAB_ID = 316 WHERE LAB_ID = 315");
    scripts203.add("UPDATE LABEL SET LAB_ID = 315 WHERE LAB_ID = 314");
    scripts203.add("UPDATE LABEL SET LAB_ID = 314 WHERE LAB_ID = 313");
    scripts203.add("UPDATE LABEL SET LAB_ID = 313 WHERE LAB_ID = 312");
    scripts203.add("UPDATE LABEL SET LAB_ID = 312 WHERE LAB_ID = 311");
    scripts203.add("UPDATE LABEL SET LAB_ID = 311 WHERE LAB_ID = 310");
    scripts203.add("UPDATE LABEL SET LAB_ID = 310 WHERE LAB_ID = 309");
    scripts203.add("UPDATE LABEL SET LAB_ID = 309 WHERE LAB_ID = 308");
    scripts203.add("UPDATE LABEL SET LAB_ID = 308 WHERE LAB_ID = 307");
    scripts203.add("UPDATE LABEL SET LAB_ID = 307 WHERE LAB_ID = 306");
    scripts203.add("UPDATE LABEL SET LAB_ID = 306 WHERE LAB_ID = 305");
    
    // The new label takes the freed id 305, between the date at 304 and the sales rep, which is
    // now at 306.
    scripts203.add("INSERT INTO LABEL VALUES(305,'inp','inpOrderNumber','Order No.','Order No.')");
    
    // The same top-down shift for invoice ids 5 to 25, which frees 5 for invOrderNumber.
    scripts203.add("UPDATE LABEL SET LAB_ID = 26 WHERE LAB_ID = 25");
    scripts203.add("UPDATE LABEL SET LAB_ID = 25 WHERE LAB_ID = 24");
    scripts203.add("UPDATE LABEL SET LAB_ID = 24 WHERE LAB_ID = 23");
    scripts203.add("UPDATE LABEL SET LAB_ID = 23 WHERE LAB_ID = 22");
    scripts203.add("UPDATE LABEL SET LAB_ID = 22 WHERE LAB_ID = 21");
    scripts203.add("UPDATE LABEL SET LAB_ID = 21 WHERE LAB_ID = 20");
    scripts203.add("UPDATE LABEL SET LAB_ID = 20 WHERE LAB_ID = 19");
    scripts203.add("UPDATE LABEL SET LAB_ID = 19 WHERE LAB_ID = 18");
    scripts203.add("UPDATE LABEL SET LAB_ID = 18 WHERE LAB_ID = 17");
    scripts203.add("UPDATE LABEL SET LAB_ID = 17 WHERE LAB_ID = 16");
    scripts203.add("UPDATE LABEL SET LAB_ID = 16 WHERE LAB_ID = 15");
    scripts203.add("UPDATE LABEL SET LAB_ID = 15 WHERE LAB_ID = 14");
    scripts203.add("UPDATE LABEL SET LAB_ID = 14 WHERE LAB_ID = 13");
    scripts203.add("UPDATE LABEL SET LAB_ID = 13 WHERE LAB_ID = 12");
    scripts203.add("UPDATE LABEL SET LAB_ID = 12 WHERE LAB_ID = 11");
    scripts203.add("UPDATE LABEL SET LAB_ID = 11 WHERE LAB_ID = 10");
    scripts203.add("UPDATE LABEL SET LAB_ID = 10 WHERE LAB_ID = 9");
    scripts203.add("UPDATE LABEL SET LAB_ID = 9 WHERE LAB_ID = 8");
    scripts203.add("UPDATE LABEL SET LAB_ID = 8 WHERE LAB_ID = 7");
    scripts203.add("UPDATE LABEL SET LAB_ID = 7 WHERE LAB_ID = 6");
    scripts203.add("UPDATE LABEL SET LAB_ID = 6 WHERE LAB_ID = 5");
    
    // The invoice layout occupies the low ids, so its order number label goes in at 5.
    scripts203.add("INSERT INTO LABEL VALUES(5,'inv','invOrderNumber','Order No.','Order No.')");


    cache.put("203", scripts203);

    //
    // patch 204, added receipt notes
    //    
    ArrayList<String> scripts204 = new ArrayList<String>();
    
    // Frees 113 in the receipt range for recNotes by moving 113 to 116 up one, top down.
    scripts204.add("UPDATE LABEL SET LAB_ID = 117 WHERE LAB_ID = 116");
    scripts204.add("UPDATE LABEL SET LAB_ID = 116 WHERE LAB_ID = 115");
    scripts204.add("UPDATE LABEL SET LAB_ID = 115 WHERE LAB_ID = 114");
    scripts204.add("UPDATE LABEL SET LAB_ID = 114 WHERE LAB_ID = 113");

    scripts204.add("INSERT INTO LABEL VALUES(113,'rec','recNotes','Notes','Notes')");

    cache.put("204", scripts204);
    
    //
    // patch 205, added discount field
    //    
    ArrayList<String> scripts205 = new ArrayList<String>();
    
    // Moves 23 to 26 up one, then moves the row at 17 to 23, which frees 17 for the invoice
    // discount label. The row that was at 17 ends at 23, after the rows at 18 to 22.
    scripts205.add("UPDATE LABEL SET LAB_ID = 27 WHERE LAB_ID = 26");
    scripts205.add("UPDATE LABEL SET LAB_ID = 26 WHERE LAB_ID = 25");
    scripts205.add("UPDATE LABEL SET LAB_ID = 25 WHERE LAB_ID = 24");
    scripts205.add("UPDATE LABEL SET LAB_ID = 24 WHERE LAB_ID = 23");
    // This step moves a row from 17 to 23 in one go. It relies on 23 having been vacated by the
    // step above.
    scripts205.add("UPDATE LABEL SET LAB_ID = 23 WHERE LAB_ID = 17");

    scripts205.add("INSERT INTO LABEL VALUES(17,'inv','invDiscount','Discount (%)','Discount (%)')");
    
    // The same pattern for the quotation: 70 to 73 move up one, 66 moves to 70, and the discount
    // label takes 66.
    scripts205.add("UPDATE LABEL SET LAB_ID = 74 WHERE LAB_ID = 73");
    scripts205.add("UPDATE LABEL SET LAB_ID = 73 WHERE LAB_ID = 72");
    scripts205.add("UPDATE LABEL SET LAB_ID = 72 WHERE LAB_ID = 71");
    scripts205.add("UPDATE LABEL SET LAB_ID = 71 WHERE LAB_ID = 70");
    scripts205.add("UPDATE LABEL SET LAB_ID = 70 WHERE LAB_ID = 66");

    scripts205.add("INSERT INTO LABEL VALUES(66,'quo','quoDiscount','Discount (%)','Discount (%)')");
    
    // A plain top-down shift of receipt ids 111 to 117 frees 111 for recDiscount.
    scripts205.add("UPDATE LABEL SET LAB_ID = 118 WHERE LAB_ID = 117");
    scripts205.add("UPDATE LABEL SET LAB_ID = 117 WHERE LAB_ID = 116");
    scripts205.add("UPDATE LABEL SET LAB_ID = 116 WHERE LAB_ID = 115");
    scripts205.add("UPDATE LABEL SET LAB_ID = 115 WHERE LAB_ID = 114");
    scripts205.add("UPDATE LABEL SET LAB_ID = 114 WHERE LAB_ID = 113");
    scripts205.add("UPDATE LABEL SET LAB_ID = 113 WHERE LAB_ID = 112");
    scripts205.add("UPDATE LABEL SET LAB_ID = 112 WHERE LAB_ID = 111");
    
    scripts205.add("INSERT INTO LABEL VALUES(111,'rec','recDiscount','Discount (%)','Discount (%)')");

    // The proforma follows the quotation pattern: 317 moves to 323, and the discount label takes
    // 317.
    scripts205.add("UPDATE LABEL SET LAB_ID = 327 WHERE LAB_ID = 326");
    scripts205.add("UPDATE LABEL SET LAB_ID = 326 WHERE LAB_ID = 325");
    scripts205.add("UPDATE LABEL SET LAB_ID = 325 WHERE LAB_ID = 324");
    scripts205.add("UPDATE LABEL SET LAB_ID = 324 WHERE LAB_ID = 323");
    scripts205.add("UPDATE LABEL SET LAB_ID = 323 WHERE LAB_ID = 317");
    
    scripts205.add("INSERT INTO LABEL VALUES(317,'inp','inpDiscount','Discount (%)','Discount (%)')");
    
    cache.put("205", scripts205);

    //
    // patch 220, added ordering and packing slip;
    //
    ArrayList<String> scripts220 = new ArrayList<String>();
    // Ordering (ord) is document 14, with labels 350 to 367. The packing slip (pks) follows as
    // document 15, with labels 400 to 414.
    scripts220.add("INSERT INTO DOCUMENTATION VALUES(14,'Ordering','Ordering','ord',10000,10000,'#')");
                  
    // Ordering's labels start at 350, fifty ids above the proforma block.
    scripts220.add("INSERT INTO LABEL VALUES(350,'ord','ordNumber','Ordering No.','Ordering No.')");
    scripts220.add("INSERT INTO LABEL VALUES(351,'ord','ordering','Ordering','Ordering')");
    scripts220.add("INSERT INTO LABEL VALUES(352,'ord','ordDeliveryTo','Delivery To','Delivery To')");
    scripts220.add("INSERT INTO LABEL VALUES(353,'ord','ordDate','Date','Date')");
    scripts220.add("INSERT INTO LABEL VALUES(354,'ord','ordInvNumber','Invoice No.','Invoice No.')");
    scripts220.add("INSERT INTO LABEL VALUES(355,'ord','ordDeliveryDate','Delivery Date','Delivery Date')");
    scripts220.add("INSERT INTO LABEL VALUES(356,'ord','ordDeliveryTerm','Delivery Term','Delivery Term')");
    scripts220.add("INSERT INTO LABEL VALUES(357,'ord','ordNotes','Notes','Notes')");
    scripts220.add("INSERT INTO LABEL VALUES(358,'ord','ordID','ID','ID')");
    scripts220.add("INSERT INTO LABEL VALUES(359,'ord','ordDescription','Description','Description')");
    scripts220.add("INSERT INTO LABEL VALUES(360,'ord','ordQty','Qty','Qty')");
    scripts220.add("INSERT INTO LABEL VALUES(361,'ord','ordDateOrdered','Date Ordered','Date Ordered')");
    scripts220.add("INSERT INTO LABEL VALUES(362,'ord','ordDateReceived','Date Received','Date Received')");
    scripts220.add("INSERT INTO LABEL VALUES(363,'ord','ordConfirmStmt','Received in good condition','Received in good condition')");
    scripts220.add("INSERT INTO LABEL VALUES(364,'ord','ordSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts220.add("INSERT INTO LABEL VALUES(365,'ord','ordSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts220.add("INSERT INTO LABEL VALUES(366,'ord','ordSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts220.add("INSERT INTO LABEL VALUES(367,'ord','ordSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    scripts220.add("INSERT INTO CONFIG VALUES('ORD_SHADOW','TRUE')");
    scripts220.add("INSERT INTO CONFIG VALUES('ORD_BORDER','TRUE')");
    scripts220.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_O','E9E9E9')");
    scripts220.add("INSERT INTO CONFIG VALUES('FOOTER_OC','{$page}')");
    
    // The packing slip is document 15, with the settings letter K, as used in FONT_COLOR_SHADOW_K
    // and FOOTER_KC below.
    scripts220.add("INSERT INTO DOCUMENTATION VALUES(15,'Packing Slip','Packing Slip','pks',10000,10000,'#')");
    
    scripts220.add("INSERT INTO LABEL VALUES(400,'pks','pksNumber','Packing Slip No.','Packing Slip No.')");
    scripts220.add("INSERT INTO LABEL VALUES(401,'pks','packingSlip','Packing Slip','Packing Slip')");
    scripts220.add("INSERT INTO LABEL VALUES(402,'pks','pksShipTo','Ship To','Ship To')");
    scripts220.add("INSERT INTO LABEL VALUES(403,'pks','pksDate','Date','Date')");
    scripts220.add("INSERT INTO LABEL VALUES(404,'pks','pksInvNumber','Invoice No.','Invoice No.')");
    scripts220.add("INSERT INTO LABEL VALUES(405,'pks','pksID','ID','ID')");
    scripts220.add("INSERT INTO LABEL VALUES(406,'pks','pksDescription','Description','Description')");
    scripts220.add("INSERT INTO LABEL VALUES(407,'pks','pksUnit','Unit','Unit')");
    scripts220.add("INSERT INTO LABEL VALUES(408,'pks','pksOrderQuantity','Order Quantity','Order Quantity')");
    scripts220.add("INSERT INTO LABEL VALUES(409,'pks','pksShipQuantity','Ship Quantity','Ship Quantity')");
    scripts220.add("INSERT INTO LABEL VALUES(410,'pks','pksNotes','Notes','Notes')");
    scripts220.add("INSERT INTO LABEL VALUES(411,'pks','pksSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts220.add("INSERT INTO LABEL VALUES(412,'pks','pksSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts220.add("INSERT INTO LABEL VALUES(413,'pks','pksSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts220.add("INSERT INTO LABEL VALUES(414,'pks','pksSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    scripts220.add("INSERT INTO CONFIG VALUES('PKS_SHADOW','TRUE')");
    scripts220.add("INSERT INTO CONFIG VALUES('PKS_BORDER','TRUE')");
    scripts220.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_K','E9E9E9')");
    scripts220.add("INSERT INTO CONFIG VALUES('FOOTER_KC','{$page}')");
    
    cache.put("220", scripts220);
    
    //
    // patch 221, rename discount label
    //
    ArrayList<String> scripts221 = new ArrayList<String>();
    
    // Renames the four discount labels by fixed id: 17 inv, 66 quo, 111 rec and 317 inp, the ids
    // that key 205 gave them.
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 17");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 66");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 111");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 317");

    cache.put("221", scripts221);

    //
    // patch 230, added purchase order
    //    
    ArrayList<String> scripts230 = new ArrayList<String>();
    
    // Purchase order labels use ids 450 to 477, with gaps at 456, 467, 471 and 472.
    scripts230.add("INSERT INTO LABEL VALUES(450,'puo','puoNumber','Purchase Order No.','Purchase Order No.')");
    scripts230.add("INSERT INTO LABEL VALUES(451,'puo','purchaseOrder','Purchase Order','Purchase Order')");
    scripts230.add("INSERT INTO LABEL VALUES(452,'puo','puoSupplierTo','Supplier Info','Supplier Info')");
    scripts230.add("INSERT INTO LABEL VALUES(453,'puo','puoShipTo','Ship To','Ship To')");
    scripts230.add("INSERT INTO LABEL VALUES(454,'puo','puoDate','Purchase Order Date','Purchase Order Date')");
    scripts230.add("INSERT INTO LABEL VALUES(455,'puo','puoSuppliersReference','Suppliers Reference','Suppliers Reference')");
    // The single quotes inside the SQL text are doubled, so Req''d is stored as Req'd.
    scripts230.add("INSERT INTO LABEL VALUES(457,'puo','puoShippingDate','Delivery Req''d By','Delivery Req''d By')");
    scripts230.add("INSERT INTO LABEL VALUES(458,'puo','puoShippingTerm','Shipping Term','Shipping Term')");
    scripts230.add("INSERT INTO LABEL VALUES(459,'puo','puoPaymentTerm','Payment Term','Payment Term')");
    scripts230.add("INSERT INTO LABEL VALUES(460,'puo','puoID','ID','ID')");
    scripts230.add("INSERT INTO LABEL VALUES(461,'puo','puoDescription','Description','Description')");
    scripts230.add("INSERT INTO LABEL VALUES(462,'puo','puoUnit','Unit','Unit')");
    scripts230.add("INSERT INTO LABEL VALUES(463,'puo','puoPrice','Unit Price','Unit Price')");
    scripts230.add("INSERT INTO LABEL VALUES(464,'puo','puoQty','Qty','Qty')");
    scripts230.add("INSERT INTO LABEL VALUES(465,'puo','puoTotal','Total','Total')");
    scripts230.add("INSERT INTO LABEL VALUES(466,'puo','puoSubTotal','Sub-Total','Sub-Total')");
    scripts230.add("INSERT INTO LABEL VALUES(468,'puo','puoShipping','Shipping','Shipping')");
    scripts230.add("INSERT INTO LABEL VALUES(469,'puo','puoTax','Tax','Tax')");
    scripts230.add("INSERT INTO LABEL VALUES(470,'puo','puoOverallTotal','Overall Total','Total')");
    scripts230.add("INSERT INTO LABEL VALUES(473,'puo','puoNotes','Notes','Notes')");
    scripts230.add("INSERT INTO LABEL VALUES(474,'puo','puoSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts230.add("INSERT INTO LABEL VALUES(475,'puo','puoSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts230.add("INSERT INTO LABEL VALUES(476,'puo','puoSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts230.add("INSERT INTO LABEL VALUES(477,'puo','puoSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    scripts230.add("INSERT INTO CONFIG VALUES('PUO_BORDER','TRUE')");
    scripts230.add("INSERT INTO CONFIG VALUES('PUO_SHADOW','TRUE')");
    scripts230.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_U','E9E9E9')");
    scripts230.add("INSERT INTO CONFIG VALUES('FOOTER_UC','{$page}')");
    scripts230.add("INSERT INTO CONFIG VALUES('OPTBOX_PUO_NOTE','TRUE')");

    // The purchase order (puo) is document 16. Its DOCUMENTATION row is added after its labels and
    // settings.
    scripts230.add("INSERT INTO DOCUMENTATION VALUES(16,'Purchase Order','Purchase Order','puo',10000,10000,'#')");
    
    cache.put("230", scripts230);


    //
    // patch 231, added total tax payable document
    //    
    ArrayList<String> scripts231 = new ArrayList<String>();
    // The tax payable report (vat) is document 17. Patch 886 later makes it a TAX report.
    scripts231.add("INSERT INTO DOCUMENTATION VALUES(17,'Total Tax Payable Report','Total Tax Payable Report','vat',10000,10000,'#')");
    
    cache.put("231", scripts231);

    //
    // patch 250, added column show/hide, column width and taxable labels
    //    

    ArrayList<String> scripts250 = new ArrayList<String>();
    // receipt taxable 
    for(int i=118; i >= 109; i--) {
    	// These loops emit the same top-down shift that keys 203 to 205 write out by hand. i runs
    	// from the highest id downward, so 118 moves to 119 before 117 moves to 118. This loop
    	// frees 109 for recTaxable.
    	scripts250.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    // recTaxable takes the id that the loop just freed.
    scripts250.add("INSERT INTO LABEL VALUES(109,'rec','recTaxable','Taxable','Taxable')");
    // invoice taxable    
    for(int i=27; i >= 15; i--) {
    	// Invoice ids 15 to 27 move up one, which frees 15 for invTaxable.
    	scripts250.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts250.add("INSERT INTO LABEL VALUES(15,'inv','invTaxable','Taxable','Taxable')");

    // column display labels;
    int[] quo_widths = {18, 102, 15, 23, 12, 20};        
    // Each width array lines up by index with its label array below. Each pair gives a CONFIG flag
    // COLUMN_<DOC>_<NAME> = 'TRUE' and a width WCOLUMN_<DOC>_<NAME>. Example: COLUMN_QUO_ID with
    // WCOLUMN_QUO_ID = '18'.
    int[] inp_widths = {18, 102, 15, 23, 12, 20};        
    // inv and rec have seven entries because they include TAXABLE. Each width array sums to 190:
    // for inv, 18+88+15+23+12+14+20.
    int[] inv_widths = {18, 88, 15, 23, 12, 14, 20};        
    int[] puo_widths = {18, 102, 15, 23, 12, 20};        
    int[] rec_widths = {18, 88, 15, 23, 12, 14, 20};        
    // The delivery note's four widths also make 190: 18+145+15+12.
    int[] den_widths = {18, 145, 15, 12};        
    // The packing slip and ordering arrays make 190 as well: 18+117+15+20+20.
    int[] pks_widths = {18, 117, 15, 20, 20};        
    int[] ord_widths = {18, 117, 15, 20, 20};        
    int[] crd_widths = {18, 102, 15, 23, 12, 20};        
    int[] deb_widths = {18, 102, 15, 23, 12, 20};        
    // The CONFIG name for each visible column is taken from these arrays. The width key is the
    // same name with a W in front.
    String quo_labels[] = {"COLUMN_QUO_ID", "COLUMN_QUO_DESCRIPTION", "COLUMN_QUO_UNIT", "COLUMN_QUO_PRICE", "COLUMN_QUO_QTY", "COLUMN_QUO_TOTAL"};
    String inp_labels[] = {"COLUMN_INP_ID", "COLUMN_INP_DESCRIPTION", "COLUMN_INP_UNIT", "COLUMN_INP_PRICE", "COLUMN_INP_QTY", "COLUMN_INP_TOTAL"};
    String inv_labels[] = {"COLUMN_INV_ID", "COLUMN_INV_DESCRIPTION", "COLUMN_INV_UNIT", "COLUMN_INV_PRICE", "COLUMN_INV_QTY", "COLUMN_INV_TAXABLE", "COLUMN_INV_TOTAL"};
    String puo_labels[] = {"COLUMN_PUO_ID", "COLUMN_PUO_DESCRIPTION", "COLUMN_PUO_UNIT", "COLUMN_PUO_PRICE", "COLUMN_PUO_QTY", "COLUMN_PUO_TOTAL"};
    String rec_labels[] = {"COLUMN_REC_ID", "COLUMN_REC_DESCRIPTION", "COLUMN_REC_UNIT", "COLUMN_REC_PRICE", "COLUMN_REC_QTY", "COLUMN_REC_TAXABLE", "COLUMN_REC_TOTAL"};
    String den_labels[] = {"COLUMN_DEN_ID", "COLUMN_DEN_DESCRIPTION", "COLUMN_DEN_UNIT", "COLUMN_DEN_QTY"};
    String pks_labels[] = {"COLUMN_PKS_ID", "COLUMN_PKS_DESCRIPTION", "COLUMN_PKS_UNIT", "COLUMN_PKS_ORDER_QTY", "COLUMN_PKS_SHIP_QTY"};
    String ord_labels[] = {"COLUMN_ORD_ID", "COLUMN_ORD_DESCRIPTION", "COLUMN_ORD_QTY", "COLUMN_ORD_ORDER_DATE", "COLUMN_ORD_RECEIVE_DATE"};
    String crd_labels[] = {"COLUMN_CRD_ID", "COLUMN_CRD_DESCRIPTION", "COLUMN_CRD_UNIT", "COLUMN_CRD_PRICE", "COLUMN_CRD_QTY", "COLUMN_CRD_TOTAL"};
    String deb_labels[] = {"COLUMN_DEB_ID", "COLUMN_DEB_DESCRIPTION", "COLUMN_DEB_UNIT", "COLUMN_DEB_PRICE", "COLUMN_DEB_QTY", "COLUMN_DEB_TOTAL"};
    
    // Each loop writes two rows per column. The ten layouts give 2 x (6+7+6+7+6+4+5+5+6+6) = 116
    // CONFIG rows.
    for (int i = 0; i < quo_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + quo_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + quo_labels[i] + "', '" + quo_widths[i] + "')");
    }    	
    for (int i = 0; i < inv_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + inv_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + inv_labels[i] + "', '" + inv_widths[i] + "')");
    }    	
    for (int i = 0; i < inp_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + inp_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + inp_labels[i] + "', '" + inp_widths[i] + "')");
    }    	
    for (int i = 0; i < rec_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + rec_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + rec_labels[i] + "', '" + rec_widths[i] + "')");
    }    	
    for (int i = 0; i < puo_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + puo_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + puo_labels[i] + "', '" + puo_widths[i] + "')");
    }    	
    for (int i = 0; i < den_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + den_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + den_labels[i] + "', '" + den_widths[i] + "')");
    }    	
    for (int i = 0; i < pks_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + pks_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + pks_labels[i] + "', '" + pks_widths[i] + "')");
    }    	
    for (int i = 0; i < ord_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + ord_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + ord_labels[i] + "', '" + ord_widths[i] + "')");
    }    	
    for (int i = 0; i < crd_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + crd_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + crd_labels[i] + "', '" + crd_widths[i] + "')");
    }    	
    for (int i = 0; i < deb_labels.length; i++){
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + deb_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + deb_labels[i] + "', '" + deb_widths[i] + "')");
    }    	

    // Key 250 combines the label shifts and the column settings in one list. The settings need no
    // ids.
    cache.put("250", scripts250);
    
    //
    // patch 251, VAT modification
    // taxes 2 for all docs
    //
    ArrayList<String> scripts251 = new ArrayList<String>();
    
    // Inv
    for (int i=28; i >= 21; i--) {
    	// Frees 21 for invTax2 by moving 21 to 28 up one.
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    // Later keys, such as 371, shift these tax labels again.
    scripts251.add("INSERT INTO LABEL VALUES(21,'inv','invTax2','Tax 2','Tax 2')");
    
    // Quo
    for (int i=74; i >= 69; i--) {
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts251.add("INSERT INTO LABEL VALUES(69,'quo','quoTax2','Tax 2','Tax 2')");

    // Rec
    for (int i=119; i >= 114; i--) {
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts251.add("INSERT INTO LABEL VALUES(114,'rec','recTax2','Tax 2','Tax 2')");

    // Inp
    for (int i=327; i >= 320; i--) {
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts251.add("INSERT INTO LABEL VALUES(320,'inp','inpTax2','Tax 2','Tax 2')");
    
    // Puo 
    for (int i=477; i >= 470; i--) {
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts251.add("INSERT INTO LABEL VALUES(470,'puo','puoTax2','Tax 2','Tax 2')");
    
    cache.put("251", scripts251);


    //
    // patch 252, Taxable column for quote, proforma invoice and PO
    // VAT modification - 2
    //
    ArrayList<String> scripts252 = new ArrayList<String>();
    
    // Quo
    for (int i=75; i >= 64; i--) {
    	// Quotation ids 64 to 75 move up one, freeing 64 for quoTaxable.
    	scripts252.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts252.add("INSERT INTO LABEL VALUES(64,'quo','quoTaxable','Taxable','Taxable')");

    // Inp
    for (int i=328; i >= 315; i--) {
    	scripts252.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts252.add("INSERT INTO LABEL VALUES(315,'inp','inpTaxable','Taxable','Taxable')");
    
    // Puo 
    for (int i=478; i >= 465; i--) {
    	scripts252.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts252.add("INSERT INTO LABEL VALUES(465,'puo','puoTaxable','Taxable','Taxable')");
    
    // put quo, inp, puo taxable column
    scripts252.add("INSERT INTO CONFIG VALUES ('COLUMN_QUO_TAXABLE', 'FALSE')");
    // The new optional columns start hidden with width 0, unlike the key 250 columns, which start
    // visible.
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_QUO_TAXABLE', '0')");

    scripts252.add("INSERT INTO CONFIG VALUES ('COLUMN_INP_TAXABLE', 'FALSE')");
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_INP_TAXABLE', '0')");

    scripts252.add("INSERT INTO CONFIG VALUES ('COLUMN_PUO_TAXABLE', 'FALSE')");
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_PUO_TAXABLE', '0')");
    
    cache.put("252", scripts252);

    //
    // patch 253, added recycle table
    //
    ArrayList<String> scripts253 = new ArrayList<String>();
    
    // RECYCLE starts with a file name and an id. Patch 956 later adds RCY_DELETE_DATE.
    scripts253.add("CREATE TABLE RECYCLE(RCY_FILE VARCHAR, RCY_ID INTEGER)");
    
    cache.put("253", scripts253);

    //
    // patch 260, added Monthly Statement
    //
    ArrayList<String> scripts260 = new ArrayList<String>();
    // The Monthly Statement (mns) is document 18.
    scripts260.add("INSERT INTO DOCUMENTATION VALUES(18,'Monthly Statement','Monthly Statement','mns',10000,10000,'#')");
    
    cache.put("260", scripts260);
    
    //
    // patch 263, added Customer/Item Category
    //
    ArrayList<String> scripts263 = new ArrayList<String>();
    
    // Customer and item categories each start with row 0 'Uncategorized'. The CAT_ID columns
    // default to 0, so existing rows fall into it.
    scripts263.add("CREATE TABLE CATEGORY(CAT_ID INTEGER, CAT_NAME VARCHAR)");
    scripts263.add("INSERT INTO CATEGORY VALUES (0, 'Uncategorized') ");
    scripts263.add("ALTER TABLE CUSTOMER ADD CAT_ID INTEGER DEFAULT 0 ");
    
    // The *_COLUMN values are comma-wrapped lists of column indexes. Later keys and migrations
    // rewrite them: ITEM_COLUMN becomes ",0,1,2,3,4,5," at key 310 and ",0,1,2,3,4,5,6," at key
    // 370.
    scripts263.add("INSERT INTO CONFIG VALUES ('CUSTOMER_COLUMN',',0,1,2,3,4,5,6,7,8,') ");
    // ITEM_COLUMN starts with five indexes, 0 to 4. Migrations 408, 864 and 868 shift them later.
    scripts263.add("INSERT INTO CONFIG VALUES ('ITEM_COLUMN',',0,1,2,3,4,') ");
    scripts263.add("INSERT INTO CONFIG VALUES ('DOCUMENT_COLUMN',',0,1,2,3,') ");
    scripts263.add("INSERT INTO CONFIG VALUES ('REPORT_COLUMN',',0,1,2,') ");
    
    scripts263.add("CREATE TABLE ICATEGORY(ICAT_ID INTEGER, ICAT_NAME VARCHAR)");
    scripts263.add("INSERT INTO ICATEGORY VALUES (0, 'Uncategorized') ");
    scripts263.add("ALTER TABLE ITEM ADD CAT_ID INTEGER DEFAULT 0 ");

    cache.put("263", scripts263);
      
    //
    // patch 281, added company detail labels
    //
    ArrayList<String> scripts281 = new ArrayList<String>();
    
    scripts281.add("INSERT INTO LABEL VALUES(1000,'hed','hedAddress','Address : ','Address : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1001,'hed','hedTel','Tel : ','Tel : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1002,'hed','hedFax','Fax : ','Fax : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1003,'hed','hedEmail','Email : ','Email : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1004,'hed','hedWebsite','Website : ','Website : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1005,'hed','hedVat','Vat No. : ','VAT No. : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1006,'hed','hedRegNo','Company Reg. No. : ','Company Reg. No. : ')");
    
    cache.put("281", scripts281);

    //
    // patch 283, added default sort configuration
    //
    ArrayList<String> scripts283 = new ArrayList<String>();
    
    // SORT_DOC starts at '3'. Migrations 410 and 414 later raise it as document columns are
    // inserted.
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_DOC','3') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_CUS','0') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_ITM','0') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_RPT','2') ");

    cache.put("283", scripts283);

    //
    // patch 310, added item cost price
    //
    ArrayList<String> scripts310 = new ArrayList<String>();
    
    // Adds the item cost column and lengthens ITEM_COLUMN by one index to match.
    scripts310.add("ALTER TABLE ITEM ADD ITM_COST VARCHAR DEFAULT '' ");
    // This replaces the whole ITEM_COLUMN value, overwriting any order a user had set.
    scripts310.add("UPDATE CONFIG SET CFG_VALUE=',0,1,2,3,4,5,' WHERE CFG_NAME='ITEM_COLUMN'");

    cache.put("310", scripts310);
    
    //
    // patch 311, added supplier and paper tables
    // 
    ArrayList<String> scripts311 = new ArrayList<String>();

    scripts311.add("CREATE TABLE SCATEGORY(SCAT_ID INTEGER, SCAT_NAME VARCHAR)");
    // SUPPLIER starts with ten columns. Key 350 adds three, and key 406's insert supplies all
    // thirteen values.
    scripts311.add("CREATE TABLE SUPPLIER(SUP_ID INTEGER NOT NULL PRIMARY KEY," + 
                                        "SUP_INPUT_ID VARCHAR DEFAULT ''," + 
                                        "SUP_BILLTO VARCHAR DEFAULT ''," + 
                                        "SUP_BILLING_ADDRESS1 VARCHAR DEFAULT ''," + 
                                        "SUP_BILLING_ADDRESS2 VARCHAR DEFAULT ''," + 
                                        "SUP_BILLING_ADDRESS3 VARCHAR DEFAULT ''," + 
                                        "SUP_PHONE VARCHAR DEFAULT ''," + 
                                        "SUP_FAX VARCHAR DEFAULT ''," + 
                                        "SUP_EMAIL VARCHAR DEFAULT ''," + 
                                        "CAT_ID INTEGER DEFAULT 0)");
    // The index is on the key column of the table.
    scripts311.add("CREATE INDEX SUPIDX ON SUPPLIER(SUP_ID)");
    scripts311.add("INSERT INTO SCATEGORY VALUES (0, 'Uncategorized') ");
    
    // SUPPLIER_COLUMN starts with seven indexes, 0 to 6, and SORT_SUP at '0'.
    scripts311.add("INSERT INTO CONFIG VALUES ('SUPPLIER_COLUMN',',0,1,2,3,4,5,6,') ");
    scripts311.add("INSERT INTO CONFIG VALUES('SORT_SUP','0') ");

    // PAPER starts with id, name, width and height. Key 415 inserts rows with these four values.
    scripts311.add("CREATE TABLE PAPER(PAP_ID INTEGER NOT NULL PRIMARY KEY," +
                                        "PAP_NAME VARCHAR DEFAULT ''," +
                                        "PAP_WIDTH INTEGER," +
                                        "PAP_HEIGHT INTEGER" +
                                        ")");

    // Papers 0 to 2 are A4, Letter and Legal, with sizes in the table's own width and height
    // units. DEFAULT_PAPER points to id 0.
    scripts311.add("INSERT INTO PAPER VALUES(0,'A4',210,297)");
    scripts311.add("INSERT INTO PAPER VALUES(1,'Letter',216,279)");
    scripts311.add("INSERT INTO PAPER VALUES(2,'Legal',216,356)");
    
    scripts311.add("INSERT INTO CONFIG VALUES('DEFAULT_PAPER','0') ");
    
    cache.put("311", scripts311);
    
    //
    // patch 313, added shipping term and order number labels
    // 
    ArrayList<String> scripts313 = new ArrayList<String>();
    
    for (int i=414; i >= 405; i--) {
      // Shifts packing slip ids 405 to 414 up by two, top down, which frees 405 and 406.
      scripts313.add("UPDATE LABEL SET LAB_ID = " + (i + 2) + " WHERE LAB_ID = " + i);
    }
    // The shipping term label takes 406 and the order number label 405.
    scripts313.add("INSERT INTO LABEL VALUES(406,'pks','pksShippingTerm','Shipping Term','Shipping Term')");
    scripts313.add("INSERT INTO LABEL VALUES(405,'pks','pksOrderNumber','Order Number','Order Number')");

    cache.put("313", scripts313);
  	
    //
    // patch 320, added account icon
    // 
    ArrayList<String> scripts320 = new ArrayList<String>();
    
    // New accounts and existing ones get the icon value '-yellow' through the default.
    scripts320.add("ALTER TABLE ACCOUNT ADD ACT_ICON VARCHAR DEFAULT '-yellow'");
    
    cache.put("320", scripts320);
    
    //
    // patch 331, add field to flag defaults
    // 
    ArrayList<String> scripts331 = new ArrayList<String>();
    
    // Adds an empty default-marker column to five option tables.
    scripts331.add("ALTER TABLE PAYMENTOPTION ADD PAY_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE SHIPPINGOPTION ADD SHP_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE SALES ADD SAL_DEFAULT VARCHAR DEFAULT ''");
    // NOT_DEFAULT is later rewritten by patches 881 and 882 into a code list or empty text.
    scripts331.add("ALTER TABLE NOTE ADD NOT_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE STAMP ADD STM_DEFAULT VARCHAR DEFAULT ''");
    
    cache.put("331", scripts331);
    
    //
    // patch 343, adding 'Total' before tax labels;
    //
    ArrayList<String> scripts343 = new ArrayList<String>();
    
    // puo
    for(int i=479; i >= 470; i--) {
    	// Adds a 'Total' label before the taxes in five layouts, each inserted by a top-down shift
    	// that frees its id.
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    // puoTotalBeforeTax takes 470, freed by moving 470 to 479 up one.
    scripts343.add("INSERT INTO LABEL VALUES(470,'puo','puoTotalBeforeTax','Total','Total')");
    
    // inp
    for(int i=329; i >= 320; i--) {
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts343.add("INSERT INTO LABEL VALUES(320,'inp','inpTotalBeforeTax','Total','Total')");

    // rec
    for(int i=120; i >= 113; i--) {
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts343.add("INSERT INTO LABEL VALUES(113,'rec','recTotalBeforeTax','Total','Total')");

    // quo
    for(int i=76; i >= 69; i--) {
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts343.add("INSERT INTO LABEL VALUES(69,'quo','quoTotalBeforeTax','Total','Total')");

    // inv
    for(int i=29; i >= 20; i--) {
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts343.add("INSERT INTO LABEL VALUES(20,'inv','invTotalBeforeTax','Total','Total')");

    cache.put("343", scripts343);
    
    //
    // patch 344, config for 'Total' option;
    //
    ArrayList<String> scripts344 = new ArrayList<String>();
    
    // Each of these options starts as 'false'. Key 441 adds the int equivalent.
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_QUO_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_INP_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_INV_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_REC_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_PUO_TOTAL_BEFORE_TAX','false') ");
    
    cache.put("344", scripts344);
    
    //
    // patch 345, added default time filter config
    // 
    ArrayList<String> scripts345 = new ArrayList<String>();
    
    // DEFAULT_TIME_FILTER starts at '0'.
    scripts345.add("INSERT INTO CONFIG VALUES('DEFAULT_TIME_FILTER','0')");
    
    cache.put("345", scripts345);

    //
    // patch 350, add additional address field
    //
    ArrayList<String> scripts350 = new ArrayList<String>();
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS6 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS6 VARCHAR DEFAULT ''");
    
    // Adds the same three billing lines to SUPPLIER, which brings it to the thirteen columns that
    // key 406 fills.
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS6 VARCHAR DEFAULT ''");
                   
    cache.put("350", scripts350);
    
    //
    // patch 360, added envelope label papers
    // 
    ArrayList<String> scripts360 = new ArrayList<String>();
    
    // These are envelope papers with ids 1 to 16. The ten numbers after the name are positional
    // LABEL_PAPER columns. Patch 873 later marks these rows as envelopes by their 'Envelop' name
    // prefix.
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(1,'Envelop - 5 (140x78mm)',140,78,23,10,50,16,1,1,80,40)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(2,'Envelop - 6 (152x86mm)',152,86,30,16,60,12,1,1,80,40)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(3,'Envelop - 6 1/4 (152x89mm)',152,89,34,15,50,17,1,1,85,40)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(4,'Envelop - 6 1/2 (159x90mm)',159,90,35,15,55,14,1,1,90,40)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(5,'Envelop - 6 3/4 (165x92mm)',165,92,35,17,55,20,1,1,90,40)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(6,'Envelop - 7 (171x95mm)',171,95,35,15,55,16,1,1,100,45)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(7,'Envelop - 7 1/2 (194x95mm)',194,95,35,15,65,19,1,1,110,45)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(8,'Envelop - 7 3/4 (190x98mm)',190,98,35,18,65,25,1,1,100,45)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(9,'Envelop - Data Card (194x89mm)',194,89,30,15,70,24,1,1,100,44)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(10,'Envelop - 8 5/8 (219x92mm)',219,92,30,17,85,24,1,1,110,45)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(11,'Envelop - 9 (225x98mm)',225,98,35,18,90,20,1,1,115,45)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(12,'Envelop - 10 (241x105mm)',241,105,40,15,95,26,1,1,120,50)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(13,'Envelop - 10 1/2 (241x114)',241,114,45,19,90,31,1,1,120,50)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(14,'Envelop - 11 (264x114mm)',264,114,45,19,100,34,1,1,130,50)");
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(15,'Envelop - 12 (279x120mm)',279,120,50,20,110,39,1,1,130,50)");
    // The last envelope row. The next ids used in LABEL_PAPER start at 50, with key 372.
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(16,'Envelop - 14 (292x127mm)',292,127,50,22,120,42,1,1,130,55)");

    cache.put("360", scripts360);
    
    //
    // patch 361, updated Avery 5164 and 5168 label papers
    //
    ArrayList<String> scripts361 = new ArrayList<String>();
    
    // Both updates match by paper name, not by id.
    scripts361.add("UPDATE LABEL_PAPER SET LAP_LABELHEIGHT = 120 WHERE LAP_NAME = 'Avery 5168'");
    scripts361.add("UPDATE LABEL_PAPER SET LAP_ROW = 3 WHERE LAP_NAME = 'Avery 5164'");
    
    cache.put("361", scripts361);
    
    //
    // patch 362, add tax and grand total labels to credit and debit notes
    // 
    
    ArrayList<String> scripts362 = new ArrayList<String>();
    
    // Moves credit note ids 211 to 215 up by two, which frees 211 and 212 for the tax and grand
    // total labels.
    for (int i=215; i >= 211; i--) {
      scripts362.add("UPDATE LABEL SET LAB_ID = " + (i + 2) + " WHERE LAB_ID = " + i);
    }
    scripts362.add("INSERT INTO LABEL VALUES(211,'crd','crdTax','Tax','VAT')");
    scripts362.add("INSERT INTO LABEL VALUES(212,'crd','crdGrandTotal','Grand Total','Total')");

    for (int i=265; i >= 261; i--) {
      scripts362.add("UPDATE LABEL SET LAB_ID = " + (i + 2) + " WHERE LAB_ID = " + i);
    }
    scripts362.add("INSERT INTO LABEL VALUES(261,'deb','debTax','Tax','VAT')");
    scripts362.add("INSERT INTO LABEL VALUES(262,'deb','debGrandTotal','Grand Total','Total')");
    
    cache.put("362", scripts362);
    
    //
    // patch 363, add v363 migrate flag
    //
    ArrayList<String> scripts363 = new ArrayList<String>();
    // Inserts the V363_MIGRATE flag as 'true'. The Java migration for 363 runs separately, after
    // the cached lists.
    scripts363.add("INSERT INTO CONFIG VALUES ('V363_MIGRATE', 'true')");
    cache.put("363", scripts363);    
    
    //
    // patch 370, added item size (Spec) labels and columns
    // 
    ArrayList<String> scripts370 = new ArrayList<String>();
    // Adds ITM_SIZE and a Spec label ('<doc>Size') to ten layouts, each inserted by a top-down
    // shift that frees its id. patchSizeLabels and rebuildColumnOrder later look up these Size
    // labels.
    scripts370.add("ALTER TABLE ITEM ADD ITM_SIZE VARCHAR DEFAULT '' ");
    // Lengthens ITEM_COLUMN to seven indexes to include the new size column.
    scripts370.add("UPDATE CONFIG SET CFG_VALUE=',0,1,2,3,4,5,6,' WHERE CFG_NAME='ITEM_COLUMN'");
    
    for (int i=30; i >= 12; i--) {
      // Example: invoice ids 12 to 30 move up one, and invSize takes 12.
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(12,'inv','invSize','Spec','Spec')");
    
    for (int i=77; i >= 61; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(61,'quo','quoSize','Spec','Spec')");
    
    for (int i=121; i >= 106; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(106,'rec','recSize','Spec','Spec')");
    
    for (int i=166; i >= 160; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(160,'den','denSize','Spec','Spec')");
    
    for (int i=217; i >= 206; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(206,'crd','crdSize','Spec','Spec')");
    
    for (int i=267; i >= 256; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(256,'deb','debSize','Spec','Spec')");
    
    for (int i=330; i >= 312; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(312,'inp','inpSize','Spec','Spec')");
    
    for (int i=367; i >= 360; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(360,'ord','ordSize','Spec','Spec')");
    
    for (int i=416; i >= 409; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(409,'pks','pksSize','Spec','Spec')");
    
    for (int i=480; i >= 462; i--) {
      scripts370.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts370.add("INSERT INTO LABEL VALUES(462,'puo','puoSize','Spec','Spec')");
     
    // put quo, inp, rec, inv, den, pks, ord, crd, deb, puo size column
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_CRD_SIZE','FALSE')");
    // The ten new Size columns start hidden, and the WCOLUMN rows below give them width 0.
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_DEB_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_DEN_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_INP_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_INV_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_ORD_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_PKS_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_PUO_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_QUO_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_REC_SIZE','FALSE')");
    
    // These are the widths that pair with the flags above, one per layout.
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_CRD_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_DEB_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_DEN_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_INP_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_INV_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_ORD_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_PKS_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_PUO_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_QUO_SIZE','0')");
    scripts370.add("INSERT INTO CONFIG VALUES('WCOLUMN_REC_SIZE','0')");
    
    cache.put("370", scripts370); 
    
    //
    // patch 371, added TAX 3 labels
    //
    ArrayList<String> scripts371 = new ArrayList<String>();
    
    for (int i=31; i >= 24; i--) {
      // Inserts Tax 3 labels with the same shift pattern as the Tax 2 labels of key 251.
      scripts371.add("UPDATE LABEL SET LAB_ID = " + (i + 1)+ " WHERE LAB_ID = " + i);
    }
    scripts371.add("INSERT INTO LABEL VALUES(24,'inv','invTax3','Tax 3','Tax 3')");

    for (int i=78; i >= 73; i--) {
      scripts371.add("UPDATE LABEL SET LAB_ID = " + (i + 1)+ " WHERE LAB_ID = " + i);
    }
    scripts371.add("INSERT INTO LABEL VALUES(73,'quo','quoTax3','Tax 3','Tax 3')");

    for (int i=122; i >= 117; i--) {
      scripts371.add("UPDATE LABEL SET LAB_ID = " + (i + 1)+ " WHERE LAB_ID = " + i);
    }
    scripts371.add("INSERT INTO LABEL VALUES(117,'rec','recTax3','Tax 3','Tax 3')");

    for (int i=331; i >= 324; i--) {
      scripts371.add("UPDATE LABEL SET LAB_ID = " + (i + 1)+ " WHERE LAB_ID = " + i);
    }
    scripts371.add("INSERT INTO LABEL VALUES(324,'inp','inpTax3','Tax 3','Tax 3')");

    for (int i=481; i >= 474; i--) {
      scripts371.add("UPDATE LABEL SET LAB_ID = " + (i + 1)+ " WHERE LAB_ID = " + i);
    }
    scripts371.add("INSERT INTO LABEL VALUES(474,'puo','puoTax3','Tax 3','Tax 3')");

    
    cache.put("371", scripts371);
    
    //
    // patch 372, added avery labels paper
    //
    ArrayList<String> scripts372 = new ArrayList<String>();
   
    // Deletes and re-inserts the load flag, then deletes label papers 50 to 76 before inserting
    // them again. Rows already in that id range are therefore replaced rather than duplicated.
    scripts372.add("DELETE FROM CONFIG WHERE CFG_NAME = 'LABELPAPER_LOADDATA'");
    // LABELPAPER_LOADDATA ends as 'TRUE' whether or not a row existed before.
    scripts372.add("INSERT INTO CONFIG VALUES('LABELPAPER_LOADDATA','TRUE')");
    
    // The delete range 50 to 76 matches the 27 ids inserted below.
    scripts372.add("DELETE FROM LABEL_PAPER WHERE LAP_ID >=50 AND LAP_ID <=76");

    // There are 27 rows, ids 50 to 76. Their names are the same ones that the layout migration for
    // 372 saves through PageLayout.
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(50,'Avery 5160',216,280,13,13,5,5,3,10,67,25)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(51,'Avery 5161',216,280,13,13,4,4,2,10,102,25)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(52,'Avery 5162',216,280,22,22,4,4,2,7,102,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(53,'Avery 5163',216,280,13,13,4,4,2,5,102,51)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(54,'Avery 5164',216,280,13,13,4,4,2,3,102,85)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(55,'Avery 5165',216,280,0,0,0,0,1,1,216,279)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(56,'Avery 5167',216,280,13,13,7,7,4,20,44,13)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(57,'Avery 5168',216,280,13,13,13,13,2,2,89,127)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(58,'Avery J8159',210,297,14,14,7,7,3,8,64,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(59,'Avery J8160',210,297,16,16,8,8,3,7,64,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(60,'Avery J8161',210,297,10,10,8,8,3,6,64,47)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(61,'Avery J8162',210,297,14,14,5,5,2,8,99,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(62,'Avery J8163',210,297,16,16,5,5,2,7,99,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(63,'Avery J8164',210,297,6,6,8,8,3,4,64,72)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(64,'Avery J8360',210,297,16,16,8,8,3,7,64,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(65,'Avery J8362',210,297,14,14,5,5,2,8,99,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(66,'Avery J8363',210,297,16,16,5,5,2,7,99,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(67,'Avery J8560',210,297,16,16,8,8,3,7,64,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(68,'Avery J8562',210,297,14,14,5,5,2,8,99,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(69,'Avery J8563',210,297,16,16,5,5,2,7,99,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(70,'Avery J8651',210,297,12,12,5,5,5,13,38,21)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(71,'Avery L7159',210,297,14,14,7,7,3,8,64,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(72,'Avery L7160',210,297,16,16,8,8,3,7,64,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(73,'Avery L7161',210,297,10,10,8,8,3,6,64,47)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(74,'Avery L7162',210,297,14,14,5,5,2,8,99,34)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(75,'Avery L7163',210,297,16,16,5,5,2,7,99,38)");
    scripts372.add("INSERT INTO LABEL_PAPER VALUES(76,'Avery L7164',210,297,6,6,8,8,3,4,64,72)");
    
    cache.put("372", scripts372);
    
    //
    // patch 385, added both 'Paid' and 'Total Due' in receipt 
    //
    ArrayList<String> scripts385 = new ArrayList<String>();
    
    for (int i=123; i >= 119; i--) {
      // Moves receipt ids 119 to 123 up by two, which frees 119 and 120 for Paid and Total Due.
      scripts385.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts385.add("INSERT INTO LABEL VALUES(119,'rec','recPaid','Paid','Paid')");
    scripts385.add("INSERT INTO LABEL VALUES(120,'rec','recTotalDue','Total Due','Total Due')");
    
    cache.put("385", scripts385);
    
    //
    // patch 386, renamed footer config names
    //
    ArrayList<String> scripts386 = new ArrayList<String>();
        
    // Renames the one-letter footer keys to the three-letter form, for example FOOTER_QC to
    // FOOTER_QUO_C. A row that does not exist under the old name is skipped.
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_QUO_L' WHERE CFG_NAME = 'FOOTER_QL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_QUO_C' WHERE CFG_NAME = 'FOOTER_QC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_QUO_R' WHERE CFG_NAME = 'FOOTER_QR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INP_L' WHERE CFG_NAME = 'FOOTER_PL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INP_C' WHERE CFG_NAME = 'FOOTER_PC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INP_R' WHERE CFG_NAME = 'FOOTER_PR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INV_L' WHERE CFG_NAME = 'FOOTER_IL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INV_C' WHERE CFG_NAME = 'FOOTER_IC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_INV_R' WHERE CFG_NAME = 'FOOTER_IR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_REC_L' WHERE CFG_NAME = 'FOOTER_RL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_REC_C' WHERE CFG_NAME = 'FOOTER_RC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_REC_R' WHERE CFG_NAME = 'FOOTER_RR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PUO_L' WHERE CFG_NAME = 'FOOTER_UL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PUO_C' WHERE CFG_NAME = 'FOOTER_UC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PUO_R' WHERE CFG_NAME = 'FOOTER_UR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEN_L' WHERE CFG_NAME = 'FOOTER_DL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEN_C' WHERE CFG_NAME = 'FOOTER_DC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEN_R' WHERE CFG_NAME = 'FOOTER_DR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_ORD_L' WHERE CFG_NAME = 'FOOTER_OL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_ORD_C' WHERE CFG_NAME = 'FOOTER_OC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_ORD_R' WHERE CFG_NAME = 'FOOTER_OR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PKS_L' WHERE CFG_NAME = 'FOOTER_KL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PKS_C' WHERE CFG_NAME = 'FOOTER_KC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_PKS_R' WHERE CFG_NAME = 'FOOTER_KR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_CRD_L' WHERE CFG_NAME = 'FOOTER_CL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_CRD_C' WHERE CFG_NAME = 'FOOTER_CC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_CRD_R' WHERE CFG_NAME = 'FOOTER_CR'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEB_L' WHERE CFG_NAME = 'FOOTER_BL'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEB_C' WHERE CFG_NAME = 'FOOTER_BC'");
    scripts386.add("UPDATE CONFIG SET CFG_NAME = 'FOOTER_DEB_R' WHERE CFG_NAME = 'FOOTER_BR'");

    
    cache.put("386", scripts386);
    
    //
    // patch 387, added supplier report
    //
    ArrayList<String> scripts387 = new ArrayList<String>();
    // The Supplier Report (sur) is document 19.
    scripts387.add("INSERT INTO DOCUMENTATION VALUES(19,'Supplier Report','Supplier Report','sur',10000,10000,'#')");
    
    cache.put("387", scripts387);
    
    //
    // patch 388, added supplier statement
    //
    ArrayList<String> scripts388 = new ArrayList<String>();
    // The Monthly Statement for Supplier (mss) is document 20.
    scripts388.add("INSERT INTO DOCUMENTATION VALUES(20,'Monthly Statement for Supplier','Monthly Statement for Supplier','mss',10000,10000,'#')");
    
    cache.put("388", scripts388);
    
    //
    // patch 395, added document status
    //
    ArrayList<String> scripts395 = new ArrayList<String>();
    
    // Document statuses get the fixed ids 0 to 2: OPEN, CANCEL and COMPLETE, each with the status
    // 'OK'.
    scripts395.add("CREATE TABLE STATUS(STA_ID INTEGER, STA_NAME VARCHAR DEFAULT '',STA_STATUS VARCHAR DEFAULT 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (0, 'OPEN', 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (1, 'CANCEL', 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (2, 'COMPLETE', 'OK')");
    
    cache.put("395", scripts395);
    
    //
    // patch 400, added Export Packing List document
    //
    ArrayList<String> scripts400 = new ArrayList<String>();

    // The Export Packing List (epl) is document 21. Its labels use ids 500 to 532, with a gap at
    // 508.
    scripts400.add("INSERT INTO DOCUMENTATION VALUES(21,'Export Packing List','Export Packing List','epl',10000,10000,'#')");
      
    // epl's labels start at 500. Patches 862 and 874 later insert into this range.
    scripts400.add("INSERT INTO LABEL VALUES(500,'epl','eplNumber','Packing List No.','Packing List No.')");
    scripts400.add("INSERT INTO LABEL VALUES(501,'epl','packingList','Packing List','Packing List')");
    scripts400.add("INSERT INTO LABEL VALUES(502,'epl','eplShipTo','Ship To','Ship To')");
    scripts400.add("INSERT INTO LABEL VALUES(503,'epl','eplDate','Date','Date')");
    scripts400.add("INSERT INTO LABEL VALUES(504,'epl','eplInvNumber','Invoice No.','Invoice No.')");
    scripts400.add("INSERT INTO LABEL VALUES(505,'epl','eplRefNumber','Ref No.','Ref No.')");
    scripts400.add("INSERT INTO LABEL VALUES(506,'epl','eplPONumber','P.O. Number','P.O. Number')");
    scripts400.add("INSERT INTO LABEL VALUES(507,'epl','eplSalesman','Salesman','Salesman')");
    // Marks comes at 509, after the gap at 508.
    scripts400.add("INSERT INTO LABEL VALUES(509,'epl','eplMarks','Marks','Marks')");
    scripts400.add("INSERT INTO LABEL VALUES(510,'epl','eplCartonNo','Carton No.','Carton No.')");
    scripts400.add("INSERT INTO LABEL VALUES(511,'epl','eplDescription','Item Name/Description','Item Name/Description')");
    scripts400.add("INSERT INTO LABEL VALUES(512,'epl','eplBarCode','Item Code','Item Code')");
    scripts400.add("INSERT INTO LABEL VALUES(513,'epl','eplNoCTN','No. of CTN','No. of CTN')");
    scripts400.add("INSERT INTO LABEL VALUES(514,'epl','eplQtyPerCTN','Qty Per CTN','Qty Per CTN')");
    scripts400.add("INSERT INTO LABEL VALUES(515,'epl','eplQuantity','Quantity','QTY')");
    scripts400.add("INSERT INTO LABEL VALUES(516,'epl','eplGW','G.W.','G.W. (KG)')");
    scripts400.add("INSERT INTO LABEL VALUES(517,'epl','eplNW','N.W.','N.W. (KG)')");
    scripts400.add("INSERT INTO LABEL VALUES(518,'epl','eplLength','Length','Length (CM)')");
    scripts400.add("INSERT INTO LABEL VALUES(519,'epl','eplWidth','Width','Width (CM)')");
    scripts400.add("INSERT INTO LABEL VALUES(520,'epl','eplHeight','Height','Height (CM)')");
    scripts400.add("INSERT INTO LABEL VALUES(521,'epl','eplCBMPerCTN','CBM Per CTN','CBM Per CTN')");
    scripts400.add("INSERT INTO LABEL VALUES(522,'epl','eplCBM','CBM','CBM')");
    scripts400.add("INSERT INTO LABEL VALUES(523,'epl','eplTotalCarton','Total Carton','Total Carton')");
    scripts400.add("INSERT INTO LABEL VALUES(524,'epl','eplTotalQuantity','Total Quantity','Total Quantity')");
    scripts400.add("INSERT INTO LABEL VALUES(525,'epl','eplTotalMeasurement','Total Measurement','Total Measurement (CBM)')");
    scripts400.add("INSERT INTO LABEL VALUES(526,'epl','eplTotalGW','Total Gross Weight','Total Gross Weight (KG)')");
    scripts400.add("INSERT INTO LABEL VALUES(527,'epl','eplTotalNW','Total Net Weight','Total Net Weight (KG)')");
    scripts400.add("INSERT INTO LABEL VALUES(528,'epl','eplNotes','Notes','Notes')");
    scripts400.add("INSERT INTO LABEL VALUES(529,'epl','eplSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts400.add("INSERT INTO LABEL VALUES(530,'epl','eplSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts400.add("INSERT INTO LABEL VALUES(531,'epl','eplSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts400.add("INSERT INTO LABEL VALUES(532,'epl','eplSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");

    // All fourteen epl columns start visible. The widths below sum to 190, like the key 250
    // layouts.
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_MARKS','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_CARTON_NO','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_ITEM','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_BAR_CODE','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_NO_CTN','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_QTY_PER_CTN','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_QUANTITY','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_GW','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_NW','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_LENGTH','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_WIDTH','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_HEIGHT','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_CBM_PER_CTN','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('COLUMN_EPL_CBM','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('EPL_BORDER','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('EPL_SHADOW','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_E','E9E9E9')");
    scripts400.add("INSERT INTO CONFIG VALUES('FOOTER_EPL_C','{$page}')");
    
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_NOTE','TRUE')");
    // Example: the width 46 belongs to COLUMN_EPL_ITEM, the description column.
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_MARKS','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_CARTON_NO','9')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_ITEM','46')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_BAR_CODE','16')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_NO_CTN','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_QTY_PER_CTN','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_QUANTITY','12')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_GW','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_NW','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_LENGTH','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_WIDTH','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_HEIGHT','10')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_CBM_PER_CTN','12')");
    scripts400.add("INSERT INTO CONFIG VALUES('WCOLUMN_EPL_CBM','15')");
    
    // The five total boxes start enabled.
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_CARTON','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_QUANTITY','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_MEASUREMENT','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_GW','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_NW','TRUE')");
    cache.put("400", scripts400);
    
    //
    // patch 402, added unit/sub-unit for all currencies
    //
    ArrayList<String> scripts402 = new ArrayList<String>();
  
    // Adds CUR_UNIT and CUR_SUBUNIT. The updates match on both id and country name, so a row whose
    // country differs is left alone.
    scripts402.add("ALTER TABLE CURRENCY ADD CUR_UNIT VARCHAR DEFAULT '' ");
    scripts402.add("ALTER TABLE CURRENCY ADD CUR_SUBUNIT VARCHAR DEFAULT '' ");
    
    // Currency ids 0 to 27 are filled one per row. insertCurrencies later continues at 28.
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 0 AND CUR_COUNTRY = 'Australia'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 1 AND CUR_COUNTRY = 'Canada'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Yuan', CUR_SUBUNIT = 'Fen' WHERE CUR_ID = 2 AND CUR_COUNTRY = 'China'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Euro', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 3 AND CUR_COUNTRY = 'European Union'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 4 AND CUR_COUNTRY = 'Hong Kong'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Rupees', CUR_SUBUNIT = 'Paise' WHERE CUR_ID = 5 AND CUR_COUNTRY = 'India'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Yen', CUR_SUBUNIT = 'Sen' WHERE CUR_ID = 6 AND CUR_COUNTRY = 'Japan'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Won', CUR_SUBUNIT = 'Jeon' WHERE CUR_ID = 7 AND CUR_COUNTRY = 'South Korea'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 8 AND CUR_COUNTRY = 'Taiwan'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Baht', CUR_SUBUNIT = 'Satang' WHERE CUR_ID = 9 AND CUR_COUNTRY = 'Thailand'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dirhams', CUR_SUBUNIT = 'Fils' WHERE CUR_ID = 10 AND CUR_COUNTRY = 'United Arab Emirates'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pounds', CUR_SUBUNIT = 'Pence' WHERE CUR_ID = 11 AND CUR_COUNTRY = 'United Kingdom'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 12 AND CUR_COUNTRY = 'United States'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 13 AND CUR_COUNTRY = 'Singapore'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pesos', CUR_SUBUNIT = 'Centavo' WHERE CUR_ID = 14 AND CUR_COUNTRY = 'Argentina'");
    // Brazil and Qatar also get a new CUR_CURRENCY value, not only the unit texts.
    scripts402.add("UPDATE CURRENCY SET CUR_CURRENCY = 'Real', CUR_UNIT = 'Real', CUR_SUBUNIT = 'Centavo' WHERE CUR_ID = 15 AND CUR_COUNTRY = 'Brazil'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kroner', CUR_SUBUNIT = '' WHERE CUR_ID = 16 AND CUR_COUNTRY = 'Denmark'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pounds', CUR_SUBUNIT = 'Piastre' WHERE CUR_ID = 17 AND CUR_COUNTRY = 'Egypt'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Ringgit', CUR_SUBUNIT = 'Sen' WHERE CUR_ID = 18 AND CUR_COUNTRY = 'Malaysia'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pesos', CUR_SUBUNIT = 'Centavo' WHERE CUR_ID = 19 AND CUR_COUNTRY = 'Mexico'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 20 AND CUR_COUNTRY = 'New Zealand'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kroner', CUR_SUBUNIT = '' WHERE CUR_ID = 21 AND CUR_COUNTRY = 'Norway'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pesos', CUR_SUBUNIT = 'Sentimo' WHERE CUR_ID = 22 AND CUR_COUNTRY = 'Philippines'");
    // Qatar's currency text is changed to 'Riyals', and its subunit to 'Dirhams'.
    scripts402.add("UPDATE CURRENCY SET CUR_CURRENCY = 'Riyals', CUR_UNIT = 'Riyals', CUR_SUBUNIT = 'Dirhams' WHERE CUR_ID = 23 AND CUR_COUNTRY = 'Qatar'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Riyals', CUR_SUBUNIT = 'Halalas ' WHERE CUR_ID = 24 AND CUR_COUNTRY = 'Saudi Arabia'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Rand', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 25 AND CUR_COUNTRY = 'South Africa'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kronor', CUR_SUBUNIT = '' WHERE CUR_ID = 26 AND CUR_COUNTRY = 'Sweden'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Franc', CUR_SUBUNIT = 'Centime' WHERE CUR_ID = 27 AND CUR_COUNTRY = 'Switzerland'");
    
    cache.put("402", scripts402);
    
    //
    // patch 403, added amount in words label
    //
    ArrayList<String> scripts403 = new ArrayList<String>();
    for (int i=32; i >= 28; i--) {
      // Inserts an Amount in Words label in seven layouts, each after a one-step top-down shift.
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(28,'inv','invAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=79; i >= 75; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(75,'quo','quoAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=125; i >= 121; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(121,'rec','recAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=218; i >= 214; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(214,'crd','crdAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=268; i >= 264; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(264,'deb','debAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=332; i >= 328; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(328,'inp','inpAmountWords','Amount in Words','Amount in Words')");
    
    for (int i=482; i >= 478; i--) {
      scripts403.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts403.add("INSERT INTO LABEL VALUES(478,'puo','puoAmountWords','Amount in Words','Amount in Words')");


    cache.put("403", scripts403);
    
    //
    // patch 404, added tax calculation configs
    //
    ArrayList<String> scripts404 = new ArrayList<String>();
   
    // The three tax calculation modes start at '0'.
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC','0')");
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC2','0')");
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC3','0')");

    cache.put("404", scripts404);
    
    //
    // patch 405, added tax 2 and tax 3 labels for credit and debit notes
    //
    ArrayList<String> scripts405 = new ArrayList<String>();
    
    for (int i=219; i >= 213; i--) {
      // Moves credit note ids 213 to 219 up by two, which frees 213 and 214 for Tax 2 and Tax 3.
      scripts405.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts405.add("INSERT INTO LABEL VALUES(213,'crd','crdTax2','Tax 2','Tax 2')");
    scripts405.add("INSERT INTO LABEL VALUES(214,'crd','crdTax3','Tax 3','Tax 3')");

    for (int i=269; i >= 263; i--) {
      scripts405.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts405.add("INSERT INTO LABEL VALUES(263,'deb','debTax2','Tax 2','Tax 2')");
    scripts405.add("INSERT INTO LABEL VALUES(264,'deb','debTax3','Tax 3','Tax 3')");

    cache.put("405", scripts405);
    
    //
    // patch 406, added supplier in item
    //
    ArrayList<String> scripts406 = new ArrayList<String>();
   
    // New items point to supplier 0 through the default.
    scripts406.add("ALTER TABLE ITEM ADD SUP_ID INTEGER DEFAULT 0 ");
    // Inserts supplier 0 with all thirteen values: the id, eight empty texts, CAT_ID 0, and three
    // empty address lines from key 350. The pre-check in upgradeDatabase looks for this row.
    scripts406.add("INSERT INTO SUPPLIER VALUES(0,'','','','','','','','',0,'','','')");

    cache.put("406", scripts406);
    
    //
    // patch 411, added document bar code
    //
    ArrayList<String> scripts411 = new ArrayList<String>();
    // DOC_BARCODE becomes the eighth DOCUMENTATION column, which is why key 441 inserts eight
    // values.
    scripts411.add("ALTER TABLE DOCUMENTATION ADD DOC_BARCODE VARCHAR DEFAULT '' ");

    cache.put("411", scripts411);

    
    //
    // patch 413, discount column for invoice, quote, receipt, proforma invoice and PO
    //
    ArrayList<String> scripts413 = new ArrayList<String>();
    
    // Inv
    for (int i=33; i >= 16; i--) {
      // Inserts Discount % column labels for five layouts, each freeing its id with a top-down
      // shift.
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    // invDiscountColumn takes 16, right after the invoice columns shifted by key 370.
    scripts413.add("INSERT INTO LABEL VALUES(16,'inv','invDiscountColumn','Discount %','Discount %')");
    
    // Quo
    for (int i=80; i >= 65; i--) {
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts413.add("INSERT INTO LABEL VALUES(65,'quo','quoDiscountColumn','Discount %','Discount %')");
    
    // Rec
    for (int i=126; i >= 110; i--) {
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts413.add("INSERT INTO LABEL VALUES(110,'rec','recDiscountColumn','Discount %','Discount %')");
    
    // Inp
    for (int i=333; i >= 316; i--) {
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts413.add("INSERT INTO LABEL VALUES(316,'inp','inpDiscountColumn','Discount %','Discount %')");

    // Puo
    for (int i=483; i >= 466; i--) {
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts413.add("INSERT INTO LABEL VALUES(466,'puo','puoDiscountColumn','Discount %','Discount %')");

    // put quo, inp, inv, rec, puo, discountable column
    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_QUO_DISCOUNT','FALSE')");
    // Each new discount column starts hidden with width 0.
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_QUO_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_INP_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_INP_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_INV_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_INV_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_REC_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_REC_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_PUO_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_PUO_DISCOUNT','0')");

    cache.put("413", scripts413);
    
    //
    // patch 415, added A5 paper config
    //    
    ArrayList<String> scripts415 = new ArrayList<String>();
    
    // A5 is inserted as width 210 and height 148, which is landscape relative to A4's 210 x 297.
    scripts415.add("INSERT INTO PAPER VALUES(3,'A5',210,148)");
    
    cache.put("415", scripts415);

    //
    // patch 416, add taxable labels for crd & deb notes
    //    
    ArrayList<String> scripts416 = new ArrayList<String>();
    
    // show/hide flag
    scripts416.add("INSERT INTO CONFIG VALUES('COLUMN_CRD_TAXABLE','FALSE')");
    // Adds the taxable column flags and labels for credit and debit notes, with the same shift
    // pattern as the other layouts.
    scripts416.add("INSERT INTO CONFIG VALUES('WCOLUMN_CRD_TAXABLE','0')");

    for (int i=221; i >= 210; i--) {
      // Example: credit note ids 210 to 221 move up one, and crdTaxable takes 210.
      scripts416.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts416.add("INSERT INTO LABEL VALUES(210,'crd','crdTaxable','Taxable','Taxable')");
    
    // show/hide flag
    scripts416.add("INSERT INTO CONFIG VALUES('COLUMN_DEB_TAXABLE','FALSE')");
    scripts416.add("INSERT INTO CONFIG VALUES('WCOLUMN_DEB_TAXABLE','0')");
    
    for (int i=271; i >= 260; i--) {
      scripts416.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts416.add("INSERT INTO LABEL VALUES(260,'deb','debTaxable','Taxable','Taxable')");

    cache.put("416", scripts416);
    
    //
    // patch 430, add customer reference label
    //    
    ArrayList<String> scripts430 = new ArrayList<String>();
    
    for (int i=81; i >= 55; i--) {
      // Quotation ids 55 to 81 move up one, and the customer reference label takes 55.
      scripts430.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts430.add("INSERT INTO LABEL VALUES(55,'quo','quoCusRefNumber','Customer Ref. No.','Customer Ref. No.')");
        
    cache.put("430", scripts430);
    
    //
    // patch 441, add Tax Invoice (int)
    //    
    ArrayList<String> scripts441 = new ArrayList<String>();
        
    // The tax invoice (int) is document 22, with eight values that include DOC_BARCODE.
    scripts441.add("INSERT INTO DOCUMENTATION VALUES(22,'Tax Invoice','Tax Invoice','int',10000,10000,'#','')");
                  
    // Tax invoice labels take ids 600 to 634. Their order follows the invoice layout, including
    // Size, Discount % and Taxable.
    scripts441.add("INSERT INTO LABEL VALUES(600,'int','intNumber','Invoice No.','Invoice No.')");
    scripts441.add("INSERT INTO LABEL VALUES(601,'int','taxInvoice','Tax Invoice','Tax Invoice')");
    scripts441.add("INSERT INTO LABEL VALUES(602,'int','intBillTo','Bill To','Bill To')");
    scripts441.add("INSERT INTO LABEL VALUES(603,'int','intShipTo','Ship To','Ship To')");
    scripts441.add("INSERT INTO LABEL VALUES(604,'int','intDate','Date','Date')");
    scripts441.add("INSERT INTO LABEL VALUES(605,'int','intOrderNumber','Order No.','Order No.')");
    scripts441.add("INSERT INTO LABEL VALUES(606,'int','intSalesRep','Sales Rep.','Sales Rep.')");
    scripts441.add("INSERT INTO LABEL VALUES(607,'int','intShippingDate','Shipping Date','Shipping Date')");
    scripts441.add("INSERT INTO LABEL VALUES(608,'int','intShippingTerm','Shipping Term','Shipping Term')");
    scripts441.add("INSERT INTO LABEL VALUES(609,'int','intPaymentTerm','Payment Term','Payment Term')");
    scripts441.add("INSERT INTO LABEL VALUES(610,'int','intID','ID','ID')");
    scripts441.add("INSERT INTO LABEL VALUES(611,'int','intDescription','Description','Description')");
    scripts441.add("INSERT INTO LABEL VALUES(612,'int','intSize','Spec','Spec')");
    scripts441.add("INSERT INTO LABEL VALUES(613,'int','intUnit','Unit','Unit')");
    scripts441.add("INSERT INTO LABEL VALUES(614,'int','intPrice','Unit Price','Unit Price')");
    scripts441.add("INSERT INTO LABEL VALUES(615,'int','intQty','Qty','Qty')");
    scripts441.add("INSERT INTO LABEL VALUES(616,'int','intDiscountColumn','Discount %','Discount %')");
    scripts441.add("INSERT INTO LABEL VALUES(617,'int','intTaxable','Taxable','Taxable')");
    scripts441.add("INSERT INTO LABEL VALUES(618,'int','intTotal','Total','Total ')");
    scripts441.add("INSERT INTO LABEL VALUES(619,'int','intSubTotal','Sub-Total','Sub-Total')");
    scripts441.add("INSERT INTO LABEL VALUES(620,'int','intDiscount','Discount','Discount')");
    scripts441.add("INSERT INTO LABEL VALUES(621,'int','intShipping','Shipping','Shipping')");
    scripts441.add("INSERT INTO LABEL VALUES(622,'int','intTotalBeforeTax','Total','Total')");
    scripts441.add("INSERT INTO LABEL VALUES(623,'int','intTax','Tax','Tax')");
    scripts441.add("INSERT INTO LABEL VALUES(624,'int','intTax2','Tax 2','Tax 2')");
    scripts441.add("INSERT INTO LABEL VALUES(625,'int','intTax3','Tax 3','Tax 3')");
    scripts441.add("INSERT INTO LABEL VALUES(626,'int','intOverallTotal','Overall Total','Total')");
    scripts441.add("INSERT INTO LABEL VALUES(627,'int','intDeposit','Deposit','Deposit')");
    scripts441.add("INSERT INTO LABEL VALUES(628,'int','intBalanceDue','Balance Due','Balance')");
    scripts441.add("INSERT INTO LABEL VALUES(629,'int','intAmountWords','Amount in Words','Amount in Words')");
    scripts441.add("INSERT INTO LABEL VALUES(630,'int','intNotes','Notes','Notes')");
    scripts441.add("INSERT INTO LABEL VALUES(631,'int','intSignStmtL1','For And On Behalf Of','For And On Behalf Of')");
    scripts441.add("INSERT INTO LABEL VALUES(632,'int','intSignStmtL2','Authorized Signature(s)','Authorized Signature(s)')");
    scripts441.add("INSERT INTO LABEL VALUES(633,'int','intSignStmtR1','For And On Behalf Of','For And On Behalf Of')");
    scripts441.add("INSERT INTO LABEL VALUES(634,'int','intSignStmtR2','Authorized Signature(s)','Authorized Signature(s)')");
    
    // int gets its own shadow, border, color, option and column settings, all in one list. T is
    // its letter.
    scripts441.add("INSERT INTO CONFIG VALUES('INT_SHADOW','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('INT_BORDER','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_T','E9E9E9')");
    scripts441.add("INSERT INTO CONFIG VALUES('OPTBOX_INT_NOTE','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('OPTBOX_INT_TOTAL_BEFORE_TAX','false')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_ID','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_ID','18')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_DESCRIPTION','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_DESCRIPTION','88')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_UNIT','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_UNIT','15')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_PRICE','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_PRICE','23')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_QTY','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_QTY','12')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_TAXABLE','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_TAXABLE','14')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_TOTAL','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_TOTAL','20')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_SIZE','FALSE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_SIZE','0')");
    scripts441.add("INSERT INTO CONFIG VALUES('COLUMN_INT_DISCOUNT','FALSE')");
    scripts441.add("INSERT INTO CONFIG VALUES('WCOLUMN_INT_DISCOUNT','0')");
    scripts441.add("INSERT INTO CONFIG VALUES('FOOTER_INT_C','{$page}')"); 
    
    cache.put("441", scripts441);
    
    //
    // patch 450, add date on behalf statement in sign block
    //    
    ArrayList<String> scripts450 = new ArrayList<String>();
    // Inv
    scripts450.add("INSERT INTO LABEL VALUES(36,'inv','invSignDateR','Date','Date')");
    // Inserts the right-hand date at 36 first, then moves 34 and 33 up one and inserts the
    // left-hand date at 33. The rows that were at 33 and 34 end at 34 and 35.
    scripts450.add("UPDATE LABEL SET LAB_ID = 35 WHERE LAB_ID = 34");
    scripts450.add("UPDATE LABEL SET LAB_ID = 34 WHERE LAB_ID = 33");
    // This works because 36 was free before the insert above. The same pattern repeats for the
    // other eleven layouts below.
    scripts450.add("INSERT INTO LABEL VALUES(33,'inv','invSignDateL','Date','Date')");
    // Quo
    scripts450.add("INSERT INTO LABEL VALUES(84,'quo','quoSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 83 WHERE LAB_ID = 82");
    scripts450.add("UPDATE LABEL SET LAB_ID = 82 WHERE LAB_ID = 81");
    scripts450.add("INSERT INTO LABEL VALUES(81,'quo','quoSignDateL','Date','Date')");
    // Rec
    scripts450.add("INSERT INTO LABEL VALUES(129,'rec','recSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 128 WHERE LAB_ID = 127");
    scripts450.add("UPDATE LABEL SET LAB_ID = 127 WHERE LAB_ID = 126");
    scripts450.add("INSERT INTO LABEL VALUES(126,'rec','recSignDateL','Date','Date')");
    // Den
    scripts450.add("INSERT INTO LABEL VALUES(169,'den','denSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 168 WHERE LAB_ID = 167");
    scripts450.add("UPDATE LABEL SET LAB_ID = 167 WHERE LAB_ID = 166");
    scripts450.add("INSERT INTO LABEL VALUES(166,'den','denSignDateL','Date','Date')");
    // Crd
    scripts450.add("INSERT INTO LABEL VALUES(224,'crd','crdSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 223 WHERE LAB_ID = 222");
    scripts450.add("UPDATE LABEL SET LAB_ID = 222 WHERE LAB_ID = 221");
    scripts450.add("INSERT INTO LABEL VALUES(221,'crd','crdSignDateL','Date','Date')");
    // Deb
    scripts450.add("INSERT INTO LABEL VALUES(274,'deb','debSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 273 WHERE LAB_ID = 272");
    scripts450.add("UPDATE LABEL SET LAB_ID = 272 WHERE LAB_ID = 271");
    scripts450.add("INSERT INTO LABEL VALUES(271,'deb','debSignDateL','Date','Date')");
    // Inp
    scripts450.add("INSERT INTO LABEL VALUES(336,'inp','inpSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 335 WHERE LAB_ID = 334");
    scripts450.add("UPDATE LABEL SET LAB_ID = 334 WHERE LAB_ID = 333");
    scripts450.add("INSERT INTO LABEL VALUES(333,'inp','inpSignDateL','Date','Date')");
    // Ord
    scripts450.add("INSERT INTO LABEL VALUES(370,'ord','ordSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 369 WHERE LAB_ID = 368");
    scripts450.add("UPDATE LABEL SET LAB_ID = 368 WHERE LAB_ID = 367");
    scripts450.add("INSERT INTO LABEL VALUES(367,'ord','ordSignDateL','Date','Date')");
    // Pks
    scripts450.add("INSERT INTO LABEL VALUES(419,'pks','pksSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 418 WHERE LAB_ID = 417");
    scripts450.add("UPDATE LABEL SET LAB_ID = 417 WHERE LAB_ID = 416");
    scripts450.add("INSERT INTO LABEL VALUES(416,'pks','pksSignDateL','Date','Date')");
    // Puo
    scripts450.add("INSERT INTO LABEL VALUES(486,'puo','puoSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 485 WHERE LAB_ID = 484");
    scripts450.add("UPDATE LABEL SET LAB_ID = 484 WHERE LAB_ID = 483");
    scripts450.add("INSERT INTO LABEL VALUES(483,'puo','puoSignDateL','Date','Date')");
    // Epl
    scripts450.add("INSERT INTO LABEL VALUES(534,'epl','eplSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 533 WHERE LAB_ID = 532");
    scripts450.add("UPDATE LABEL SET LAB_ID = 532 WHERE LAB_ID = 531");
    scripts450.add("INSERT INTO LABEL VALUES(531,'epl','eplSignDateL','Date','Date')");
    // Int
    scripts450.add("INSERT INTO LABEL VALUES(636,'int','intSignDateR','Date','Date')");
    scripts450.add("UPDATE LABEL SET LAB_ID = 635 WHERE LAB_ID = 634");
    scripts450.add("UPDATE LABEL SET LAB_ID = 634 WHERE LAB_ID = 633");
    scripts450.add("INSERT INTO LABEL VALUES(633,'int','intSignDateL','Date','Date')");
        
    cache.put("450", scripts450);

    //
    // patch 451, updated pre-defined notes table
    //    
    ArrayList<String> scripts451 = new ArrayList<String>();
    // Adds NOT_REF_NAME to NOTE with an empty default.
    scripts451.add("ALTER TABLE NOTE ADD NOT_REF_NAME VARCHAR DEFAULT ''");
    
    cache.put("451", scripts451);
    
    //
    // patch 452, added chop and signature apply configs
    //
    ArrayList<String> scripts452 = new ArrayList<String>();
    
    // The rows come from DocumentRecord.allTypeCodes, the document codes known before the
    // DOCUMENT table is read (documentExts is filled only later, by DocumentRecord.loadAll). Each
    // code is upper-cased into CHOP_<CODE>_APPLY and SIGN_<CODE>_APPLY, both set to 'both'.
    for (int i=0; i < DocumentRecord.allTypeCodes.length; i++){
    	// Example: the code "inv" produces the rows CHOP_INV_APPLY and SIGN_INV_APPLY.
    	scripts452.add("INSERT INTO CONFIG VALUES ('CHOP_" + DocumentRecord.allTypeCodes[i].toUpperCase() + "_APPLY','both')");
    	scripts452.add("INSERT INTO CONFIG VALUES ('SIGN_" + DocumentRecord.allTypeCodes[i].toUpperCase() + "_APPLY','both')");
    }
    
    // This is the last key. upgradeDatabase's extra steps after keys 430, 441 and 483 match on
    // these strings, so renaming a key would skip its step.
    cache.put("452", scripts452);    
    
  }

}
