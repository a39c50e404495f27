package com.garsazo.easydoc.report;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.garsazo.easydoc.util.DatabaseManager;

/**
 * Applies one-off schema and data patches to the easydoc databases. Each method runs only when the
 * given version is below its own threshold, and then records that threshold in patchLevel.
 */
public final class DatabasePatcher {
    private float maxVersion = 0;
    private float patchLevel = 0;

    /**
     * Adds an envelope flag to LABEL_PAPER. Every existing paper starts at 'false', and then the
     * ones whose name starts with ENVELOP are switched to 'true'.
     */
    private void addEnvelopeColumn(float version) {
        if(version < 873) {
            System.out.println("DB Patch:EasyDoc" + 873);
            try {
                Connection ConfigConn = DatabaseManager.connectExisting("easydoc");
                PreparedStatement ps;
                ps = ConfigConn.prepareStatement("ALTER TABLE LABEL_PAPER ADD LAP_ENVELOP VARCHAR DEFAULT 'false'");
                ps.executeUpdate();
                
                // This must run after the ALTER, because the column does not exist before it.
                // UPPER makes the prefix match ignore case, so "Envelope DL" and "envelope" both
                // match.
                ps = ConfigConn.prepareStatement("UPDATE LABEL_PAPER SET LAP_ENVELOP = 'true' WHERE UPPER(LAP_NAME) LIKE 'ENVELOP%'");
                ps.executeUpdate();
                
                // Commit is called once, after both statements.
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            // This is outside the try block, so it is reached whether or not the statements above
            // succeeded.
            patchLevel = 873;
        }
    }

    /**
     * Rewrites the display name of the 'receipt' label for the 'zh' and 'gb' languages only. Other
     * languages keep their text.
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
     * Adds two extra shipping address sets, B and C, to CUSTOMER. Each set has nine VARCHAR
     * columns that default to an empty string.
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
     * Copies the DOC_FONT value into a new REPORT_FONT row in CONFIG.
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
                // No REPORT_FONT row is written when DOC_FONT is missing or empty.
                if(fontName.length() > 0) {
                    // The insert gives only two values, so CONFIG is expected to have exactly a
                    // name and a value column.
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
     * Renumbers the column indexes stored in the comma-separated ITEM_COLUMN user setting.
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
                // The stored list has leading and trailing commas, so split yields empty entries,
                // which the length check skips. Every non-empty entry must be an integer, because
                // parseInt throws on anything else.
                String[] values = value.split(",");
                for(int i=0; i<values.length; i++) {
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
                // This restores the leading comma. For example, ",2,5,7," becomes "2,8,10," in the
                // loop and ",2,8,10," here. An empty or missing value becomes ",".
                newValue = "," + newValue;
                // If no ITEM_COLUMN row exists, this update matches nothing and no row is created.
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
     * Adds length, width and height to ITEM as VARCHAR columns that default to an empty string.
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
     * Inserts label texts for the epl and gpl label codes, one row each for 'en', 'zh' and 'gb'.
     * The row layout is (code, language, text).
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
     * Inserts new gpl labels and report columns by opening gaps in the LAB_ID and DCN_ORDER
     * sequences and filling them.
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
                lab_id = 0;
                rs = ps.executeQuery();
                // If gplTotalQuantity is not found, lab_id stays 0 and every gpl label above id 0
                // is shifted.
                if (rs.next()) lab_id = rs.getLong("lab_id");
                rs.close();
                ps.close();
                // This frees the id right after gplTotalQuantity. For example, with
                // gplTotalQuantity at 40, ids 41 and up move to 42 and up, and the new label takes
                // 41.
                ps = ConfigConn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+1 WHERE LAB_DOC_NAME = 'gpl' AND LAB_ID > " + lab_id);
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+1) + ",'gpl','gplTotalNetWeight','Total Net Weight','Total Net Weight')");
                ps.executeUpdate();

                // This is read after the first shift, so the id reflects the renumbering above.
                ps = ConfigConn.prepareStatement("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = 'gplQuantity'");
                lab_id = 0;
                rs = ps.executeQuery();
                if (rs.next()) lab_id = rs.getLong("lab_id");
                rs.close();
                ps.close();
                // This opens two slots after gplQuantity. For example, with gplQuantity at 20, ids
                // above 20 move up by two, and the new labels take 21 and 22.
                ps = ConfigConn.prepareStatement("UPDATE LABEL SET LAB_ID = LAB_ID+2 WHERE LAB_DOC_NAME = 'gpl' AND LAB_ID > " + lab_id);
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+1) + ",'gpl','gplNetWeight','Net Weight','Net Weight')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO LABEL VALUES(" + (lab_id+2) + ",'gpl','gplSubtotalNetWeight','Total Net Weight','Total Net Weight')");
                ps.executeUpdate();
                
                // Insert config settings
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_GPL_NET_WEIGHT','FALSE')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_GPL_NET_WEIGHT','0')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('COLUMN_GPL_TOTAL_NET_WEIGHT','FALSE')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO CONFIG VALUES('WCOLUMN_GPL_TOTAL_NET_WEIGHT','0')");
                ps.executeUpdate();
                
                // Insert column order rows
                ps = ConfigConn.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = 'gpl' AND DCN_LAB_CODE = 'gplQuantity'");
                row_id = 0;
                rs = ps.executeQuery();
                if (rs.next()) row_id = rs.getLong("DCN_ORDER");
                rs.close();
                ps.close();
                // This opens two display positions right after gplQuantity for the two new
                // columns. When gplQuantity has no row, row_id stays 0, so all gpl columns move
                // down by two.
                ps = ConfigConn.prepareStatement("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+2 WHERE DCN_DOC_NAME = 'gpl' AND DCN_ORDER > " + row_id);
                ps.executeUpdate();
                // The COLUMN_ORDER ids 25000 and 25001 are fixed literals, so this patch can
                // insert these rows only once.
                ps = ConfigConn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(25000,'gpl','gplNetWeight'," + (row_id+1) + ",'false')");
                ps.executeUpdate();
                ps = ConfigConn.prepareStatement("INSERT INTO COLUMN_ORDER VALUES(25001,'gpl','gplSubtotalNetWeight'," + (row_id+2) + ",'false')");
                ps.executeUpdate();
                
                // Everything in this method commits together here, after the label, config and
                // column-order changes.
                ConfigConn.commit();
            } catch (SQLException se) {
                se.printStackTrace();
            }
            patchLevel = 865;
        }
    }

}
