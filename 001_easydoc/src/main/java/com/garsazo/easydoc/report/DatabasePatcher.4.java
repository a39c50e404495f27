package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Applies versioned patches to the application's databases.
 */
public final class DatabasePatcher {
	/**
	 * Set to a patch's version after that patch runs. Each patch method compares against its own
	 * parameter, which shadows this field, so this field is only written here.
	 */
	private float patchLevel = 0.0f;

	/**
	 * Inserts total-quantity labels into the 'den', 'pks' and 'ord' label sets. Each new label
	 * goes right after an existing anchor label, and the later LAB_IDs are shifted up to make
	 * room.
	 */
	private void addTotalQuantityLabels(float patchLevel) {

		String patchVersion = "932";

		// The version string parses to 932.0, so the patch runs only for a passed level below 932.
		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);

				//Start of DEN
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='den' AND LAB_CODE = 'denQty'");
				// Stays -1 when no 'denQty' row exists. The shift then moves every 'den' label up,
				// and the new label gets LAB_ID 0.
				int labID = -1;
				ResultSet rs = pstmt.executeQuery();
				if (rs.next()) {
					labID = rs.getInt("LAB_ID");
				}
				rs.close();
				pstmt.close();

				// Must run before the insert because it frees LAB_ID labID+1 within 'den'. For
				// example, with anchor 12, ID 13 moves to 14 and the new label takes 13.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME='den' AND LAB_ID > " + labID);
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("INSERT INTO LABEL VALUES(" + (labID + 1) + ",'den','denTotalQuantity','Total Quantity','Total Quantity')");
				pstmt.executeUpdate();
				//End of DEN

				//Start of PKS
				pstmt = con.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_DOC_NAME='pks' AND LAB_CODE = 'pksShipQuantity'");
				labID = -1;
				rs = pstmt.executeQuery();
				if (rs.next()) {
					labID = rs.getInt("LAB_ID");
				}
				rs.close();
				pstmt.close();

				// Shifts by 2 because two labels follow the anchor. With anchor 20, IDs from 21
				// move up two and the inserts take 21 and 22.
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME='pks' AND LAB_ID > " + labID);
				pstmt.executeUpdate();

				// The order-quantity label takes the first freed slot, ahead of the ship-quantity
				// label.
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
			// Reached after the catch as well, so the level advances even when a statement threw.
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	private void insertCurrencies(float patchLevel) {

		String patchVersion = "931";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				// IDs are fixed from 28 to 37, so running this patch again on the same database
				// attempts the same IDs again.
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

	private void migrateTaxDecimalPoint(float patchLevel) {

		String patchVersion = "897";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				// These defaults apply when CONFIG holds no SUBUNIT row.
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
				
				// Counts the digits after the point, e.g. "0.000" gives 3. Any other value keeps
				// the default of 2.
				if(subunit.equals("0")) 	tax_decimal_point = 0;
				else if(subunit.equals("0.0")) 	tax_decimal_point = 1;
				else if(subunit.equals("0.00")) 	tax_decimal_point = 2;
				else if(subunit.equals("0.000")) 	tax_decimal_point = 3;
				else if(subunit.equals("0.0000")) 	tax_decimal_point = 4;
				
				// The count is stored as text, e.g. '2'.
				pstmt = con.prepareStatement("INSERT INTO CONFIG VALUES('TAX_DECIMAL_POINT','"+tax_decimal_point+"')");
				pstmt.executeUpdate();
				
			} catch (SQLException exc) {
				exc.printStackTrace();
			}
			this.patchLevel = Float.parseFloat(patchVersion);
		}
	}

	private void addFontColorConfigs(float patchLevel) {

		String patchVersion = "896";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				
				// 13 keys times 4 flags gives 52 CONFIG rows, all set to 'enable'.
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

	private void renameSalesmanLabels(float patchLevel) {

		String patchVersion = "895";

		if (patchLevel < Float.parseFloat(patchVersion)) {
			System.out.println("DB Patch:EasyDoc/" + patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				
				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_NAME='Sales Rep.' WHERE LAB_DOC_NAME='epl' AND LAB_CODE='eplSalesman'");
				pstmt.executeUpdate();

				pstmt = con.prepareStatement("UPDATE LABEL SET LAB_NAME='Sales Rep.' WHERE LAB_DOC_NAME='gpl' AND LAB_CODE='gplSalesman'");
				pstmt.executeUpdate();

				// The English rows in LABEL_LANG get the same text as LABEL.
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

	private void addItemVolumePricing(float patchLevel) {

		// Held as a float, so the log casts it to int to print 893 rather than 893.0.
		float patchVersion = 893;

		if (patchLevel < patchVersion) {
			System.out.println("DB Patch:EasyDoc/Item" + (int) patchVersion);
			PreparedStatement pstmt = null;
			try {

				// This patch targets the separate item database, and its log line reads
				// EasyDoc/Item.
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

	private void addResetNumberColumns(float patchLevel) {

		float patchVersion = 892;

		if (patchLevel < patchVersion) {
			System.out.println("DB Patch:EasyDoc/" + (int) patchVersion);
			PreparedStatement pstmt = null;
			try {

				String dataBaseName = "easydoc";
				Connection con = DatabaseManager.connectExisting(dataBaseName);
				pstmt = con.prepareStatement("ALTER TABLE DOCUMENTATION ADD RESET_NUM_OPTION VARCHAR DEFAULT ''");
				pstmt.executeUpdate();
				// Existing rows get -1 in both the seed and the count columns.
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

}
