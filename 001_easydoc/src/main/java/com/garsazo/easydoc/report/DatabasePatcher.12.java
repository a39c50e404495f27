package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Upgrade steps for the "easydoc" database and the report and launcher files; most errors are
 * printed or ignored, not passed to the caller.
 */
public final class DatabasePatcher {
    /**
     * Filled only by migrateSid, with the statement list it ran.
     */
    private HashMap cache = new HashMap();

    private static void shiftColumnIndexes() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo info = new ProductInfo();
            info.setCode("DOCUMENT_COLUMN");

            info.loadFromDb(connection);
            String ids = info.getValue();
            if (ids.trim().length() != 0) {
                // The result keeps a comma at both ends, and the empty piece that split gives for
                // the leading comma is skipped at the next check.
                String newOrder = ",";
                String[] parts = ids.split(",");
                for (int i = 0; i < parts.length; ++i) {
                    if (parts[i].trim().length() <= 0) continue;
                    int value = Integer.parseInt(parts[i]);
                    // Only positions of 3 and above move up by one, leaving room at 3:
                    // ",0,1,2,3,4," becomes ",0,1,2,4,5,".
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
                info.setCode("DOCUMENT_COLUMN");
                // A blank stored list gets this default, which already leaves out 4.
                info.setValue(",0,1,2,3,5,6,7,");
                info.saveToDb(connection);
            }

            info.setCode("SORT_DOC");
            info.loadFromDb(connection);
            if (info.getValue().length() > 0) {
                int value = Integer.parseInt(info.getValue());
                // The sort column moves only when above 3, while the column list above also moves
                // a 3.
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

    private static void insertColumnOrder(Connection connection, String docName, String[] labelCodes, String fixedCode) {
        PreparedStatement statement = null;
        try {
            for (int i = 0; i < labelCodes.length; ++i) {
                String fixed = "false";
                // The match ignores case, and a null fixedCode marks every column as not fixed.
                if (labelCodes[i].equalsIgnoreCase(fixedCode)) {
                    fixed = "true";
                }
                statement = connection.prepareStatement("INSERT INTO COLUMN_ORDER (DCN_DOC_NAME, DCN_LAB_CODE, DCN_ORDER, DCN_FIXED) VALUES (?, ?, ?, ?)");
                statement.setString(1, docName);
                statement.setString(2, labelCodes[i]);
                // Order is the label's position in the array, starting at 0.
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

    private static void insertDefaultColumns() {
        try {
            PreparedStatement statement = null;
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ArrayList<String> statements = new ArrayList<String>();
            statements.add("INSERT INTO COLUMN_ORDER VALUES(192,'int','intID',0,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(193,'int','intDescription',1,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(194,'int','intSize',2,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(195,'int','intUnit',3,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(196,'int','intPrice',4,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(197,'int','intQty',5,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(198,'int','intDiscountColumn',6,'false')");
            statements.add("INSERT INTO COLUMN_ORDER VALUES(199,'int','intTaxable',7,'false')");
            // Of these rows, only the total column is marked fixed.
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

    private static void writeLauncherConfig() {
        try {
            if (!DateUtils.isWindows()) {
                return;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("bin\n");
            buffer.append("..\\Jre\\Bin\\javaw.exe\n");
            buffer.append("-splash:splash.gif -Duser.language=zh -jar loader.jar easydoc.jar com.garsazo.easydoc.app.MainLauncher\n");
            String fileName = "EasyBilling.cfg";
            File appPath = new File(ProductInfo.getPath("APP_PATH"));
            // The config sits in the parent folder of APP_PATH.
            File configFile = new File(appPath.getParentFile(), fileName);
            if (configFile.exists()) {
                String content = FileOps.readText(configFile);
                // The config is replaced only if it exists and has no "loader" yet, so this runs
                // once and never creates the file.
                if (content.indexOf("loader") < 0) {
                    FileOps.writeText(configFile, buffer.toString());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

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
        FileOps.collectFiles(new File(ProductInfo.getPath("Report")), files);
        for (File file : files) {
            // Only report files with one of the listed extensions are rewritten.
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
                // The lazy match takes each folder element on its own, so text between two
                // elements is never touched.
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
                // Every matching file is written back, even when no folder changed.
                FileOps.writeText(file, updated);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void migrateSid() {
        try {
            PreparedStatement statement = null;
            Connection connection = DatabaseManager.connectExisting("easydoc");
            String sid = "";
            ProductInfo info = new ProductInfo();
            info.setCode("PASSWORD");
            info.loadFromDb(connection);
            if (info.getValue().length() > 0) {
                try {
                    sid = com.garsazo.easydoc.app.AppUtils.decode(info.getValue());
                }
                catch (Exception exception) {
                    System.out.println("514 Clear SID");
                    sid = "";
                }
            }
            if (sid.length() > 0) {
                // The decoded value is stored again under SID2, and the old rows are renamed, not
                // copied.
                info.setCode("SID2");
                info.setValue(com.garsazo.easydoc.app.AppUtils.encode(sid));
                info.saveToDb(connection);
                ArrayList<String> statements = new ArrayList<String>();
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID1' WHERE CFG_NAME = 'PASSWORD'");
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID3' WHERE CFG_NAME = 'QUESTION'");
                statements.add("UPDATE CONFIG SET CFG_NAME = 'SID4' WHERE CFG_NAME = 'ANSWER'");
                // The statements run are also kept in the cache under "514".
                this.cache.put("514", statements);
                for (String sql : statements) {
                    statement = connection.prepareStatement(sql);
                    statement.executeUpdate();
                }
                if (statement != null) {
                    statement.close();
                }
            } else {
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

    private static void insertLitColumns() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            String[] docNames = new String[]{"quo", "inp", "inv", "int", "rec", "puo", "crd", "deb"};
            int nextId = 10000;
            for (int index = 0; index < 8; ++index) {
                int maxOrder = 0;
                PreparedStatement statement = connection.prepareStatement("SELECT max(DCN_ORDER) FROM COLUMN_ORDER WHERE DCN_DOC_NAME = ?");
                statement.setString(1, docNames[index]);
                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    maxOrder = resultSet.getInt(1);
                }
                resultSet.close();
                statement.close();
                // max() over no rows yields SQL NULL, which getInt reads as 0, so document types
                // without columns, or with only order 0, are skipped.
                if (maxOrder <= 0) continue;
                // New rows take consecutive ids from 10000, three per document type, and orders
                // just past the current last one: with a max order of 8 they get 9, 10 and 11.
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

}
