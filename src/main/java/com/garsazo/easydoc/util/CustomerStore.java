/*
 * Keeps two jobs side by side: static helpers that zip a database directory into a backup archive,
 * restore such an archive into a directory and read an archive's comment, and instance methods
 * that turn rows of the customer table into Customer objects and write them back. The backup
 * methods walk the directory tree and name each entry by its path relative to the directory. The
 * restore helper resolves each entry name against the target directory before writing. The SQL
 * text lives in fields, and each instance method prepares its own statement on a Connection the
 * caller supplies and keeps. Insert and update bind the same 47 columns in the same order.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.ProductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.SwingWorker;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FileUtils;

public class CustomerStore {
    /**
     * Moves every customer in one category to another: the first parameter is the new cat_id and
     * the second the old one. clearCategory always binds 0 as the new value.
     */
    private String updateCategorySql =
        " UPDATE customer SET cat_id = ? WHERE cat_id = ? ";

    /**
     * The loaders read columns by name, so the order of this list doesn't matter for reading. It
     * must still name every column a loader asks for, or getString and getLong fail with an
     * SQLException. Rows come back sorted by customer name.
     */
    private String selectAllSql =
        " SELECT cus_id, CUS_CUSTOMER_ID, CUS_CUSTOMER_NAME, cus_billto, cus_billing_address1, cus_billing_address2, " +
        " cus_billing_address3, cus_billing_address4, cus_billing_address5, " +
        " cus_billing_address6, cus_billing_tel, cus_billing_vat, cus_shipto, cus_shipping_address1, cus_shipping_address2, " +
        " cus_shipping_address3, cus_shipping_address4, cus_shipping_address5, cus_shipping_address6, cus_shipping_tel, " +
        " cus_shipping_vat, " +
        " cus_phone, cus_fax, cus_email, cus_payment_term, cat_id, cus_discount, cus_shipping_term, cus_shiptob, " +
        " cus_shippingb_address1, cus_shippingb_address2, cus_shippingb_address3, cus_shippingb_address4, cus_shippingb_address5, " +
        " cus_shippingb_address6, cus_shippingb_tel, " +
        " cus_shippingb_vat, cus_shiptoc, cus_shippingc_address1, cus_shippingc_address2, cus_shippingc_address3, cus_shippingc_address4, " +
        " cus_shippingc_address5, cus_shippingc_address6, cus_shippingc_tel, " +
        " cus_shippingc_vat, cus_itm_cat_id, cus_notes " +
        " FROM customer ORDER BY CUS_CUSTOMER_NAME ASC ";

    /**
     * Same column list as selectAllSql, limited to a single cat_id given as the only parameter.
     */
    private String selectByCategorySql =
        " SELECT cus_id, CUS_CUSTOMER_ID, CUS_CUSTOMER_NAME, cus_billto, cus_billing_address1, cus_billing_address2, " +
        " cus_billing_address3, cus_billing_address4, cus_billing_address5, " +
        " cus_billing_address6, cus_billing_tel, cus_billing_vat, cus_shipto, cus_shipping_address1, cus_shipping_address2, " +
        " cus_shipping_address3, cus_shipping_address4, cus_shipping_address5, cus_shipping_address6, cus_shipping_tel, " +
        " cus_shipping_vat, " +
        " cus_phone, cus_fax, cus_email, cus_payment_term, cat_id, cus_discount, cus_shipping_term, cus_shiptob, " +
        " cus_shippingb_address1, cus_shippingb_address2, cus_shippingb_address3, cus_shippingb_address4, cus_shippingb_address5, " +
        " cus_shippingb_address6, cus_shippingb_tel, " +
        " cus_shippingb_vat, cus_shiptoc, cus_shippingc_address1, cus_shippingc_address2, cus_shippingc_address3, cus_shippingc_address4, " +
        " cus_shippingc_address5, cus_shippingc_address6, cus_shippingc_tel, " +
        " cus_shippingc_vat, cus_itm_cat_id, cus_notes " +
        " FROM customer WHERE cat_id = ? ORDER BY CUS_CUSTOMER_NAME ASC ";

    /**
     * cus_id is left out so the database assigns it, and insertCustomer reads it back as a
     * generated key. The 47 placeholders are bound by position, so adding a column means changing
     * the column list, the placeholder count and the setX indices in insertCustomer together.
     */
    private String insertSql = " INSERT INTO customer (CUS_CUSTOMER_ID, CUS_CUSTOMER_NAME, cus_billto, cus_billing_address1, cus_billing_address2, " +
            " cus_billing_address3, cus_billing_address4, cus_billing_address5, " +
            " cus_billing_address6, cus_billing_tel, cus_billing_vat, cus_shipto, cus_shipping_address1, cus_shipping_address2, " +
            " cus_shipping_address3, cus_shipping_address4, cus_shipping_address5, cus_shipping_address6, cus_shipping_tel, cus_shipping_vat, cus_phone, cus_fax, " +
            " cus_email, cus_payment_term, cat_id, cus_discount, cus_shipping_term, cus_shiptob, " +
            " cus_shippingb_address1, cus_shippingb_address2, cus_shippingb_address3, cus_shippingb_address4, cus_shippingb_address5, " +
            " cus_shippingb_address6, cus_shippingb_tel, " +
            " cus_shippingb_vat, cus_shiptoc, cus_shippingc_address1, cus_shippingc_address2, cus_shippingc_address3, cus_shippingc_address4, " +
            " cus_shippingc_address5, cus_shippingc_address6, cus_shippingc_tel, " +
            " cus_shippingc_vat, cus_itm_cat_id, cus_notes) " +
            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

    /**
     * The 47 SET columns follow the same order as insertSql, so parameters 1 to 47 bind the same
     * way in both methods; cus_id in the WHERE clause is parameter 48.
     */
    private String updateSql = " UPDATE customer SET CUS_CUSTOMER_ID = ?, CUS_CUSTOMER_NAME = ?, cus_billto = ?, cus_billing_address1 = ?, " +
            " cus_billing_address2 = ?, cus_billing_address3 = ?, cus_billing_address4 = ?, " +
            " cus_billing_address5 = ?, cus_billing_address6 = ?, cus_billing_tel = ?, cus_billing_vat = ?, cus_shipto = ?, " +
            " cus_shipping_address1 = ?, " +
            " cus_shipping_address2 = ?, cus_shipping_address3 = ?, cus_shipping_address4 = ?, " +
            " cus_shipping_address5 = ?, cus_shipping_address6 = ?, cus_shipping_tel = ?, cus_shipping_vat = ?, cus_phone = ?, cus_fax = ?, " +
            " cus_email = ?, cus_payment_term = ?, cat_id = ?, cus_discount = ?, cus_shipping_term = ?, cus_shiptob = ?, " +
            " cus_shippingb_address1 = ?, cus_shippingb_address2 = ?, cus_shippingb_address3 = ?, cus_shippingb_address4 = ?, " +
            " cus_shippingb_address5 = ?, cus_shippingb_address6 = ?, cus_shippingb_tel = ?, " +
            " cus_shippingb_vat = ?, cus_shiptoc = ?, cus_shippingc_address1 = ?, cus_shippingc_address2 = ?, cus_shippingc_address3 = ?, " +
            " cus_shippingc_address4 = ?,  cus_shippingc_address5 = ?, cus_shippingc_address6 = ?, cus_shippingc_tel = ?, " +
            " cus_shippingc_vat = ?, cus_itm_cat_id = ?, cus_notes = ? " +
            " WHERE cus_id = ? ";

    /**
     * Deletes at most the single row whose cus_id matches the bound id.
     */
    private String deleteSql = " DELETE FROM customer WHERE cus_id = ? ";

	/**
	 * Returns the archive-level comment, or an empty string when the archive has none or cannot be
	 * opened. Failures are printed rather than thrown, so callers can't tell a missing comment
	 * from an unreadable file. For an archive made by the backup methods below, the result is the
	 * fixed text they set followed by the package version.
	 */
	public static String readZipComment(File zipFile) {
		String comment = "";
		ZipFile zf;
		try {
			zf = new ZipFile(zipFile);
			// getComment returns null for an archive without a comment; keeping the "" default
			// means callers never get null.
			if (zf.getComment() != null) {
				comment = zf.getComment();
			}
			zf.close();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return comment;
	}

	/**
	 * Passes no worker, so this backup can't be cancelled; otherwise it behaves like
	 * createBackupWithProgress.
	 */
	public static void createBackup(File dbDirectory, File backupFile, boolean showProgressBar) {
		createBackupWithProgress(dbDirectory, backupFile, showProgressBar, null);
	}

	/**
	 * Zips every regular file under dbDirectory into backupFile. A non-null worker is polled once
	 * per walked path, and cancelling it aborts the backup. showProgressBar drives
	 * AppSettings.progressBar, so it only makes sense when that bar exists.
	 */
	public static void createBackupWithProgress(File dbDirectory, File backupFile, boolean showProgressBar, SwingWorker worker) {
		// Used only to translate the progress text shown per file.
		Messages messages = new Messages();
		// Absolute directory path that each file's path is compared against to build a relative
		// entry name.
		final String dbDir = dbDirectory.getAbsolutePath();
		
		// Set only after finish() succeeds; the finally block deletes the output file whenever it
		// is still false, so a failed or cancelled run leaves no half-written archive.
		boolean success = false;
		try (ZipArchiveOutputStream archive = new ZipArchiveOutputStream(new FileOutputStream(backupFile))) {
			// Fastest deflate level: the archive is larger but written sooner.
			archive.setLevel(Deflater.BEST_SPEED);
			archive.setMethod(ZipEntry.DEFLATED);
			// The archive comment records the package version; readZipComment returns it later.
			archive.setComment("Created by EasyBilling software v" + LicenseKeyFormatter.packageVersion);
			// Files.walk yields the directory itself and every path beneath it. The filter drops
			// paths whose absolute path starts with the strings ProductInfo.getDirectory gives for
			// "temp" and "temp2", plus any path containing ".DS_Store", ".appledouble" or ".lock"
			// anywhere. Because these are substring tests, a file such as "x.lockfile" or anything
			// inside a folder named that way is also skipped.
			Files.walk(dbDirectory.toPath())
			    .filter(p -> { String path = p.toAbsolutePath().toString(); if (path.startsWith(ProductInfo.getDirectory("temp")) || path.startsWith(ProductInfo.getDirectory("temp2")) || (path.indexOf(".DS_Store") >= 0) || (path.indexOf(".appledouble") >= 0) || (path.indexOf(".lock") >= 0)) return false; else return true; })
			    .forEach(path -> {
					File file = path.toFile();
					// Checked for every walked path, directories included, so a cancel takes
					// effect before the next file. Throwing an unchecked exception is the only way
					// out of forEach, since the lambda can't throw checked ones; it is caught
					// below the walk.
					if (worker != null && worker.isCancelled()) {						
						throw new InternalException();
					}
					// Directories get no entries of their own; restoreBackup recreates parent
					// folders when it writes each file.
					if (!file.isDirectory()) {
						// When DateUtils.replace removes the dbDir prefix, a dbDir of /data/db and
						// a file /data/db/sub/x.dat give "/sub/x.dat", and the next step trims
						// that to "sub/x.dat".
						String entryName = DateUtils.replace(file.toString(), dbDir, "");
						// Only one leading separator is removed, so names stay relative and
						// resolveEntry can later place them under any target directory.
						if (entryName.startsWith(File.separator)) {
							entryName = entryName.substring(1);
						}
						// Building the entry from the File takes its modification time, which
						// restoreBackup later writes back with setLastModified.
						ZipArchiveEntry entry = new ZipArchiveEntry(file, entryName);

						// Writes to the shared static progress bar, so this flag must be false
						// when no such bar has been created.
						if (showProgressBar) {
							AppSettings.progressBar.setString(messages.translate("ccFrame.backupInProgress") + entryName);
						}
						// A read failure on one file aborts the walk like a cancellation, so
						// success stays false and the partial archive is deleted.
						try (InputStream is = new FileInputStream(file)) {
							// The entry header is written only after the file has opened, so a
							// file that can't be opened aborts the run before anything of it
							// reaches the archive.
							archive.putArchiveEntry(entry);
							IOUtils.copy(is, archive);
							archive.closeArchiveEntry();
						} catch (IOException e) {
							e.printStackTrace();
							throw new InternalException();
						}
					}
        	    });
			// Writes the central directory; without it the archive can't be read, which is why
			// success is set only after this call.
			archive.finish();
			success = true;
		} catch (InternalException ex) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This point is reached after a cancel, a per-file read failure or an IOException from
			// opening the output or walking the tree. The first two end silently, and in every
			// case the partial file is removed.
			if (!success && backupFile.exists()) {
				backupFile.delete();
			}
		}
	}
	
	/**
	 * Writes the same kind of archive as createBackupWithProgress, with these differences: temp
	 * directories are not excluded, there is no cancellation, a file that fails to read is printed
	 * and skipped while the walk continues, and a failed run does not delete its output.
	 */
	public static void createBackupSilently(File dbDirectory, File backupFile, boolean showProgressBar) {
		Messages messages = new Messages();
		final String dbDir = dbDirectory.getAbsolutePath();
		
		try (ZipArchiveOutputStream archive = new ZipArchiveOutputStream(new FileOutputStream(backupFile))) {
			archive.setLevel(Deflater.BEST_SPEED);
			archive.setMethod(ZipEntry.DEFLATED);
			archive.setComment("Created by EasyBilling software v" + LicenseKeyFormatter.packageVersion);
			Files.walk(dbDirectory.toPath())
			    .filter(p -> { String path = p.toAbsolutePath().toString(); if ((path.indexOf(".DS_Store") >= 0) || (path.indexOf(".appledouble") >= 0) || (path.indexOf(".lock") >= 0)) return false; else return true; })
			    .forEach(path -> {
					File file = path.toFile();
					if (!file.isDirectory()) {
						String entryName = DateUtils.replace(file.toString(), dbDir, "");
						if (entryName.startsWith(File.separator)) {
							entryName = entryName.substring(1);
						}
						ZipArchiveEntry entry = new ZipArchiveEntry(file, entryName);

						// progress display is always off for the silent backup
						if (false) {
							AppSettings.progressBar.setString(messages.translate("ccFrame.backupInProgress") + entryName);
						}
						// Unlike the cancellable variant, an IOException here doesn't stop the
						// walk; the next path is still processed.
						try (InputStream is = new FileInputStream(file)) {
							archive.putArchiveEntry(entry);
							IOUtils.copy(is, archive);
							archive.closeArchiveEntry();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
        	    });
			// Writes the central directory so the archive can be opened. An IOException here or
			// while walking is printed and not rethrown.
			archive.finish();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Extracts every entry of the archive into dbDirectory and overwrites files of the same name.
	 * Files already in the directory but not in the archive stay where they are. I/O failures,
	 * including an entry name that points outside the directory, are thrown to the caller.
	 */
	public static void restoreBackup(File backupFile, File dbDirectory, boolean showProgressBar) throws IOException {
		Messages messages = new Messages();

		final File file = backupFile;
		final File dir = dbDirectory;
		// The Commons Compress ZipFile reads entries through the archive's central directory,
		// which is what a finished backup provides.
		org.apache.commons.compress.archivers.zip.ZipFile zip = new org.apache.commons.compress.archivers.zip.ZipFile(file);

		Enumeration<ZipArchiveEntry> entries = zip.getEntries();
		while (entries.hasMoreElements()) {
			ZipArchiveEntry entry = entries.nextElement();

			// The name is checked before anything is written for this entry, so an entry that
			// escapes the directory stops the restore. Entries written before it stay on disk.
			File f = resolveEntry(dir, entry.getName());
			if (entry.isDirectory()) {
				// Creates the directory and any missing parents; it fails if a regular file
				// already occupies the path.
				FileUtils.forceMkdir(f);
			} else {
				if (showProgressBar) {
					AppSettings.progressBar.setString(messages.translate("ccFrame.restoreInProgress") + entry.getName());
				}
				InputStream in = zip.getInputStream(entry);
				// Creates missing parent directories and truncates an existing file, so restored
				// files replace the current ones.
				FileOutputStream out = FileUtils.openOutputStream(f);
				// Both streams are closed even when the copy fails partway, before the exception
				// travels on.
				try {
					IOUtils.copy(in, out);
				} finally {
					out.close();
					in.close();
				}
				// Gives the file the time stored in the entry, which the backup took from the
				// original file's modification time.
				f.setLastModified(entry.getTime());
			}
		}
		zip.close();
	}

	/**
	 * Returns dir joined with name, or throws IOException when the canonical form of that path
	 * lies outside dir's canonical form. Canonical forms resolve "." and ".." segments and
	 * symbolic links. Example: dir /data/db and name "../etc/x" give /data/etc/x, which does not
	 * start with /data/db and is rejected. Path.startsWith compares whole name elements, so
	 * /data/db2/x is also rejected. The returned File is the non-canonical join, which refers to
	 * the same location.
	 */
	private static File resolveEntry(File dir, String name) throws IOException {
		File base = new File(dir, "").getCanonicalFile();
		File f = new File(dir, name);
		if (!f.getCanonicalFile().toPath().startsWith(base.toPath())) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
		return f;
	}

    /**
     * Returns a raw list of Customer objects, one per row, sorted by name. SQLExceptions are
     * wrapped in DatabaseException. itmCatHash maps item-category ids to names and is looked up
     * with the boxed value of getItmCatId. Its keys must be of that same boxed type, since a Long
     * key never equals an Integer key.
     */
    public ArrayList loadAllCustomers(Connection con, HashMap itmCatHash) throws DatabaseException {
        ArrayList customers = new ArrayList();

        try {
	        PreparedStatement pstmt = con.prepareStatement(selectAllSql);
	        ResultSet rs = pstmt.executeQuery();

	        while (rs.next()) {
	            Customer customer = new Customer();
	            customer.setId(rs.getLong("cus_id"));
	            customer.setCustomerId(rs.getString("CUS_CUSTOMER_ID"));
	            customer.setInputId(rs.getString("CUS_CUSTOMER_NAME"));
	            customer.setBillTo(rs.getString("cus_billto"));
	            customer.setBillingAddress1(rs.getString("cus_billing_address1"));
	            customer.setBillingAddress2(rs.getString("cus_billing_address2"));
	            customer.setBillingAddress3(rs.getString("cus_billing_address3"));
	            customer.setBillingAddress4(rs.getString("cus_billing_address4"));
	            customer.setBillingAddress5(rs.getString("cus_billing_address5"));
	            customer.setBillingAddress6(rs.getString("cus_billing_address6"));
	            customer.setBillingTel(rs.getString("cus_billing_tel"));
	            customer.setBillingVat(rs.getString("cus_billing_vat"));
	            customer.setShipTo(rs.getString("cus_shipto"));
	            customer.setShippingAddress1(rs.getString("cus_shipping_address1"));
	            customer.setShippingAddress2(rs.getString("cus_shipping_address2"));
	            customer.setShippingAddress3(rs.getString("cus_shipping_address3"));
	            customer.setShippingAddress4(rs.getString("cus_shipping_address4"));
	            customer.setShippingAddress5(rs.getString("cus_shipping_address5"));
	            customer.setShippingAddress6(rs.getString("cus_shipping_address6"));
	            customer.setShippingTel(rs.getString("cus_shipping_tel"));
	            customer.setShippingVat(rs.getString("cus_shipping_vat"));

	            customer.setPhone(rs.getString("cus_phone"));
	            customer.setFax(rs.getString("cus_fax"));
	            customer.setEmail(rs.getString("cus_email"));
	            customer.setCusPaymentTerm(rs.getString("cus_payment_term"));
	            // getLong yields 0 for SQL NULL, the same value clearCategory writes for "no
	            // category".
	            customer.setCatId(rs.getLong("cat_id"));
	            // The discount column holds text. An empty string leaves the Customer's default
	            // discount, and text that doesn't parse is printed and also leaves the default.
	            // For example, "12.5" becomes 12.5.
	            if (rs.getString("cus_discount").length() > 0) {
	                try {
	                    customer.setDiscount(Double.parseDouble(rs.getString("cus_discount")));
	                } catch (NumberFormatException e) {
	                    e.printStackTrace();
	                }
	            }
	            customer.setCusShippingTerm(rs.getString("cus_shipping_term"));
	            customer.setShipToB(rs.getString("cus_shiptob"));
	            customer.setShippingbAddress1(rs.getString("cus_shippingb_address1"));
	            customer.setShippingbAddress2(rs.getString("cus_shippingb_address2"));
	            customer.setShippingbAddress3(rs.getString("cus_shippingb_address3"));
	            customer.setShippingbAddress4(rs.getString("cus_shippingb_address4"));
	            customer.setShippingbAddress5(rs.getString("cus_shippingb_address5"));
	            customer.setShippingbAddress6(rs.getString("cus_shippingb_address6"));
	            customer.setShippingbTel(rs.getString("cus_shippingb_tel"));
	            customer.setShippingbVat(rs.getString("cus_shippingb_vat"));

	            customer.setShipToC(rs.getString("cus_shiptoc"));
	            customer.setShippingcAddress1(rs.getString("cus_shippingc_address1"));
	            customer.setShippingcAddress2(rs.getString("cus_shippingc_address2"));
	            customer.setShippingcAddress3(rs.getString("cus_shippingc_address3"));
	            customer.setShippingcAddress4(rs.getString("cus_shippingc_address4"));
	            customer.setShippingcAddress5(rs.getString("cus_shippingc_address5"));
	            customer.setShippingcAddress6(rs.getString("cus_shippingc_address6"));
	            customer.setShippingcTel(rs.getString("cus_shippingc_tel"));
	            customer.setShippingcVat(rs.getString("cus_shippingc_vat"));

	            customer.setItmCatId(rs.getLong("cus_itm_cat_id"));
	            // The item-category name is filled in only when the map has the id; otherwise it
	            // stays unset.
	            if (itmCatHash.containsKey(customer.getItmCatId())) {
	                customer.setItmCategory((String) itmCatHash.get(customer.getItmCatId()));
	            }
	            customer.setCusNotes(rs.getString("cus_notes"));
	            customers.add(customer);
	        }

	        // Closing the statement also closes its ResultSet under JDBC rules.
	        pstmt.close();
        } catch (SQLException e) {
	    	throw new DatabaseException(e);
        }
		return customers;
    }

    /**
     * Maps rows exactly as loadAllCustomers does, but only for the given cat_id, and leaves the
     * item-category name unset because no name map is passed. A catId of 0 returns customers whose
     * category was cleared.
     */
    public ArrayList loadCustomersByCategory(Connection con, long catId) throws DatabaseException {
        ArrayList customers = new ArrayList();

        try {
	        PreparedStatement pstmt = con.prepareStatement(selectByCategorySql);
	        pstmt.setLong(1, catId);
	        ResultSet rs = pstmt.executeQuery();

	        while (rs.next()) {
	            Customer customer = new Customer();
	            customer.setId(rs.getLong("cus_id"));
	            customer.setCustomerId(rs.getString("CUS_CUSTOMER_ID"));
	            customer.setInputId(rs.getString("CUS_CUSTOMER_NAME"));
	            customer.setBillTo(rs.getString("cus_billto"));
	            customer.setBillingAddress1(rs.getString("cus_billing_address1"));
	            customer.setBillingAddress2(rs.getString("cus_billing_address2"));
	            customer.setBillingAddress3(rs.getString("cus_billing_address3"));
	            customer.setBillingAddress4(rs.getString("cus_billing_address4"));
	            customer.setBillingAddress5(rs.getString("cus_billing_address5"));
	            customer.setBillingAddress6(rs.getString("cus_billing_address6"));
	            customer.setBillingTel(rs.getString("cus_billing_tel"));
	            customer.setBillingVat(rs.getString("cus_billing_vat"));
	            customer.setShipTo(rs.getString("cus_shipto"));
	            customer.setShippingAddress1(rs.getString("cus_shipping_address1"));
	            customer.setShippingAddress2(rs.getString("cus_shipping_address2"));
	            customer.setShippingAddress3(rs.getString("cus_shipping_address3"));
	            customer.setShippingAddress4(rs.getString("cus_shipping_address4"));
	            customer.setShippingAddress5(rs.getString("cus_shipping_address5"));
	            customer.setShippingAddress6(rs.getString("cus_shipping_address6"));
	            customer.setShippingTel(rs.getString("cus_shipping_tel"));
	            customer.setShippingVat(rs.getString("cus_shipping_vat"));

	            customer.setPhone(rs.getString("cus_phone"));
	            customer.setFax(rs.getString("cus_fax"));
	            customer.setEmail(rs.getString("cus_email"));
	            customer.setCusPaymentTerm(rs.getString("cus_payment_term"));
	            customer.setCatId(rs.getLong("cat_id"));
	            if (rs.getString("cus_discount").length() > 0) {
	                try {
	                    customer.setDiscount(Double.parseDouble(rs.getString("cus_discount")));
	                } catch (NumberFormatException e) {
	                    e.printStackTrace();
	                }
	            }
	            customer.setCusShippingTerm(rs.getString("cus_shipping_term"));
	            customer.setShipToB(rs.getString("cus_shiptob"));
	            customer.setShippingbAddress1(rs.getString("cus_shippingb_address1"));
	            customer.setShippingbAddress2(rs.getString("cus_shippingb_address2"));
	            customer.setShippingbAddress3(rs.getString("cus_shippingb_address3"));
	            customer.setShippingbAddress4(rs.getString("cus_shippingb_address4"));
	            customer.setShippingbAddress5(rs.getString("cus_shippingb_address5"));
	            customer.setShippingbAddress6(rs.getString("cus_shippingb_address6"));
	            customer.setShippingbTel(rs.getString("cus_shippingb_tel"));
	            customer.setShippingbVat(rs.getString("cus_shippingb_vat"));

	            customer.setShipToC(rs.getString("cus_shiptoc"));
	            customer.setShippingcAddress1(rs.getString("cus_shippingc_address1"));
	            customer.setShippingcAddress2(rs.getString("cus_shippingc_address2"));
	            customer.setShippingcAddress3(rs.getString("cus_shippingc_address3"));
	            customer.setShippingcAddress4(rs.getString("cus_shippingc_address4"));
	            customer.setShippingcAddress5(rs.getString("cus_shippingc_address5"));
	            customer.setShippingcAddress6(rs.getString("cus_shippingc_address6"));
	            customer.setShippingcTel(rs.getString("cus_shippingc_tel"));
	            customer.setShippingcVat(rs.getString("cus_shippingc_vat"));

	            // Only the item-category id is set here; callers that need the name must look it
	            // up themselves.
	            customer.setItmCatId(rs.getLong("cus_itm_cat_id"));
	            customer.setCusNotes(rs.getString("cus_notes"));
	            customers.add(customer);
	        }

	        pstmt.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
        return customers;
    }

    /**
     * Sets cat_id to 0 on every customer currently in catId. For example, catId 5 moves all rows
     * with cat_id 5 to 0 and leaves other rows alone. If no row matches, nothing changes and no
     * error is raised.
     */
    public void clearCategory(Connection con, long catId) throws DatabaseException {
        PreparedStatement pstmt;

        try {
	        pstmt = con.prepareStatement(updateCategorySql);
	        pstmt.setLong(1, 0);
	        pstmt.setLong(2, catId);
	        pstmt.executeUpdate();
	        pstmt.close();
	    } catch (SQLException e) {
	        throw new DatabaseException(e);
	    }
    }

    /**
     * Normalizes the customer's shipping addresses before binding, so the stored row matches the
     * object the caller keeps. The database assigns the id, and it is then copied into the
     * customer.
     */
    public void insertCustomer(Connection con, Customer customer) throws DatabaseException {
        try {
        	customer.normalizeShippingAddresses();

	        // RETURN_GENERATED_KEYS is needed for getGeneratedKeys below to return the new cus_id.
	        PreparedStatement pstmt = con.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
	        pstmt.setString(1, customer.getCustomerId());
	        pstmt.setString(2, customer.getInputId());
	        pstmt.setString(3, customer.getBillTo());
	        pstmt.setString(4, customer.getBillingAddress1());
	        pstmt.setString(5, customer.getBillingAddress2());
	        pstmt.setString(6, customer.getBillingAddress3());
	        pstmt.setString(7, customer.getBillingAddress4());
	        pstmt.setString(8, customer.getBillingAddress5());
	        pstmt.setString(9, customer.getBillingAddress6());
	        pstmt.setString(10, customer.getBillingTel());
	        pstmt.setString(11, customer.getBillingVat());
	        pstmt.setString(12, customer.getShipTo());
	        pstmt.setString(13, customer.getShippingAddress1());
	        pstmt.setString(14, customer.getShippingAddress2());
	        pstmt.setString(15, customer.getShippingAddress3());
	        pstmt.setString(16, customer.getShippingAddress4());
	        pstmt.setString(17, customer.getShippingAddress5());
	        pstmt.setString(18, customer.getShippingAddress6());
	        pstmt.setString(19, customer.getShippingTel());
	        pstmt.setString(20, customer.getShippingVat());

	        pstmt.setString(21, customer.getPhone());
	        pstmt.setString(22, customer.getFax());
	        pstmt.setString(23, customer.getEmail());
	        pstmt.setString(24, customer.getCusPaymentTerm());
	        pstmt.setLong(25, customer.getCatId());
	        // The discount is stored as text through string concatenation; a double 12.5 becomes
	        // "12.5", which the loaders parse back with Double.parseDouble.
	        pstmt.setString(26, customer.getDiscount() + "");
	        pstmt.setString(27, customer.getCusShippingTerm());
	        pstmt.setString(28, customer.getShipToB());
	        pstmt.setString(29, customer.getShippingbAddress1());
	        pstmt.setString(30, customer.getShippingbAddress2());
	        pstmt.setString(31, customer.getShippingbAddress3());
	        pstmt.setString(32, customer.getShippingbAddress4());
	        pstmt.setString(33, customer.getShippingbAddress5());
	        pstmt.setString(34, customer.getShippingbAddress6());
	        pstmt.setString(35, customer.getShippingbTel());
	        pstmt.setString(36, customer.getShippingbVat());

	        pstmt.setString(37, customer.getShipToC());
	        pstmt.setString(38, customer.getShippingcAddress1());
	        pstmt.setString(39, customer.getShippingcAddress2());
	        pstmt.setString(40, customer.getShippingcAddress3());
	        pstmt.setString(41, customer.getShippingcAddress4());
	        pstmt.setString(42, customer.getShippingcAddress5());
	        pstmt.setString(43, customer.getShippingcAddress6());
	        pstmt.setString(44, customer.getShippingcTel());
	        pstmt.setString(45, customer.getShippingcVat());

	        pstmt.setLong(46, customer.getItmCatId());
	        pstmt.setString(47, customer.getCusNotes());

	        pstmt.executeUpdate();
	        // The new key becomes the customer's id, so a later updateCustomer or deleteCustomer
	        // on the same object targets the new row. If the driver returns no key, the id is left
	        // as it was.
	        try (ResultSet generatedKeys = pstmt.getGeneratedKeys()) {
	            if (generatedKeys.next()) {
	            	customer.setId(generatedKeys.getLong(1));
	            }
	        }
	        pstmt.close();

        } catch (SQLException e) {
        	throw new DatabaseException(e);
        }
    }

    /**
     * Rewrites all 47 columns of the row whose cus_id equals the customer's id, after the same
     * normalization as insertCustomer. If no row has that id, nothing changes and no error is
     * raised.
     */
    public void updateCustomer(Connection con, Customer customer) throws DatabaseException {
        PreparedStatement pstmt;

        try {
        	customer.normalizeShippingAddresses();

	        pstmt = con.prepareStatement(updateSql);
	        pstmt.setString(1, customer.getCustomerId());
	        pstmt.setString(2, customer.getInputId());
	        pstmt.setString(3, customer.getBillTo());
	        pstmt.setString(4, customer.getBillingAddress1());
	        pstmt.setString(5, customer.getBillingAddress2());
	        pstmt.setString(6, customer.getBillingAddress3());
	        pstmt.setString(7, customer.getBillingAddress4());
	        pstmt.setString(8, customer.getBillingAddress5());
	        pstmt.setString(9, customer.getBillingAddress6());
	        pstmt.setString(10, customer.getBillingTel());
	        pstmt.setString(11, customer.getBillingVat());
	        pstmt.setString(12, customer.getShipTo());
	        pstmt.setString(13, customer.getShippingAddress1());
	        pstmt.setString(14, customer.getShippingAddress2());
	        pstmt.setString(15, customer.getShippingAddress3());
	        pstmt.setString(16, customer.getShippingAddress4());
	        pstmt.setString(17, customer.getShippingAddress5());
	        pstmt.setString(18, customer.getShippingAddress6());
	        pstmt.setString(19, customer.getShippingTel());
	        pstmt.setString(20, customer.getShippingVat());

	        pstmt.setString(21, customer.getPhone());
	        pstmt.setString(22, customer.getFax());
	        pstmt.setString(23, customer.getEmail());
	        pstmt.setString(24, customer.getCusPaymentTerm());
	        pstmt.setLong(25, customer.getCatId());
	        // Same text form as insertCustomer, so both write the discount identically.
	        pstmt.setString(26, customer.getDiscount() + "");
	        pstmt.setString(27, customer.getCusShippingTerm());
	        pstmt.setString(28, customer.getShipToB());
	        pstmt.setString(29, customer.getShippingbAddress1());
	        pstmt.setString(30, customer.getShippingbAddress2());
	        pstmt.setString(31, customer.getShippingbAddress3());
	        pstmt.setString(32, customer.getShippingbAddress4());
	        pstmt.setString(33, customer.getShippingbAddress5());
	        pstmt.setString(34, customer.getShippingbAddress6());
	        pstmt.setString(35, customer.getShippingbTel());
	        pstmt.setString(36, customer.getShippingbVat());

	        pstmt.setString(37, customer.getShipToC());
	        pstmt.setString(38, customer.getShippingcAddress1());
	        pstmt.setString(39, customer.getShippingcAddress2());
	        pstmt.setString(40, customer.getShippingcAddress3());
	        pstmt.setString(41, customer.getShippingcAddress4());
	        pstmt.setString(42, customer.getShippingcAddress5());
	        pstmt.setString(43, customer.getShippingcAddress6());
	        pstmt.setString(44, customer.getShippingcTel());
	        pstmt.setString(45, customer.getShippingcVat());

	        pstmt.setLong(46, customer.getItmCatId());
	        pstmt.setString(47, customer.getCusNotes());

	        // Binds the WHERE clause, the 48th parameter after the 47 SET values.
	        pstmt.setLong(48, customer.getId());

	        pstmt.executeUpdate();
	        pstmt.close();
        } catch (SQLException e) {
        	throw new DatabaseException(e);
        }
    }

    /**
     * Only the customer's id is used. If no row has that id, the delete affects nothing and raises
     * no error.
     */
    public void deleteCustomer(Connection con, Customer customer) throws DatabaseException {
        PreparedStatement pstmt;

        try {
	        pstmt = con.prepareStatement(deleteSql);
	        pstmt.setLong(1, customer.getId());

	        pstmt.executeUpdate();
	        pstmt.close();
        } catch (SQLException e) {
        	throw new DatabaseException(e);
        }
    }
}
