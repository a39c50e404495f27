/*
 * Brings an application database and a few settings outside it up to the current schema and data
 * level. migrate reads the stored level from the DB_PATCH config row. It has loadPatchScripts fill
 * a map from three-digit level keys to ordered SQL lists, then runs every list whose key is above
 * that level, in ascending key order. applyLegacyFixes then runs Java-coded steps tied to their
 * own level thresholds, and the highest level reached is written back to DB_PATCH. fixDb408Version
 * runs first and may raise the stored level before it is read, while the dbVersion field is raised
 * by both the script loop and the legacy fixes.
 */
package com.garsazo.easydoc.model;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Category;

import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * A second migrate call on the same instance replaces every map entry with a freshly built list
 * and resets dbVersion from the database, so calling it again does not stack scripts or carry a
 * level over from the earlier call.
 */
public class DatabaseMigrator {
  
  /**
   * Maps a patch level, written as a three-digit string, to the SQL statements for that level in
   * the order they must run. migrate sorts these keys as strings, which matches numeric order only
   * while every key has the same number of digits; a four-digit key such as 1000 would sort before
   * 193 and run first.
   */
  private HashMap<String, ArrayList<String>> patchScripts = new HashMap<String, ArrayList<String>>();
  /**
   * Highest level reached so far in the current migrate call. It starts at the stored DB_PATCH
   * value, is raised by each applied script patch and by each legacy fix threshold, never goes
   * down, and is the value written back to DB_PATCH at the end.
   */
  private float dbVersion = 0;

  public DatabaseMigrator() {
    super();
  }

  /**
   * Runs the whole upgrade on one connection and records the new level. Each script statement is
   * committed on its own, so if one fails the SQLException leaves the loop, earlier statements
   * stay committed, DB_PATCH is not rewritten, and the next start retries that patch from its
   * first statement. DatabaseException and SQLException are printed, not rethrown. Other runtime
   * exceptions, such as a NumberFormatException from a malformed level or column list, pass out to
   * the caller.
   */
  public void migrate() {
    try {
      // Runs before the level is read, so a value it raises to 408.0 is the one loaded below. It
      // uses a connection of its own and closes it before this method opens one.
      fixDb408Version();
      
      Connection connection = DatabaseManager.getConnection();
  
      // The Setting object serves as a holder for one config row: the name selects the row, load
      // fills the value, and the same object is saved at the end with the new level.
      Setting setting = new Setting();
      setting.setName("DB_PATCH");
      setting.load(connection);
      
      // An empty DB_PATCH value counts as level 0, so every script patch and every legacy fix
      // applies. A stored value such as 372.0 parses to 372f.
      float version = 0;
      if (!"".equals(setting.getValue())) {
        version = Float.parseFloat(setting.getValue()); 
      }
      // version keeps the level found at the start and decides both which scripts run and which
      // legacy fixes run. dbVersion is the copy that rises as work is done.
      dbVersion = version;
      
      // Must run before the key list is built below, since the map is empty until this call fills
      // it.
      loadPatchScripts(connection);
      
      // get a sorted list of keys
      ArrayList<String> keys = new ArrayList<String>();
      // The keys are copied out of the map because HashMap iteration order is not sorted. The copy
      // is then sorted so patches run in ascending order, 193, 200, 201 and so on up to 452.
      Iterator<String> iterator = patchScripts.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        keys.add(key);
      }
      // String order. With three-digit keys this equals numeric order, which the LABEL renumbering
      // patches depend on, since each one shifts ids at the places earlier patches left them.
      Collections.sort(keys);
      
      // The iterator variable is reused for the sorted copy; from here on the map is only read by
      // key.
      iterator = keys.iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        // The key string becomes the numeric level, so "385" becomes 385f for the comparison
        // below.
        float curVer = Float.parseFloat(key);
        // Only keys strictly above the starting level run. With a stored 372.0, patch 372 is
        // skipped and 385 is the first one applied.
        if (version < curVer) { // should apply this patch
          ArrayList<String> scripts = patchScripts.get(key);
          // One console line per applied patch, such as Apply patch 385, printed before any of its
          // statements run.
          System.out.println("Apply patch " + key);
          Iterator<String> scriptIterator = scripts.iterator();
          while (scriptIterator.hasNext()) {
            String script = (String) scriptIterator.next();
            // Each statement is a complete literal SQL string and nothing is bound. A failure here
            // ends the whole loop through the outer catch, skipping the rest of this patch and all
            // later patches.
            PreparedStatement stmt = connection.prepareStatement(script);
            stmt.executeUpdate();
            stmt.close();
          
            // Committing after every statement means a partly applied patch stays partly applied
            // on failure. Rerunning it then repeats the statements that had already succeeded,
            // including INSERTs of the same ids.
            connection.commit();
          }
          // Keys arrive in ascending order and only those above the start level pass, so each
          // applied key is already above dbVersion here. dbVersion therefore ends at the last
          // applied key, 452 after a run from level 0.
          if (curVer > dbVersion) {
            dbVersion = curVer;
          }
        }
      }
      // Runs after every script patch, so the Java fixes see what the scripts left. For example,
      // patch 370 resets ITEM_COLUMN before fix 408 shifts its codes. The original version, not
      // dbVersion, is passed, so each fix is chosen by the level the database had before this run.
      applyLegacyFixes(version);
      
      // The float is written in Java's default text form, such as 460.0, which Float.parseFloat
      // reads back on the next start. After a run from level 0 this is 460.0, because the highest
      // legacy threshold, 460, is above the highest script key, 452.
      setting.setValue(dbVersion + "");
      setting.save(connection);
      
      // Closed only at the end of the success path. The legacy fixes above opened and closed their
      // own connections while this one stayed open.
      connection.close();

    }
    catch (DatabaseException ex) {
      ex.printStackTrace();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs each Java-coded step whose threshold is above the start level, in ascending threshold
   * order, and raises dbVersion to that threshold. Each check compares against the level before
   * this run, so from level 0 all nine steps run, while from 441 only the 460 step runs. The
   * thresholds 408, 410, 414, 440 and 460 have no script key, so only these steps lift the
   * recorded level to them.
   */
  private void applyLegacyFixes(float version) {
    // fixes before patch 253 
    if (version < 253) {
    	// The inner check only ever raises dbVersion. If a script patch already took it higher,
    	// such as to 452, that value is kept.
    	if (dbVersion < 253) {
    		dbVersion = 253f;
    	}
    	System.out.println("Data Migrate 253");
    	// Pairs with script patch 253, which creates the RECYCLE table. The folder on disk is made
    	// here, after all scripts have run.
    	createRecycleFolder();
    }
    // fixes before patch 363
    if (version < 363) {
    	if (dbVersion < 363) {
    		dbVersion = 363f;
    	}
    	System.out.println("Data Migrate 363");
    	// Does not touch the database. It works on the shared launcher settings object and the
    	// user preferences store.
    	saveLauncherPreference();
    }
    // fixes before patch 372
    if (version < 372) {
      if (dbVersion < 372) {
        dbVersion = 372f;
      }
      System.out.println("Data Migrate 372");
      // When the start level is below 372, script patch 372 has already run in this same call, so
      // the rows it deleted and inserted are in place before these PageLayout inserts.
      insertAveryLabelPapers();
    }
    if (version < 408) {
      if (dbVersion < 408) {
        dbVersion = 408f;
      }
      System.out.println("Data Migrate 408");
      // Fix 408 rewrites ITEM_COLUMN after patch 370 has set it. From a fresh database the value
      // ,0,1,2,3,4,5,6, becomes ,0,1,2,3,4,5,6,7, here.
      shiftItemColumns();
    }
    if (version < 410) {
      if (dbVersion < 410) {
        dbVersion = 410f;
      }
      System.out.println("Data Migrate 410");
      // When the start level is below 410, fix 414 follows in the same call and shifts
      // DOCUMENT_COLUMN again, so stored codes of 3 and above move up by two in total.
      shiftDocumentColumns();
    }
    if (version < 414) {
      if (dbVersion < 414) {
        dbVersion = 414f;
      }
      System.out.println("Data Migrate 414");
      // Runs on its own when the start level is 410 to 413, or straight after fix 410 when it is
      // lower. The two cases give different results for SORT_DOC and for a blank DOCUMENT_COLUMN.
      shiftDocumentColumnsSortAware();
    }
    if (version < 440) {
      if (dbVersion < 440) {
        dbVersion = 440f;
      }
      System.out.println("Data Migrate 440");
      // Must come before fix 441, since insertIntColumnOrder writes into COLUMN_ORDER and only
      // this step creates that table. If the table already exists, the CREATE fails and no default
      // rows are inserted, but dbVersion is still raised to 440.
      createColumnOrderTable();
    }
    if (version < 441) {
      if (dbVersion < 441) {
        dbVersion = 441f;
      }
      System.out.println("Data Migrate 441");
      // Adds the column order rows for the int document, whose labels script patch 441 inserts
      // earlier in the same call when the start level is below 441.
      insertIntColumnOrder();
    }
    
    if (version < 460) {
  	  if (dbVersion < 460) {
  		  dbVersion = 460f;
  	  }
  	  System.out.println("File Patch 460"); 
  	  // The only step here that writes a file outside the database. Any failure is printed and
  	  // does not stop DB_PATCH from being saved as 460.0.
  	  writeLauncherConfig();
    }
    
  }

  /**
   * Create recycle folder
   */
  private void createRecycleFolder() {
    // Setting.pathOf resolves the recycle folder location. mkdirs also creates any missing
    // parents; its false return on failure is ignored, so a folder that cannot be made is not
    // reported.
    File rcy = new File(Setting.pathOf("recycle"));
    if (!rcy.exists()) {
      rcy.mkdirs();
    }
  }
  
  /**
   * Save launcher preferences
   */
  private void saveLauncherPreference(){
	  try{
		  // install is called only when isInstalled reports true, while save runs in every case.
		  // Both act on the static MainLauncher.launcherSettings object.
		  if (MainLauncher.launcherSettings.isInstalled()){
			  MainLauncher.launcherSettings.install();
	    }
	    MainLauncher.launcherSettings.save(); 
      
	    // Stores the launcher key in the user-level preferences tree under the name EvsEsb, then
	    // reads it straight back, so MainLauncher.key holds what the store returns, or an empty
	    // string when no value is found.
	    Preferences prefs = Preferences.userRoot();
	    prefs.put("EvsEsb", MainLauncher.launcherSettings.getKey());
      
	    MainLauncher.key = prefs.get("EvsEsb", "");
      
	  } catch (IOException e) {
		  // Only IOException is caught. A runtime exception from the settings or preferences calls
		  // passes through applyLegacyFixes, and migrate does not catch it either.
		  e.printStackTrace();
	  }
  }
  
  /**
   * Inserts one row per entry through PageLayout.insert; each call passes a name followed by ten
   * numbers in the order PageLayout defines. A DatabaseException or SQLException is printed and
   * ends the remaining inserts without being rethrown.
   */
  private void insertAveryLabelPapers() {
    try {
      // Uses its own connection, opened while the connection of migrate is still open, and closes
      // it after the last insert.
      Connection connection = DatabaseManager.getConnection();

      // For names made only of digits, the first two numbers are 216 and 280; for names with a J
      // or L prefix, they are 210 and 297. The other eight positions vary per entry.
      PageLayout lp = new PageLayout("Avery 5160", 216, 280, 13, 13, 5, 5, 3, 10, 66, 25);
      lp.insert(connection);
      lp = new PageLayout("Avery 5161", 216, 280, 13, 13, 4, 4, 2, 10, 101, 25);
      lp.insert(connection);
      lp = new PageLayout("Avery 5162", 216, 280, 22, 22, 4, 4, 2, 7, 101, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery 5163", 216, 280, 13, 13, 4, 4, 2, 5, 101, 50);
      lp.insert(connection);
      lp = new PageLayout("Avery 5164", 216, 280, 13, 13, 4, 4, 2, 3, 101, 84);
      lp.insert(connection);
      lp = new PageLayout("Avery 5165", 216, 280, 0, 0, 0, 0, 1, 1, 215, 279);
      lp.insert(connection);
      lp = new PageLayout("Avery 5167", 216, 280, 13, 13, 7, 7, 4, 20, 44, 12);
      lp.insert(connection);
      lp = new PageLayout("Avery 5168", 216, 280, 13, 13, 13, 13, 2, 2, 88, 120);
      lp.insert(connection);
      lp = new PageLayout("Avery J8159", 210, 297, 14, 14, 7, 7, 3, 8, 64, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery J8160", 210, 297, 16, 16, 8, 8, 3, 7, 63, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8161", 210, 297, 10, 10, 8, 8, 3, 6, 63, 46);
      lp.insert(connection);
      lp = new PageLayout("Avery J8162", 210, 297, 14, 14, 5, 5, 2, 8, 99, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery J8163", 210, 297, 16, 16, 5, 5, 2, 7, 99, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8164", 210, 297, 6, 6, 8, 8, 3, 4, 63, 72);
      lp.insert(connection);
      lp = new PageLayout("Avery J8360", 210, 297, 16, 16, 8, 8, 3, 7, 63, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8362", 210, 297, 14, 14, 5, 5, 2, 8, 99, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery J8363", 210, 297, 16, 16, 5, 5, 2, 7, 99, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8560", 210, 297, 16, 16, 8, 8, 3, 7, 63, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8562", 210, 297, 14, 14, 5, 5, 2, 8, 99, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery J8563", 210, 297, 16, 16, 5, 5, 2, 7, 99, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery J8651", 210, 297, 12, 12, 5, 5, 5, 13, 38, 22);
      lp.insert(connection);
      lp = new PageLayout("Avery L7159", 210, 297, 14, 14, 7, 7, 3, 8, 64, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery L7160", 210, 297, 16, 16, 8, 8, 3, 7, 63, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery L7161", 210, 297, 10, 10, 8, 8, 3, 6, 63, 46);
      lp.insert(connection);
      lp = new PageLayout("Avery L7162", 210, 297, 14, 14, 5, 5, 2, 8, 99, 33);
      lp.insert(connection);
      lp = new PageLayout("Avery L7163", 210, 297, 16, 16, 5, 5, 2, 7, 99, 38);
      lp.insert(connection);
      lp = new PageLayout("Avery L7164", 210, 297, 6, 6, 8, 8, 3, 4, 63, 72);
      lp.insert(connection);

      connection.close();
    }
    catch (DatabaseException ex) {
      ex.printStackTrace();
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Renumbers the codes stored in ITEM_COLUMN so that a new code 2 fits in after code 1. Codes
   * below 1 stay, code 1 becomes the pair 1 and 2, and codes above 1 gain one. For ,0,2,5, the
   * split gives an empty first token, which is skipped, then 0, 2 and 5, so the result is ,0,3,6,.
   * A blank value is replaced by ,0,1,2,3,4,5,6,7,.
   */
  private void shiftItemColumns(){
    String columnName = "";
    // Any DatabaseException or SQLException in this block is swallowed without output. The caller
    // still raises dbVersion to 408, so a shift that fails is not attempted again on a later run.
    try {
      Connection connection = DatabaseManager.getConnection();
      
      Setting setting = new Setting();
      setting.setName("ITEM_COLUMN");
      setting.load(connection);
      
      String columns = setting.getValue();
      // The value is rebuilt from a leading comma, keeping the ,a,b,c, form used by the config
      // rows that patch 263 inserts.
      if (columns.trim().length() != 0){
        columns = ",";
        // Splits the stored value again rather than the local columns, which now holds only the
        // leading comma. split drops the trailing empty token but keeps the leading one, which the
        // length check skips.
        String[] encodedColumns = setting.getValue().split(",");
        for (int i = 0; i < encodedColumns.length; i++){
          if (encodedColumns[i].trim().length() > 0){
            // A token that is not a plain integer, including one with spaces around it, throws
            // NumberFormatException. That exception is not caught here or in migrate.
            int code = Integer.parseInt(encodedColumns[i]);
            if (code < 1){
              columns = columns + code + ",";
            }else if (code == 1){
              columns = columns + "1,";
              columns = columns + (code + 1) + ",";
            }else {
              columns = columns + (code + 1) + ",";
            }
          }
        }
        setting.setName("ITEM_COLUMN");
        setting.setValue(columns);
        setting.save(connection);
      }else {
        setting.setName("ITEM_COLUMN");
        setting.setValue(",0,1,2,3,4,5,6,7,");
        setting.save(connection);
      } 
      connection.close();
    }
    catch (DatabaseException | SQLException e) {
    }
  }
  
  /**
   * Leaves code 3 free in DOCUMENT_COLUMN. Codes 0 to 2 keep their values and every code from 3 up
   * gains one, so ,0,1,2,3,5, becomes ,0,1,2,4,6,. A blank value becomes ,0,1,2,3,4,5,6,. A
   * non-empty SORT_DOC is raised by one in every case, so the 3 that patch 283 stores becomes 4.
   * Database errors are swallowed without output.
   */
  private void shiftDocumentColumns(){
    String columnName = "";
    try {
      Connection connection = DatabaseManager.getConnection();
      
      Setting setting = new Setting();
      setting.setName("DOCUMENT_COLUMN");
      setting.load(connection);
      
      String columns = setting.getValue();
      if (columns.trim().length() != 0){
        columns = ",";
        String[] encodedColumns = setting.getValue().split(",");
        for (int i = 0; i < encodedColumns.length; i++){
          if (encodedColumns[i].trim().length() > 0){
            int code = Integer.parseInt(encodedColumns[i]);
            // Codes 0, 1 and 2 are copied unchanged; the first code that moves is 3.
            if (code < 3){
              columns = columns + code + ",";
            }else {
              columns = columns + (code + 1) + ",";
            }
          }
        }
        setting.setName("DOCUMENT_COLUMN");
        setting.setValue(columns);
        setting.save(connection);
      }else {
        setting.setName("DOCUMENT_COLUMN");
        setting.setValue(",0,1,2,3,4,5,6,");
        setting.save(connection);
      }
      
      // The same Setting object is reused: the name is switched and load is called to read the
      // SORT_DOC row before its value is checked.
      setting.setName("SORT_DOC");
      setting.load(connection);
      if (setting.getValue().length() > 0){
        // A SORT_DOC value that is not an integer throws NumberFormatException, which is not
        // caught here and leaves migrate.
        int sortValue = Integer.parseInt(setting.getValue());
        sortValue += 1;
        setting.setValue(sortValue+"");
        setting.save(connection);
      }
        
      connection.close();
    }
    catch (DatabaseException | SQLException e) {
    }
  }
  
  /**
   * Repeats the column shift of shiftDocumentColumns, again freeing code 3, but only a SORT_DOC
   * above 3 gains one, so 3 stays 3 while 5 becomes 6. When the start level is below 410, both
   * shifts run in one call: ,0,1,2,3, turns into ,0,1,2,4, and then ,0,1,2,5,, and SORT_DOC 3
   * turns into 4 and then, being above 3, into 5.
   */
  private void shiftDocumentColumnsSortAware(){
    String columnName = "";
    try {
      Connection connection = DatabaseManager.getConnection();
      
      Setting setting = new Setting();
      setting.setName("DOCUMENT_COLUMN");
      setting.load(connection);
      
      String columns = setting.getValue();
      if (columns.trim().length() != 0){
        columns = ",";
        String[] encodedColumns = setting.getValue().split(",");
        for (int i = 0; i < encodedColumns.length; i++){
          if (encodedColumns[i].trim().length() > 0){
            int code = Integer.parseInt(encodedColumns[i]);
            if (code < 3){
              columns = columns + code + ",";
            }else {
              columns = columns + (code + 1) + ",";
            }
          }
        }
        setting.setName("DOCUMENT_COLUMN");
        setting.setValue(columns);
        setting.save(connection);
      }else {
        setting.setName("DOCUMENT_COLUMN");
        setting.setValue(",0,1,2,3,5,6,7,");
        setting.save(connection);
      }
      
      setting.setName("SORT_DOC");
      setting.load(connection);
      if (setting.getValue().length() > 0){
        int sortCount = Integer.parseInt(setting.getValue());
        // Indexes 0 to 3 are left as they are; only an index past 3 moves up with the shifted
        // columns.
        if (sortCount > 3){
          sortCount += 1;
          setting.setValue(sortCount+"");
          setting.save(connection);
        }
      }
      
      connection.close();
    }
    catch (DatabaseException | SQLException e) {
    }
  }
  
  /**
   * Creates COLUMN_ORDER and seeds it with one row per column for eleven document codes, each list
   * taken from the matching DocumentColumns array. The last argument names the label code whose
   * row is marked fixed. den, pks and ord pass an empty string, so none of their rows is fixed
   * unless their array holds an empty code. A CREATE that fails, for example because the table
   * exists, is caught below and skips all the inserts.
   */
  private void createColumnOrderTable(){
    try {
      Connection connection = DatabaseManager.getConnection();
      
      // DCN_ID is an IDENTITY column, so the inserts in insertColumnOrder, which leave it out,
      // receive generated ids. The five columns are declared in the order that the full VALUES
      // lists in insertIntColumnOrder follow.
      PreparedStatement stat = connection.prepareStatement(
        "CREATE TABLE COLUMN_ORDER(DCN_ID INTEGER IDENTITY, DCN_DOC_NAME VARCHAR, DCN_LAB_CODE VARCHAR, DCN_ORDER INTEGER, DCN_FIXED VARCHAR)");
      stat.executeUpdate();
      stat.close();
      
      // Each call passes a document code, its label code array and the label to fix. Each call
      // handles its own SQL errors, so a failure for one document does not stop the next.
      insertColumnOrder(connection, "quo", DocumentColumns.quoColumns, "quoTotal");
      insertColumnOrder(connection, "inp", DocumentColumns.inpColumns, "inpTotal");
      insertColumnOrder(connection, "inv", DocumentColumns.invColumns, "invTotal");
      insertColumnOrder(connection, "rec", DocumentColumns.recColumns, "recTotal");
      insertColumnOrder(connection, "puo", DocumentColumns.puoColumns, "puoTotal");
      insertColumnOrder(connection, "den", DocumentColumns.denColumns, "");
      insertColumnOrder(connection, "pks", DocumentColumns.pksColumns, "");
      insertColumnOrder(connection, "ord", DocumentColumns.ordColumns, "");
      insertColumnOrder(connection, "epl", DocumentColumns.eplColumns, "eplCBM");
      insertColumnOrder(connection, "crd", DocumentColumns.crdColumns, "crdTotal");
      insertColumnOrder(connection, "deb", DocumentColumns.debColumns, "debTotal");
      
      connection.close();
    }catch (SQLException e) {e.printStackTrace();}
  }
  
  /**
   * Inserts one COLUMN_ORDER row per label code, with DCN_ORDER set to the array index, so the
   * array order becomes the stored column order: the first code gets 0 and the fifth gets 4.
   * DCN_FIXED holds the text true for the code that matches lastColLabelCode and false for the
   * rest. An SQLException is printed and ends the loop for this document only; rows already
   * inserted stay.
   */
  private void insertColumnOrder(Connection connection, String docName, String[] labelCodes, String lastColLabelCode){
    PreparedStatement stat = null;
    try {
      for (int i = 0; i < labelCodes.length; i++){
        String fixed = "false";
        // Case is ignored, so a lastColLabelCode of QUOTOTAL would still match quoTotal. An empty
        // lastColLabelCode matches only an empty code.
        if (labelCodes[i].equalsIgnoreCase(lastColLabelCode)){
          fixed = "true";
        }
        stat = connection.prepareStatement(
          "INSERT INTO COLUMN_ORDER (DCN_DOC_NAME, DCN_LAB_CODE, DCN_ORDER, DCN_FIXED) VALUES ('" 
                                    + docName + "', '" + labelCodes[i] + "', " + i + ", '" + fixed + "')");
        stat.executeUpdate();
      }
      if (stat != null){
        stat.close();
      }
    }catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Adds nine COLUMN_ORDER rows for the int document, with explicit ids 92 to 100 and orders 0 to
   * 8. The label codes follow the same order as LAB_ID 610 to 618 from script patch 441, and only
   * intTotal, the last, is fixed. Each VALUES list gives all five columns in declaration order,
   * including DCN_ID despite its IDENTITY type.
   */
  private void insertIntColumnOrder(){
    try {
      PreparedStatement stat = null;
      Connection connection = DatabaseManager.getConnection();
      
      ArrayList<String> scripts = new ArrayList<String>();
      // Ids and orders rise together: id 92 has order 0, and id 100 has order 8.
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(92,'int','intID',0,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(93,'int','intDescription',1,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(94,'int','intSize',2,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(95,'int','intUnit',3,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(96,'int','intPrice',4,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(97,'int','intQty',5,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(98,'int','intDiscountColumn',6,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(99,'int','intTaxable',7,'false')");
      scripts.add("INSERT INTO COLUMN_ORDER VALUES(100,'int','intTotal',8,'true')");
      
      // The statements run one by one on this connection. The first failure prints its stack trace
      // and skips the remaining inserts.
      Iterator<String> iterator = scripts.iterator();
      while (iterator.hasNext()) {
        String script = (String) iterator.next();
        stat = connection.prepareStatement(script);
        stat.executeUpdate();
      }
      if (stat != null){
        stat.close();
      }
      connection.close();
    }catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Apply patch-460
   */
  private void writeLauncherConfig(){
	  // Applies only when DateUtils.isEnabled() returns true; otherwise nothing is written. Any
	  // exception is printed, and the migration continues.
	  try{
		  if (DateUtils.isEnabled()){
			  // The three lines are collected into one text, each ending in a newline. The third
			  // line contains the word loader, which is what the check below looks for.
			  StringBuffer configContent = new StringBuffer();
			  configContent.append("bin\n");
			  configContent.append("..\\Jre\\Bin\\javaw.exe\n");
			  configContent.append("-splash:splash.gif -Duser.language=zh -jar loader.jar easydoc.jar com.garsazo.easydoc.app.MainLauncher\n");
      
			  String configFile = "EasyBilling.cfg";
			  // The config file sits beside the APP_PATH location: the parent directory of that
			  // path is taken and the fixed file name is appended.
			  File activecfg = new File(Setting.pathOf("APP_PATH"));
			  activecfg = new File(activecfg.getParentFile(), configFile);
			  
			  String config = FileOps.readText(activecfg);
			  // The file is written only when loader is absent. Once the new text is in place, a
			  // later run finds loader and leaves the file unchanged.
			  if (config.indexOf("loader") < 0){
				  FileOps.writeText(activecfg, configContent.toString());
			  }
      
		  }
	  }catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  /**
   * Fills patchScripts with every known patch; nothing is executed here. In each document's label
   * block, the UPDATE statements move LAB_ID values up starting from the highest, so each row
   * moves into a slot already emptied, and an INSERT then fills the gap at the bottom. Working up
   * from the lowest instead would move a row onto the next id, and the next UPDATE would then
   * carry both rows along together. No statement in this body throws SQLException.
   */
  private void loadPatchScripts(Connection connection) throws SQLException {
    ArrayList<String> scripts = new ArrayList<String>();
    
    //
    // patch 193, added footer settings
    //
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_QC', '{$page}')");
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_IC', '{$page}')");
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_RC', '{$page}')");
    scripts.add("INSERT INTO CONFIG VALUES ('FOOTER_DC', '{$page}')");
    // This first list uses the local name scripts; each later list gets its own variable. Every
    // put stores a list under its three-digit level key.
    patchScripts.put("193", scripts);
    
    //
    // patch 200, added credit and debit note
    //
    ArrayList<String> scripts200 = new ArrayList<String>();
    // DOCUMENTATION rows in this patch have seven values. The row in patch 441 has eight, because
    // patch 411 adds DOC_BARCODE and 411 runs before 441 in key order.
    scripts200.add("INSERT INTO DOCUMENTATION VALUES(11,'Credit Note','Credit Note','crd',10000,10000,'#')");
    scripts200.add("INSERT INTO DOCUMENTATION VALUES(12,'Debit Note','Debit Note','deb',10000,10000,'#')");
                  
    // Credit note labels take ids 200 to 215 and debit note labels 250 to 265. Later patches such
    // as 362, 370, 403, 405, 416 and 450 shift parts of these ranges upward to insert new labels.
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
    
    scripts200.add("INSERT INTO CONFIG VALUES('CRD_SHADOW','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('DEB_SHADOW','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('CRD_BORDER','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('DEB_BORDER','TRUE')");
    scripts200.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_C','E9E9E9')");
    scripts200.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_B','E9E9E9')");
    // Patch 386 later renames FOOTER_CC and FOOTER_BC to FOOTER_CRD_C and FOOTER_DEB_C, as it does
    // for every short footer key.
    scripts200.add("INSERT INTO CONFIG VALUES ('FOOTER_CC', '{$page}')");
    scripts200.add("INSERT INTO CONFIG VALUES ('FOOTER_BC', '{$page}')");
    
    patchScripts.put("200", scripts200);
    
    //
    // patch 201, added proforma invoice
    //
    ArrayList<String> scripts201 = new ArrayList<String>();
    // Proforma invoice labels start at 300. Patch 203 then moves 305 to 325 up by one to insert an
    // order number label at 305.
    scripts201.add("INSERT INTO DOCUMENTATION VALUES(13,'Proforma Invoice','Proforma Invoice','inp',10000,10000,'#')");
                  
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

    scripts201.add("INSERT INTO CONFIG VALUES('INP_SHADOW','TRUE')");
    scripts201.add("INSERT INTO CONFIG VALUES('INP_BORDER','TRUE')");
    scripts201.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_P','E9E9E9')");
    scripts201.add("INSERT INTO CONFIG VALUES ('FOOTER_PC', '{$page}')");
    
    patchScripts.put("201", scripts201);
    
    //
    // patch 202, added optional text box;
    //
    ArrayList<String> scripts202 = new ArrayList<String>();
    // One TRUE row per document code, covering quo, inp, inv, crd and deb; patches 230, 400 and
    // 441 add the same key for puo, epl and int.
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_QUO_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_INP_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_INV_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_CRD_NOTE','TRUE')");
    scripts202.add("INSERT INTO CONFIG VALUES('OPTBOX_DEB_NOTE','TRUE')");

    patchScripts.put("202", scripts202);
    
    //
    // patch 203, added order number labels, added more detailed header info
    //
    ArrayList<String> scripts203 = new ArrayList<String>();
    
    // Both columns get empty-text defaults, so existing HEADER rows hold an empty string rather
    // than NULL.
    scripts203.add("ALTER TABLE HEADER ADD HED_VAT VARCHAR DEFAULT '' ");
    scripts203.add("ALTER TABLE HEADER ADD HED_REG VARCHAR DEFAULT '' ");
    
    // Moves inp labels 305 to 325 up by one, highest first, freeing 305 for inpOrderNumber. For
    // example, 325 moves to 326 before 324 moves to 325, so the two rows never share an id.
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
    
    scripts203.add("INSERT INTO LABEL VALUES(305,'inp','inpOrderNumber','Order No.','Order No.')");
    
    // The same shift for invoice labels 5 to 25, freeing 5 for invOrderNumber.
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
    
    scripts203.add("INSERT INTO LABEL VALUES(5,'inv','invOrderNumber','Order No.','Order No.')");


    patchScripts.put("203", scripts203);

    //
    // patch 204, added receipt notes
    //    
    ArrayList<String> scripts204 = new ArrayList<String>();
    
    // Receipt labels 113 to 116 move up by one, freeing 113 for recNotes.
    scripts204.add("UPDATE LABEL SET LAB_ID = 117 WHERE LAB_ID = 116");
    scripts204.add("UPDATE LABEL SET LAB_ID = 116 WHERE LAB_ID = 115");
    scripts204.add("UPDATE LABEL SET LAB_ID = 115 WHERE LAB_ID = 114");
    scripts204.add("UPDATE LABEL SET LAB_ID = 114 WHERE LAB_ID = 113");

    scripts204.add("INSERT INTO LABEL VALUES(113,'rec','recNotes','Notes','Notes')");

    patchScripts.put("204", scripts204);
    
    //
    // patch 205, added discount field
    //    
    ArrayList<String> scripts205 = new ArrayList<String>();
    
    // The lowest move here is a jump: rows 23 to 26 first step up by one, then the row at 17 moves
    // to the freed 23 and the discount label takes 17. Rows 18 to 22 stay where they are, so the
    // old row from 17 now sits after them.
    scripts205.add("UPDATE LABEL SET LAB_ID = 27 WHERE LAB_ID = 26");
    scripts205.add("UPDATE LABEL SET LAB_ID = 26 WHERE LAB_ID = 25");
    scripts205.add("UPDATE LABEL SET LAB_ID = 25 WHERE LAB_ID = 24");
    scripts205.add("UPDATE LABEL SET LAB_ID = 24 WHERE LAB_ID = 23");
    scripts205.add("UPDATE LABEL SET LAB_ID = 23 WHERE LAB_ID = 17");

    scripts205.add("INSERT INTO LABEL VALUES(17,'inv','invDiscount','Discount (%)','Discount (%)')");
    
    // Same pattern for quo: rows 70 to 73 move to 71 to 74, row 66 jumps to 70, and quoDiscount
    // takes 66.
    scripts205.add("UPDATE LABEL SET LAB_ID = 74 WHERE LAB_ID = 73");
    scripts205.add("UPDATE LABEL SET LAB_ID = 73 WHERE LAB_ID = 72");
    scripts205.add("UPDATE LABEL SET LAB_ID = 72 WHERE LAB_ID = 71");
    scripts205.add("UPDATE LABEL SET LAB_ID = 71 WHERE LAB_ID = 70");
    scripts205.add("UPDATE LABEL SET LAB_ID = 70 WHERE LAB_ID = 66");

    scripts205.add("INSERT INTO LABEL VALUES(66,'quo','quoDiscount','Discount (%)','Discount (%)')");
    
    // For rec the shift is contiguous: rows 111 to 117 each move up by one, freeing 111.
    scripts205.add("UPDATE LABEL SET LAB_ID = 118 WHERE LAB_ID = 117");
    scripts205.add("UPDATE LABEL SET LAB_ID = 117 WHERE LAB_ID = 116");
    scripts205.add("UPDATE LABEL SET LAB_ID = 116 WHERE LAB_ID = 115");
    scripts205.add("UPDATE LABEL SET LAB_ID = 115 WHERE LAB_ID = 114");
    scripts205.add("UPDATE LABEL SET LAB_ID = 114 WHERE LAB_ID = 113");
    scripts205.add("UPDATE LABEL SET LAB_ID = 113 WHERE LAB_ID = 112");
    scripts205.add("UPDATE LABEL SET LAB_ID = 112 WHERE LAB_ID = 111");
    
    scripts205.add("INSERT INTO LABEL VALUES(111,'rec','recDiscount','Discount (%)','Discount (%)')");

    // For inp: rows 323 to 326 move up by one, row 317 jumps to 323, and inpDiscount takes 317.
    scripts205.add("UPDATE LABEL SET LAB_ID = 327 WHERE LAB_ID = 326");
    scripts205.add("UPDATE LABEL SET LAB_ID = 326 WHERE LAB_ID = 325");
    scripts205.add("UPDATE LABEL SET LAB_ID = 325 WHERE LAB_ID = 324");
    scripts205.add("UPDATE LABEL SET LAB_ID = 324 WHERE LAB_ID = 323");
    scripts205.add("UPDATE LABEL SET LAB_ID = 323 WHERE LAB_ID = 317");
    
    scripts205.add("INSERT INTO LABEL VALUES(317,'inp','inpDiscount','Discount (%)','Discount (%)')");
    
    patchScripts.put("205", scripts205);

    //
    // patch 220, added ordering and packing slip;
    //
    ArrayList<String> scripts220 = new ArrayList<String>();
    // Two document types arrive in one patch: ordering labels use 350 to 367 and packing slip
    // labels use 400 to 414.
    scripts220.add("INSERT INTO DOCUMENTATION VALUES(14,'Ordering','Ordering','ord',10000,10000,'#')");
                  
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
    
    patchScripts.put("220", scripts220);
    
    //
    // patch 221, rename discount label
    //
    ArrayList<String> scripts221 = new ArrayList<String>();
    
    // Renames by id, so it depends on patch 205 having placed the four discount labels at 17, 66,
    // 111 and 317. Patch 250 and later patches shift those ids, so this patch must run before
    // them, which the key order ensures.
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 17");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 66");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 111");
    scripts221.add("UPDATE LABEL SET LAB_NAME = 'Discount', LAB_RENAME = 'Discount' WHERE LAB_ID = 317");

    patchScripts.put("221", scripts221);

    //
    // patch 230, added purchase order
    //    
    ArrayList<String> scripts230 = new ArrayList<String>();
    
    // Purchase order labels start at 450. Ids 456, 467, 471 and 472 are not used in this list.
    scripts230.add("INSERT INTO LABEL VALUES(450,'puo','puoNumber','Purchase Order No.','Purchase Order No.')");
    scripts230.add("INSERT INTO LABEL VALUES(451,'puo','purchaseOrder','Purchase Order','Purchase Order')");
    scripts230.add("INSERT INTO LABEL VALUES(452,'puo','puoSupplierTo','Supplier Info','Supplier Info')");
    scripts230.add("INSERT INTO LABEL VALUES(453,'puo','puoShipTo','Ship To','Ship To')");
    scripts230.add("INSERT INTO LABEL VALUES(454,'puo','puoDate','Purchase Order Date','Purchase Order Date')");
    scripts230.add("INSERT INTO LABEL VALUES(455,'puo','puoSuppliersReference','Suppliers Reference','Suppliers Reference')");
    // Two single quotes inside an SQL string literal stand for one apostrophe, so the stored text
    // reads Delivery Req'd By.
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

    scripts230.add("INSERT INTO DOCUMENTATION VALUES(16,'Purchase Order','Purchase Order','puo',10000,10000,'#')");
    
    patchScripts.put("230", scripts230);


    //
    // patch 231, added total tax payable document
    //    
    ArrayList<String> scripts231 = new ArrayList<String>();
    // Only a DOCUMENTATION row; this patch adds no labels or config rows for the new document
    // code.
    scripts231.add("INSERT INTO DOCUMENTATION VALUES(17,'Total Tax Payable Report','Total Tax Payable Report','vat',10000,10000,'#')");
    
    patchScripts.put("231", scripts231);

    //
    // patch 250, added column show/hide, column width and taxable labels
    //    

    ArrayList<String> scripts250 = new ArrayList<String>();
    // receipt taxable 
    for(int i=118; i >= 109; i--) {
    	// The loop builds UPDATE statements from 118 down to 109, the first being UPDATE LABEL SET
    	// LAB_ID = 119 WHERE LAB_ID = 118. Ids 109 to 118 become 110 to 119, and 109 is free for
    	// recTaxable.
    	scripts250.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts250.add("INSERT INTO LABEL VALUES(109,'rec','recTaxable','Taxable','Taxable')");
    // invoice taxable    
    for(int i=27; i >= 15; i--) {
    	// Invoice ids 15 to 27 become 16 to 28, freeing 15 for invTaxable.
    	scripts250.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts250.add("INSERT INTO LABEL VALUES(15,'inv','invTaxable','Taxable','Taxable')");

    // column display labels;
    int[] quo_widths = {18, 102, 15, 23, 12, 20};        
    // Width and label arrays are parallel: index i of a width array belongs to index i of the
    // matching label array, and each loop below runs over the label array's length, so a width
    // array must be at least as long. In every document the widths add up to 190, for example
    // 18+102+15+23+12+20 for quo and 18+145+15+12 for den.
    int[] inp_widths = {18, 102, 15, 23, 12, 20};        
    int[] inv_widths = {18, 88, 15, 23, 12, 14, 20};        
    int[] puo_widths = {18, 102, 15, 23, 12, 20};        
    int[] rec_widths = {18, 88, 15, 23, 12, 14, 20};        
    int[] den_widths = {18, 145, 15, 12};        
    int[] pks_widths = {18, 117, 15, 20, 20};        
    int[] ord_widths = {18, 117, 15, 20, 20};        
    int[] crd_widths = {18, 102, 15, 23, 12, 20};        
    int[] deb_widths = {18, 102, 15, 23, 12, 20};        
    // Each label here is a config key. The loops store it with TRUE and store a second key, the
    // same name with a leading W, holding the width.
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
    
    for (int i = 0; i < quo_labels.length; i++){
    	// For index 0 of quo this yields ('COLUMN_QUO_ID', 'TRUE') and ('WCOLUMN_QUO_ID', '18').
    	scripts250.add("INSERT INTO CONFIG VALUES ('" + quo_labels[i] + "', 'TRUE')");
    	scripts250.add("INSERT INTO CONFIG VALUES ('W" + quo_labels[i] + "', '" + quo_widths[i] + "')");
    }    	
    // Every key is distinct across documents, so the order of these loops only sets the order of
    // the statements.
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

    patchScripts.put("250", scripts250);
    
    //
    // patch 251, VAT modification
    // taxes 2 for all docs
    //
    ArrayList<String> scripts251 = new ArrayList<String>();
    
    // Inv
    for (int i=28; i >= 21; i--) {
    	// Invoice labels 21 to 28 move to 22 to 29 and invTax2 takes 21. The blocks below repeat
    	// this for quo at 69, rec at 114, inp at 320 and puo at 470.
    	scripts251.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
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
    
    patchScripts.put("251", scripts251);


    //
    // patch 252, Taxable column for quote, proforma invoice and PO
    // VAT modification - 2
    //
    ArrayList<String> scripts252 = new ArrayList<String>();
    
    // Quo
    for (int i=75; i >= 64; i--) {
    	// Quo 64 to 75 move up by one, as do inp 315 to 328 and puo 465 to 478, each block freeing
    	// its lowest id for a Taxable label.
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
    // Each new column starts hidden with width 0, so the visible widths keep the 190 total set by
    // patch 250. Patches 370, 413 and 416 follow the same FALSE and 0 pattern.
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_QUO_TAXABLE', '0')");

    scripts252.add("INSERT INTO CONFIG VALUES ('COLUMN_INP_TAXABLE', 'FALSE')");
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_INP_TAXABLE', '0')");

    scripts252.add("INSERT INTO CONFIG VALUES ('COLUMN_PUO_TAXABLE', 'FALSE')");
    scripts252.add("INSERT INTO CONFIG VALUES ('WCOLUMN_PUO_TAXABLE', '0')");
    
    patchScripts.put("252", scripts252);

    //
    // patch 253, added recycle table
    //
    ArrayList<String> scripts253 = new ArrayList<String>();
    
    // Only the table is created here. The matching recycle folder is made by the 253 legacy fix
    // after all scripts have run.
    scripts253.add("CREATE TABLE RECYCLE(RCY_FILE VARCHAR, RCY_ID INTEGER)");
    
    patchScripts.put("253", scripts253);

    //
    // patch 260, added Monthly Statement
    //
    ArrayList<String> scripts260 = new ArrayList<String>();
    scripts260.add("INSERT INTO DOCUMENTATION VALUES(18,'Monthly Statement','Monthly Statement','mns',10000,10000,'#')");
    
    patchScripts.put("260", scripts260);
    
    //
    // patch 263, added Customer/Item Category
    //
    ArrayList<String> scripts263 = new ArrayList<String>();
    
    // Each category table is seeded with id 0, and the new CAT_ID columns default to 0, so
    // existing customers and items refer to that row.
    scripts263.add("CREATE TABLE CATEGORY(CAT_ID INTEGER, CAT_NAME VARCHAR)");
    scripts263.add("INSERT INTO CATEGORY VALUES (0, 'Uncategorized') ");
    scripts263.add("ALTER TABLE CUSTOMER ADD CAT_ID INTEGER DEFAULT 0 ");
    
    // Column lists are stored as comma-wrapped code strings such as ,0,1,2,3,. Patches 310 and 370
    // later overwrite ITEM_COLUMN, fix 408 shifts the ITEM_COLUMN codes, and fixes 410 and 414
    // shift the DOCUMENT_COLUMN codes.
    scripts263.add("INSERT INTO CONFIG VALUES ('CUSTOMER_COLUMN',',0,1,2,3,4,5,6,7,8,') ");
    scripts263.add("INSERT INTO CONFIG VALUES ('ITEM_COLUMN',',0,1,2,3,4,') ");
    scripts263.add("INSERT INTO CONFIG VALUES ('DOCUMENT_COLUMN',',0,1,2,3,') ");
    scripts263.add("INSERT INTO CONFIG VALUES ('REPORT_COLUMN',',0,1,2,') ");
    
    scripts263.add("CREATE TABLE ICATEGORY(ICAT_ID INTEGER, ICAT_NAME VARCHAR)");
    scripts263.add("INSERT INTO ICATEGORY VALUES (0, 'Uncategorized') ");
    scripts263.add("ALTER TABLE ITEM ADD CAT_ID INTEGER DEFAULT 0 ");

    patchScripts.put("263", scripts263);
      
    //
    // patch 281, added company detail labels
    //
    ArrayList<String> scripts281 = new ArrayList<String>();
    
    // Header labels use ids from 1000, above every per-document range.
    scripts281.add("INSERT INTO LABEL VALUES(1000,'hed','hedAddress','Address : ','Address : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1001,'hed','hedTel','Tel : ','Tel : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1002,'hed','hedFax','Fax : ','Fax : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1003,'hed','hedEmail','Email : ','Email : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1004,'hed','hedWebsite','Website : ','Website : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1005,'hed','hedVat','Vat No. : ','VAT No. : ')");
    scripts281.add("INSERT INTO LABEL VALUES(1006,'hed','hedRegNo','Company Reg. No. : ','Company Reg. No. : ')");
    
    patchScripts.put("281", scripts281);

    //
    // patch 283, added default sort configuration
    //
    ArrayList<String> scripts283 = new ArrayList<String>();
    
    // SORT_DOC starts at 3. Fixes 410 and 414 later raise it as they shift the DOCUMENT_COLUMN
    // codes.
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_DOC','3') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_CUS','0') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_ITM','0') ");
    scripts283.add("INSERT INTO CONFIG VALUES('SORT_RPT','2') ");

    patchScripts.put("283", scripts283);

    //
    // patch 310, added item cost price
    //
    ArrayList<String> scripts310 = new ArrayList<String>();
    
    // ITEM_COLUMN is replaced outright with the six codes 0 to 5, so any earlier stored order is
    // discarded.
    scripts310.add("ALTER TABLE ITEM ADD ITM_COST VARCHAR DEFAULT '' ");
    scripts310.add("UPDATE CONFIG SET CFG_VALUE=',0,1,2,3,4,5,' WHERE CFG_NAME='ITEM_COLUMN'");

    patchScripts.put("310", scripts310);
    
    //
    // patch 311, added supplier and paper tables
    // 
    ArrayList<String> scripts311 = new ArrayList<String>();

    scripts311.add("CREATE TABLE SCATEGORY(SCAT_ID INTEGER, SCAT_NAME VARCHAR)");
    // SUPPLIER is created with ten columns. Patch 350 appends three address columns, which gives
    // the thirteen values that patch 406 inserts.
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
    scripts311.add("CREATE INDEX SUPIDX ON SUPPLIER(SUP_ID)");
    scripts311.add("INSERT INTO SCATEGORY VALUES (0, 'Uncategorized') ");
    
    scripts311.add("INSERT INTO CONFIG VALUES ('SUPPLIER_COLUMN',',0,1,2,3,4,5,6,') ");
    scripts311.add("INSERT INTO CONFIG VALUES('SORT_SUP','0') ");

    scripts311.add("CREATE TABLE PAPER(PAP_ID INTEGER NOT NULL PRIMARY KEY," +
                                        "PAP_NAME VARCHAR DEFAULT ''," +
                                        "PAP_WIDTH INTEGER," +
                                        "PAP_HEIGHT INTEGER" +
                                        ")");

    // PAPER ids 0 to 2 are seeded here and id 3 in patch 415. DEFAULT_PAPER 0 refers to the first
    // of these rows.
    scripts311.add("INSERT INTO PAPER VALUES(0,'A4',210,297)");
    scripts311.add("INSERT INTO PAPER VALUES(1,'Letter',216,279)");
    scripts311.add("INSERT INTO PAPER VALUES(2,'Legal',216,356)");
    
    scripts311.add("INSERT INTO CONFIG VALUES('DEFAULT_PAPER','0') ");
    
    patchScripts.put("311", scripts311);
    
    //
    // patch 313, added shipping term and order number labels
    // 
    ArrayList<String> scripts313 = new ArrayList<String>();
    
    // Packing slip labels 405 to 414 move up by two, to 407 to 416, freeing both 405 and 406 for
    // the two inserts that follow.
    for (int i=414; i >= 405; i--) {
      scripts313.add("UPDATE LABEL SET LAB_ID = " + (i + 2) + " WHERE LAB_ID = " + i);
    }
    scripts313.add("INSERT INTO LABEL VALUES(406,'pks','pksShippingTerm','Shipping Term','Shipping Term')");
    scripts313.add("INSERT INTO LABEL VALUES(405,'pks','pksOrderNumber','Order Number','Order Number')");

    patchScripts.put("313", scripts313);
  	
    //
    // patch 320, added account icon
    // 
    ArrayList<String> scripts320 = new ArrayList<String>();
    
    // Existing accounts receive the default text -yellow in the new column.
    scripts320.add("ALTER TABLE ACCOUNT ADD ACT_ICON VARCHAR DEFAULT '-yellow'");
    
    patchScripts.put("320", scripts320);
    
    //
    // patch 331, add field to flag defaults
    // 
    ArrayList<String> scripts331 = new ArrayList<String>();
    
    // Each table gets an empty-text default column, so every existing row starts with an empty
    // value there.
    scripts331.add("ALTER TABLE PAYMENTOPTION ADD PAY_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE SHIPPINGOPTION ADD SHP_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE SALES ADD SAL_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE NOTE ADD NOT_DEFAULT VARCHAR DEFAULT ''");
    scripts331.add("ALTER TABLE STAMP ADD STM_DEFAULT VARCHAR DEFAULT ''");
    
    patchScripts.put("331", scripts331);
    
    //
    // patch 343, adding 'Total' before tax labels;
    //
    ArrayList<String> scripts343 = new ArrayList<String>();
    
    // puo
    for(int i=479; i >= 470; i--) {
    	// Each block shifts one document's labels up by one, from the top id down, and inserts a
    	// Total label at the freed id: 470 for puo, 320 for inp, 113 for rec, 69 for quo and 20
    	// for inv.
    	scripts343.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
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

    patchScripts.put("343", scripts343);
    
    //
    // patch 344, config for 'Total' option;
    //
    ArrayList<String> scripts344 = new ArrayList<String>();
    
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_QUO_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_INP_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_INV_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_REC_TOTAL_BEFORE_TAX','false') ");
    scripts344.add("INSERT INTO CONFIG VALUES('OPTBOX_PUO_TOTAL_BEFORE_TAX','false') ");
    
    patchScripts.put("344", scripts344);
    
    //
    // patch 345, added default time filter config
    // 
    ArrayList<String> scripts345 = new ArrayList<String>();
    
    scripts345.add("INSERT INTO CONFIG VALUES('DEFAULT_TIME_FILTER','0')");
    
    patchScripts.put("345", scripts345);

    //
    // patch 350, add additional address field
    //
    ArrayList<String> scripts350 = new ArrayList<String>();
    // Six customer columns and three supplier columns, all with empty-text defaults. The supplier
    // ones bring SUPPLIER to thirteen columns.
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_BILLING_ADDRESS6 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE CUSTOMER ADD CUS_SHIPPING_ADDRESS6 VARCHAR DEFAULT ''");
    
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS4 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS5 VARCHAR DEFAULT ''");
    scripts350.add("ALTER TABLE SUPPLIER ADD SUP_BILLING_ADDRESS6 VARCHAR DEFAULT ''");
                   
    patchScripts.put("350", scripts350);
    
    //
    // patch 360, added envelope label papers
    // 
    ArrayList<String> scripts360 = new ArrayList<String>();
    
    // Each LABEL_PAPER row carries twelve values; these rows use ids 1 to 16.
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
    scripts360.add("INSERT INTO LABEL_PAPER VALUES(16,'Envelop - 14 (292x127mm)',292,127,50,22,120,42,1,1,130,55)");

    patchScripts.put("360", scripts360);
    
    //
    // patch 361, updated Avery 5164 and 5168 label papers
    //
    ArrayList<String> scripts361 = new ArrayList<String>();
    
    // Matches by LAP_NAME rather than id, so every row with that name is updated.
    scripts361.add("UPDATE LABEL_PAPER SET LAP_LABELHEIGHT = 120 WHERE LAP_NAME = 'Avery 5168'");
    scripts361.add("UPDATE LABEL_PAPER SET LAP_ROW = 3 WHERE LAP_NAME = 'Avery 5164'");
    
    patchScripts.put("361", scripts361);
    
    //
    // patch 362, add tax and grand total labels to credit and debit notes
    // 
    
    ArrayList<String> scripts362 = new ArrayList<String>();
    
    // Credit labels 211 to 215 move up by two, freeing 211 and 212 for the tax and grand total
    // labels. Debit labels 261 to 265 get the same treatment below.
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
    
    patchScripts.put("362", scripts362);
    
    //
    // patch 363, add v363 migrate flag
    //
    ArrayList<String> scripts363 = new ArrayList<String>();
    // Only inserts a flag row. The launcher preference step tied to level 363 runs separately in
    // applyLegacyFixes.
    scripts363.add("INSERT INTO CONFIG VALUES ('V363_MIGRATE', 'true')");
    patchScripts.put("363", scripts363);    
    
    //
    // patch 370, added item size (Spec) labels and columns
    // 
    ArrayList<String> scripts370 = new ArrayList<String>();
    // ITEM_COLUMN is reset to the codes 0 to 6. When the start level is below 408, fix 408 then
    // shifts this to ,0,1,2,3,4,5,6,7,.
    scripts370.add("ALTER TABLE ITEM ADD ITM_SIZE VARCHAR DEFAULT '' ");
    scripts370.add("UPDATE CONFIG SET CFG_VALUE=',0,1,2,3,4,5,6,' WHERE CFG_NAME='ITEM_COLUMN'");
    
    // Each document's labels from its Spec insertion point to its current top id move up by one,
    // so inv 12 to 30 become 13 to 31, and a Spec label takes the freed id.
    for (int i=30; i >= 12; i--) {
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
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_DEB_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_DEN_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_INP_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_INV_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_ORD_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_PKS_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_PUO_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_QUO_SIZE','FALSE')");
    scripts370.add("INSERT INTO CONFIG VALUES('COLUMN_REC_SIZE','FALSE')");
    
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
    
    patchScripts.put("370", scripts370); 
    
    //
    // patch 371, added TAX 3 labels
    //
    ArrayList<String> scripts371 = new ArrayList<String>();
    
    // Adds Tax 3 labels at 24, 73, 117, 324 and 474, each by the same shift-then-insert pattern.
    for (int i=31; i >= 24; i--) {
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

    
    patchScripts.put("371", scripts371);
    
    //
    // patch 372, added avery labels paper
    //
    ArrayList<String> scripts372 = new ArrayList<String>();
   
    // Deleting first keeps this config row single, even if one existed before the patch.
    scripts372.add("DELETE FROM CONFIG WHERE CFG_NAME = 'LABELPAPER_LOADDATA'");
    scripts372.add("INSERT INTO CONFIG VALUES('LABELPAPER_LOADDATA','TRUE')");
    
    // Clears ids 50 to 76 first, so the 27 inserts below cannot collide with rows left there
    // earlier.
    scripts372.add("DELETE FROM LABEL_PAPER WHERE LAP_ID >=50 AND LAP_ID <=76");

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
    
    patchScripts.put("372", scripts372);
    
    //
    // patch 385, added both 'Paid' and 'Total Due' in receipt 
    //
    ArrayList<String> scripts385 = new ArrayList<String>();
    
    // Receipt labels 119 to 123 move up by two, freeing 119 and 120 for the Paid and Total Due
    // labels.
    for (int i=123; i >= 119; i--) {
      scripts385.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts385.add("INSERT INTO LABEL VALUES(119,'rec','recPaid','Paid','Paid')");
    scripts385.add("INSERT INTO LABEL VALUES(120,'rec','recTotalDue','Total Due','Total Due')");
    
    patchScripts.put("385", scripts385);
    
    //
    // patch 386, renamed footer config names
    //
    ArrayList<String> scripts386 = new ArrayList<String>();
        
    // Renames short footer keys to names that spell out the document code, so FOOTER_QC from patch
    // 193 becomes FOOTER_QUO_C. An UPDATE whose old key is absent matches no row and changes
    // nothing.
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

    
    patchScripts.put("386", scripts386);
    
    //
    // patch 387, added supplier report
    //
    ArrayList<String> scripts387 = new ArrayList<String>();
    scripts387.add("INSERT INTO DOCUMENTATION VALUES(19,'Supplier Report','Supplier Report','sur',10000,10000,'#')");
    
    patchScripts.put("387", scripts387);
    
    //
    // patch 388, added supplier statement
    //
    ArrayList<String> scripts388 = new ArrayList<String>();
    scripts388.add("INSERT INTO DOCUMENTATION VALUES(20,'Monthly Statement for Supplier','Monthly Statement for Supplier','mss',10000,10000,'#')");
    
    patchScripts.put("388", scripts388);
    
    //
    // patch 395, added document status
    //
    ArrayList<String> scripts395 = new ArrayList<String>();
    
    // Status ids 0 to 2 are seeded, each with STA_STATUS set to OK.
    scripts395.add("CREATE TABLE STATUS(STA_ID INTEGER, STA_NAME VARCHAR DEFAULT '',STA_STATUS VARCHAR DEFAULT 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (0, 'OPEN', 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (1, 'CANCEL', 'OK')");
    scripts395.add("INSERT INTO STATUS VALUES (2, 'COMPLETE', 'OK')");
    
    patchScripts.put("395", scripts395);
    
    //
    // patch 400, added Export Packing List document
    //
    ArrayList<String> scripts400 = new ArrayList<String>();

    // Export packing list labels use 500 to 532, with 508 not used. Patch 450 later shifts 531 and
    // 532.
    scripts400.add("INSERT INTO DOCUMENTATION VALUES(21,'Export Packing List','Export Packing List','epl',10000,10000,'#')");
      
    scripts400.add("INSERT INTO LABEL VALUES(500,'epl','eplNumber','Packing List No.','Packing List No.')");
    scripts400.add("INSERT INTO LABEL VALUES(501,'epl','packingList','Packing List','Packing List')");
    scripts400.add("INSERT INTO LABEL VALUES(502,'epl','eplShipTo','Ship To','Ship To')");
    scripts400.add("INSERT INTO LABEL VALUES(503,'epl','eplDate','Date','Date')");
    scripts400.add("INSERT INTO LABEL VALUES(504,'epl','eplInvNumber','Invoice No.','Invoice No.')");
    scripts400.add("INSERT INTO LABEL VALUES(505,'epl','eplRefNumber','Ref No.','Ref No.')");
    scripts400.add("INSERT INTO LABEL VALUES(506,'epl','eplPONumber','P.O. Number','P.O. Number')");
    scripts400.add("INSERT INTO LABEL VALUES(507,'epl','eplSalesman','Salesman','Salesman')");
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

    // Fourteen column flags, all set visible; their widths below add up to 190, as in the other
    // documents.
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
    
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_CARTON','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_QUANTITY','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_TOTAL_MEASUREMENT','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_GW','TRUE')");
    scripts400.add("INSERT INTO CONFIG VALUES('OPTBOX_EPL_NW','TRUE')");
    patchScripts.put("400", scripts400);
    
    //
    // patch 402, added unit/sub-unit for all currencies
    //
    ArrayList<String> scripts402 = new ArrayList<String>();
  
    scripts402.add("ALTER TABLE CURRENCY ADD CUR_UNIT VARCHAR DEFAULT '' ");
    scripts402.add("ALTER TABLE CURRENCY ADD CUR_SUBUNIT VARCHAR DEFAULT '' ");
    
    // Each update matches on both CUR_ID and CUR_COUNTRY, so a row whose id holds a different
    // country is left unchanged.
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
    // The Brazil and Qatar rows also have CUR_CURRENCY replaced, not only the two new unit
    // columns.
    scripts402.add("UPDATE CURRENCY SET CUR_CURRENCY = 'Real', CUR_UNIT = 'Real', CUR_SUBUNIT = 'Centavo' WHERE CUR_ID = 15 AND CUR_COUNTRY = 'Brazil'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kroner', CUR_SUBUNIT = '' WHERE CUR_ID = 16 AND CUR_COUNTRY = 'Denmark'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pounds', CUR_SUBUNIT = 'Piastre' WHERE CUR_ID = 17 AND CUR_COUNTRY = 'Egypt'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Ringgit', CUR_SUBUNIT = 'Sen' WHERE CUR_ID = 18 AND CUR_COUNTRY = 'Malaysia'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pesos', CUR_SUBUNIT = 'Centavo' WHERE CUR_ID = 19 AND CUR_COUNTRY = 'Mexico'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Dollars', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 20 AND CUR_COUNTRY = 'New Zealand'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kroner', CUR_SUBUNIT = '' WHERE CUR_ID = 21 AND CUR_COUNTRY = 'Norway'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Pesos', CUR_SUBUNIT = 'Sentimo' WHERE CUR_ID = 22 AND CUR_COUNTRY = 'Philippines'");
    scripts402.add("UPDATE CURRENCY SET CUR_CURRENCY = 'Riyals', CUR_UNIT = 'Riyals', CUR_SUBUNIT = 'Dirhams' WHERE CUR_ID = 23 AND CUR_COUNTRY = 'Qatar'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Riyals', CUR_SUBUNIT = 'Halalas ' WHERE CUR_ID = 24 AND CUR_COUNTRY = 'Saudi Arabia'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Rand', CUR_SUBUNIT = 'Cents' WHERE CUR_ID = 25 AND CUR_COUNTRY = 'South Africa'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Kronor', CUR_SUBUNIT = '' WHERE CUR_ID = 26 AND CUR_COUNTRY = 'Sweden'");
    scripts402.add("UPDATE CURRENCY SET CUR_UNIT = 'Franc', CUR_SUBUNIT = 'Centime' WHERE CUR_ID = 27 AND CUR_COUNTRY = 'Switzerland'");
    
    patchScripts.put("402", scripts402);
    
    //
    // patch 403, added amount in words label
    //
    ArrayList<String> scripts403 = new ArrayList<String>();
    // Amount in Words labels enter at 28 for inv, 75 for quo, 121 for rec, 214 for crd, 264 for
    // deb, 328 for inp and 478 for puo, each after the ids above are shifted up by one.
    for (int i=32; i >= 28; i--) {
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


    patchScripts.put("403", scripts403);
    
    //
    // patch 404, added tax calculation configs
    //
    ArrayList<String> scripts404 = new ArrayList<String>();
   
    // The three tax calculation settings all start at 0.
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC','0')");
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC2','0')");
    scripts404.add("INSERT INTO CONFIG VALUES('TAX_CALC3','0')");

    patchScripts.put("404", scripts404);
    
    //
    // patch 405, added tax 2 and tax 3 labels for credit and debit notes
    //
    ArrayList<String> scripts405 = new ArrayList<String>();
    
    // Credit labels 213 to 219 move up by two to free 213 and 214. Debit labels 263 to 269
    // likewise free 263 and 264.
    for (int i=219; i >= 213; i--) {
      scripts405.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts405.add("INSERT INTO LABEL VALUES(213,'crd','crdTax2','Tax 2','Tax 2')");
    scripts405.add("INSERT INTO LABEL VALUES(214,'crd','crdTax3','Tax 3','Tax 3')");

    for (int i=269; i >= 263; i--) {
      scripts405.add("UPDATE LABEL SET LAB_ID = " + (i + 2)+ " WHERE LAB_ID = " + i);
    }
    scripts405.add("INSERT INTO LABEL VALUES(263,'deb','debTax2','Tax 2','Tax 2')");
    scripts405.add("INSERT INTO LABEL VALUES(264,'deb','debTax3','Tax 3','Tax 3')");

    patchScripts.put("405", scripts405);
    
    //
    // patch 406, added supplier in item
    //
    ArrayList<String> scripts406 = new ArrayList<String>();
   
    // Existing items get SUP_ID 0, and the supplier row with id 0 inserted next gives that value a
    // matching row. That same row is what fixDb408Version checks for.
    scripts406.add("ALTER TABLE ITEM ADD SUP_ID INTEGER DEFAULT 0 ");
    // Thirteen values: id 0, eight empty strings, CAT_ID 0, and three empty strings for the
    // address columns from patch 350.
    scripts406.add("INSERT INTO SUPPLIER VALUES(0,'','','','','','','','',0,'','','')");

    patchScripts.put("406", scripts406);
    
    //
    // patch 411, added document bar code
    //
    ArrayList<String> scripts411 = new ArrayList<String>();
    // Adds the eighth DOCUMENTATION column, which the insert in patch 441 fills with an empty
    // string.
    scripts411.add("ALTER TABLE DOCUMENTATION ADD DOC_BARCODE VARCHAR DEFAULT '' ");

    patchScripts.put("411", scripts411);

    
    //
    // patch 413, discount column for invoice, quote, receipt, proforma invoice and PO
    //
    ArrayList<String> scripts413 = new ArrayList<String>();
    
    // Inv
    for (int i=33; i >= 16; i--) {
      // Discount column labels enter at 16, 65, 110, 316 and 466, after each document's higher ids
      // are shifted up by one.
      scripts413.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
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
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_QUO_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_INP_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_INP_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_INV_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_INV_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_REC_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_REC_DISCOUNT','0')");

    scripts413.add("INSERT INTO CONFIG VALUES('COLUMN_PUO_DISCOUNT','FALSE')");
    scripts413.add("INSERT INTO CONFIG VALUES('WCOLUMN_PUO_DISCOUNT','0')");

    patchScripts.put("413", scripts413);
    
    //
    // patch 415, added A5 paper config
    //    
    ArrayList<String> scripts415 = new ArrayList<String>();
    
    // PAPER id 3 follows ids 0 to 2 from patch 311.
    scripts415.add("INSERT INTO PAPER VALUES(3,'A5',210,148)");
    
    patchScripts.put("415", scripts415);

    //
    // patch 416, add taxable labels for crd & deb notes
    //    
    ArrayList<String> scripts416 = new ArrayList<String>();
    
    // show/hide flag
    scripts416.add("INSERT INTO CONFIG VALUES('COLUMN_CRD_TAXABLE','FALSE')");
    // The config rows and the label shift for each document are independent, so their relative
    // order does not matter.
    scripts416.add("INSERT INTO CONFIG VALUES('WCOLUMN_CRD_TAXABLE','0')");

    for (int i=221; i >= 210; i--) {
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

    patchScripts.put("416", scripts416);
    
    //
    // patch 430, add customer reference label
    //    
    ArrayList<String> scripts430 = new ArrayList<String>();
    
    // Quo labels 55 to 81 move up by one, freeing 55.
    for (int i=81; i >= 55; i--) {
      scripts430.add("UPDATE LABEL SET LAB_ID = " + (i + 1) + " WHERE LAB_ID = " + i);
    }
    scripts430.add("INSERT INTO LABEL VALUES(55,'quo','quoCusRefNumber','Customer Ref. No.','Customer Ref. No.')");
        
    patchScripts.put("430", scripts430);
    
    //
    // patch 441, add Tax Invoice (int)
    //    
    ArrayList<String> scripts441 = new ArrayList<String>();
        
    // Eight values; the last fills the DOC_BARCODE column from patch 411.
    scripts441.add("INSERT INTO DOCUMENTATION VALUES(22,'Tax Invoice','Tax Invoice','int',10000,10000,'#','')");
                  
    // Tax Invoice labels use 600 to 634 in a single block. Fix 441 later adds COLUMN_ORDER rows
    // for the codes intID through intTotal from this list.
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
    
    scripts441.add("INSERT INTO CONFIG VALUES('INT_SHADOW','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('INT_BORDER','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('FONT_COLOR_SHADOW_T','E9E9E9')");
    scripts441.add("INSERT INTO CONFIG VALUES('OPTBOX_INT_NOTE','TRUE')");
    scripts441.add("INSERT INTO CONFIG VALUES('OPTBOX_INT_TOTAL_BEFORE_TAX','false')");
    // The visible int columns use widths 18, 88, 15, 23, 12, 14 and 20, which add up to 190. Spec
    // and Discount start hidden with width 0.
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
    
    patchScripts.put("441", scripts441);
    
    //
    // patch 450, add date on behalf statement in sign block
    //    
    ArrayList<String> scripts450 = new ArrayList<String>();
    // Inv
    scripts450.add("INSERT INTO LABEL VALUES(36,'inv','invSignDateR','Date','Date')");
    // For each document, the new right-hand date label goes in first at an id two above the old
    // top. The top two signature labels then move up by one, and the left-hand date label takes
    // the freed lower id. For inv: insert 36, move 34 to 35 and 33 to 34, then insert 33.
    scripts450.add("UPDATE LABEL SET LAB_ID = 35 WHERE LAB_ID = 34");
    scripts450.add("UPDATE LABEL SET LAB_ID = 34 WHERE LAB_ID = 33");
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
        
    patchScripts.put("450", scripts450);

    //
    // patch 451, updated pre-defined notes table
    //    
    ArrayList<String> scripts451 = new ArrayList<String>();
    // Adds NOT_REF_NAME with an empty default for all existing notes.
    scripts451.add("ALTER TABLE NOTE ADD NOT_REF_NAME VARCHAR DEFAULT ''");
    
    patchScripts.put("451", scripts451);
    
    //
    // patch 452, added chop and signature apply configs
    //
    ArrayList<String> scripts452 = new ArrayList<String>();
    
    // Two config rows per entry of DocumentCodes.codes, upper-cased; a code inv would give
    // CHOP_INV_APPLY and SIGN_INV_APPLY, both set to both. The number of rows follows that array's
    // length at run time.
    for (int i=0; i < DocumentCodes.codes.length; i++){
    	scripts452.add("INSERT INTO CONFIG VALUES ('CHOP_" + DocumentCodes.codes[i].toUpperCase() + "_APPLY','both')");
    	scripts452.add("INSERT INTO CONFIG VALUES ('SIGN_" + DocumentCodes.codes[i].toUpperCase() + "_APPLY','both')");
    }
    
    patchScripts.put("452", scripts452);    
    
  }

  /**
   * Sets DB_PATCH to 408 when the default supplier row already exists
   * but the recorded patch level is lower.
   */
  private void fixDb408Version(){
	  try{
		  Connection connection = DatabaseManager.getConnection();
    
		  // The supplier row with id 0, which patch 406 inserts, is taken as the sign that the
		  // database already has that form.
		  boolean v408Form = false;
		  PreparedStatement stat = connection.prepareStatement("SELECT SUP_ID FROM SUPPLIER WHERE SUP_ID = 0");
		  ResultSet rs = stat.executeQuery();
		  if (rs.next()){
			  v408Form = true;
		  }
		  rs.close();
		  stat.close();
    
		  // Starts at 408, so a missing DB_PATCH row leaves the condition below false and nothing
		  // is updated.
		  double currentVersion = 408;
		  stat = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'DB_PATCH'");
		  rs = stat.executeQuery();
		  if (rs.next()){
			  // Parsed as a double. An empty or non-numeric value throws, and the general catch
			  // prints it and leaves DB_PATCH as stored.
			  currentVersion = Double.parseDouble(rs.getString("cfg_value"));
		  }
		  rs.close();
		  stat.close();
      
		  if (v408Form && currentVersion < 408){
			  // Writes 408.0, the same text form migrate writes. The next read then sees 408, so
			  // patches 406 and below and the legacy fixes at 408 and below are skipped, while
			  // patch 411 and the fixes from 410 up still run.
			  stat = connection.prepareStatement("UPDATE CONFIG SET CFG_VALUE = '408.0' WHERE CFG_NAME = 'DB_PATCH'");
			  stat.executeUpdate();
			  stat.close();
			  System.out.println("DB408 Fixes");
		  }
		  connection.close();
	  }catch (Exception e){
		  // Any failure, including a missing SUPPLIER or CONFIG table, is printed, and migrate
		  // continues with the level as stored.
		  e.printStackTrace();
	  }
  }
  
}
