/*
 * Drives invoice and receipt editors end to end through the main window and checks the files they
 * write. Each test makes and opens its own folder and opens an editor for a new file. It then
 * changes the document through the editor's controls and saves it. Finally it compares the
 * editor's fields with what Document3.loadDocument reads back from disk. The tests share the main
 * window and the static AppSettings.documentCache, keyed by absolute path, so each test drops its
 * file's entry at the end and leaves no cached editor behind.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.LineItem;

/** A new invoice in an editor: numbered, saved through the editor's Save, unchanged right after, reopened whole. */
public class DocumentJobsTest {

	@Test
	public void newInvoiceIsNumberedSavedUnchangedAndReopensWithCustomerLinesAndNumber() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Document Jobs");
		Ui.openFolder(main, folder, "Document Jobs");
		File file = new File(folder, "31415926.inv");
		DocumentFrame editor = Ui.newEditor(main, file, "inv");

		// The number is read before any change, so the saved file and the reopened editor can both
		// be compared with this exact text.
		String number = editor.numberField.getText();
		assertFalse("a new invoice gets the next number", number.trim().isEmpty());

		Customer customer = new Customer();
		customer.setCustomerId("C-DOC-1");
		customer.setBillTo("Document Jobs Customer Ltd");
		// what the customer list's "load to document" hands the editor
		Ui.edt(() -> editor.handleRecord(customer));
		// Only row 0 of the line table is written; the description column is looked up by its
		// label key, not by a fixed index.
		TableModel model = editor.itemTable.getModel();
		int description = Ui.column(editor, "invDescription");
		Ui.edt(() -> model.setValueAt("Document Jobs Widget", 0, description));

		Ui.save(editor);
		Ui.await("listed in the main window", () -> main.tableModel.containsFile(file));

		// getText(false) is compared with the saved state; any field the save did not take in
		// would make the editor report a change here.
		assertTrue("unchanged right after save", editor.settings.isUnchanged(editor.settings.getText(false)));
		Document3 saved = Document3.loadDocument(file);
		assertEquals(number, saved.getNumber());

		// Reopening reads the document again, so the checks below see what was stored, not the
		// fields typed before saving.
		Ui.edt(editor::reopenDocument);
		DocumentFrame reopened = Ui.editorOf(file, editor);
		assertEquals(number, reopened.numberField.getText());
		assertEquals("Document Jobs Customer Ltd", reopened.settings.getCustomer().getBillTo());
		assertEquals("Document Jobs Widget", reopened.itemTable.getModel().getValueAt(0, description));
		// The description is checked twice: once in the table the user sees and once in the
		// settings' LineItem list.
		assertEquals("Document Jobs Widget", ((LineItem) reopened.settings.getLineItems().get(0)).getDescription());
		Ui.edt(reopened::dispose);
		AppSettings.documentCache.remove(file.getAbsolutePath());
	}

	@Test
	public void paymentReceivedOnAReceiptReducesTheInvoicesOutstandingBalance() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Payment Jobs");
		Ui.openFolder(main, folder, "Payment Jobs");
		File invoiceFile = new File(folder, "41000001.inv");
		DocumentFrame invoice = Ui.newEditor(main, invoiceFile, "inv");
		TableModel lines = invoice.itemTable.getModel();
		int price = Ui.column(invoice, "invPrice");
		int qty = Ui.column(invoice, "invQty");
		Ui.edt(() -> {
			lines.setValueAt("Paid Widget", 0, Ui.column(invoice, "invDescription"));
			// With price 20.00 and quantity 2 the line totals 40.00, which is the outstanding
			// balance asserted once the invoice is read back.
			lines.setValueAt("20.00", 0, price);
			lines.setValueAt("2", 0, qty);
		});
		Ui.save(invoice);
		Ui.edt(invoice::dispose);
		AppSettings.documentCache.remove(invoiceFile.getAbsolutePath());
		Invoice before = (Invoice) Document3.loadDocument(invoiceFile);
		assertEquals(40.0, before.getPalOutstandingBalance(), 0.001);

		File receiptFile = new File(folder, "41000002.rec");
		DocumentFrame receipt = Ui.newEditor(main, receiptFile, "rec");
		// The receipt's load button is found by its label, built from the loadFrom message with
		// the translated source field of the inv record type, so the test uses the wording the
		// user sees.
		Ui.click(receipt.getContentPane(), main.messages.format("templateFrame.loadFrom",
				new String[] { main.messages.translate(DocumentRecord.findByExt("inv").getSourceField()) }));
		LoadDocumentDialog load = Ui.window(LoadDocumentDialog.class);
		// Both checks are needed because the table may not exist yet when the window first shows,
		// and may still be empty after it does.
		Ui.await("invoices listed", () -> load.table != null && load.table.getRowCount() > 0);
		Ui.edt(() -> {
			// Only boxes whose text matches the translated payment received label are ticked,
			// before the invoice in row 0 is marked and loaded.
			Ui.all(load, JCheckBox.class).stream()
					.filter(b -> main.messages.translate("ccFrame.sourceDocumentPaymentReceived").equals(b.getText()))
					.forEach(b -> b.setSelected(true));
			load.table.getModel().setValueAt(Boolean.TRUE, 0, 10);
		});
		Ui.click(load, main.messages.translate("button.loadToDoc"));
		PaymentReceivedDialog payment = Ui.window(PaymentReceivedDialog.class);
		Ui.edt(() -> {
			for (JTextField amount : Ui.all(payment, JTextField.class)) {
				// Only fields with an InputVerifier are filled. setText alone does not run a
				// verifier, which Swing calls on focus change, so verify is called directly to
				// take in the 25.
				if (amount.getInputVerifier() != null) {
					amount.setText("25");
					amount.getInputVerifier().verify(amount);
				}
			}
		});
		Ui.click(payment, main.messages.translate("button.save"));
		// Both dialogs are awaited closed, so the receipt is saved only after the payment dialog
		// has finished.
		Ui.await("payment dialogs closed", () -> !payment.isShowing() && !load.isShowing());
		Ui.save(receipt);

		// The invoice file is read again on each poll until it holds exactly one payment.
		Ui.await("payment recorded on the invoice",
				() -> ((Invoice) Document3.loadDocument(invoiceFile)).getPayments().size() == 1);
		// The 40.00 balance less the 25 paid leaves 15.00; the 0.001 delta absorbs floating point
		// rounding.
		assertEquals(15.0, ((Invoice) Document3.loadDocument(invoiceFile)).getPalOutstandingBalance(), 0.001);
		Ui.edt(receipt::dispose);
		AppSettings.documentCache.remove(receiptFile.getAbsolutePath());
	}

	@Test
	public void blankNumberRefusedInTheNumberDialogIsNotTakenOnClosingItsWindow() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Number Jobs");
		Ui.openFolder(main, folder, "Number Jobs");
		File file = new File(folder, "27182818.inv");
		DocumentFrame editor = Ui.newEditor(main, file, "inv");
		// The number the new invoice was given, which a refused blank entry must leave in place.
		String number = editor.numberField.getText();

		Ui.click(editor, main.messages.translate("tip2.editNumber"));
		NumberInputDialog dialog = Ui.window(NumberInputDialog.class);
		// The first text field in the number dialog is cleared, so OK is pressed with a blank
		// number.
		Ui.edt(() -> Ui.all(dialog, JTextField.class).get(0).setText(""));
		Ui.click(dialog, main.messages.translate("button.ok"));
		JDialog[] required = new JDialog[1];
		// The refusal message is told apart from the number dialog by being another showing
		// JDialog with the same title. It is kept in an array because a lambda can only capture
		// effectively final locals.
		Ui.await("number required message", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w != dialog && w.isShowing() && dialog.getTitle().equals(((JDialog) w).getTitle())) {
					required[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		Ui.click(required[0], main.messages.translate("button.ok"));
		Ui.await("message closed", () -> !required[0].isShowing());
		// Closing goes through a WINDOW_CLOSING event, the path a window's close button takes, and
		// is posted later so the test thread does not wait on the dialog.
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Ui.await("number dialog closed", () -> !dialog.isShowing());
		Ui.edt(() -> { });

		assertEquals(number, editor.numberField.getText());
		Ui.close(editor);
	}
}
