/*
 * Exports selected documents as backup archives through SaveAsDialog. For each document it stages
 * a temp directory holding the document, its .files tree, the files from listVersionFiles, and a
 * sta.id with the status name when documentIndex knows the document's status id. It then hands
 * that directory to createBackupSilently. One selection writes to the dialog's file name; several
 * write one archive each into it as a directory. LoadFromFileTask reads this layout back.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Asks for a destination via SaveAsDialog, then packs each selected document
 * (with its status id, .files directory and related files) into a backup
 * there and shows a completion message.
 */
final class SaveAsTask implements Runnable {

	private ActionHandler2 frame;

	SaveAsTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// With nothing selected, only a hint runs on a MessageThread.
		if ((this.frame.frame.selectedFiles != null)
				&& (this.frame.frame.selectedFiles.length > 0)) {
			try {
				SaveAsDialog saveAsDialog = new SaveAsDialog(
						this.frame.frame, this.frame.frame.messages,
						this.frame.frame.selectedFiles);
				saveAsDialog.showDialog();
				// Cancelling ends the task here, before any document is read.
				if (!saveAsDialog.isConfirmed()) {
					return;
				}

				if (this.frame.frame.selectedFiles.length == 1) {
					File file = this.frame.frame.selectedFiles[0];
					com.garsazo.easydoc.report.Document3 document = com.garsazo.easydoc.report.Document3
							.loadDocument(file);
					// A non-empty password must be confirmed in PasswordDialog3; refusing ends the
					// export with nothing written.
					if (document.getPassword().length() > 0) {
						PasswordDialog3 passwordDialog = new PasswordDialog3(
								this.frame.frame, this.frame.frame.messages,
								document.getPassword(), document.getNumber());
						passwordDialog.showDialog();
						if (!passwordDialog.isConfirmed()) {
							return;
						}
					}

					// The staging directory is named by the current millisecond count so that each
					// export gets a fresh folder.
					Object object = new File(
							com.garsazo.easydoc.report.ProductInfo
									.getDirectory("temp"),
							System.currentTimeMillis() + "");
					((File) object).mkdirs();

					// The status id is looked up as a string key, and its indexed name is written
					// to sta.id so the importer can match or re-create the status by name.
					if (AppSettings.documentIndex
							.containsKey(document.getStaId() + "")) {
						File staId = new File((File) object, "sta.id");
						staId.createNewFile();
						com.garsazo.easydoc.util.FileOps.writeText(new File(
								(File) object, "sta.id"), (String) AppSettings.documentIndex
								.get(document.getStaId() + ""));
					}

					com.garsazo.easydoc.util.FileOps.copyFileToDir(file,
							(File) object);
					file = new File(file.getParent(), file.getName()
							+ ".files");
					// The companion directory is copied into staging as "<name>.files", cleared
					// and recreated first.
					if (file.exists()) {
						File file3 = new File((File) object,
								this.frame.frame.selectedFiles[0].getName()
										+ ".files");
						file3.delete();
						file3.mkdir();
						com.garsazo.easydoc.util.FileOps.copyTree(file, file3);
					}

					ArrayList versionFiles = com.garsazo.easydoc.util.FileOps
							.listVersionFiles(this.frame.frame.selectedFiles[0]);
					Iterator versionIterator = versionFiles.iterator();
					while (versionIterator.hasNext()) {
						File file2 = (File) versionIterator.next();
						com.garsazo.easydoc.util.FileOps.copyFileToDir(file2,
								(File) object);
					}

					// With one selection, the dialog's file name is the full archive path.
					File output = new File(saveAsDialog.getFileName());
					com.garsazo.easydoc.util.CustomerStore.createBackupSilently(
							(File) object, output, false);
					com.garsazo.easydoc.util.ConfigStore
							.showMessage(
									this.frame.frame,
									this.frame.frame.messages
											.translate("ccFrame.saveAsFile"),
									this.frame.frame.messages
											.translate("ccFrame.saveAsFile"),
									new String[] { this.frame.frame.messages
											.translate("ccFrame.saveAsFileFinish") },
									null);
				} else {
					for (int i = 0; i < this.frame.frame.selectedFiles.length; i++) {
						File file = this.frame.frame.selectedFiles[i];
						com.garsazo.easydoc.report.Document3 document = com.garsazo.easydoc.report.Document3
								.loadDocument(file);
						if (document.getPassword().length() > 0) {
							PasswordDialog3 accountPasswordDialog = new PasswordDialog3(
									this.frame.frame, this.frame.frame.messages,
									document.getPassword(), document.getNumber());
							accountPasswordDialog.showDialog();
							// In a multi-file export, a refused password skips only that document;
							// the others are still saved.
							if (!accountPasswordDialog.isConfirmed()) {
								continue;
							}
						}

						Object object = new File(
								com.garsazo.easydoc.report.ProductInfo
										.getDirectory("temp"),
								System.currentTimeMillis() + "");
						((File) object).mkdirs();

						if (AppSettings.documentIndex.containsKey(document
								.getStaId() + "")) {
							File staId = new File((File) object, "sta.id");
							staId.createNewFile();
							com.garsazo.easydoc.util.FileOps.writeText(new File(
									(File) object, "sta.id"),
									(String) AppSettings.documentIndex.get(document
											.getStaId() + ""));
						}

						com.garsazo.easydoc.util.FileOps.copyFileToDir(file,
								(File) object);
						File filesDir = new File(file.getParent(), file.getName()
								+ ".files");
						if (filesDir.exists()) {
							File file2 = new File((File) object, file.getName()
									+ ".files");
							file2.delete();
							file2.mkdir();
							com.garsazo.easydoc.util.FileOps.copyTree(filesDir,
									file2);
						}

						ArrayList versionFiles = com.garsazo.easydoc.util.FileOps
								.listVersionFiles(file);
						Iterator versionIterator = versionFiles.iterator();
						while (versionIterator.hasNext()) {
							File file4 = (File) versionIterator.next();
							com.garsazo.easydoc.util.FileOps.copyFileToDir(file4,
									(File) object);
						}

						String text = "";

						// The archive name comes from the first ":_:_:" field of the document's
						// first line; a read failure is swallowed.
						try {
							String firstLine = com.garsazo.easydoc.util.FileOps
									.readFirstLine(file);
							String[] parts = firstLine.split(":_:_:");
							text = parts[0];
						} catch (IOException ioException) {
						}

						// Here the dialog's file name is the target directory, and each archive is
						// named toFileName of the first field plus the document's extension; for
						// example, first line "Offer 7:_:_:..." in "x.inv" gives toFileName("Offer
						// 7") + ".inv".
						File output = new File(saveAsDialog.getFileName(),
								com.garsazo.easydoc.util.DateUtils.toFileName(text)
										+ "." + com.garsazo.easydoc.util.DateUtils.getExtension(file));
						com.garsazo.easydoc.util.CustomerStore.createBackupSilently(
								(File) object, output, false);
					}

					// One completion message is shown after the whole loop.
					com.garsazo.easydoc.util.ConfigStore
							.showMessage(
									this.frame.frame,
									this.frame.frame.messages
											.translate("ccFrame.saveAsFile"),
									this.frame.frame.messages
											.translate("ccFrame.saveAsFile"),
									new String[] { this.frame.frame.messages
											.translate("ccFrame.saveAsFileFinish") },
									null);
				}
			} catch (IOException ioException) {
				// An IOException from any step stops the export with a stack trace; archives
				// already written remain.
				ioException.printStackTrace();
			}
		} else {
			new com.garsazo.easydoc.util.MessageThread(this.frame.frame,
					this.frame.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}
}
