package com.garsazo.easydoc.report;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import com.garsazo.easydoc.util.DatabaseManager;

// Applies version-gated database patches and migrates document numbering.
public final class DatabasePatcher
{
	private HashMap cache = new HashMap<>();
	/**
	 * Holds the level of the last patch method that ran, and stays 0 when none did.
	 */
	private float patchLevel = 0.0f;

	private void applyPatch960(float origLevel)
	{
		// The gate uses the starting level, not patchLevel, so running one patch never changes
		// whether another applies.
		if (origLevel < 960.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc960").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// With no column list, CONFIG must have exactly a name and a value column in this
				// order. Nothing here checks for an existing row; only the level gate keeps this
				// from inserting again.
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

			// This runs after the catch, so the level advances even when a statement above failed.
			// It is assigned, not maxed, so the final patchLevel is that of whichever patch method
			// ran last.
			patchLevel = 960.0f;
		}
	}

	private void applyPatch959(float origLevel)
	{
		if (origLevel < 959.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc959").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// This targets the puoCustomerId label added by patch 947. If that row is absent,
				// nothing is updated.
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

	private void applyPatch956(float origLevel)
	{
		if (origLevel < 956.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc956").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// The column must exist before the update below fills it. Deleted accounts get the
				// current time, and all other rows keep the fixed default.
				stmt = conn.prepareStatement("ALTER TABLE ACCOUNT ADD ACT_DELETE_DATE TIMESTAMP DEFAULT TIMESTAMP'1970-01-01 08:00:00.000000'");
				stmt.executeUpdate();

				stmt = conn.prepareStatement("UPDATE ACCOUNT SET ACT_DELETE_DATE = CURRENT_TIMESTAMP WHERE ACT_STATUS = 'DELETED'");
				stmt.executeUpdate();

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

	private void applyPatch955(float origLevel)
	{
		if (origLevel < 955.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/User955").toString());

			try
			{
				// This patch and patch 954 use the easydoc-user database, not easydoc.
				Connection conn = DatabaseManager.connectExisting("easydoc-user");
				PreparedStatement stmt;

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

	private void applyPatch954(float origLevel)
	{
		if (origLevel < 954.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/User954").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc-user");
				PreparedStatement stmt;

				// This inserts one row per existing QUICK_EXPORT_FOLDER entry, all with UFG_USR_ID
				// 0 whatever the source row's UFG_USR_ID. With no such entry, nothing is inserted.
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

	private void applyPatch953(float origLevel)
	{
		if (origLevel < 953.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/953").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// If SUBUNIT is missing, nothing is inserted. If it appears more than once, one
				// row is copied per entry.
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

	private void applyPatch952(float origLevel)
	{
		if (origLevel < 952.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/952").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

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

	private void applyPatch951(float origLevel)
	{
		if (origLevel < 951.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/951").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// This inserts one row per suffix, 13 in all, such as
				// FONT_COLOR_DOCUMENT_LINE_ALIGN_Q = right.
				String[] docExtAry = { "Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B"};
				for (int i = 0; i < docExtAry.length; i++)
				{
					stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) VALUES (?,?)");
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

	private void applyPatch950(float origLevel)
	{
		if (origLevel < 950.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/950").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// The column is added first. The three updates then replace only NULLs and leave
				// values already set unchanged.
				stmt = conn.prepareStatement("ALTER TABLE SCHEDULE_DOC ADD SCH_SCHEDULE_FREQUENCY INTEGER DEFAULT 1");
				stmt.executeUpdate();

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

	private static void migrateDocumentNumber(float origLevel, String docExt)
	{
		// Appending the float gives, for docExt "inv", the line "DB Patch:EasyDoc/inv948.0".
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
			PreparedStatement askPstmt = conn.prepareStatement("Select DOC_INIT_NUMBER, DOC_CURR_NUMBER, DOC_NUMBER_PATTERN, RESET_NUM_OPTION, RESET_NUM_SEED, RESET_NUM_COUNT from DOCUMENTATION where DOC_EXT = ?");
			askPstmt.setString(1, docExt);
			final ResultSet rs = askPstmt.executeQuery();
			if (rs.next())
			{
				// getLong returns 0 for SQL NULL, so NULL numbers are carried over as 0, not as
				// the -1 defaults of the new table. Only the first matching row is read.
				initNum = rs.getLong("DOC_INIT_NUMBER");
				currNum = rs.getLong("DOC_CURR_NUMBER");
				numberPattern = rs.getString("DOC_NUMBER_PATTERN");
				resetNumOption = rs.getString("RESET_NUM_OPTION");
				resetNumSeed = rs.getLong("RESET_NUM_SEED");
				resetNumCount = rs.getLong("RESET_NUM_COUNT");
				found = true;
			}
			conn.close();
			// With no DOCUMENTATION row for docExt, the method returns before any file is renamed
			// or table created.
			if (!found) return;

			// move the old database files aside
			File current = new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".script").toString());
			File dotProperties = new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".properties").toString());
			if (current.exists())
				current.renameTo(new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".script.old").toString()));
			if (dotProperties.exists())
				dotProperties.renameTo(new File(new StringBuilder(String.valueOf(ProductInfo.getDirectory("db"))).append(docExt).append(".properties.old").toString()));

			// create
			conn = DatabaseManager.connect(docExt);
			// Every column is set explicitly by the insert below, so the DEFAULT clauses never
			// apply here. A NULL pattern or option read above stays NULL rather than becoming ''.
			PreparedStatement stmt = conn.prepareStatement("CREATE TABLE DOCUMENT_NUMBER (DOC_INIT_NUMBER INTEGER, DOC_CURR_NUMBER INTEGER, DOC_NUMBER_PATTERN VARCHAR(32768) DEFAULT '',RESET_NUM_OPTION VARCHAR(32768) DEFAULT '',RESET_NUM_SEED INTEGER DEFAULT -1,RESET_NUM_COUNT INTEGER DEFAULT -1)");
			stmt.executeUpdate();
			conn.commit();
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
			// An exception after the renames leaves the old files renamed, with the new table
			// missing or empty.
			sqle.printStackTrace();
		}
	}

	private void applyPatch947(float origLevel)
	{
		if (origLevel < 947.0f)
		{
			System.out.println(new StringBuilder("DB Patch:EasyDoc/947").toString());

			try
			{
				Connection conn = DatabaseManager.connectExisting("easydoc");
				PreparedStatement stmt;

				// The new LAB_ID is one more than the anchor label's. The subquery must match
				// exactly one row. No match gives a NULL LAB_ID, and more than one throws, which
				// skips the remaining inserts.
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
}
