/*
 * Opens, repairs, backs up and shuts down the application's HSQLDB file databases, and reads and
 * writes the CURRENCY table. A database is named by a prefix under ProductInfo.getDirectory("db"),
 * and its .script and .properties files make up the database; recoverFiles, BackupTask and
 * connectExisting all build their paths from that prefix. recoverDatabases restores missing or
 * damaged files from the backup folder, and startBackupThreads copies the current files there.
 * shutdownAll runs SHUTDOWN on five fixed databases, first setting the script format unless
 * locked. The currency methods use a Connection supplied by the caller and wrap any SQLException
 * in DatabaseException.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The SQL text is held in instance fields for the currency methods, while the connection,
 * recovery, backup and shutdown methods are static and need no instance.
 */
public class DatabaseManager {
	/*
	 * extra statements
	 */
    private String selectAllCurrencySql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT, CUR_ISO_CODE FROM CURRENCY ORDER BY CUR_COUNTRY ASC";
    /**
     * CUR_ID is bound from the Currency2 object, so the caller supplies the id of each new row.
     */
    private String insertCurrencySql = " INSERT INTO CURRENCY (CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT, CUR_ISO_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ";
    private String updateCurrencySql = " UPDATE CURRENCY SET CUR_COUNTRY = ?, CUR_CURRENCY = ?, CUR_SYMBOL = ?, CUR_UNIT = ?, CUR_SUBUNIT = ?, CUR_DEFAULT = ?, CUR_ISO_CODE = ? WHERE CUR_ID = ? ";
    private String deleteCurrencySql = " DELETE FROM CURRENCY WHERE CUR_ID = ? ";
    /**
     * This statement has no WHERE clause, so its single parameter is written into every row.
     */
    private String clearDefaultSql = " UPDATE CURRENCY SET CUR_DEFAULT = ? ";
    /**
     * CUR_DEFAULT holds the text "TRUE" or "FALSE"; the methods below bind and compare those
     * strings, not booleans.
     */
    private String selectDefaultSql = " SELECT CUR_ID, CUR_COUNTRY, CUR_CURRENCY, CUR_SYMBOL, CUR_UNIT, CUR_SUBUNIT, CUR_DEFAULT, CUR_ISO_CODE FROM CURRENCY WHERE CUR_DEFAULT = ? ";
	
    /**
     * Opens the default database.
     */
    public static Connection connectDefault() {
        // Because this goes through connectExisting, it returns null when easydoc.properties or
        // easydoc.script is absent, rather than creating a new database.
        return connectExisting("easydoc");
    }

    /**
     * Connects to the database if it is missing, it creates it.
     */
    public static Connection connect(String prefix){
        // The prefix is appended straight to the directory string; no separator is inserted here.
        String dbName = ProductInfo.getDirectory("db") + prefix;
        String username = "sa";
        String password = "";
        Connection dbConn = null;
        try {
            // we use a file database (rather than say in memory)
            Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();
            String dbUrl = "jdbc:hsqldb:file:";
            // Database path and name
            dbUrl += "/" + dbName;
            // HSQLDB creates a new empty database at a file URL that has none yet, which is what
            // sets connect apart from connectExisting.
            dbConn = DriverManager.getConnection(dbUrl, username, password);
        } catch (SQLException se) {
            // Each failure below is only printed, so the caller receives null and has to check for
            // it.
            se.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return dbConn;
    }

    /**
     * Connects to the database.
     */
    public static Connection connectExisting(String prefix) {
        String dbName = ProductInfo.getDirectory("db") + prefix;
        String username = "sa";
        String password = "";
        String dbUrl = "";
        Connection dbConn = null;
        try{
            // Both files must be present before any connection is tried; otherwise no driver is
            // loaded and null is returned, so this method never creates a database.
            File fileProperties = new File(ProductInfo.getDirectory("db") + prefix + ".properties"); // properties file
            File fileScript = new File(ProductInfo.getDirectory("db") + prefix + ".script"); // script file
            if(fileProperties.exists() && fileScript.exists()) {   // if file properties, script exists, test for connection
                Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();  // we use a file database (rather than say in memory)
                 dbUrl = "jdbc:hsqldb:file:"; 
                dbUrl += "/" + dbName;// Database path and name
                // When LockOverlay.isLocked() is true, prefixes beginning with "easydoc" (easydoc,
                // easydoc-item and the rest) open read-only, while prefixes such as "inv" stay
                // writable.
                if (LockOverlay.isLocked() && prefix.startsWith("easydoc")) 
                	dbUrl += ";readonly=true";
                dbConn = DriverManager.getConnection(dbUrl, username, password); // try creating a connection
            }
        } catch (SQLException se) {
        	System.out.println("Error sql: " + dbUrl);
        	// Only an SQLException records its message in MainLauncher.lastError; the reflection
        	// failures below are just printed.
        	MainLauncher.lastError = se.getMessage();
            se.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The result is null when either file is missing or any exception was caught.
        return dbConn;
    }

    /**
     * Restores missing or damaged database files from their backups.
     *
     */

    public static void recoverDatabases() throws IOException {

        // The five fixed databases are repaired first, and easydoc comes last among them.
        recoverFiles("easydoc-item");
        recoverFiles("easydoc-customer");
        recoverFiles("easydoc-supplier");
        recoverFiles("easydoc-user");
        recoverFiles("easydoc");
        // loadAll runs only after the fixed databases are repaired; each loaded record's getExt()
        // value is then used as one more database prefix.
        DocumentRecord.loadAll();
        for ( int i = 0; i < DocumentRecord.documents.size(); i++ ) {
            DocumentRecord dr = (DocumentRecord) DocumentRecord.documents.get(i);
            recoverFiles(dr.getExt());
        }
    }

    /**
     * Restores the missing or damaged files of one database from the backup folder.
     */

    private static void recoverFiles( String ext ) throws IOException {
        // database files and their backups
        File scriptFile = new File( ProductInfo.getDirectory("db") + File.separator + ext + ".script");
        File fileProperties = new File( ProductInfo.getDirectory("db") + File.separator + ext + ".properties");
        File scriptNew = new File( ProductInfo.getDirectory("db") + File.separator + ext + ".script.new");
        File backupDir = new File( ProductInfo.getDirectory("db") + File.separator + "backup");
        File backupScript = new File(backupDir,ext + ".script");
        File backupProperties = new File(backupDir,ext + ".properties");
        String propsData;

        // PROPERTIES

        if(fileProperties.exists() && fileProperties.length() != 0){
            propsData = FileOps.readText(fileProperties);
            int i = propsData.indexOf("#HSQL");
            if(i < 0){
                System.out.println("recover " + fileProperties.getName());
                FileOps.copyFile(backupProperties,fileProperties); // recover using the backup
            }
        }else{
            // An absent or zero-length properties file is restored only when a non-empty backup
            // exists; otherwise it is left as it is.
            if(backupProperties.exists() && backupProperties.length() > 0) {    // if file exists, and file is not 0
                System.out.println("recover " + fileProperties.getName());
                FileOps.copyFile(backupProperties,fileProperties);
            }
        }

        // DATA

        if(scriptFile.exists() && scriptFile.length() != 0){
            // do nothing
        }else{
            // Otherwise the sources are tried in order, with .script.new first and the backup
            // second. For example, if the .script is missing, .script.new has 0 bytes and the
            // backup has 2 KB, then the backup is copied.
            if(scriptNew.exists() && scriptNew.length() > 0){
                System.out.println("recover " + scriptFile.getName());
                scriptNew.renameTo(scriptFile); //rename after writing new
            }else {
                if (backupScript.exists() && backupScript.length() > 0) {
                    System.out.println("recover " + scriptFile.getName());
                    FileOps.copyFile(backupScript, scriptFile); // recover using the backup
                }
            }
        }
    }

    /**
     * Switches the default database to the text script format and shuts it down. <br>
     */
    public static void compactAndShutdown(){
        try{
            // Two separate connections are used: the first sets the TEXT script format and is
            // closed, then a second one issues SHUTDOWN.
            java.sql.Connection conn = DatabaseManager.connectExisting("easydoc");
            // When the easydoc files are missing, nothing is done.
            if (conn == null) return;
            String scriptFormat = "TEXT";
            PreparedStatement stmt = conn.prepareStatement("SET FILES SCRIPT FORMAT " + scriptFormat);
            stmt.executeUpdate();
            stmt.close();
            conn.close();
            conn= DatabaseManager.connectExisting("easydoc");
            stmt = conn.prepareStatement("Shutdown");
            stmt.executeUpdate();
            stmt.close();
            conn.close();

        }catch(SQLException se){
            // Any SQLException ends the method silently, without the printing that
            // shutdownDatabase does.
            return;
        }
    }

    /**
     * Shutdown the database. <br>
     */

    public static void shutdownAll() {

    	// Only these five fixed prefixes are shut down here; the document prefixes that
    	// recoverDatabases takes from DocumentRecord are not in this list.
    	shutdownDatabase("easydoc-item");
        shutdownDatabase("easydoc-customer");
        shutdownDatabase("easydoc-supplier");
        shutdownDatabase("easydoc-user");
        shutdownDatabase("easydoc");

    }

    /**
     * Sets the script format of the database unless it is locked, then shuts it down. <br>
     */

    private static void shutdownDatabase(String defaultName){
        // open connection
        try {
            System.out.println("shutdown " + defaultName);

            // While locked, the format step is skipped and only SHUTDOWN is sent.
            if (!LockOverlay.isLocked()) {
                Connection conn = connectExisting(defaultName);
                if (conn != null) {
                    String makeCompressed = "COMPRESSED";
                    // Only the CONSOLE package keeps a TEXT script, and every other packageVersion
                    // writes COMPRESSED; because case is ignored, "console" also matches.
                    if (LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE"))
                        makeCompressed = "TEXT";
                    PreparedStatement stmt = conn.prepareStatement("SET FILES SCRIPT FORMAT " + makeCompressed);
                    stmt.executeUpdate();
                    stmt.close();
                    conn.close();
                }

            }
             // shutdown database
            Connection con = connectExisting(defaultName);
            if (con == null) return;
            PreparedStatement exec_stm = con.prepareStatement("Shutdown");
            exec_stm.executeUpdate();
            exec_stm.close();
            con.close();

        } catch (SQLException ex) {
            // The exception is caught for each database, so shutdownAll still goes on to the
            // remaining names after one fails.
            ex.printStackTrace();
        }
    }

    /**
     * Launches a backup thread for each database. <br>
     */

    public static void startBackupThreads(){
        // There are eighteen threads, each running one BackupTask, and none is joined, so this
        // method returns at once while the copies run at the same time; callers cannot tell when
        // the copies finish.
        Thread tI = new Thread( new BackupTask("easydoc-item"));
        Thread tC = new Thread( new BackupTask("easydoc-customer"));
        Thread tS = new Thread( new BackupTask("easydoc-supplier"));
        Thread tU = new Thread( new BackupTask("easydoc-user"));
        Thread tE = new Thread( new BackupTask("easydoc"));
        tI.start();
        tC.start();
        tS.start();
        tU.start();
        tE.start();

        // These three-letter prefixes are fixed here, unlike recoverDatabases, which reads
        // document prefixes from DocumentRecord.
        Thread tQ = new Thread( new BackupTask("quo"));
        Thread tN = new Thread( new BackupTask("inp"));
        Thread tF = new Thread( new BackupTask("inv"));
        Thread tT = new Thread( new BackupTask("int"));
        Thread tR = new Thread( new BackupTask("rec"));
        Thread tO = new Thread( new BackupTask("puo"));
        Thread tD = new Thread( new BackupTask("den"));
        Thread tG = new Thread( new BackupTask("pks"));
        Thread tJ = new Thread( new BackupTask("ord"));
        Thread tK = new Thread( new BackupTask("epl"));
        Thread tL = new Thread( new BackupTask("gpl"));
        Thread tM = new Thread( new BackupTask("crd"));
        Thread tH = new Thread( new BackupTask("deb"));
        tQ.start();
        tN.start();
        tF.start();
        tT.start();
        tR.start();
        tO.start();
        tD.start();
        tG.start();
        tJ.start();
        tK.start();
        tL.start();
        tM.start();
        tH.start();

    }

    /**
     * Query all fields in the CURRENCY table <br>
     * 
     * @param conn
     * @return  ArrayList of Currency2 objects
     * @throws DatabaseException
     */
    public ArrayList listCurrencies(Connection conn) throws DatabaseException {
        // This is a raw ArrayList that holds Currency2 objects, ordered by CUR_COUNTRY ascending
        // as the query returns them.
        ArrayList result = new ArrayList();
        try {
            PreparedStatement stmt = conn.prepareStatement(selectAllCurrencySql);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                Currency2 currency = new Currency2();
                currency.setId(rs.getLong("CUR_ID"));
                currency.setCountry(rs.getString("CUR_COUNTRY"));
                currency.setCurrency(rs.getString("CUR_CURRENCY"));
                currency.setSymbol(rs.getString("CUR_SYMBOL"));
                currency.setUnit(rs.getString("CUR_UNIT"));
                currency.setSubunit(rs.getString("CUR_SUBUNIT"));
                // The comparison ignores case, so "true" maps to true, while "FALSE" or any other
                // text maps to false; a null CUR_DEFAULT throws NullPointerException here.
                if (rs.getString("CUR_DEFAULT").equalsIgnoreCase("TRUE"))
                    currency.setDefault(true);
                else
                    currency.setDefault(false);
                currency.setIsoCode(rs.getString("CUR_ISO_CODE"));
                result.add(currency);
            }

            stmt.close();
        } catch(SQLException ex) {
            throw new DatabaseException(ex);
        }
        return result;
    }

    /**
     * Returns the default currency.<br>
     * @param conn
     * @return Currency2 object
     * @throws DatabaseException
     */
    public Currency2 findDefaultCurrency(Connection conn) throws DatabaseException {
        // When no row matches, this blank Currency2 is returned instead of null, and its fields
        // keep whatever Currency2 starts with.
        Currency2 currency = new Currency2();
        try {
            PreparedStatement stmt = conn.prepareStatement(selectDefaultSql);
            // The match is exactly "TRUE", unlike the case-insensitive check in listCurrencies, so
            // a row holding "true" is not found.
            stmt.setString(1, "TRUE");
            ResultSet rs = stmt.executeQuery();
            // Only the first matching row is read; with no ORDER BY, the row chosen when several
            // are flagged depends on the order the database returns them in.
            if (rs.next()) {
                currency.setId(rs.getLong("CUR_ID"));
                currency.setCountry(rs.getString("CUR_COUNTRY"));
                currency.setCurrency(rs.getString("CUR_CURRENCY"));
                currency.setSymbol(rs.getString("CUR_SYMBOL"));
                currency.setUnit(rs.getString("CUR_UNIT"));
                currency.setSubunit(rs.getString("CUR_SUBUNIT"));
                currency.setIsoCode(rs.getString("CUR_ISO_CODE"));
                currency.setDefault(true);
            }
            rs.close();
            stmt.close();
        } catch(SQLException ex) {
            throw new DatabaseException(ex);
        }
        return currency;
    }

    /**
     * Insert currency object attributes into a CURRENCY row <br>
     * 
     * @param conn
     * @param currency
     * @throws DatabaseException
     */
    public void insertCurrency(Connection conn, Currency2 currency) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(insertCurrencySql);
            stmt.setLong(1, currency.getId());
            stmt.setString(2, currency.getCountry());
            stmt.setString(3, currency.getCurrency());
            stmt.setString(4, currency.getSymbol());
            stmt.setString(5, currency.getUnit());
            stmt.setString(6, currency.getSubunit());
            // A default row is inserted without changing the flags on other rows;
            // clearDefaultFlags is the separate call that resets them.
            if (currency.isDefault())
                stmt.setString(7, "TRUE");
            else
                stmt.setString(7, "FALSE");
            stmt.setString(8, currency.getIsoCode());
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Update CURRENCY row with currency object attributes<br>
     * 
     * @param conn
     * @param currency
     * @throws DatabaseException
     */
    public void updateCurrency(Connection conn, Currency2 currency) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(updateCurrencySql);
            stmt.setString(1, currency.getCountry());
            stmt.setString(2, currency.getCurrency());
            stmt.setString(3, currency.getSymbol());
            stmt.setString(4, currency.getUnit());
            stmt.setString(5, currency.getSubunit());
            if (currency.isDefault())
                stmt.setString(6, "TRUE");
            else
                stmt.setString(6, "FALSE");
            stmt.setString(7, currency.getIsoCode());
            // The id is bound last because it fills the WHERE parameter, unlike the insert, where
            // it comes first.
            stmt.setLong(8, currency.getId());
            // An id that matches no row updates nothing and raises no error.
            stmt.executeUpdate();
            stmt.close();
        } catch(SQLException ex) {
            throw new DatabaseException(ex);
        }
    }

    /**
     * Sets CUR_DEFAULT to FALSE in all rows of CURRENCY table.<br>
     * 
     * @param conn
     * @throws DatabaseException
     */
    public void clearDefaultFlags(Connection conn) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(clearDefaultSql);
            // Every row, including the current default, is set to "FALSE".
            stmt.setString(1, "FALSE");
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
    /**
     * Delete CURRENCY row identified by object<br>
     * 
     * @param conn
     * @param currency
     * @throws DatabaseException
     */
    public void deleteCurrency(Connection conn, Currency2 currency) throws DatabaseException {
        try {
            PreparedStatement stmt = conn.prepareStatement(deleteCurrencySql);
            // Only the id is used to find the row; an unknown id deletes nothing.
            stmt.setLong(1, currency.getId());
            stmt.executeUpdate();
            stmt.close();
        } catch (SQLException ex) {
            throw new DatabaseException(ex);
        }
    }
    
}
