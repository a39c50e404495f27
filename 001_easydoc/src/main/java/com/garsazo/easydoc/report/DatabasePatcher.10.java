package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Brings the easydoc database up to date: runs the SQL patches held in cache that are newer than
 * the stored DB_PATCH level, then runs code-based data migrations, then stores the highest level
 * reached.
 */
public final class DatabasePatcher {

	/**
	 * Read below as patch-number keys, such as "430", each mapping to a list of SQL strings run in
	 * list order.
	 */
	private HashMap cache = new HashMap<>();
	/**
	 * Highest level applied in this run. It starts at the installed level and is only ever raised.
	 */
	private float maxVersion = 0.0F;
	private float patchLevel = 0.0F;

	/**
	 * Every exception is caught and printed, so a failed upgrade never stops the caller. Any
	 * failure before the level is saved leaves DB_PATCH unchanged, so on the next run the same
	 * patches run again, including statements that were already committed.
	 */
	public final void upgradeDatabase() {
		try {

			try {
				// Pre-check on its own connection. Its failures are only printed, and the main
				// upgrade still goes ahead.
				Connection connection = DatabaseManager.connectExisting("easydoc");
				boolean flag = false;
				// Defaults to 408 so that a missing DB_PATCH row never triggers the fix below.
				double d = 408D;
				PreparedStatement preparedstatement = connection.prepareStatement("SELECT CFG_VALUE FROM CONFIG WHERE CFG_NAME = 'DB_PATCH'");
				ResultSet resultset = preparedstatement.executeQuery();

				if (resultset.next()) {
					d = Double.parseDouble(resultset.getString("cfg_value"));
				}

				resultset.close();
				preparedstatement.close();
				// A stored level below 408 with a SUPPLIER row whose SUP_ID is 0 has DB_PATCH set
				// to 408. The read on the fresh connection below then treats 408 as installed, so
				// SQL patches and migrations at or below 408 are skipped.
				if (d < 408D) {
					preparedstatement = connection.prepareStatement("SELECT SUP_ID FROM SUPPLIER WHERE SUP_ID = 0");
					resultset = preparedstatement.executeQuery();

					if (resultset.next()) {
						flag = true;
					}

					resultset.close();
					preparedstatement.close();
					if (flag && d < 408D) {
						preparedstatement = connection.prepareStatement("UPDATE CONFIG SET CFG_VALUE = '408.0' WHERE CFG_NAME = 'DB_PATCH'");
						preparedstatement.executeUpdate();
						preparedstatement.close();
						System.out.println("DB408 Fixes");
					}
				}

				connection.close();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}

			Connection connection = DatabaseManager.connectExisting("easydoc");
			ProductInfo productinfo = new ProductInfo();
			productinfo.setCode("DB_PATCH");
			productinfo.loadFromDb(connection);

			// Kept unchanged so the log line at the end can compare the old value with the new
			// one.
			String patchValue = productinfo.getValue();
			float installedPatch = 0.0F;
			// An empty value leaves the level at 0, so every patch and migration runs. A
			// non-numeric value throws and aborts the whole upgrade in the outer catch.
			if (!"".equals(productinfo.getValue())) {
				installedPatch = Float.parseFloat(productinfo.getValue());
			}
			maxVersion = installedPatch;

			loadPatches();

			ArrayList arraylist = new ArrayList();
			for (String key : (Set<String>) cache.keySet()) {
				arraylist.add(key);
			}
			// Keys sort as strings. For example, "99" sorts after "410", so patches run in numeric
			// order only while their keys have the same number of digits.
			Collections.sort(arraylist);

			// apply every patch newer than the installed level, in key order
			for (String patchNo : (ArrayList<String>) arraylist) {
				// Compared with the level read at the start, not with maxVersion, so applying one
				// patch never causes a later one to be skipped.
				if (installedPatch < Float.parseFloat(patchNo)) {
					ArrayList patch = (ArrayList) cache.get(patchNo);
					System.out.println((new StringBuilder("Apply patch ")).append(patchNo).toString());
					PreparedStatement preparedstatement1;

					// commit() sits in the loop's update clause, so each statement is committed on
					// its own. If a statement throws, the statements before it stay committed and
					// the rest of the upgrade is abandoned.
					for (Iterator iterator1 = patch.iterator(); iterator1.hasNext(); connection.commit()) {
						String sql = (String) iterator1.next();
						preparedstatement1 = connection.prepareStatement(sql);
						preparedstatement1.executeUpdate();
						preparedstatement1.close();
					}

					if (Float.parseFloat(patchNo) > maxVersion) {
						maxVersion = Float.parseFloat(patchNo);
					}

					// Exact string match on the key, so a key written as "430.0" would not run
					// this step. These steps run on a second connection after the patch's own
					// statements are committed.
					if (patchNo.equals("430")) {
						System.out.println("Data Migrate 440");
						try {
							Connection connection1 = DatabaseManager.connectExisting("easydoc");

							// If this fails, for example because the table already exists, the
							// catch skips every insert below.
							preparedstatement1 = connection1.prepareStatement("CREATE TABLE COLUMN_ORDER(DCN_ID INTEGER IDENTITY, DCN_DOC_NAME VARCHAR, DCN_LAB_CODE VARCHAR, DCN_ORDER INTEGER, DCN_FIXED VARCHAR)");
							preparedstatement1.executeUpdate();
							preparedstatement1.close();

							String columnOrderQuoTotal[] = { "quoID", "quoDescription", "quoSize", "quoUnit", "quoPrice", "quoQty", "quoDiscountColumn", "quoTaxable", "quoTotal" };
							String columnOrderInpTotal[] = { "inpID", "inpDescription", "inpSize", "inpUnit", "inpPrice", "inpQty", "inpDiscountColumn", "inpTaxable", "inpTotal" };
							String columnOrderInvTotal[] = { "invID", "invDescription", "invSize", "invUnit", "invPrice", "invQty", "invDiscountColumn", "invTaxable", "invTotal" };
							String columnOrderPuoTotal[] = { "puoID", "puoDescription", "puoSize", "puoUnit", "puoPrice", "puoQty", "puoDiscountColumn", "puoTaxable", "puoTotal" };
							String columnOrderRecTotal[] = { "recID", "recDescription", "recSize", "recUnit", "recPrice", "recQty", "recDiscountColumn", "recTaxable", "recTotal" };
							String columnOrderDenTotal[] = { "denID", "denDescription", "denSize", "denUnit", "denQty" };
							String columnOrderPksTotal[] = { "pksID", "pksDescription", "pksSize", "pksUnit", "pksOrderQuantity", "pksShipQuantity" };
							String columnOrderOrdTotal[] = { "ordID", "ordDescription", "ordSize", "ordQty", "ordDateOrdered", "ordDateReceived" };
							String columnOrderCrdTotal[] = { "crdID", "crdDescription", "crdSize", "crdUnit", "crdPrice", "crdQty", "crdTaxable", "crdTotal" };
							String columnOrderDebTotal[] = { "debID", "debDescription", "debSize", "debUnit", "debPrice", "debQty", "debTaxable", "debTotal" };
							String columnOrderEplTotal[] = { "eplMarks", "eplCartonNo", "eplDescription", "eplBarCode", "eplNoCTN", "eplQtyPerCTN", "eplQuantity", "eplGW", "eplNW", "eplLength", "eplWidth", "eplHeight",
									"eplCBMPerCTN", "eplCBM" };
							// The last argument names the column to keep fixed. It is empty for
							// documents without a total column.
							insertColumnOrder(connection1, "quo", columnOrderQuoTotal, "quoTotal");
							insertColumnOrder(connection1, "inp", columnOrderInpTotal, "inpTotal");
							insertColumnOrder(connection1, "inv", columnOrderInvTotal, "invTotal");
							insertColumnOrder(connection1, "rec", columnOrderRecTotal, "recTotal");
							insertColumnOrder(connection1, "puo", columnOrderPuoTotal, "puoTotal");
							insertColumnOrder(connection1, "den", columnOrderDenTotal, "");
							insertColumnOrder(connection1, "pks", columnOrderPksTotal, "");
							insertColumnOrder(connection1, "ord", columnOrderOrdTotal, "");
							insertColumnOrder(connection1, "epl", columnOrderEplTotal, "eplCBM");
							insertColumnOrder(connection1, "crd", columnOrderCrdTotal, "crdTotal");
							insertColumnOrder(connection1, "deb", columnOrderDebTotal, "debTotal");
							connection1.close();
						} catch (SQLException sqlexception) {
							sqlexception.printStackTrace();
						}
					} else if (patchNo.equals("441")) {
						System.out.println("Data Migrate 441");
						insertDefaultColumns();
					} else if (patchNo.equals("483")) {
						System.out.println("Data Migrate 484");
						try {
							Connection connection1 = DatabaseManager.connectExisting("easydoc");
							ResultSet resultset;

							// -1 means no Description row was found, and that document then gets
							// no Supplier column. Each block below works the same way: rows after
							// Description shift down by one and Supplier takes the freed slot. For
							// example, Description at 2 moves orders 3, 4, … to 4, 5, …, and
							// Supplier is inserted at 3.
							int orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='quoDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'quo' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(112, 'quo','quoSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='inpDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'inp' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(113, 'inp','inpSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='invDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'inv' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(114, 'inv','invSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							// 'int' gets no rows in the 430 step, so this shift happens only if
							// such rows were added some other way.
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='intDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'int' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(115, 'int','intSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='recDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'rec' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(116, 'rec','recSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='puoDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'puo' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(117, 'puo','puoSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='denDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'den' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(118, 'den','denSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='pksDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'pks' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(119, 'pks','pksSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='ordDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'ord' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(120, 'ord','ordSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='crdDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'crd' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(121, 'crd','crdSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							orderNo = -1;
							preparedstatement1 = connection1.prepareStatement("SELECT DCN_ORDER FROM COLUMN_ORDER WHERE DCN_LAB_CODE ='debDescription'");
							resultset = preparedstatement1.executeQuery();
							if (resultset.next()) {
								orderNo = resultset.getInt("DCN_ORDER");
							}
							resultset.close();
							if (orderNo != -1) {
								preparedstatement1 = connection1.prepareStatement((new StringBuilder("UPDATE COLUMN_ORDER SET DCN_ORDER = DCN_ORDER+1 WHERE DCN_DOC_NAME = 'deb' AND DCN_ORDER > ")).append(orderNo)
										.toString());
								preparedstatement1.executeUpdate();
								preparedstatement1 = connection1
										.prepareStatement((new StringBuilder("INSERT INTO COLUMN_ORDER VALUES(122, 'deb','debSupplier',")).append(orderNo + 1).append(",false)").toString());
								preparedstatement1.executeUpdate();
							}
							connection1.close();
						} catch (SQLException sqlexception) {
							sqlexception.printStackTrace();
						}
						System.out.println("Data Migrate 485");
						try
						{
							CompanyLetterhead companyletterhead = new CompanyLetterhead();
							// Each ratio stays 0 when its file name is blank or the file does not
							// exist.
							double d1 = 0.0D;
							double d2 = 0.0D;
							double d3 = 0.0D;
							if(companyletterhead.getLogo().trim().length() > 0)
							{
								File file = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLogo()).toString());
								if(file.exists())
								{
									BufferedImage bufferedimage = ImageUtil.loadImage(file);
									// Wide logos use 1.25 × height / width, rounded to two places.
									// For 400×200 that is 1.25 × 200 / 400 = 0.625 before
									// rounding. Tall logos use 0.9 × height / width, so 200×400
									// gives 1.8. Square logos give 1.0.
									if(bufferedimage.getWidth() != bufferedimage.getHeight())
										if(bufferedimage.getWidth() > bufferedimage.getHeight())
											d1 = DateUtils.round(1.2499999999999999D * (double)bufferedimage.getHeight() / (double)bufferedimage.getWidth(), 2);
										else
										if(bufferedimage.getWidth() < bufferedimage.getHeight())
											d1 = DateUtils.round(0.90000000000000002D * (double)bufferedimage.getHeight() / (double)bufferedimage.getWidth(), 2);
										else
											d1 = 1.0D;
									else
										d1 = 1.0D;
								}
							}
							if(companyletterhead.getLogo2().trim().length() > 0)
							{
								File file1 = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLogo2()).toString());
								if(file1.exists())
								{
									BufferedImage bufferedimage1 = ImageUtil.loadImage(file1);
									// Same formula as the first logo.
									if(bufferedimage1.getWidth() == bufferedimage1.getHeight())
										d2 = 1.0D;
									else
									if(bufferedimage1.getWidth() > bufferedimage1.getHeight())
										d2 = DateUtils.round(1.2499999999999999D * (double)bufferedimage1.getHeight() / (double)bufferedimage1.getWidth(), 2);
									else
									if(bufferedimage1.getWidth() < bufferedimage1.getHeight())
										d2 = DateUtils.round(0.90000000000000002D * (double)bufferedimage1.getHeight() / (double)bufferedimage1.getWidth(), 2);
								}
							}
							if(companyletterhead.getLetterheadImagePath().trim().length() > 0)
							{
								File file2 = new File((new StringBuilder(String.valueOf(ProductInfo.getDirectory("resource")))).append(File.separator).append(companyletterhead.getLetterheadImagePath()).toString());
								if(file2.exists())
								{
									BufferedImage bufferedimage2 = ImageUtil.loadImage(file2);
									// Plain height / width. For 1000 wide and 250 high this gives
									// 0.25.
									d3 = DateUtils.round((double)bufferedimage2.getHeight() / (double)bufferedimage2.getWidth(), 2);
								}
							}
							Connection connection1 = DatabaseManager.connectExisting("easydoc");
							ProductInfo productinfo1 = new ProductInfo();
							productinfo1.setCode("HED_LOGO_RATIO");
							// Only the larger of the two logo ratios is stored.
							if(d1 > d2)
							{
								productinfo1.setValue(String.valueOf(d1));
							} else
							{
								productinfo1.setValue(String.valueOf(d2));
							}
							productinfo1.saveToDb(connection1);
							// The same object is reused with a new code, and each saveToDb call
							// writes a separate entry.
							productinfo1.setCode("HED_LETTERHEAD_IMAGE_RATIO");
							productinfo1.setValue(String.valueOf(d3));
							productinfo1.saveToDb(connection1);
							connection1.close();
						}
						catch(Exception exception3)
						{
							exception3.printStackTrace();
						}
					}
				}
			}

			// These code-based migrations always run after every SQL patch, whatever their
			// numbers. Each one also raises maxVersion to its own number, even when no SQL patch
			// reached that level.
			if (installedPatch < 253F) {
				if (maxVersion < 253F) {
					maxVersion = 253F;
				}
				System.out.println("Data Migrate 253");
				File file = new File(ProductInfo.getDirectory("recycle"));
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (installedPatch < 363F) {
				if (maxVersion < 363F) {
					maxVersion = 363F;
				}
				System.out.println("Data Migrate 363");
				saveEsbPreference();
			}
			if (installedPatch < 372F) {
				if (maxVersion < 372F) {
					maxVersion = 372F;
				}
				System.out.println("Data Migrate 372");
				insertAveryLabelSizes();
			}
			if (installedPatch < 408F) {
				if (maxVersion < 408F)
					maxVersion = 408F;
				System.out.println("Data Migrate 408");
				shiftItemColumnOrder();
			}
			if (installedPatch < 410F) {
				if (maxVersion < 410F)
					maxVersion = 410F;
				System.out.println("Data Migrate 410");
				shiftDocumentColumnOrder();
			}
			if (installedPatch < 414F) {
				if (maxVersion < 414F) {
					maxVersion = 414F;
				}
				System.out.println("Data Migrate 414");
				shiftColumnIndexes();
			}
			if (installedPatch < 460F) {
				if (maxVersion < 460F) {
					maxVersion = 460F;
				}
				System.out.println("File Patch 460");
				writeLauncherConfig();
			}
			if (installedPatch < 489F) {
				if (maxVersion < 489F) {
					maxVersion = 489F;
				}
				System.out.println("489 Loop reports and fix <folder> & issue");
				escapeReportFolders();
			}
			if (installedPatch < 514F) {
				if (maxVersion < 514F) {
					maxVersion = 514F;
				}
				System.out.println("514 Improve password securtiy");
				migrateSid();
			}
			if (installedPatch < 518F) {
				if (maxVersion < 518F) {
					maxVersion = 518F;
				}
				System.out.println("518 Add columns order");
				insertLitColumns();
			}
			// Called on every run, with no level check here.
			applyDiscountColumnPatch();
			applyLabelIdOrderPatch();
			applyColumnOrderPatch821();

			// Stored in float text form, so 518 is saved as "518.0". That differs from a stored
			// "518", and the log line below then prints both values.
			productinfo.setValue((new StringBuilder()).append(maxVersion).toString());
			productinfo.saveToDb(connection);
			// The level line is printed only while the level stays below 820.
			if (maxVersion < 820F) {
				if (patchValue.equals(productinfo.getValue())) {
					System.out.println((new StringBuilder("DB-P:")).append(patchValue).toString());
				} else {
					System.out.println((new StringBuilder("DB-P:")).append(patchValue).append("/").append(productinfo.getValue()).toString());
				}
			}

			connection.close();
		} catch (DatabaseException databaseexception) {
			databaseexception.printStackTrace();
		} catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
