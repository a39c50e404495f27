/*
 * Exercises folder handling in the main window: creating a folder through AccountDialog, indexing
 * a document into it and seeing it listed, keeping a picked document type across a search, opening
 * a locked folder with Enter, removing a moved document from the list on the event thread, and
 * dragging a document whose name holds a comma onto another folder. All tests share the main
 * window from Ui.main() and use Ui.await for work finished on other threads. listedInvoice bundles
 * the write, index, open and wait steps that the later tests need before they act on a listed
 * document.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.SizedComboBox;

/** The main window's New Folder: the folder is saved, shows in the folder list, and lists the documents indexed in it; a folder of some types lists the type picked. */
public class FolderJobsTest {

	@Test
	public void newFolderShowsInTheFolderListAndListsItsIndexedDocuments() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "NEW_FOLDER");
		AccountDialog dialog = Ui.window(AccountDialog.class);
		// The dialog's first text field takes the folder's name.
		Ui.edt(() -> Ui.all(dialog, JTextField.class).get(0).setText("Folder Jobs"));
		Ui.click(dialog, main.messages.translate("button.save"));
		Ui.await("folder saved", () -> !dialog.isShowing());
		// isSaved tells a completed Save apart from the dialog closing any other way.
		assertTrue("the dialog saved the folder", dialog.isSaved());
		// The folder's directory comes from the account the dialog saved.
		File folder = dialog.getAccount().getFile();
		assertTrue(folder.isDirectory());

		// a document saved into it the way the editors do: its record, then the folder's index
		Invoice invoice = new Invoice();
		invoice.setNumber("INV-FOLDER-1");
		invoice.setDate(new Timestamp(System.currentTimeMillis()));
		File file = new File(folder, "27182818.inv");
		FileOps.writeText(file, invoice.toRecordLine());
		// A raw ArrayList, matching what FileIndex.addToIndexes accepts.
		ArrayList files = new ArrayList();
		files.add(file);
		FileIndex.addToIndexes(files);

		// the folder list (rebuilt by the dialog's task) holds its button; opening it lists the document
		Ui.openFolder(main, folder, "Folder Jobs");
		Ui.await("the document is listed", () -> main.tableModel.containsFile(file));
	}

	@Test
	public void aFolderOfSomeTypesListsTheTypePickedInItsTypeList() throws Exception {
		AppSettings main = Ui.main();
		Document2 account = new Document2();
		account.setName("Folder Receipts Notes");
		// setGroups gets the type list exactly as written; the loop below looks for rec among the
		// type list's items.
		account.setGroups(",rec,den");
		AccountDialog dialog = new AccountDialog(null, main, main.messages, account);
		// The dialog is saved directly without being shown, so updateLeftPane is then run on the
		// event thread to rebuild the folder list before its button is used.
		dialog.save();
		assertTrue("the dialog saved the folder", dialog.isSaved());
		Ui.edt(main::updateLeftPane);
		Ui.openFolder(main, account.getFile(), "Folder Receipts Notes");

		// the type list holds the folder's types; Receipt picked and searched for, the list rebuilt keeps it
		String[] kept = new String[1];
		Ui.edt(() -> {
			SizedComboBox types = main.documentTypeCombo;
			// Selects the item whose extension is rec; if none matches, the selection stays as it
			// was and the assertion fails.
			for (int i = 0; i < types.getItemCount(); i++) {
				if ("rec".equals(((DocumentRecord) types.getItemAt(i)).getExt())) {
					types.setSelectedIndex(i);
				}
			}
			// postActionEvent runs the search field's action inside this same event-thread task,
			// so the item read next already reflects any rebuild of the list.
			main.searchField.postActionEvent();
			kept[0] = ((DocumentRecord) main.documentTypeCombo.getSelectedItem()).getExt();
		});
		assertEquals("rec", kept[0]);
	}

	@Test
	public void enterInTheFolderPasswordFieldOpensTheFolderWithTheRightPassword() throws Exception {
		AppSettings main = Ui.main();
		Document2 folder = new Document2();
		folder.setName("Locked Folder Jobs");
		// The passcode is stored in the form AppUtils.encryptBase64 produces, while the plain text
		// is typed into the field below.
		folder.setPasscode(AppUtils.encryptBase64("open sesame"));
		Boolean[] authorized = new Boolean[1];
		// authorize is queued with invokeLater because it returns only after its dialog closes;
		// its result lands in the array, where null means it has not returned yet.
		SwingUtilities.invokeLater(() -> authorized[0] = folder.authorize(main, main.messages));
		PasswordDialog2 dialog = Ui.window(PasswordDialog2.class);
		JPasswordField field = Ui.all(dialog, JPasswordField.class).get(0);
		Ui.edt(() -> {
			field.setText("open sesame");
			// postActionEvent stands in for pressing Enter in the password field.
			field.postActionEvent();
		});
		Ui.await("the password taken on Enter", () -> authorized[0] != null);
		assertTrue(authorized[0]);
	}

	@Test
	public void aDocumentMovedOutOfTheFolderShownLeavesItsListOnTheEventThread() throws Exception {
		AppSettings main = Ui.main();
		File file = listedInvoice(main, Ui.newFolder(main, "Move Out Jobs"), "Move Out Jobs", "INV-MOVE-1", "31415926.inv");
		// A CopyOnWriteArrayList, because model events may be recorded on any thread while the
		// test thread reads the list.
		java.util.List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Each model change records whether it arrived on the event dispatch thread.
		Ui.edt(() -> main.tableModel.addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
		// what the list's Move to does once the document has gone to another folder
		Ui.edt(() -> main.processFiles(new File[] { file }));
		Ui.await("the document left the list", () -> !main.tableModel.containsFile(file) && !onEventThread.isEmpty());
		// The pause lets late model events arrive before the check that none came off the event
		// thread.
		Thread.sleep(500);
		assertTrue("the list changed on the event thread only: " + onEventThread, !onEventThread.contains(false));
	}

	@Test
	public void aDocumentWithACommaInItsNameDraggedOntoAnotherFolderMovesThere() throws Exception {
		AppSettings main = Ui.main();
		File from = Ui.newFolder(main, "Comma Drag From");
		File to = Ui.newFolder(main, "Comma Drag To");
		File file = listedInvoice(main, from, "Comma Drag From", "INV-COMMA-1", "2718,2818.inv");

		// the document picked in the list and dragged onto the other folder's button
		Ui.edt(() -> {
			for (int row = 0; row < main.table.getRowCount(); row++) {
				// Column -1 of this table's values gives the row's File, matched by name to select
				// the document's row.
				if (file.getName().equals(((File) main.table.getValueAt(row, -1)).getName())) {
					main.table.setRowSelectionInterval(row, row);
				}
			}
		});
		// The transferable is built from the table's selection, as a real drag from the list would
		// build it.
		Transferable dragged = new FileListTransferHandler(main).createTransferable(main.table);
		DropTarget target = null;
		// The target is the last button whose text contains the destination folder's name.
		for (AbstractButton b : Ui.all(main.getContentPane(), AbstractButton.class)) {
			if (b.getText() != null && b.getText().contains("Comma Drag To")) {
				target = b.getDropTarget();
			}
		}
		// A drop event with no real drag session: it returns the prepared transferable, and its
		// accept, reject and complete calls do nothing.
		DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
			public Transferable getTransferable() {
				return dragged;
			}

			public void acceptDrop(int dropAction) {
			}

			public void rejectDrop() {
			}

			public void dropComplete(boolean success) {
			}
		};
		DropTarget onto = target;
		Ui.edt(() -> onto.drop(drop));
		// The file must exist in the target folder under the same comma-holding name and be gone
		// from where it was.
		assertTrue("the document moved into the folder", new File(to, "2718,2818.inv").isFile() && !file.exists());
	}

	/** Writes an invoice into the folder, indexes it and opens the folder until the list shows it. */
	private static File listedInvoice(AppSettings main, File folder, String folderName, String number, String fileName) throws Exception {
		Invoice invoice = new Invoice();
		invoice.setNumber(number);
		invoice.setDate(new Timestamp(System.currentTimeMillis()));
		File file = new File(folder, fileName);
		FileOps.writeText(file, invoice.toRecordLine());
		ArrayList files = new ArrayList();
		files.add(file);
		FileIndex.addToIndexes(files);
		Ui.openFolder(main, folder, folderName);
		Ui.await("the document is listed", () -> main.tableModel.containsFile(file));
		return file;
	}
}
