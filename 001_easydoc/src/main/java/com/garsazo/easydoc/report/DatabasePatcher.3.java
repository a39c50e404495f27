package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Database patch steps for versions 946 down to 933. Each step runs only when the given
// patch level is below its version, prints a log line, applies its SQL changes, commits
// them, and then records its version as the patch level.
public final class DatabasePatcher {
    /**
     * Version of the last patch step that ran in this object; zero until one does.
     */
    private float patchLevel = 0;

    /**
     * Tests the level passed in, not the field, so each step decides on the starting level it is
     * given. The field only records the version of the step that last ran.
     */
    private void applyPatch946(float patchLevel) {
        if (patchLevel < 946) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/946").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // Within one document type, moves every label after the anchor label up by one,
                // leaving the anchor's id plus one free. If 'quoQuoteTo' has id 10, ids 11 and 12
                // become 12 and 13, and 11 is left open. The anchor keeps its id because the test
                // is strictly greater. If no label has that code, the subquery gives NULL and no
                // row changes.
                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID + 1 WHERE LAB_DOC_NAME = 'quo' AND LAB_ID > (SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'quoQuoteTo')");
                stmt.executeUpdate();

                // The same shift is repeated for each document type, each with its own anchor
                // label code. The statements touch disjoint LAB_DOC_NAME groups, so their order
                // does not matter.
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

            this.patchLevel = 946;
        }
    }

    // Shifts every positive column number in the CUSTOMER_COLUMN user setting up by one.
    private void applyPatch945(float patchLevel) {
        if (patchLevel < 945) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/User945").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc-user");

                PreparedStatement stmt = null;
                ResultSet rs = null;
                String customerColumnStr = "";

                // Reads from the separate user database. If there is no CUSTOMER_COLUMN row, the
                // string stays empty. The rebuilt value is then ",," and the UPDATE matches no
                // row.
                stmt = conn.prepareStatement("SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME='CUSTOMER_COLUMN'");
                rs = stmt.executeQuery();

                if (rs.next()) {
                    customerColumnStr = rs.getString("UFG_VALUE");
                }

                // Positions are kept: an empty or unparsable entry becomes an empty slot. Positive
                // numbers rise by one, and zero or negative ones are copied as they are. For
                // example, "3,0,-1" becomes ",4,0,-1,". The result always starts and ends with a
                // comma.
                String[] customer_col = customerColumnStr.split(",");
                String customerColumnStrNew = ",";

                for (int i = 0; i < customer_col.length; i++) {
                    if (customer_col[i].trim().length() > 0) {
                        try {
                            // An entry with spaces around its digits passes the trim check but
                            // fails parseInt, so it becomes an empty slot.
                            int orderno = Integer.parseInt(customer_col[i]);
                            if (orderno > 0) {
                                customerColumnStrNew += (orderno + 1) + ",";
                            }
                            else {
                                customerColumnStrNew += orderno + ",";
                            }
                        }
                        catch (NumberFormatException e) {
                            customerColumnStrNew += ",";
                        }
                    }
                    else {
                        customerColumnStrNew += ",";
                    }
                }

                // The rebuilt value holds only digits, minus signs and commas, so it contains no
                // quote characters inside the literal.
                stmt = conn.prepareStatement(new StringBuilder("UPDATE USER_CONFIG SET UFG_VALUE = '"
                ).append(customerColumnStrNew
                ).append("' WHERE UFG_NAME='CUSTOMER_COLUMN'").toString());
                stmt.executeUpdate();

                conn.commit();
            }
            catch (SQLException e) {
                e.printStackTrace();
            }

            this.patchLevel = 945;
        }
    }

    private void applyPatch944(float patchLevel) {
        if (patchLevel < 944) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/Customer944").toString());

            try {
                // Works on the separate customer database, not the main one.
                Connection conn = DatabaseManager.connectExisting("easydoc-customer");

                PreparedStatement stmt = null;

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

    private void applyPatch943(float patchLevel) {
        if (patchLevel < 943) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/Customer943").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc-customer");

                PreparedStatement stmt = null;

                // Patch 943 renames CUS_INPUT_ID to CUS_CUSTOMER_NAME. Patch 944 then adds a new
                // CUS_CUSTOMER_ID column, defaulting to an empty string for existing rows.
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

    private void applyPatch942(float patchLevel) {
        if (patchLevel < 942) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/942").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // Positional insert into CONFIG, which 940 shows as name then value. The value
                // lists columns 0 to 8 between commas, the same comma-wrapped form that 945
                // produces.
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

    private void applyPatch941(float patchLevel) {
        if (patchLevel < 941) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/941").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // SCH_ID is the only key. The log table below refers to it through SDL_SCH_ID, but
                // no foreign key is declared, so log rows are not tied to schedule rows by the
                // database.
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

    // Copies each label font colour setting to a matching label shade setting.
    private void applyPatch940(float patchLevel) {
        // Copies each label font colour setting to a matching label shade setting.
        if (patchLevel < 940) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/940").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // One code per document layout. Each code is appended to the setting names, so "Q"
                // copies FONT_COLOR_LABEL_Q into FONT_COLOR_LABELSHADE_Q.
                String[] layoutCode = {"Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B"};

                for (int i = 0; i < layoutCode.length; i++) {
                    // INSERT ... SELECT adds one row per matching source setting. If the source
                    // name is missing, nothing is inserted for that code.
                    stmt = conn.prepareStatement("INSERT INTO CONFIG (CFG_NAME, CFG_VALUE) SELECT ?, CFG_VALUE FROM CONFIG WHERE CFG_NAME = ?");
                    stmt.setString(1, new StringBuilder("FONT_COLOR_LABELSHADE_").append(layoutCode[i]).toString());
                    stmt.setString(2, new StringBuilder("FONT_COLOR_LABEL_").append(layoutCode[i]).toString());
                    stmt.executeUpdate();

                    // The bold label colour gets its own shade copy in the same way.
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

    private void applyPatch936(float patchLevel) {
        if (patchLevel < 936) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/936").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // Positional insert with id 5 and the A4 sides in millimetres, longer side first.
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

    private void applyPatch935(float patchLevel) {
        if (patchLevel < 935) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/935").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // Renames the plain A4 entry so it pairs with the landscape entry that 936 adds.
                // If no row is named 'A4', nothing changes.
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

    private void applyPatch934(float patchLevel) {
        if (patchLevel < 934) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/934").toString());

            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;

                // These four option flags match the total-quantity labels that 933 adds for den,
                // pks and ord. They are stored as the text 'FALSE'.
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

    private void applyPatch933(float patchLevel) {
        if (patchLevel < 933) {
            System.out.println(new StringBuilder("DB Patch:EasyDoc/933").toString());
            try {
                Connection conn = DatabaseManager.connectExisting("easydoc");

                PreparedStatement stmt = null;
                // Each label code gets three rows, one each for 'en', 'zh' and 'gb'. The 'zh' rows
                // carry traditional Chinese text and the 'gb' rows simplified.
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

}
