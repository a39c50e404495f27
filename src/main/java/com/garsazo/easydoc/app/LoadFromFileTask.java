/*
 * Imports documents picked in LoadFileDialog into the current folder, giving each an unused random
 * numeric name with the source's extension. A file whose text contains the ":_:_:" separator is
 * copied as it is; any other file is restored into a temp directory, and its entries are spread
 * over the new document, its .files directory and sibling files. A status name found in sta.id is
 * registered in the database and in AppSettings when it is new. Imported files are added to
 * FileIndex, a finish message runs on a MessageThread, and the frame opens the result.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Loads one or more files chosen in LoadFileDialog into the current folder
 * under random names. Plain documents are copied; backups are unpacked and
 * a status they carry that is not yet known is stored in the database.
 */
final class LoadFromFileTask implements Runnable {

	private ActionHandler2 frame;

	LoadFromFileTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// Any IOException ends the whole run with a stack trace; files copied before it stay in
		// the folder but are neither indexed nor opened.
		try {
			LoadFileDialog loadFromFileDialog = new LoadFileDialog(
					this.frame.frame, this.frame.frame.messages, this.frame.frame.access);
			loadFromFileDialog.showLoadDialog();
			// A cancelled dialog leaves the folder, the indexes and the cursor untouched.
			if (loadFromFileDialog.isConfirmed()) {
				this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String selectedPath = loadFromFileDialog.getSelectedPath();
				// Several picks come back as one string of quoted paths joined by ",", for example
				// "a.inv","b.inv" in quotes; without that separator the string is one plain path.
				if (selectedPath.indexOf("\",\"") < 0) {
					// single file
					selectedPath = com.garsazo.easydoc.util.FileOps
							.readText(new File(loadFromFileDialog
									.getSelectedPath()));
					// selectedPath now holds the file's content rather than its path, so every
					// later step reads the path from the dialog again.
					File file;
					// Content holding ":_:_:" is treated as a finished document; anything else is
					// handled as a backup archive.
					if (selectedPath.indexOf(":_:_:") >= 0) {
						// plain document
						file = new File(this.frame.frame.currentFolder
								+ File.separator
								+ (Math.round(Math.random() * 9.9999999E07) + "")
								+ "."
								+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
										loadFromFileDialog.getSelectedPath())));
						// Math.random() * 9.9999999E07, rounded, gives an integer from 0 to
						// 99,999,999; for example, 0.5 gives 49999999.5, which rounds to 50000000,
						// so the file is "50000000.inv". The name is drawn again until no such
						// file exists.
						do {
							file = new File(this.frame.frame.currentFolder
									+ File.separator
									+ (Math.round(Math.random() * 9.9999999E07) + "")
									+ "."
									+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
											loadFromFileDialog
													.getSelectedPath())));
						} while (file.exists());
						com.garsazo.easydoc.util.FileOps.copyFile(new File(
								loadFromFileDialog.getSelectedPath()), file);
						ArrayList list = new ArrayList();
						list.add(file);
						com.garsazo.easydoc.util.FileIndex.addToIndexes(list);
					} else {
						// backup archive
						File t = new File(loadFromFileDialog.getSelectedPath());
						File tmpBackup = new File(com.garsazo.easydoc.report.ProductInfo
								.getDirectory("temp"), t.getName());
						// The temp directory is named after the archive, so it is removed and
						// recreated before restoreBackup unpacks the archive into it.
						tmpBackup.delete();
						tmpBackup.mkdir();
						com.garsazo.easydoc.util.CustomerStore.restoreBackup(t,
								tmpBackup, false);
						// The new name is fixed before the entries are read, because the .files
						// directory and the sibling copies are named from it.
						do {
							file = new File(this.frame.frame.currentFolder
									+ File.separator
									+ (Math.round(Math.random() * 9.9999999E07) + "")
									+ "."
									+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
											loadFromFileDialog
													.getSelectedPath())));
						} while (file.exists());
						// Stays empty unless the archive holds sta.id, and an empty value skips
						// status registration below.
						String statusCheck = "";
						String[] files;
						if ((files = tmpBackup.list()) != null) {
							for (int i = 0; i < files.length; i++) {
								String string = files[i];
								if ((t = new File(tmpBackup.getAbsoluteFile(),
										string)).exists()) {
									// sta.id carries the status name that SaveAsTask writes; only
									// its trimmed first line is used.
									if (t.getName().equals("sta.id")) {
										statusCheck = com.garsazo.easydoc.util.FileOps
												.readFirstLine(t).trim();
									} else if (t.isDirectory()) {
										// A directory entry becomes "<newName>.files" in the
										// current folder, for example "50000000.inv.files".
										com.garsazo.easydoc.util.FileOps.copyTree(
												t, new File(
														this.frame.frame.currentFolder,
														file.getName()
																+ ".files"));
									} else {
										// An entry whose extension differs from the archive's is
										// kept beside the document as "<newName>.<its extension>";
										// continue skips the document copy below.
										if (!com.garsazo.easydoc.util.DateUtils
												.getExtension(t)
												.equalsIgnoreCase(
														com.garsazo.easydoc.util.DateUtils
																.getExtension(new File(
																		loadFromFileDialog
																				.getSelectedPath())))) {
											com.garsazo.easydoc.util.FileOps
													.copyFile(
															t,
															new File(file
																	.getParent(),
																	file.getName()
																			+ "."
																			+ com.garsazo.easydoc.util.DateUtils
																					.getExtension(t)));
											continue;
										}
										// An entry with the archive's own extension becomes the
										// imported document under the new name.
										com.garsazo.easydoc.util.FileOps.copyFile(t,
												new File(file.getParent(), file
														.getName()));
									}
								}
							}
						}

						String[] tempFields;
						// A status is registered only when all of these hold: sta.id gives a
						// non-empty name; the document's first line has at least four ":_:_:"
						// fields; the indexed name for the fourth field (first 7 characters
						// dropped) differs from sta.id, ignoring case; and no indexed status has
						// exactly that name.
						if ((statusCheck.length() > 0)
								&& ((tempFields = com.garsazo.easydoc.util.FileOps
								.readFirstLine(file).split(":_:_:")) != null)
								&& (tempFields.length >= 4)
								&& (!statusCheck
										.equalsIgnoreCase((String) AppSettings.documentIndex
												.get(tempFields[3]
														.substring(7))))
								&& (!AppSettings.documentIndex
										.containsValue(statusCheck))) {
							// The new status id comes from AppUtils.queryCount on STATUS. The
							// status is saved, added to printerSettings and to documentIndex under
							// its id as a string, and markStatus writes the id into the document.
							Connection conn;
							try {
								conn = com.garsazo.easydoc.util.DatabaseManager
										.connectExisting("easydoc");
								com.garsazo.easydoc.report.Status status = new com.garsazo.easydoc.report.Status();
								status.setId(AppUtils.queryCount(
										conn, "STATUS"));
								status.setName(statusCheck);
								status.save(conn);
								conn.close();
								AppSettings.printerSettings.add(status);
								AppSettings.documentIndex.put(
										status.getId() + "", status.getName());
								com.garsazo.easydoc.report.Document3.markStatus(
										file, status.getId());
							} catch (com.garsazo.easydoc.util.DatabaseException databaseException) {
								databaseException.printStackTrace();
							} catch (SQLException sqlException) {
								sqlException.printStackTrace();
							}
						}

						ArrayList list = new ArrayList();
						list.add(file);
						com.garsazo.easydoc.util.FileIndex.addToIndexes(list);
					}

					// The finish message runs on its own thread before the document is opened.
					new com.garsazo.easydoc.util.MessageThread(this.frame.frame,
							this.frame.frame.messages.translate("ccFrame.loadFromFileFinish"))
							.start();
					this.frame.frame.openFile(file);
				} else {
					// multiple
					selectedPath = loadFromFileDialog.getSelectedPath();
					// Dropping the first and last characters removes the outer quotes, and
					// splitting on the quote-comma-quote separator gives each path, for example
					// a.inv and b.inv.
					String[] selectedPaths = selectedPath.substring(1,
							selectedPath.length() - 1).split("\",\"");
					ArrayList list = new ArrayList();
					for (int i = 0; i < selectedPaths.length; i++) {
						String fileContent;
						// Each pick is classified by its own content, so one selection may mix
						// documents and archives.
						if ((fileContent = com.garsazo.easydoc.util.FileOps
								.readText(new File(selectedPaths[i]))).indexOf(":_:_:") >= 0) {
							// plain document
							File file = new File(this.frame.frame.currentFolder
									+ File.separator
									+ (Math.round(Math.random() * 9.9999999E07) + "")
									+ "."
									+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
											selectedPaths[i])));
							do {
								file = new File(this.frame.frame.currentFolder
										+ File.separator
										+ (Math.round(Math.random() * 9.9999999E07) + "")
										+ "."
										+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
												selectedPaths[i])));
							} while (file.exists());
							com.garsazo.easydoc.util.FileOps.copyFile(new File(
									selectedPaths[i]),
									file);
							list.add(file);
						} else {
							// backup archive
							File t = new File(selectedPaths[i]);
							File tmpBackup = new File(com.garsazo.easydoc.report.ProductInfo
									.getDirectory("temp"), t.getName());
							tmpBackup.delete();
							tmpBackup.mkdir();
							com.garsazo.easydoc.util.CustomerStore.restoreBackup(t,
									tmpBackup, false);
							File file = t;
							do {
								file = new File(this.frame.frame.currentFolder
										+ File.separator
										+ (Math.round(Math.random() * 9.9999999E07) + "")
										+ "."
										+ com.garsazo.easydoc.util.DateUtils.getExtension(new File(
												selectedPaths[i])));
							} while (file.exists());
							String statusCheck = "";
							String[] files;
							if ((files = tmpBackup.list()) != null) {
								for (int j = 0; j < files.length; j++) {
									String string = files[j];
									if ((t = new File(tmpBackup
											.getAbsoluteFile(), string))
											.exists()) {
										if (t.getName().equals("sta.id")) {
											statusCheck = com.garsazo.easydoc.util.FileOps
													.readFirstLine(t).trim();
										} else if (t.isDirectory()) {
											com.garsazo.easydoc.util.FileOps.copyTree(
													t, new File(
															this.frame.frame.currentFolder,
															file.getName()
																	+ ".files"));
										} else {
											if (!com.garsazo.easydoc.util.DateUtils
													.getExtension(t)
													.equalsIgnoreCase(
															com.garsazo.easydoc.util.DateUtils
																	.getExtension(new File(
																			selectedPaths[i])))) {
												com.garsazo.easydoc.util.FileOps
														.copyFile(
																t,
																new File(
																		file.getParent(),
																		file.getName()
																				+ "."
																				+ com.garsazo.easydoc.util.DateUtils
																						.getExtension(t)));
												continue;
											}
											com.garsazo.easydoc.util.FileOps.copyFile(
													t,
													new File(file.getParent(),
															file.getName()));
										}
									}
								}
							}

							String[] tempFields;
							// Same status rule as for a single archive: a non-empty sta.id, at
							// least four fields, and a name not already indexed.
							if ((statusCheck.length() > 0)
									&& ((tempFields = com.garsazo.easydoc.util.FileOps
									.readFirstLine(file).split(":_:_:")) != null)
									&& (tempFields.length >= 4)
									&& (!statusCheck
											.equalsIgnoreCase((String) AppSettings.documentIndex
													.get(tempFields[3]
															.substring(7))))
									&& (!AppSettings.documentIndex
											.containsValue(statusCheck))) {
								Connection conn;
								try {
									conn = com.garsazo.easydoc.util.DatabaseManager
											.connectExisting("easydoc");
									com.garsazo.easydoc.report.Status status = new com.garsazo.easydoc.report.Status();
									status.setId(AppUtils
											.queryCount(conn, "STATUS"));
									status.setName(statusCheck);
									status.save(conn);
									conn.close();
									AppSettings.printerSettings.add(status);
									AppSettings.documentIndex.put(
											status.getId() + "",
											status.getName());
									com.garsazo.easydoc.report.Document3.markStatus(
											file, status.getId());
								} catch (com.garsazo.easydoc.util.DatabaseException databaseException) {
									databaseException.printStackTrace();
								} catch (SQLException sqlException) {
									sqlException.printStackTrace();
								}
							}

							list.add(file);
						}
					}

					// All imports are indexed in one call, and one message is shown after the
					// loop.
					com.garsazo.easydoc.util.FileIndex.addToIndexes(list);
					new com.garsazo.easydoc.util.MessageThread(this.frame.frame,
							this.frame.frame.messages.translate("ccFrame.loadFromFileFinish"))
							.start();
					// openFiles takes an array, so the list is copied element by element.
					File[] array = new File[list.size()];
					for (int k = 0; k < list.size(); k++) {
						array[k] = (File) list.get(k);
					}
					this.frame.frame.openFiles(array);
				}
			}
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}
}
