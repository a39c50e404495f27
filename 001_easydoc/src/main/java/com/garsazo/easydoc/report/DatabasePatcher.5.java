package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.DatabaseManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

// Version-specific patch steps that add label and column-order rows and update the GEN_FROM
// values in the easydoc database.
public final class DatabasePatcher {
    /**
     * Highest patch level reached by the patch methods of this instance. It stays 0 until one of
     * them runs its body.
     */
    private float patchLevel = 0.0f;

    /**
     * Adds Length, Width and Height labels, columns and settings to each listed document type,
     * plus N.W. and G.W. for every type except gpl. It runs only when the stored version is below
     * 890. A second run would insert every row again, so the version check is what keeps it to one
     * run.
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
                String docs[] = {"gpl", "int", "puo", "pks", "ord", "inp", "deb", "crd", "den", "rec", "quo", "inv"};
                for (int i = 0; i < docs.length; i++) {
                    // Reset for each document. If no "<doc>Size" label exists, lab_id stays 0, so
                    // the shift below moves every label of that document and the new labels take
                    // ids 0 upward.
                    lab_id = 0L;
                    order = 0L;
                    pslab = conn.prepareStatement(new StringBuilder("SELECT LAB_ID FROM LABEL WHERE LAB_CODE = '").append(docs[i]).append("Size'").toString());
                    rs = pslab.executeQuery();
                    if (rs.next()) {
                        lab_id = rs.getLong("lab_id");
                    }
                    rs.close();
                    pslab.close();


                    // Opens a gap of five ids at the Size label's id so the new labels sit just
                    // before it. For example, if invSize has LAB_ID 120, labels from 120 move to
                    // 125 and up, invLength to invGW take 120 to 124, and invSize becomes 125. The
                    // shift must come before the inserts, or the new rows would land on ids still
                    // held by existing labels.
                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE LABEL SET LAB_ID = LAB_ID+5 WHERE LAB_DOC_NAME = '").append(docs[i]).append("' AND LAB_ID >= ").append(lab_id).toString());
                        ps.executeUpdate();
                    }

                    // gpl gets only Length, Width and Height, so its gap is three ids, not five.
                    if (docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE LABEL SET LAB_ID = LAB_ID+3 WHERE LAB_DOC_NAME = '").append(docs[i]).append("' AND LAB_ID >= ").append(lab_id).toString());
                        ps.executeUpdate();
                    }


                    // The new labels fill the gap in a fixed order: Length, Width, Height, then
                    // N.W. and G.W., at lab_id to lab_id+4.
                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id).append(",'").append(docs[i]).append("','").append(docs[i]).append("Length','Length','Length')").toString());
                    ps.executeUpdate();

                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 1).append(",'").append(docs[i]).append("','").append(docs[i]).append("Width','Width','Width')").toString());
                    ps.executeUpdate();


                    ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 2).append(",'").append(docs[i]).append("','").append(docs[i]).append("Height','Height','Height')").toString());
                    ps.executeUpdate();

                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 3).append(",'").append(docs[i]).append("','").append(docs[i]).append("NW','N.W.','N.W.')").toString());
                        ps.executeUpdate();


                        ps = conn.prepareStatement(new StringBuilder("INSERT INTO LABEL VALUES(").append(lab_id + 4).append(",'").append(docs[i]).append("','").append(docs[i]).append("GW','G.W.','G.W.')").toString());
                        ps.executeUpdate();
                    }

                    // Each new column gets two CONFIG keys with the code upper-cased, such as
                    // COLUMN_INV_LENGTH = 'FALSE' and WCOLUMN_INV_LENGTH = '0'.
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


                    // Finds where the Size column sits in this document's column order. If there
                    // is no row, order stays 0 and every column of the document is shifted.
                    pslab = conn.prepareStatement(new StringBuilder("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_LAB_CODE = '").append(docs[i]).append("Size'").toString());
                    rs = pslab.executeQuery();
                    if (rs.next()) {
                        order = rs.getLong("DCN_ORDER");
                    }
                    rs.close();
                    pslab.close();


                    // Same gap-opening as for LABEL: five order slots, or three for gpl, starting
                    // at the Size column. The new columns then come just before Size.
                    if (!docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+5 WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_ORDER >= ").append(order).toString());
                        ps.executeUpdate();
                    }

                    if (docs[i].equalsIgnoreCase("gpl")) {
                        ps = conn.prepareStatement(new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+3 WHERE DCN_DOC_NAME = '").append(docs[i]).append("' AND DCN_ORDER >= ").append(order).toString());
                        ps.executeUpdate();
                    }

                    // tmp_lab_id is not reset per document, so ids keep rising across the whole
                    // loop. Eleven documents take five ids each and gpl takes three, so 58 ids are
                    // used in all: 40000 to 40057.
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


                    // Each new label code gets one text row for each of the language codes en, zh
                    // and gb. Codes must match the LABEL rows inserted above, for example
                    // invLength.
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
                // One commit covers the rows for every document in the loop.
                conn.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            // Recorded even when the version check let the body run, so callers can see that level
            // 890 was reached.
            patchLevel = 890.0f;
        }
    }

    /**
     * Rewrites the GEN_FROM lists for report and summary document types. It writes to the GEN_FROM
     * column that addGenFromColumn creates, so the 887 step has to have run on the database first.
     * It runs only when the stored version is below 888.
     */
    private void patchGenFromSources(float version) {
        if (version < 888.0f) {
            System.out.println("DB Patch:EasyDoc/888");
            Connection conn = null;
            PreparedStatement ps;
            try {
                conn = DatabaseManager.connectExisting("easydoc");
                // GEN_FROM holds a comma-separated list of DOC_EXT codes, without spaces, such as
                // 'inv,int'.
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


                // vat may be generated from six source types; the list order is kept exactly as
                // written.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,int,rec,puo' WHERE DOC_EXT = 'vat'");
                ps.executeUpdate();

                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'puo' WHERE DOC_EXT = 'sur'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'puo' WHERE DOC_EXT = 'mss'");
                ps.executeUpdate();

                // raw accepts the widest list. It includes pai, pat and epl, which are not in the
                // size-label list used for 890.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo,inp,inv,pai,int,pat,rec,puo,den,pks,ord,epl,gpl,crd,deb' WHERE DOC_EXT = 'raw'");
                ps.executeUpdate();

                // All GEN_FROM changes of this step share this one commit.
                conn.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            patchLevel = 888.0f;
        }
    }

    /**
     * Adds the GEN_FROM column to DOCUMENTATION and fills it for the main document types. It runs
     * only when the stored version is below 887. The ALTER TABLE would fail on a database that
     * already has the column, and the updates after it would then be skipped.
     */
    private void addGenFromColumn(float version) {
        if (version < 887.0f) {
            System.out.println("DB Patch:EasyDoc/887");
            Connection conn = null;
            PreparedStatement ps;
            try {
                conn = DatabaseManager.connectExisting("easydoc");
                // Rows not named below keep the default empty string, which means no source types.
                ps = conn.prepareStatement("ALTER TABLE DOCUMENTATION ADD GEN_FROM VARCHAR DEFAULT ''");
                ps.executeUpdate();

                // quo is set to empty explicitly, matching the column default.
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = '' WHERE DOC_EXT = 'quo'");
                ps.executeUpdate();
                ps = conn.prepareStatement("UPDATE DOCUMENTATION SET GEN_FROM = 'quo' WHERE DOC_EXT = 'inp'");
                ps.executeUpdate();
                // inv and int list each other as sources. Both also accept quo, inp and den.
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

}
