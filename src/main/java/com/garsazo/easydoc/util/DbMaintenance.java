/*
 * Splits one script-based database named easydoc into separate databases by editing its .script
 * text file line by line, and also runs CATEGORY table operations. splitDb sends item, supplier
 * and customer tables and rows to three new scripts, and splitUserDb sends config, user and
 * shortcut data to a user database. Each returns at once if its target files exist, so it acts
 * once per database directory. Each shuts the source down, writes the new scripts, copies the
 * source .properties beside them, then reconnects to drop moved tables. The category methods use
 * the caller's connection and never commit or close it.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.dao.UserDao;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Preference;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.UserAccount;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DbMaintenance {

	private String selectCategoriesSql = " SELECT CAT_ID, CAT_NAME FROM CATEGORY ORDER BY CAT_NAME ASC";
	private String insertCategorySql = " INSERT INTO CATEGORY (CAT_NAME) VALUES (?) ";
	private String updateCategorySql = " UPDATE CATEGORY SET CAT_NAME = ? WHERE CAT_ID = ? ";
	private String deleteCategorySql = " DELETE FROM CATEGORY WHERE CAT_ID = ? ";
	
	/**
	 * Moves ITEM/ICATEGORY, SUPPLIER/SCATEGORY and CUSTOMER/CATEGORY into easydoc-item,
	 * easydoc-supplier and easydoc-customer, giving each primary key an identity that continues
	 * after the highest existing id.
	 */
	public static void splitDb() throws DatabaseException {

		
		// Delete old per-table database files
		File tmpFile = new File(ProductInfo.getDirectory("db") + "item.properties");
		// delete() just returns false for a file that is not there, so this cleanup can run on
		// every call.
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "supplier.properties");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "customer.properties");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "user.properties");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "item.script");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "supplier.script");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "customer.script");
		tmpFile.delete();
		tmpFile = new File(ProductInfo.getDirectory("db") + "user.script");
		tmpFile.delete();
		
		File src = new File(ProductInfo.getDirectory("db") + "easydoc" + ".properties");
		File srcScript = new File(ProductInfo.getDirectory("db") + "easydoc" + ".script");
		File itemProp = new File(ProductInfo.getDirectory("db") + "easydoc-item" + ".properties");
		File itemScript = new File(ProductInfo.getDirectory("db") + "easydoc-item" + ".script");
		File supplierProp = new File(ProductInfo.getDirectory("db") + "easydoc-supplier" + ".properties");
		File supplierScript = new File(ProductInfo.getDirectory("db") + "easydoc-supplier" + ".script");	
		File cusProp = new File(ProductInfo.getDirectory("db") + "easydoc-customer" + ".properties");
		File cusScript = new File(ProductInfo.getDirectory("db") + "easydoc-customer" + ".script");		
		// If even one of the six target files exists, nothing is changed, which keeps a second
		// call from overwriting split data.
		if(itemProp.exists() || itemScript.exists() || supplierProp.exists() || supplierScript.exists() || cusProp.exists() || cusScript.exists()) {
			return;	
		}
		try {
			// Runs before the script is read or backed up, so both happen with the database shut
			// down.
			DatabaseManager.compactAndShutdown();
			SimpleDateFormat format = new SimpleDateFormat ("yyyyMMdd-HHmm"); 
			String date = format.format(new Date()); 
			// Both backups share one suffix in yyyyMMdd-HHmm form inside the backup subfolder, so
			// a script and its properties file can be paired.
			File propbackup = new File(ProductInfo.getDirectory("db") + "backup" + File.separator + "easydoc.properties-" + date);
			FileOps.copyFile(srcScript, new File(ProductInfo.getDirectory("db") + "backup" + File.separator + "easydoc.script-" + date));
			FileOps.copyFile(src, propbackup);
			System.out.println("Backup to " + date);
			System.out.println("Split db start");
			
			ArrayList<String> splitItemSql  = new ArrayList<String>();
			ArrayList<String> splitSupSql  = new ArrayList<String>();
			ArrayList<String> splitCusSql  = new ArrayList<String>();
			int maxItemPk = 0;
			int maxICatPk = 0;
			int maxSupPk = 0;
			int maxSCatPk = 0;
			int maxCusPk = 0;
			int maxCatPk = 0;
			int pk = 0;
			String line = null;
			BufferedReader reader = new BufferedReader(new FileReader(srcScript));

			// Lines are classified only by their starting text: table creates, index creates and
			// inserts for tables outside the six moved ones are dropped, every ALTER TABLE line is
			// dropped, and lines of any other kind fall through to the routing below.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("CREATE MEMORY TABLE") && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.ITEM") == false) &&
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.ICATEGORY") == false) &&
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.SUPPLIER") == false) && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.SCATEGORY") == false) && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.CUSTOMER") == false) && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.CATEGORY") == false)) {
					continue;						
				}
				if (line.startsWith("CREATE INDEX") && 
						(line.startsWith("CREATE INDEX ITMIDX") == false) &&
						(line.startsWith("CREATE INDEX SUPIDX") == false) && 
						(line.startsWith("CREATE INDEX CUSIDX") == false)) {
					continue;						
				}
				if (line.startsWith("INSERT INTO") && 
						(line.startsWith("INSERT INTO ITEM VALUES") == false) &&
						(line.startsWith("INSERT INTO ICATEGORY VALUES") == false) && 
						(line.startsWith("INSERT INTO SUPPLIER VALUES") == false) && 
						(line.startsWith("INSERT INTO SCATEGORY VALUES") == false) && 
						(line.startsWith("INSERT INTO CUSTOMER VALUES") == false) && 
						(line.startsWith("INSERT INTO CATEGORY VALUES") == false)) {
					continue;						
				}
				if (line.startsWith("ALTER TABLE ")) {
					continue;						
				}

				// Each routed INSERT also records the highest first value seen for its table.
				if (line.startsWith("INSERT INTO ITEM VALUES")) {
					pk = 0;
					try {
						// Example: "INSERT INTO ITEM VALUES(42,'a')" is cut at the first comma to
						// "INSERT INTO ITEM VALUES(42", the prefix is removed, and 42 is parsed; a
						// non-numeric first value leaves the maximum unchanged but the line is
						// still kept.
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO ITEM VALUES(", ""));
						if (pk > maxItemPk) {
							maxItemPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitItemSql.add(line);
				}
				
				else if (line.startsWith("INSERT INTO ICATEGORY VALUES")) {
					pk = 0;
					try {
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO ICATEGORY VALUES(", ""));
						if (pk > maxICatPk) {
							maxICatPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitItemSql.add(line);
				}
				
				else if (line.startsWith("CREATE INDEX ITMIDX") || line.startsWith("CREATE MEMORY TABLE PUBLIC.ITEM") || line.startsWith("CREATE MEMORY TABLE PUBLIC.ICATEGORY")) {
					splitItemSql.add(line);
				}
				
				else if (line.startsWith("INSERT INTO SUPPLIER VALUES")) {
					pk = 0;
					try {
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO SUPPLIER VALUES(", ""));
						if (pk > maxSupPk) {
							maxSupPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitSupSql.add(line);
				}
				
				else if (line.startsWith("INSERT INTO SCATEGORY VALUES")) {
					pk = 0;
					try {
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO SCATEGORY VALUES(", ""));
						if (pk > maxSCatPk) {
							maxSCatPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitSupSql.add(line);
				}
				
				else if (line.startsWith("CREATE INDEX SUPIDX") || line.startsWith("CREATE MEMORY TABLE PUBLIC.SUPPLIER") || line.startsWith("CREATE MEMORY TABLE PUBLIC.SCATEGORY")) {
					splitSupSql.add(line);
				}
				
				else if (line.startsWith("INSERT INTO CUSTOMER VALUES")) {
					pk = 0;
					try {
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO CUSTOMER VALUES(", ""));
						if (pk > maxCusPk) {
							maxCusPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitCusSql.add(line);
				}
				
				else if (line.startsWith("INSERT INTO CATEGORY VALUES")) {
					pk = 0;
					try {
						pk = Integer.parseInt(line.substring(0, line.indexOf(",")).replace("INSERT INTO CATEGORY VALUES(", ""));
						if (pk > maxCatPk) {
							maxCatPk = pk;
						}
					} catch (NumberFormatException e) {
						//nothing to do.
					}
					splitCusSql.add(line);
				}
				
				else if (line.startsWith("CREATE INDEX CUSIDX") || line.startsWith("CREATE MEMORY TABLE PUBLIC.CUSTOMER") || line.startsWith("CREATE MEMORY TABLE PUBLIC.CATEGORY")) {
					splitCusSql.add(line);
				}
				
				else {
					// Lines of no routed table, such as schema or settings statements, are copied
					// into all three scripts so each can open as a database of its own.
					splitItemSql.add(line);
					splitSupSql.add(line);
					splitCusSql.add(line);
				}
			}
			reader.close();

			
			// Primary keys become identity columns starting after the highest id found
			BufferedWriter writer;
			writer = new BufferedWriter(new FileWriter(itemScript));
			String tmpLine = null;
			for(String s:splitItemSql){
				tmpLine = s;
				// Both tests run on every line; with maxItemPk 42 the key becomes an identity
				// starting with 43, and with no item rows it starts with 1.
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.ITEM(ITM_ID INTEGER NOT NULL PRIMARY KEY") >= 0) {
					tmpLine = tmpLine.replace("ITM_ID INTEGER NOT NULL PRIMARY KEY", "ITM_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxItemPk + 1) + ") PRIMARY KEY");
				} 
				// Unlike the ITEM test, this one only needs "ICAT_ID INTEGER" and adds PRIMARY KEY
				// itself.
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.ICATEGORY(ICAT_ID INTEGER") >= 0) {
					tmpLine = tmpLine.replace("ICAT_ID INTEGER", "ICAT_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxICatPk + 1) + ") PRIMARY KEY");
				} 
				writer.write(tmpLine);
				writer.newLine();
			}
			writer.close();

			writer = new BufferedWriter(new FileWriter(supplierScript));
			tmpLine = null;
			for (String s : splitSupSql) {
				tmpLine = s;
				// Same rewrite as for items, using the supplier and supplier-category maximums.
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.SUPPLIER(SUP_ID INTEGER NOT NULL PRIMARY KEY") >= 0) {
					tmpLine = tmpLine.replace("SUP_ID INTEGER NOT NULL PRIMARY KEY",
							"SUP_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxSupPk + 1) + ") PRIMARY KEY");
				} 
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.SCATEGORY(SCAT_ID INTEGER") >= 0) {
					tmpLine = tmpLine.replace("SCAT_ID INTEGER",
							"SCAT_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxSCatPk + 1) + ") PRIMARY KEY");
				} 
				writer.write(tmpLine);
				writer.newLine();
			}
			writer.close();

			writer = new BufferedWriter(new FileWriter(cusScript));
			tmpLine = null;
			for (String s : splitCusSql) {
				tmpLine = s;
				// Same rewrite as for items, using the customer and category maximums.
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.CUSTOMER(CUS_ID INTEGER NOT NULL PRIMARY KEY") >= 0) {
					tmpLine = tmpLine.replace("CUS_ID INTEGER NOT NULL PRIMARY KEY",
							"CUS_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxCusPk + 1) + ") PRIMARY KEY");
				} 
				if (tmpLine.indexOf("CREATE MEMORY TABLE PUBLIC.CATEGORY(CAT_ID INTEGER") >= 0) {
					tmpLine = tmpLine.replace("CAT_ID INTEGER",
							"CAT_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH " + (maxCatPk + 1) + ") PRIMARY KEY");
				} 
				writer.write(tmpLine);
				writer.newLine();
			}
			writer.close();

			// Each new script gets a copy of the source .properties file so it can be opened with
			// the same settings.
			FileOps.copyFile(src, itemProp);
			FileOps.copyFile(src, supplierProp);
			FileOps.copyFile(src, cusProp);
			
			// The source is reopened to remove the moved tables; IF EXISTS keeps a table that is
			// already gone from raising an error.
			Connection con = DatabaseManager.connectExisting("easydoc");
			
			PreparedStatement ps;
			//drop table
     		ps = con.prepareStatement("DROP TABLE ITEM IF EXISTS");
			ps.executeUpdate();		
			
			ps = con.prepareStatement("DROP TABLE ICATEGORY IF EXISTS");
			ps.executeUpdate();	

			ps = con.prepareStatement("DROP TABLE SUPPLIER IF EXISTS");
			ps.executeUpdate();		
			
			ps = con.prepareStatement("DROP TABLE SCATEGORY IF EXISTS");
			ps.executeUpdate();	
			
			ps = con.prepareStatement("DROP TABLE CUSTOMER IF EXISTS");
			ps.executeUpdate();		
			
			ps = con.prepareStatement("DROP TABLE CATEGORY IF EXISTS");
			ps.executeUpdate();
			
			ps.close();

			con.commit();
			con.close();
			System.out.println("Split db end");		
		} catch (Exception e) {
			e.printStackTrace();
			throw new DatabaseException(e);  
		}
	} 
	
	/**
	 * Moves CONFIG, USERS and SHORTCUT into easydoc-user, making a new administrator account;
	 * unlike splitDb it takes no backup and prints failures without throwing them.
	 */
	public static void splitUserDb() {

	
		File src = new File(ProductInfo.getDirectory("db") + "easydoc" + ".properties");
		File srcScript = new File(ProductInfo.getDirectory("db") + "easydoc" + ".script");
		File userProp = new File(ProductInfo.getDirectory("db") + "easydoc-user" + ".properties");
		File userScript = new File(ProductInfo.getDirectory("db") + "easydoc-user" + ".script");
		if(userProp.exists() || userScript.exists()) {
			return;	
		}
		try {
			DatabaseManager.compactAndShutdown();
			System.out.println("Split db 2 start");
			ArrayList<String> splitUserSql  = new ArrayList<String>();
			String line = null;
			BufferedReader reader = new BufferedReader(new FileReader(srcScript));
			while ((line = reader.readLine()) != null) {
				// Only the CONFIG, USERS and SHORTCUT definitions, USRIDX indexes and CONFIG and
				// SHORTCUT rows survive, plus lines of any other kind; existing USERS rows are not
				// carried over.
				if (line.startsWith("CREATE MEMORY TABLE") && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.CONFIG") == false) &&
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.USERS") == false) && 
						(line.startsWith("CREATE MEMORY TABLE PUBLIC.SHORTCUT") == false)) {
					continue;						
				}
				if (line.startsWith("CREATE INDEX") && 
						(line.startsWith("CREATE INDEX USRIDX") == false)) {
					continue;						
				}
				if (line.startsWith("INSERT INTO") && 
						(line.startsWith("INSERT INTO CONFIG VALUES") == false) &&
						(line.startsWith("INSERT INTO SHORTCUT VALUES") == false)) {
					continue;						
				}
				if (line.startsWith("ALTER TABLE ")) {
					continue;						
				}
				splitUserSql.add(line);
			}
			reader.close();

			Preference.resetKnownKeys();
			ArrayList<String> knownKey = new ArrayList<String>();
			// Each key is quoted, so a key k is searched for as 'k', matching a whole SQL string
			// literal rather than part of a longer value.
			for (int i = 0; i < Preference.knownKeys.size(); i++) {
				knownKey.add("'" + Preference.knownKeys.get(i) + "'");
			}
			
			BufferedWriter writer;
			writer = new BufferedWriter(new FileWriter(userScript));
			String tmpLine = null;
			for(String s:splitUserSql){
				tmpLine = s;
				// Only config rows with a known key are carried over
				if (tmpLine.startsWith("INSERT INTO CONFIG VALUES")) {
					// The quoted key may appear anywhere in the line, in any column.
					boolean inKnow = knownKey.parallelStream().anyMatch(tmpLine::contains);
					if (inKnow == false) {
						continue;
					}
				}
				
				// Order matters: UFG_NAME only exists after CFG becomes UFG, and the new
				// UFG_USR_ID column is inserted just before it.
				if (tmpLine.startsWith("CREATE MEMORY TABLE PUBLIC.CONFIG")) {
					tmpLine = tmpLine.replaceAll("CFG", "UFG");
					tmpLine = tmpLine.replaceAll("CONFIG", "USER_CONFIG");
					tmpLine = tmpLine.replaceAll("UFG_NAME", "UFG_USR_ID INTEGER,UFG_NAME");
				} 
				if (tmpLine.startsWith("CREATE MEMORY TABLE PUBLIC.USERS")) {
					// Identity starts with 0, the same value given below as the user id of
					// carried-over config and shortcut rows.
					tmpLine = tmpLine.replaceAll("USR_ID INTEGER", "USR_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 0) NOT NULL PRIMARY KEY");
				} 
				if (tmpLine.startsWith("CREATE MEMORY TABLE PUBLIC.SHORTCUT")) {
					tmpLine = tmpLine.replaceAll("SC_ID", "SC_USR_ID");
				} 
				//INSERT INTO CONFIG VALUES(19,
				if (tmpLine.startsWith("INSERT INTO CONFIG")) {
					// Each config row moves to USER_CONFIG with 0 put in as its first value.
					tmpLine = StringUtils.replace(tmpLine,"INSERT INTO CONFIG VALUES(","INSERT INTO USER_CONFIG VALUES(0,");
				} 
				//INSERT INTO SHORTCUT VALUES(0,
				if (tmpLine.startsWith("INSERT INTO SHORTCUT")) {
					// Example: "INSERT INTO SHORTCUT VALUES(7,'a')" becomes "INSERT INTO SHORTCUT
					// VALUES(0,'a')", replacing the old first value.
					tmpLine = "INSERT INTO SHORTCUT VALUES(0" + tmpLine.substring(tmpLine.indexOf(","));
				} 
				writer.write(tmpLine);
				writer.newLine();
			}
			writer.close();

			FileOps.copyFile(src, userProp);
			
			Connection con = DatabaseManager.connectExisting("easydoc-user");
			
			PreparedStatement ps;
     		// Makes sure USERS exists in the new database even when the source script had no USERS
     		// definition.
     		ps = con.prepareStatement("CREATE TABLE IF NOT EXISTS USERS (USR_ID INTEGER GENERATED BY DEFAULT AS IDENTITY(START WITH 0) NOT NULL PRIMARY KEY,USR_LOGIN VARCHAR(32768),USR_PASSWORD VARCHAR(32768),USR_NAME VARCHAR(32768),USR_ROLE VARCHAR(32768),USR_STATUS VARCHAR(32768))");
			ps.executeUpdate();		

			ps = con.prepareStatement("ALTER TABLE USERS ADD USR_SALT VARCHAR DEFAULT ''");
			ps.executeUpdate();	

			UserAccount u = new UserAccount(); 
			// default administrator account
			u.setName("admin");
			u.setEmail("Administrator");
			// A random 25-character string is stored through setHash and passed to hashPassword
			// with the fixed password, so the stored password depends on both.
			u.setHash(PasswordHasher.randomString(25));
			u.setPassword(PasswordHasher.hashPassword("123456", u.getHash()));
			u.setStatus("OK");
			UserDao d = new UserDao(); 			
			d.insert(con, u);
			
			// The user database is committed and closed before the source is reopened; CONFIG
			// stays in the source, and only USERS and SHORTCUT are dropped from it.
			con.commit();
			con.close();	
			
			//drop table
			con = DatabaseManager.connectExisting("easydoc");
     		ps = con.prepareStatement("DROP TABLE USERS IF EXISTS");
			ps.executeUpdate();		

			ps = con.prepareStatement("DROP TABLE SHORTCUT IF EXISTS");
			ps.executeUpdate();	
			ps.close();
			con.commit();
			con.close();
			System.out.println("Split db 2 end");	
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	/**
	 * Returns Category objects ordered by name, or an empty list for an empty table; SQL errors
	 * become DatabaseException.
	 */
	public ArrayList listCategories(Connection con) throws DatabaseException {
		ArrayList categories = new ArrayList();
		try {
			PreparedStatement ps = con.prepareStatement(selectCategoriesSql);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {			
				Category category = new Category();
				category.setId(rs.getLong("CAT_ID"));		
				category.setName(rs.getString("CAT_NAME"));								
				categories.add(category);				
			}
			ps.close();
		} catch(SQLException e) {
			throw new DatabaseException(e);  
		}		
		return categories;		
	}	

	/**
	 * Stores the generated CAT_ID on the given category; if no key comes back the id stays as it
	 * was.
	 */
	public void addCategory(Connection con, Category category) throws DatabaseException {
		try {
			// RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new CAT_ID.
			PreparedStatement ps = con.prepareStatement(insertCategorySql, Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, category.getName());
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys();) {
				if (rs.next()) {
					category.setId(rs.getLong(1));
				}
			}
			ps.close();
		} catch(SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Matches by id; an id with no row updates nothing and raises no error, as the update count is
	 * ignored.
	 */
	public void updateCategory(Connection con, Category category) throws DatabaseException {
		try {
			PreparedStatement ps = con.prepareStatement(updateCategorySql);
			ps.setString(1, category.getName());
			ps.setLong(2, category.getId());
			ps.executeUpdate();
			ps.close();
		} catch(SQLException e) {
			throw new DatabaseException(e);  
		}
	}
	
	/**
	 * Deletes by id alone, and a missing id deletes nothing without error.
	 */
	public void deleteCategory(Connection con, Category category) throws DatabaseException {
		try {
			PreparedStatement ps = con.prepareStatement(deleteCategorySql);
			ps.setLong(1, category.getId());
			ps.executeUpdate();
			ps.close();
		} catch(SQLException e) {
			throw new DatabaseException(e);  
		}		
	}	

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
