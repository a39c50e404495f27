package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class DatabasePatcher {
    /**
     * This holds the level of the most recent patch that ran. It stays 0 until one does.
     */
    private float patchLevel = 0f; 

    private void patchItemColumnOrder(float v) {
        // Each patch runs only when the given level is below its own number, and then records that
        // number in patchLevel.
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
                // This patch reads and rewrites a single config value in the user database.
                conn = DatabaseManager.connectExisting("easydoc-user");

                stmt = conn.prepareStatement("SELECT UFG_VALUE FROM USER_CONFIG WHERE UFG_NAME = 'ITEM_COLUMN'");
                rs = stmt.executeQuery();
                if(rs.next()) itemColumn = rs.getString("UFG_VALUE");
                rs.close();
                stmt.close();

                // Column indexes above 4 move up by one
                columnSplit = itemColumn.split(",");
                for(int i = 0; i < columnSplit.length; i++) {
                    if(columnSplit[i].length() > 0) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric entry,
                        // which the SQLException handler does not catch.
                        int num = Integer.parseInt(columnSplit[i]);
                        // num + 1 is added as integers before the comma is appended, so 5 becomes
                        // "6,", not "51,".
                        if(num > 4) appendStr += num + 1 + ",";
                        else appendStr += num + ",";
                    }
                }
                // If no ITEM_COLUMN row exists, itemColumn stays "" and this writes just ",". The
                // UPDATE then matches no row.
                appendStr = "," + appendStr;

                stmt = conn.prepareStatement("UPDATE USER_CONFIG SET UFG_VALUE = '" + appendStr + "' WHERE UFG_NAME = 'ITEM_COLUMN'");
                stmt.executeUpdate();
                conn.commit();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            // This is reached even when the SQL above failed, because the exception is caught and
            // only printed.
            this.patchLevel = 864f;
        }
    }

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

    private void addEplLabelSettings(float v) {
        if(v < 862f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            
            // Both values stay 0 when their lookup row is missing.
            long lastId = 0;
            long lastOrder = 0;

            System.out.println("DB Patch:" + "EasyDoc" + "/" + "862");
            
            try {
                conn = DatabaseManager.connectExisting("easydoc");
            
                // Label
                stmt = conn.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'eplBarCode'");
                rs = stmt.executeQuery();
                if(rs.next()) lastId = rs.getLong("lab_id");
                rs.close();
                stmt.close();

                // Existing epl labels after eplBarCode must move up by 4 before the inserts, or
                // the new ids lastId+1..lastId+4 would collide. For example, with eplBarCode at
                // 30, labels 31 and 32 become 35 and 36, and the new labels take 31 to 34. If
                // eplBarCode is absent, lastId stays 0, every epl label shifts, and the new ones
                // get 1 to 4.
                stmt = conn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+4 WHERE LAB_DOC_NAME = 'epl' AND LAB_ID > " + lastId);
                stmt.executeUpdate();

                // The inserts depend on LABEL's column order, since no column names are given.
                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 1) + ",'epl','eplSize','Spec','Spec')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 2) + ",'epl','eplInfo1','Additional Info 1','Info 1')");
                stmt.executeUpdate();
                
                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 3) + ",'epl','eplInfo2','Additional Info 2','Info 2')");
                stmt.executeUpdate();

                stmt = conn.prepareStatement("INSERT INTO LABEL VALUES(" + (lastId + 4) + ",'epl','eplInfo3','Additional Info 3','Info 3')");
                stmt.executeUpdate();

                // Config
                stmt = conn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_EPL_SIZE','FALSE')");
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

                // This uses the same shift-then-insert order as the labels, applied to display
                // order. The new columns sit directly after eplBarCode.
                stmt = conn.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+4 WHERE DCN_DOC_NAME = 'epl' AND DCN_ORDER > " + lastOrder);
                stmt.executeUpdate();

                // These COLUMN_ORDER ids are fixed at 24000 to 24003 rather than derived, so
                // running this twice would try to insert them again.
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

    private void addCustomerPurchaseHistoryDoc(float v) {
        if(v < 843f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            // The DOCUMENTATION id 26 is fixed, so this insert expects that id to be free.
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

    private void addItemSalesReportDoc(float v) {
        if(v < 842f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            // The DOCUMENTATION id 25 is fixed, so this insert expects that id to be free.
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

    private void addStampColorConfig(float v) {
        if(v < 841f) {
            Connection conn = null;
            PreparedStatement stmt = null;
            final String letters[] = { "Q", "P", "I", "T", "R", "U", "D", "K", "O", "E", "G", "C", "B" };

            System.out.println("DB Patch:" +
                    "EasyDoc" + "/" +
                    "841");

            try {
                conn = DatabaseManager.connectExisting("easydoc");

                for(int i = 0; i < letters.length; i++) {
                    // This adds two CONFIG rows per letter: 13 letters give 26 rows. The colour
                    // defaults to FF0000 and the corner defaults to '0'.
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

                // The item database is committed before the second connection opens. If the
                // PDF_AUTHOR insert fails, ITM_TAXABLE stays added.
                conn.commit();

                // conn now points to the main database, and the item connection is no longer
                // referenced.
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
}
