package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * This class offers database patches for SQL statements that have to be
 * consecutively executed for upgrading the program.
 * 
 */
public final class DatabasePatcher {

	private HashMap cache = new HashMap();

	private float patchLevel = 0;

	private void applyColumnOrderPatch821() {

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_COLUMN_ORDER_821'");

			ResultSet resultSet = statement.executeQuery();

			// The patch runs only when CONFIG has no marker row for it. The marker is inserted
			// only after every step, so an exception before that point leaves the patch to run
			// again.
			boolean flag = (resultSet.next()) ? false : true;

			resultSet.close();

			statement.close();

			if (flag) {
				System.out.println("Apply patch FIX_COLUMN_ORDER_821");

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

				for (int x = 0; x < docNames.length; x++) {
					DatabasePatcher.rebuildColumnOrder(connection, docNames[x]);
				}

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
	 * Rebuilds the COLUMN_ORDER rows of one document so that its Info1, Info2 and Info3 columns
	 * sit directly after its Size column, then renumbers every row of the document from 0. Errors
	 * are printed and swallowed, so the caller carries on with the next document and still records
	 * the patch as applied.
	 */
	private static void rebuildColumnOrder(Connection connection, String docName) {
		try {
			// Removing any existing Info rows first lets the patch be repeated without leaving
			// duplicate Info entries behind.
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
			// Without a Size row the Info rows stay deleted and nothing is inserted or renumbered.
			if (sizeOrder != -1) {
				// Shifting every later row up by 3 frees the three order slots right after Size.
				// For example, with Size at order 4, a row at order 5 moves to 8.
				PreparedStatement stmt = connection.prepareStatement(" UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER + 3 WHERE DCN_DOC_NAME = ? AND DCN_ORDER > ?");

				stmt.setString(1, docName);
				stmt.setInt(2, sizeOrder);
				stmt.executeUpdate();

				// The new ids are taken from the Size row's id plus 12000, 12001 and 12002. For
				// example, a Size id of 7 gives Info ids 12007, 12008 and 12009.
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

				stmt = connection.prepareStatement(" SELECT DCN_ID FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ? ORDER BY DCN_ORDER ASC");

				stmt.setString(1, docName);

				resultSet = stmt.executeQuery();

				while (resultSet.next()) {
					modules.add(new Integer(resultSet.getInt("DCN_ID")));
				}

				resultSet.close();
				stmt.close();

				// Renumbers the rows 0, 1, 2 and so on in their current order, closing any gaps in
				// DCN_ORDER.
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

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_LABEL_ID_ORDER'");

			ResultSet resultSet = statement.executeQuery();

			// Same one-time CONFIG marker check as the column order patch.
			boolean flag = (resultSet.next()) ? false : true;

			resultSet.close();

			statement.close();

			if (flag) {
				System.out.println("Apply patch LABEL_ID ORDER");

				swapLabelIds(connection, "invShipTo", "invBillVat");
				swapLabelIds(connection, "quoShipTo", "quoBillVat");
				swapLabelIds(connection, "inpShipTo", "inpBillVat");
				swapLabelIds(connection, "puoShipTo", "puoBillVat");
				swapLabelIds(connection, "intShipTo", "intBillVat");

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
	 * Only the lowest LAB_ID of each code is read. The later updates change every row with that
	 * code.
	 */
	private static void swapLabelIds(Connection connection, String oldName, String newName) {

		try {

			int oldId = -1;
			int newId = -1;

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

			// If the new label already has the lower id, nothing is done. The same happens when
			// newName has no label, because newId stays -1.
			if (newId <= oldId) {
				return;
			}

			// swap the two ids, parking the first label on a temporary id
			stmt = connection.prepareStatement(" UPDATE LABEL SET LAB_ID = 888888 WHERE LAB_CODE = ?");

			stmt.setString(1, oldName);

			stmt.executeUpdate();

			stmt = connection.prepareStatement(" UPDATE LABEL SET LAB_ID = ? WHERE LAB_CODE = ?");

			stmt.setInt(1, oldId);
			stmt.setString(2, newName);

			stmt.executeUpdate();

			// oldName now holds the parking id and receives newId, which completes the swap.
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
	 * Sets each label's DCN_ORDER to its position among the document's DocLabel keys, ranked by
	 * ascending lab_id. Labels that are not keys take no position.
	 */
	private static void applyDiscountColumnPatch() {

		try {

			Connection connection = DatabaseManager.connectExisting("easydoc");

			PreparedStatement statement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'FIX_COLUMNORDER'");
			ResultSet resultSet = statement.executeQuery();

			// Same one-time CONFIG marker check as the column order patch.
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

					keys = DocLabel.getKeys(docCode);

					// create a map that holds the new label order

					PreparedStatement labelCodeStatement = connection.prepareStatement("SELECT lab_code FROM label WHERE lab_doc_name = ? ORDER BY lab_id ASC");

					labelCodeStatement.setString(1, docCode);

					ResultSet labelResultSet = labelCodeStatement.executeQuery();

					while (labelResultSet.next()) {
						if (Arrays.asList(keys).contains(labelResultSet.getString("lab_code"))) {
							// Because the index only grows for matching codes, the positions run
							// from 0 without gaps.
							labelIdMap.put(index++, labelResultSet.getString("lab_code"));
						}
					}

					labelResultSet.close();

					labelCodeStatement.close();

					iterator = labelIdMap.keySet().iterator();

					// Each update stands alone, so the HashMap's iteration order does not affect
					// the result.
					while (iterator.hasNext()) {
						int id = ((Integer) iterator.next()).intValue();
						String labCode = (String) labelIdMap.get(id);
						labelCodeStatement = connection.prepareStatement(" UPDATE COLUMN_ORDER SET DCN_ORDER = ? WHERE DCN_LAB_CODE = ?");

						labelCodeStatement.setInt(1, id);
						labelCodeStatement.setString(2, labCode);
						labelCodeStatement.executeUpdate();

						labelCodeStatement.close();
					}
				}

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

	private static void saveEsbPreference() {
		try {
			// Closing an open workspace first makes the open() call below always start from a
			// closed state.
			if (MainLauncher.workspaceManager.isOpen()) {
				MainLauncher.workspaceManager.close();
			}

			MainLauncher.workspaceManager.open();

			Preferences p = Preferences.userRoot();

			// The workspace folder is stored under "EvsEsb" in the user preferences and read back
			// into MainLauncher.dataFolder.
			p.put("EvsEsb", MainLauncher.workspaceManager.getFolder());
			MainLauncher.dataFolder = p.get("EvsEsb", "");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layouts are saved one after another on a single connection. An SQLException stops the
	 * remaining layouts from being saved.
	 */
	private static void insertAveryLabelSizes() {

		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");
			PageLayout p;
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
	 * ITEM_COLUMN holds a comma-separated list with a leading and trailing comma. Values 0 and
	 * below stay as they are, value 1 is followed by a new 2, and values of 2 and above move up by
	 * one. For example, ",0,1,2,3," becomes ",0,1,2,3,4,".
	 */
	private static void shiftItemColumnOrder() {

		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");

			ProductInfo pi = new ProductInfo();

			pi.setCode("ITEM_COLUMN");

			pi.loadFromDb(connection);

			String columnOrder = pi.getValue();

			if (columnOrder.trim().length() != 0) {
				String newValue = ",";

				String parts[] = columnOrder.split(",");

				for (int x = 0; x < parts.length; x++) {
					if (parts[x].trim().length() > 0) {
						int value = Integer.parseInt(parts[x]);
						if (value <= 0) {
							newValue += value + ",";
						}
						else if (value == 1) {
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
	 * In DOCUMENT_COLUMN, values below 3 stay as they are and values from 3 up move up by one. For
	 * example, ",0,1,3,4," becomes ",0,1,4,5,".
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

			// SORT_DOC is raised by one whenever it is set, whatever its value. An empty SORT_DOC
			// is left alone.
			pi.setCode("SORT_DOC");

			pi.loadFromDb(connection);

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

}
