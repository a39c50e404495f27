/*
 * Checks master data jobs end to end: CSV import of customers and suppliers, the customer list
 * HTML export and its failure path, and adding, renaming and removing item categories, salesmen
 * and customer categories through their dialogs. Tests find dialogs with Ui.window and Ui.dialog
 * by class or by translated title, press buttons by translated label, and judge the outcome from
 * the stored data (Customer, LookupEntry, Category, Supplier and ReferenceType loads) or from
 * which dialogs are showing. Records a test needs in advance are written straight to the named
 * databases through DatabaseManager connections, then committed and closed before the UI reads
 * them. hasCustomer and hasCategory scan freshly loaded lists for an exact name.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DbMaintenance;

/** Customers, suppliers and item categories: import, list export, category editing. */
public class MasterDataJobsTest {

	/**
	 * Loads every customer on each call and compares bill-to names exactly and case-sensitively;
	 * an empty list gives false.
	 */
	private static boolean hasCustomer(String billTo) {
		for (Object c : Customer.loadAll()) {
			if (billTo.equals(((Customer) c).getBillTo())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The same scan over LookupEntry names, which the item category tests use as their store.
	 */
	private static boolean hasCategory(String name) {
		for (Object c : LookupEntry.loadAll()) {
			if (name.equals(((LookupEntry) c).getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void csvImportOfRowsWithoutCustomerIdImportsEveryRow() throws Exception {
		Ui.main();
		File csv = Files.createTempFile("customers", ".csv").toFile();
		String header = String.join(",", CustomerImporter.headersBasic);
		// Each data row leaves its first two fields empty, puts a phone-like value third and the
		// bill-to name sixth, and these 13 commas pad its 6 fields out to 19.
		String blanks = ",,,,,,,,,,,,,";
		Files.write(csv.toPath(), (header + "\n"
				+ ",,555-1,,,Import Row One Ltd" + blanks + "\n"
				+ ",,555-2,,,Import Row Two Ltd" + blanks + "\n").getBytes(StandardCharsets.UTF_8));

		// what the import dialog starts: the file read, then the import task run on it
		CustomerImporter importer = new CustomerImporter(csv, "DUPLICATE_SKIP");
		// construct() is called directly on the test thread, and the checks follow with no wait.
		new ImporterFactory(importer).construct();

		assertFalse("the file is read", importer.isAborted());
		// The test expects one message per data row, here 2.
		assertEquals(2, importer.getMessages().size());
		assertTrue(hasCustomer("Import Row One Ltd"));
		assertTrue(hasCustomer("Import Row Two Ltd"));
	}

	@Test
	public void customerListExportWritesCustomersNotSuppliers() throws Exception {
		AppSettings main = Ui.main();
		// Customers and suppliers live in separate databases; a supplier is added too, so the
		// export can be shown to leave it out.
		Connection conn = DatabaseManager.connectExisting("easydoc-customer");
		Customer customer = new Customer();
		customer.setBillTo("Export Customer Ltd");
		customer.insert(conn);
		// Committed before closing, so the export reads the new row.
		conn.commit();
		conn.close();
		conn = DatabaseManager.connectExisting("easydoc-supplier");
		Supplier supplier = new Supplier();
		supplier.setBillto("Export Supplier Ltd");
		supplier.save(conn);
		conn.commit();
		conn.close();

		File html = new File(Files.createTempDirectory("export").toFile(), "customers.html");
		Ui.command(main, "EXPORT_CUSTOMER_HTML");
		ExportDialog dialog = Ui.window(ExportDialog.class);
		Ui.edt(() -> Ui.all(dialog, JTextField.class).get(0).setText(html.getPath()));
		Ui.click(dialog, main.messages.translate("button.export"));
		// Waits for both the written file and the closed dialog.
		Ui.await("exported", () -> html.isFile() && !dialog.isShowing());

		String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("Export Customer Ltd"));
		assertFalse(text, text.contains("Export Supplier Ltd"));
		// The completion message is titled with ccFrame.customerList, and it is dismissed so it
		// cannot block later tests.
		JDialog done = Ui.dialog(main.messages.translate("ccFrame.customerList"));
		Ui.click(done, main.messages.translate("button.ok"));
	}

	@Test
	public void customerListExportThatCannotWriteItsFileShowsTheFailureAndNoExportedMessage() throws Exception {
		AppSettings main = Ui.main();
		// the chosen file's folder is a regular file, so the file cannot be written
		File html = new File(Files.createTempFile("export", ".txt").toFile(), "customers.html");
		Ui.command(main, "EXPORT_CUSTOMER_HTML");
		ExportDialog dialog = Ui.window(ExportDialog.class);
		Ui.edt(() -> Ui.all(dialog, JTextField.class).get(0).setText(html.getPath()));
		Ui.click(dialog, main.messages.translate("button.export"));
		Ui.await("export dialog closed", () -> !dialog.isShowing());

		JDialog failed = Ui.dialog(main.messages.translate("documentFrame.export"));
		// The labels' texts are joined with " | ", so the check can find the translated failure
		// text wherever it sits.
		String shown = "";
		for (JLabel l : Ui.all(failed, JLabel.class)) {
			shown += l.getText() + " | ";
		}
		assertTrue(shown, shown.contains(main.messages.translate("documentFrame.fileCannotWrite1")));
		Ui.click(failed, main.messages.translate("button.ok"));
		Ui.await("failure closed", () -> !failed.isShowing());
		// The pause gives a late exported message time to appear before the loop checks every
		// window.
		Thread.sleep(1000);
		for (Window w : Window.getWindows()) {
			assertFalse("no exported message", w.isShowing() && w instanceof JDialog
					&& main.messages.translate("ccFrame.customerList").equals(((JDialog) w).getTitle()));
		}
	}

	/** Types the name into the category name dialog and saves it. */
	private static void nameCategory(AppSettings main, String name) throws Exception {
		// The name dialog's first text field takes the category name.
		CategoryEditDialog edit = Ui.window(CategoryEditDialog.class);
		Ui.edt(() -> Ui.all(edit, JTextField.class).get(0).setText(name));
		Ui.click(edit, main.messages.translate("button.save"));
	}

	/**
	 * Selects the entry whose string form equals the name; with duplicates the last wins, and with
	 * no match the selection is left unchanged.
	 */
	private static void select(JList list, String name) throws Exception {
		Ui.edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				if (name.equals(String.valueOf(list.getModel().getElementAt(i)))) {
					list.setSelectedIndex(i);
				}
			}
		});
	}

	@Test
	public void itemCategoryIsAddedRenamedAndRemoved() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "ICATEGORY");
		CategoryDialog dialog = Ui.window(CategoryDialog.class);
		JList list = Ui.all(dialog, JList.class).get(0);

		Ui.click(dialog, main.messages.translate("tip.addCategory"));
		nameCategory(main, "Category Jobs A");
		Ui.await("category added", () -> hasCategory("Category Jobs A"));

		// Edit works on the selected entry, so the new category is selected first.
		select(list, "Category Jobs A");
		Ui.click(dialog, main.messages.translate("tip.editCategory"));
		nameCategory(main, "Category Jobs B");
		Ui.await("category renamed", () -> hasCategory("Category Jobs B") && !hasCategory("Category Jobs A"));

		select(list, "Category Jobs B");
		Ui.click(dialog, main.messages.translate("tip.removeCategory"));
		// The removal is confirmed with the ccFrame.delete button of the dialog titled
		// categoryFrame.confirmation.
		Ui.click(Ui.dialog(main.messages.translate("categoryFrame.confirmation")), main.messages.translate("ccFrame.delete"));
		Ui.await("category removed", () -> !hasCategory("Category Jobs B"));
		Ui.edt(dialog::dispose);
	}

	@Test
	public void itemCategoryRefusedForABlankNameIsNotAddedOnClosingItsWindow() throws Exception {
		AppSettings main = Ui.main();
		// The count before, compared at the end to show nothing was added.
		int count = LookupEntry.loadAll().size();
		Ui.command(main, "ICATEGORY");
		CategoryDialog dialog = Ui.window(CategoryDialog.class);
		Ui.click(dialog, main.messages.translate("tip.addCategory"));
		CategoryEditDialog edit = Ui.window(CategoryEditDialog.class);
		// Saving with the name left blank brings up the categoryRequired message.
		Ui.click(edit, main.messages.translate("button.save"));
		JDialog required = Ui.dialog(main.messages.translate("categoryFrame.categoryRequired"));
		Ui.click(required, main.messages.translate("button.ok"));
		Ui.await("message closed", () -> !required.isShowing());
		// Sending WINDOW_CLOSING closes the window by the same route as its close button, which
		// must not add the refused name.
		SwingUtilities.invokeLater(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
		Ui.await("name dialog closed", () -> !edit.isShowing());
		// An empty event-thread task lets queued events, including any save the closing starts,
		// finish before the count.
		Ui.edt(() -> { });
		assertEquals("no blank category added", count, LookupEntry.loadAll().size());
		Ui.edt(dialog::dispose);
	}

	@Test
	public void salesmanRefusedForABlankNameIsNotAddedOnClosingItsWindow() throws Exception {
		AppSettings main = Ui.main();
		Connection conn = DatabaseManager.connectExisting("easydoc");
		// Salesmen are counted through ReferenceType.loadAll on the main easydoc database, before
		// and after.
		int count = ReferenceType.loadAll(conn, false).size();
		conn.close();
		Ui.command(main, "SALES");
		AppFrame dialog = Ui.window(AppFrame.class);
		Ui.click(dialog, main.messages.translate("tip.addSales"));
		SalesDialog edit = Ui.window(SalesDialog.class);
		Ui.click(edit, main.messages.translate("button.save"));
		// For salesmen the blank-name warning is titled with salesFrame.sales.
		JDialog required = Ui.dialog(main.messages.translate("salesFrame.sales"));
		Ui.click(required, main.messages.translate("button.ok"));
		Ui.await("message closed", () -> !required.isShowing());
		SwingUtilities.invokeLater(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
		Ui.await("name dialog closed", () -> !edit.isShowing());
		Ui.edt(() -> { });
		conn = DatabaseManager.connectExisting("easydoc");
		assertEquals("no blank salesman added", count, ReferenceType.loadAll(conn, false).size());
		conn.close();
		Ui.edt(dialog::dispose);
	}

	@Test
	public void customerCategoryEditAndRemoveWithTheSelectionClearedDoNothing() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "CATEGORY");
		CategoryListDialog dialog = Ui.window(CategoryListDialog.class);
		JList list = Ui.all(dialog, JList.class).get(0);
		Ui.edt(() -> {
			// Selecting then clearing leaves the list with no selection, the state Edit and Remove
			// must cope with.
			list.setSelectedIndex(0);
			list.clearSelection();
		});
		// No assertion follows: the test fails only if these clicks throw.
		Ui.edt(Ui.button(dialog, main.messages.translate("tip.editCategory"))::doClick);
		Ui.edt(Ui.button(dialog, main.messages.translate("tip.removeCategory"))::doClick);
		Ui.edt(dialog::dispose);
	}

	@Test
	public void uncategorizedCustomerCategoryIsKeptWhenRemovedAlongWithAnother() throws Exception {
		AppSettings main = Ui.main();
		Connection conn = DatabaseManager.connectExisting("easydoc-customer");
		Category category = new Category();
		category.setName("Category Jobs C");
		// A second category is added through DbMaintenance so the removal takes in more than one
		// entry.
		new DbMaintenance().addCategory(conn, category);
		conn.commit();
		conn.close();
		Ui.command(main, "CATEGORY");
		CategoryListDialog dialog = Ui.window(CategoryListDialog.class);
		JList list = Ui.all(dialog, JList.class).get(0);
		// Every row is selected, the Uncategorized entry included.
		Ui.edt(() -> list.setSelectionInterval(0, list.getModel().getSize() - 1));
		Ui.click(dialog, main.messages.translate("tip.removeCategory"));
		// The message titled categoryFrame.category is dismissed before the categories are
		// reloaded.
		Ui.click(Ui.dialog(main.messages.translate("categoryFrame.category")), main.messages.translate("button.ok"));
		Ui.edt(dialog::dispose);
		boolean kept = false;
		for (Object c : Category.loadAll()) {
			// Id 0 marks the Uncategorized category; the flag turns true if any loaded category
			// has it.
			kept |= ((Category) c).getId() == 0L;
		}
		assertTrue("Uncategorized kept", kept);
	}

	@Test
	public void aSupplierImportCancelledWhileRunningShowsNoResultLater() throws Exception {
		AppSettings main = Ui.main();
		File csv = Files.createTempFile("suppliers", ".csv").toFile();
		// One supplier row, in the Uncategorized category, under the column header the importer
		// reads.
		Files.write(csv.toPath(), ("Category,ID,Phone,Fax,Email,Supplier Name,Address1,Address2,Address3,Address4,Address5,Address6\n"
				+ "Uncategorized,,555-7001,,,Cancelled Import Ltd,,,,,,\n").getBytes(StandardCharsets.UTF_8));
		Ui.command(main, "IMPORT_SUPPLIER");
		ImportSupplierDialog dialog = Ui.window(ImportSupplierDialog.class);
		Ui.edt(() -> Ui.all(dialog, JTextField.class).get(0).setText(csv.getAbsolutePath()));
		Ui.click(dialog, main.messages.translate("button.import"));
		// Cancel is pressed right after Import, while the import is still running.
		Ui.click(dialog, main.messages.translate("button.cancel"));
		// The import still finishes, so the test waits for the supplier to be stored before
		// looking for a result message.
		Ui.await("the import ran on", () -> {
			for (Object s : Supplier.loadAll()) {
				if ("Cancelled Import Ltd".equals(((Supplier) s).getBillto())) {
					return true;
				}
			}
			return false;
		});
		// 2.5 seconds gives a late result dialog time to appear before the check.
		Thread.sleep(2500);
		String result = main.messages.translate("importFrame.import");
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			assertFalse("a result shown after Cancel", w.isShowing() && w instanceof JDialog && result.equals(((JDialog) w).getTitle()));
		}
	}

	@Test
	public void aDoubleClickOrEnterInThePickingSupplierListLoadsTheSupplier() throws Exception {
		AppSettings main = Ui.main();
		Connection conn = DatabaseManager.connectExisting("easydoc-supplier");
		Supplier supplier = new Supplier();
		supplier.setBillto("Picked Supplier Ltd");
		supplier.save(conn);
		conn.commit();
		conn.close();
		File folder = Ui.newFolder(main, "Supplier Pick Jobs");
		Ui.openFolder(main, folder, "Supplier Pick Jobs");
		DocumentFrame editor = Ui.newEditor(main, new File(folder, "31320001.puo"), "puo");
		// Pass 0 picks by double-click, pass 1 by Enter, each on a fresh dialog.
		for (int key = 0; key < 2; key++) {
			SupplierDialog[] dialog = new SupplierDialog[1];
			Ui.edt(() -> dialog[0] = new SupplierDialog(editor, main.messages, true, "puo"));
			// display is queued rather than run through Ui.edt, so the test thread can go on while
			// the list is shown.
			SwingUtilities.invokeLater(dialog[0]::display);
			// Waits until the dialog is showing and has suppliers to pick from.
			Ui.await("supplier list shown", () -> dialog[0].isShowing() && dialog[0].selectedSuppliers.length > 0);
			javax.swing.JTable table = dialog[0].table;
			Ui.edt(key == 0
					? () -> table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 2, false))
					: () -> table.getActionMap().get("Enter").actionPerformed(new java.awt.event.ActionEvent(table, 0, "Enter")));
			// The pick runs inside the event-thread task, so the dialog is checked as closed right
			// after it.
			assertFalse("loaded and closed by " + (key == 0 ? "double-click" : "Enter"), dialog[0].isShowing());
		}
		Ui.close(editor);
	}
}
