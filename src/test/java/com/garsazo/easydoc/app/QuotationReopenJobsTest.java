/*
 * Checks two quotation behaviours in the editor, each test in its own new folder. A saved
 * quotation reopened through DocumentOpener must keep its number and compare unchanged until a
 * line is edited. Typing a bill-to telephone after the customer name must leave that name as the
 * bill-to.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/** A saved quotation reopened from the list: its number kept, unchanged until edited (the close prompt's test). */
public class QuotationReopenJobsTest {

	@Test
	public void savedQuotationReopensUnchangedWithItsNumber() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Quotation Reopen Jobs");
		Ui.openFolder(main, folder, "Quotation Reopen Jobs");
		// A new, unsaved path; the editor opened on it creates the document.
		File file = new File(folder, "27182818.quo");
		DocumentFrame editor = Ui.newEditor(main, file, "quo");
		// what the number dialog's OK does
		Ui.edt(() -> editor.numberField.setText("10000"));
		TableModel model = editor.itemTable.getModel();
		Ui.edt(() -> model.setValueAt("Reopen Widget", 0, Ui.column(editor, "quoDescription")));
		Ui.save(editor);
		Ui.close(editor);

		// as a double click in the document list opens it
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, "quo", false, false));
		// Ui.editorOf is given the closed editor so that it returns the new frame DocumentOpener
		// shows, not the old one.
		DocumentFrame reopened = Ui.editorOf(file, editor);
		assertEquals("10000", reopened.numberField.getText());
		// isUnchanged compares the current text with the text kept when the editor opened. One
		// changed description, as below, must flip it.
		assertTrue("unchanged after reopening", reopened.settings.isUnchanged(reopened.settings.getText(false)));
		Ui.edt(() -> reopened.itemTable.getModel().setValueAt("Reopen Gadget", 0, Ui.column(reopened, "quoDescription")));
		assertFalse("changed after an edit", reopened.settings.isUnchanged(reopened.settings.getText(false)));
		Ui.close(reopened);
	}

	@Test
	public void billTelTypedInAQuotationKeepsItsCustomerName() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Quotation Bill Tel Jobs");
		Ui.openFolder(main, folder, "Quotation Bill Tel Jobs");
		QuoteDocumentFrame editor = (QuoteDocumentFrame) Ui.newEditor(main, new File(folder, "31415926.quo"), "quo");
		Ui.edt(() -> {
			editor.nameField.setText("Acme Ltd");
			editor.enableBillToCheck.setSelected(true);
			editor.billToField.setText("555-0100");
		});
		// Read from the editor's in-memory quoteData; nothing is saved, so this covers only the
		// field listeners.
		assertEquals("Acme Ltd", editor.quoteData.getCustomer().getBillTo());
		assertEquals("555-0100", editor.quoteData.getCustomer().getBillingTel());
		Ui.close(editor);
	}
}
