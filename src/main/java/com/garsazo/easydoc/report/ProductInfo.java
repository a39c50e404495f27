/*
 * Holds one setting as an upper-cased code and a string value, alongside static helpers for
 * settings storage and file locations. loadFromDb and saveToDb choose a store by
 * Preference.isKnownKey. Known codes go through Preference on a separately opened "easydoc-user"
 * connection, and other codes go through ConfigStore on the caller's connection; saving one of
 * these also refreshes AppSettings.products. getDirectory maps an owner keyword to a path from the
 * OS, the package version, the data folder and the working directory, and resolveXslFile and
 * buildXslPath build on it. checkDbPatch reads the DB_PATCH setting.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.LicenseKeyFormatter;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public final class ProductInfo {

    public ProductInfo() {
        super();
        code = "";
        value = "";
    }

    @Override
    public final String toString() {
        // Joins code and value with a pipe: code "TAX" and value "1" give "TAX|1".
        return new StringBuilder(code).append("|").append(value).toString();
    }

    /**
     * Builds the default-layout path with no customer override and no existence check: dirname
     * "invoice" and xslfile "a.xsl" give the xsl directory, then invoice, then a.xsl.
     */
    public static String buildXslPath(String dirname, String xslfile) {
        String xslpath = "";
        xslpath = new StringBuilder(getDirectory("xsl")).append(File.separator).append(dirname).append(File.separator).append(xslfile).toString();
        return xslpath;
    }
    
    public static String resolveXslFile(String dirname, String origfile) {
        String key = "";
        int pos = 0;
        
        String xslpath = "";
    
        // The customer key is the file name before the first dot, upper-cased: "quote.xsl" gives
        // "QUOTE" and "a.b.xsl" gives "A". A name without a dot makes pos -1, and substring throws
        // StringIndexOutOfBoundsException.
        pos = origfile.indexOf(".");

        key = origfile.substring(0, pos).toUpperCase();

        /* Initialize the XSL file path to the default XSL file */
        xslpath = new StringBuilder(getDirectory("xsl")).append(File.separator).append(dirname).append(File.separator).append(origfile).toString();

        // A customer value starting with "child-layout" is passed to getDirectory as is. Any other
        // value gets an "xsl-" prefix, so value "blue" looks under getDirectory("xsl-blue").
        if (AppSettings.customers.containsKey(key)) {
            if (AppSettings.customers.getIgnoreCase(key).startsWith("child-layout")) {
                xslpath = new StringBuilder(getDirectory(AppSettings.customers.getIgnoreCase(key))).append(File.separator).append(dirname).append(File.separator).append(origfile).toString();
            } else {
                xslpath = new StringBuilder(getDirectory(new StringBuilder("xsl-").append(AppSettings.customers.getIgnoreCase(key)).toString())).append(File.separator).append(dirname).append(File.separator).append(origfile).toString();
            }
        }
        
        // Only the customer path is checked on disk; when it is missing, the default xsl path is
        // returned without its own check.
        if (!new File(xslpath).exists()) {
            xslpath = new StringBuilder(getDirectory("xsl")).append(File.separator).append(dirname).append(File.separator).append(origfile).toString();
        }
    
        return xslpath;
    }
    
    /**
     * Branches are tested in order, so the macOS cases win over the general ones: "LOCAL_LICENSE"
     * resolves under the home folder's .easybilling on macOS but to approot/license.properties
     * elsewhere. Most results end with a separator; the license entries name a file, and the
     * child-layout path has no trailing separator.
     */
    public static String getDirectory(String owner) {
        String dirname = "";

        String approot = System.getProperty("user.dir");

        if (owner.startsWith("child-layout")) {
            // substring(12) drops the twelve characters of "child-layout", so "child-layout-2"
            // becomes dataFolder/child-layout/xsl-2. This prefix test is case-sensitive, unlike
            // most owner tests below.
            dirname = new StringBuilder(String.valueOf(MainLauncher.dataFolder)).append(File.separator).append("child-layout").append(File.separator).append("xsl").append(owner.substring(12)).toString();
        
    	} else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("logging"))) {
    		dirname = new StringBuilder(String.valueOf(MainLauncher.dataFolder)).append(File.separator).append(owner).append(File.separator).toString();
    	
        } else if (DateUtils.isMacOs() && (owner.startsWith("xsl")) && !LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
            // Outside the CONSOLE package, macOS reads xsl folders (customer "xsl-..." ones
            // included) and the sample, doc, qsg and hlp folders from the bundle's
            // Contents/Resources. A CONSOLE package falls through to the working-directory
            // branches.
            dirname = new StringBuilder(macResourcesDir()).append(File.separator).append(owner).append(File.separator).toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("sample")) && !LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
            dirname = new StringBuilder(macResourcesDir()).append(File.separator).append(owner).append(File.separator).toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("doc")) && !LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
            dirname = new StringBuilder(macResourcesDir()).append(File.separator).append(owner).append(File.separator).toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("qsg")) && !LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
            dirname = new StringBuilder(macResourcesDir()).append(File.separator).append(owner).append(File.separator).toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("hlp")) && !LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
            dirname = new StringBuilder(macResourcesDir()).append(File.separator).append(owner).append(File.separator).toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("LOCAL_LICENSE"))) {
            dirname = new StringBuilder(System.getProperty("user.home")).append(File.separator).append(".easybilling").append(File.separator).append("license.properties").toString();
        } else if (DateUtils.isMacOs() && (owner.equalsIgnoreCase("WORKSPACE"))) {
            dirname = new StringBuilder(System.getProperty("user.home")).append(File.separator).append(".easybilling").append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("APP_PATH")) {
            dirname = new StringBuilder(approot).append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("license.properties")) {
            dirname = new StringBuilder(String.valueOf(MainLauncher.dataFolder)).append(File.separator).append(owner).toString();
        } else if (owner.equalsIgnoreCase("LOCAL_LICENSE")) {
            dirname = new StringBuilder(approot).append(File.separator).append("license.properties").toString();
        } else if (owner.equalsIgnoreCase("sample")) {
            dirname = new StringBuilder(approot).append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("doc")) {
            dirname = new StringBuilder(approot).append(File.separator).append("doc").append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("WORKSPACE")) {
            dirname = new StringBuilder(approot).append(File.separator).append("logging").append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("db") || owner.equalsIgnoreCase("Folder") || owner.equalsIgnoreCase("log") || owner.equalsIgnoreCase("Report") || owner.equalsIgnoreCase("resource")) {
            // These names become subfolders of the data folder, keeping the owner's own spelling.
            dirname = new StringBuilder(String.valueOf(MainLauncher.dataFolder)).append(File.separator).append(owner).append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("recycle")) {
            dirname = new StringBuilder(String.valueOf(MainLauncher.dataFolder)).append(File.separator).append("Folder").append(File.separator).append("recycle").append(File.separator).toString();
        } else if (owner.equalsIgnoreCase("temp") || owner.equalsIgnoreCase("temp2")) {
            // Temp folders sit under the running instance's path rather than the data folder.
            dirname = new StringBuilder(MainLauncher.instancePath.toString()).append(File.separator).append(owner).append(File.separator).toString();
        } else {
            // Any other owner, including "xsl" and "xsl-..." names off macOS, becomes a folder of
            // that name in the working directory.
            dirname = new StringBuilder(approot).append(File.separator).append(owner).append(File.separator).toString();
        }

        return dirname;
    }
    
	/**
	 * On macOS, passes the canonical working directory to DateUtils.replace with "/Contents/Java"
	 * and an empty replacement. Returns "" when the canonical path fails and null off macOS.
	 * Callers wrap the result in String.valueOf, so a null root turns into the text "null" at the
	 * start of their paths.
	 */
	private static String findBundleRoot() {
		String bundleroot = "";

		if (DateUtils.isMacOs()) {
			try {
				File f = new File(".");
				String path = f.getCanonicalPath();

				String javares = "/" + "Contents" + "/" + "Java";
				bundleroot = DateUtils.replace(path, javares, "");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// there is no application bundle outside macOS
			bundleroot = null;
		}
		return bundleroot;
	}
	
	private static String macResourcesDir() {
		String resourcesDir = "";

		String bundleroot = findBundleRoot();
		resourcesDir = new StringBuilder(String.valueOf(bundleroot)).append(File.separator).append("Contents").append(File.separator).append("Resources").toString();

		return resourcesDir;
	}

	public static String getBundleRoot() {
		return findBundleRoot();
	}

	/**
	 * The bundle's Contents/Java folder, built from the same root as the resources folder.
	 */
	public static String getJavaDir() {
		String javaDir = "";

		String bundleroot = findBundleRoot();
		javaDir = new StringBuilder(String.valueOf(bundleroot)).append(File.separator).append("Contents").append(File.separator).append("Java").toString();

		return javaDir;
	}

	public static String getResourcesDir() {
		String resourcesDir = "";

		String bundleroot = findBundleRoot();
		resourcesDir = new StringBuilder(String.valueOf(bundleroot)).append(File.separator).append("Contents").append(File.separator).append("Resources").toString();

		return resourcesDir;
	}

    /**
     * The value is cleared first, so the ConfigStore branch starts from an empty string rather
     * than from a previous value.
     */
    public final void loadFromDb(Connection conn) throws DatabaseException {
        // Any Throwable from either branch, including the wrapped DatabaseException, is rethrown
        // unchanged through sneakyThrow.
        try {
        	value = "";
        	
            // Known preference codes live in the "easydoc-user" database, which is opened and
            // closed here; conn is used only by the ConfigStore branch.
            if (Preference.isKnownKey(code.toUpperCase())) {
                try {
                    Connection connUser = DatabaseManager.connectExisting("easydoc-user");

                    Preference preference = new Preference(this);
                    preference.load(connUser);

                    value = preference.getValue();

                    connUser.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                    DatabaseException e1 = new DatabaseException(e);

                    throw e1;
                }
            } else {
                ConfigStore config = new ConfigStore();
                config.loadConfig(conn, this);
            }
        } catch (Throwable t) {
            // passes checked exceptions on without declaring them
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies from the full config map only the codes listed in the DocLabel column arrays. A code
     * missing from the database maps to "", because getIgnoreCase returns "" for absent keys. A
     * code listed in more than one array is written again with the same value.
     */
    public static CaseInsensitiveMap loadSettingsMap(Connection conn) throws DatabaseException {
    	CaseInsensitiveMap map = new CaseInsensitiveMap();
    	
        ConfigStore config = new ConfigStore();
        CaseInsensitiveMap tempmap = config.loadConfigMap(conn);

        for (int i = 0; i < DocLabel.quoColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.quoColumns[i], tempmap.getIgnoreCase(DocLabel.quoColumns[i]));
        }

        for (int i = 0; i < DocLabel.inpColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.inpColumns[i], tempmap.getIgnoreCase(DocLabel.inpColumns[i]));
        }

        for (int i = 0; i < DocLabel.invColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.invColumns[i], tempmap.getIgnoreCase(DocLabel.invColumns[i]));
        }

        for (int i = 0; i < DocLabel.intColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.intColumns[i], tempmap.getIgnoreCase(DocLabel.intColumns[i]));
        }

        for (int i = 0; i < DocLabel.recColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.recColumns[i], tempmap.getIgnoreCase(DocLabel.recColumns[i]));
        }

        for (int i = 0; i < DocLabel.puoColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.puoColumns[i], tempmap.getIgnoreCase(DocLabel.puoColumns[i]));
        }

        for (int i = 0; i < DocLabel.denColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.denColumns[i], tempmap.getIgnoreCase(DocLabel.denColumns[i]));
        }

        for (int i = 0; i < DocLabel.pksColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.pksColumns[i], tempmap.getIgnoreCase(DocLabel.pksColumns[i]));
        }

        for (int i = 0; i < DocLabel.ordColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.ordColumns[i], tempmap.getIgnoreCase(DocLabel.ordColumns[i]));
        }

        for (int i = 0; i < DocLabel.eplColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.eplColumns[i], tempmap.getIgnoreCase(DocLabel.eplColumns[i]));
        }

        for (int i = 0; i < DocLabel.crdColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.crdColumns[i], tempmap.getIgnoreCase(DocLabel.crdColumns[i]));
        }

        for (int i = 0; i < DocLabel.debColumns.length; i++) {
        	map.putIgnoreCase(DocLabel.debColumns[i], tempmap.getIgnoreCase(DocLabel.debColumns[i]));
        }

        return map;
    }

    /**
     * Preference codes are saved through a separate "easydoc-user" connection and leave
     * AppSettings.products untouched; other codes are upserted via ConfigStore on conn.
     */
    public final void saveToDb(Connection conn) throws DatabaseException {
        if (Preference.isKnownKey(code.toUpperCase())) {
            try {
                Connection connUser = DatabaseManager.connectExisting("easydoc-user");

                Preference preference = new Preference(this);
                preference.save(connUser);

                connUser.close();
            } catch (SQLException e) {
                e.printStackTrace();
                DatabaseException e1 = new DatabaseException(e);

                throw e1;
            }
        } else {
            boolean recExists = false;
            ConfigStore config = new ConfigStore();
            
            // The row count for the code decides between insert and update. Both paths then store
            // the value in AppSettings.products under the upper-cased code, so the cache matches
            // the database.
            recExists = config.countConfig(conn, code.toUpperCase()) != 0;

            if (!recExists) {
                config.insertConfig(conn, this);
                AppSettings.products.putIgnoreCase(code.toUpperCase(), value);
            } else {
                config.updateConfig(conn, this);
                AppSettings.products.putIgnoreCase(code.toUpperCase(), value);
            }
        }
    }

    /**
     * True only when the text ends in "1": "1" and "01" are enabled, while "10" and "" are not. A
     * null value throws NullPointerException.
     */
    public static boolean isEnabled(String value) {

        if (value.endsWith("1")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns false for package versions whose major number parses to 900 or more. Otherwise it
     * returns true only when the DB_PATCH setting in the "easydoc" database starts with "9".
     * Database errors also give false.
     */
    public static boolean checkDbPatch() {
    	String creator = "";
    	int pos = 0;
    	boolean certify = false;
    	
    	certify = true;
    	
    	try {
    		// loadFromDb throws DatabaseException without declaring it
    		if (false) {
    			throw (DatabaseException) null;
    		}

    		try {
	    		int pkgVer = 0;
	    		
	    		// The CONSOLE package and a version that fails to parse both leave pkgVer at 0, so
	    		// they go on to the database check.
	    		if (!LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
	    			String majorver = "";
	    			
	    			// The part before the first hyphen is passed to DateUtils.replaceAll with "."
	    			// and "", then parsed. A version without a hyphen makes substring throw
	    			// StringIndexOutOfBoundsException, which no catch here handles.
	    			pos = LicenseKeyFormatter.packageVersion.indexOf("-");
	    			majorver = LicenseKeyFormatter.packageVersion.substring(0, pos);
	    			
	    			pkgVer = Integer.parseInt(DateUtils.replaceAll(majorver, ".", ""));
	    		}
	    		
				if (pkgVer >= 900) {
					return false;
				}
    		} catch (NumberFormatException e) {
    		}

			Connection conn = null;

			conn = DatabaseManager.connectExisting("easydoc");
			
            ProductInfo product = new ProductInfo();
            product.setCode("DB_PATCH");
            product.loadFromDb(conn);
            creator = product.getValue();

            conn.close();

            product = null;

            // An empty or missing DB_PATCH value fails this test and clears certify.
            if (creator.startsWith("9")) {
            	// Starting from 9
            } else {
            	certify = false;
            }
    	} catch (DatabaseException e) {
    		certify = false;
		} catch (SQLException e) {
			certify = false;
		}

    	return certify;
    }
    
    public final String getCode() {
        return code.toUpperCase();
    }

    /**
     * Stored upper-cased, matching the keys that saveToDb writes to AppSettings.products; a null
     * code throws NullPointerException.
     */
    public final void setCode(String settingCode) {
        this.code = settingCode.toUpperCase();
    }
    public final String getValue() {
        return value;
    }

    public final void setValue(String settingValue) {
        this.value = settingValue;
    }

    /**
     * The type parameter is inferred as RuntimeException at the call site, so no throws clause is
     * needed there; the cast is unchecked, and the original Throwable is thrown as is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Upper-cased setting code; starts as "" from the constructor.
     */
    private String code;
    /**
     * Setting value as given, with no case change; starts as "".
     */
    private String value;
}
