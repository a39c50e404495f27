/*
 * Drives each document editor through the shared Ui helpers and checks what it shows or saves.
 * newEditor opens an empty document of one extension in a new folder, and typeLines and pickDay15
 * act on that editor's item table and date pickers. Each test then reads the on-screen fields, the
 * editor's in-memory document, or the document reloaded from its saved file. Table and field edits
 * go through Ui.edt so they run on the event thread. The fixed sleeps and Ui.await polls give the
 * editor time to recalculate before anything is read.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DatePickerDialog;

/** The quotation, proforma, invoice, tax invoice, credit note, receipt and purchase order editors: the figures they show and the fields they keep. */
public class EditorFiguresJobsTest {

	/** A new document of the type, opened in its editor the way it opens once the trial check has passed. */
	private static DocumentFrame newEditor(String folderName, String name, String ext) throws Exception {
		AppSettings main = Ui.main();
		// The later steps read translated texts through main.messages, so this waits until the
		// main window has set it.
		Ui.await("main window built", () -> main.messages != null);
		File folder = Ui.newFolder(main, folderName);
		Ui.openFolder(main, folder, folderName);
		// Ui.newEditor gets this file together with the extension, and the extension chooses which
		// editor class opens.
		File file = new File(folder, name + "." + ext);
		return Ui.newEditor(main, file, ext);
	}

	/** Two lines typed into the editor's item table: 4 x 12.50 and 2 x 7.25. */
	private static void typeLines(DocumentFrame editor, String type) throws Exception {
		TableModel model = editor.itemTable.getModel();
		// Column keys are the type prefix plus a fixed suffix, for example "inv" gives
		// "invDescription", "invPrice" and "invQty", so this helper serves every editor whose keys
		// follow that pattern.
		int description = Ui.column(editor, type + "Description"), price = Ui.column(editor, type + "Price"), qty = Ui.column(editor, type + "Qty");
		// All six writes run as one event-thread task, so the model gets them in this order with
		// nothing in between.
		Ui.edt(() -> {
			model.setValueAt("Widget", 0, description);
			model.setValueAt("12.50", 0, price);
			model.setValueAt("4", 0, qty);
			model.setValueAt("Gadget", 1, description);
			model.setValueAt("7.25", 1, price);
			model.setValueAt("2", 1, qty);
		});
		// A fixed pause, not a poll, lets the editor recompute; the expected sum is 4 x 12.50 + 2
		// x 7.25 = 50.00 + 14.50 = 64.50.
		Thread.sleep(1500);
	}

	/** The picker in the row of the label, clicked, and the 15th picked: the row's fields then show that day. */
	private static void pickDay15(DocumentFrame editor, String label) throws Exception {
		// The row is taken to be the component that follows the matching label in the label's
		// parent, so a label and its picker row must be adjacent siblings; if several labels
		// match, the last one found wins.
		Container row = null;
		for (JLabel l : Ui.all(editor.getContentPane(), JLabel.class)) {
			if (label.equals(l.getText())) {
				Component[] siblings = l.getParent().getComponents();
				// The loop stops one short of the end because the last child has no next sibling
				// to take.
				for (int i = 0; i < siblings.length - 1; i++) {
					if (siblings[i] == l) {
						row = (Container) siblings[i + 1];
					}
				}
			}
		}
		// Failing here gives a clear message instead of a NullPointerException on the click below.
		assertTrue("a row labelled " + label, row != null);
		// The picker button is found by its translated tooltip, not by its text.
		Ui.click(row, editor.messages.translate("tip2.pickDate"));
		DatePickerDialog picker = Ui.window(DatePickerDialog.class);
		Ui.click(picker, "15");
		// The caller reads the date only after the picker has closed.
		Ui.await("picker closed", () -> !picker.isShowing());
	}

	/**
	 * Reads the day of the month in the default time zone, since Calendar.getInstance uses that
	 * zone; a date on the 15th at local midnight gives 15.
	 */
	private static int day(Document3 document) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(document.getDate().getTime());
		return c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void invoiceAndProformaSubtotalsShowAndKeepTheSumOfTheLines() throws Exception {
		// The cast also checks that "inv" opens a DocumentEditFrame; any other editor class fails
		// here with a ClassCastException.
		DocumentEditFrame invoice = (DocumentEditFrame) newEditor("Figures Invoice", "52000001", "inv");
		typeLines(invoice, "inv");
		// The field shows two decimals, so the sum 64.5 from typeLines appears as "64.50".
		assertEquals("64.50", invoice.subtotalField.getText());
		Ui.save(invoice);
		// The reloaded file holds the subtotal as a number; the 0.001 delta absorbs floating-point
		// rounding.
		assertEquals(64.5, Document3.loadDocument(invoice.documentFile).getSubtotal(), 0.001);
		Ui.close(invoice);

		// The proforma opens as an InvoiceFrame and is checked on screen only, never saved.
		InvoiceFrame proforma = (InvoiceFrame) newEditor("Figures Proforma", "52000002", "inp");
		typeLines(proforma, "inp");
		assertEquals("64.50", proforma.subtotalField.getText());
		Ui.close(proforma);
	}

	@Test
	public void creditNoteLineTotalIsTheAmountAndItsLitTotalAddsTheLitRate() throws Exception {
		DocumentFrame note = newEditor("Figures Credit Note", "52000006", "crd");
		TableModel model = note.itemTable.getModel();
		// This editor's columns use the "crd" prefix and include a lit-rate column that typeLines
		// does not fill.
		int price = Ui.column(note, "crdPrice"), qty = Ui.column(note, "crdQty"), litRate = Ui.column(note, "crdLitRate");
		Ui.edt(() -> {
			model.setValueAt("Widget", 0, Ui.column(note, "crdDescription"));
			model.setValueAt("12.50", 0, price);
			model.setValueAt("4", 0, qty);
			model.setValueAt("10", 0, litRate);
		});
		Thread.sleep(1500);
		// 12.50 x 4 = 50.00, read back as the text the model holds.
		assertEquals("the line's total", "50.00", model.getValueAt(0, Ui.column(note, "crdTotal")));
		// With a lit rate of 10, 50.00 x 1.10 = 55.00.
		assertEquals("the line's lit total", "55.00", model.getValueAt(0, Ui.column(note, "crdLitTotal")));
		Ui.close(note);
	}

	@Test
	public void proformaDocumentDateIsPickedAndTermButtonsSayWhatTheyAdd() throws Exception {
		DocumentFrame proforma = newEditor("Figures Proforma Date", "52000003", "inp");
		// The label text comes from the editor's labels map under "inpDate", and pickDay15 matches
		// it exactly against each JLabel's text.
		pickDay15(proforma, (String) proforma.labels.get("inpDate"));
		// The day is read from the editor's in-memory document, not from a saved file.
		assertEquals(15, day(proforma.settings));
		// Each translated tooltip must appear on at least one button in the content pane; the
		// assertion message is the expected text.
		for (String tip : new String[] { "tip.quickAddPayment", "tip.quickAddShipping", "tip.quickAddSalesman" }) {
			String text = proforma.messages.translate(tip);
			assertTrue(text, Ui.all(proforma.getContentPane(), AbstractButton.class).stream().anyMatch(b -> text.equals(b.getToolTipText())));
		}
		Ui.close(proforma);
	}

	@Test
	public void quotationTakesTheCustomerFromTheCustomerList() throws Exception {
		DocumentFrame quotation = newEditor("Figures Quotation", "52000004", "quo");
		Customer customer = new Customer();
		customer.setCustomerId("C-FIG-1");
		customer.setBillTo("Figures Customer Ltd");
		// what the customer list's "load to document" hands the editor
		Ui.edt(() -> quotation.handleRecord(customer));
		// handleRecord copied the customer's bill-to into the document's own customer.
		assertEquals("Figures Customer Ltd", quotation.settings.getCustomer().getBillTo());
		Ui.close(quotation);
	}

	@Test
	public void taxInvoiceKeepsItsDateCustomerAndTermsAndAddsFromTheItemList() throws Exception {
		PaymentDetailsFrame editor = (PaymentDetailsFrame) newEditor("Figures Tax Invoice", "52000005", "int");
		Ui.edt(() -> {
			editor.customerNameField.setText("Figures Tax Customer");
			editor.memoField.setText("1 Harbour Road");
			// Picks the last term in the combo; its name is read next so the reopened editor can
			// be compared with whatever that entry is.
			editor.codeCombo.setSelectedIndex(editor.codeCombo.getItemCount() - 1);
		});
		String term = ((ReferenceCode) editor.codeCombo.getSelectedItem()).getName();
		pickDay15(editor, (String) editor.labels.get("intDate"));
		Ui.save(editor);
		// The saved file must load back as a TaxInvoice, otherwise the cast fails.
		TaxInvoice saved = (TaxInvoice) Document3.loadDocument(editor.documentFile);
		assertEquals(15, day(saved));

		// Ui.editorOf also receives the old editor, and the cast requires the reopened editor to
		// be a PaymentDetailsFrame.
		Ui.edt(editor::reopenDocument);
		PaymentDetailsFrame reopened = (PaymentDetailsFrame) Ui.editorOf(editor.documentFile, editor);
		assertEquals("Figures Tax Customer", reopened.customerNameField.getText());
		assertEquals("1 Harbour Road", reopened.memoField.getText());
		assertEquals(term, ((ReferenceCode) reopened.codeCombo.getSelectedItem()).getName());

		// The add button is looked up only after the second tab is selected.
		Ui.edt(() -> reopened.tabbedPane.setSelectedIndex(1));
		Ui.click(reopened.getContentPane(), reopened.messages.translate("tip2.add"));
		// The test only checks that the item list dialog opens, then disposes it.
		ItemListDialog items = Ui.window(ItemListDialog.class);
		Ui.edt(items::dispose);
		Ui.close(reopened);
	}

	@Test
	public void taxInvoiceDepositIsKeptAsTheDepositAndClearingItStopsTakingItOff() throws Exception {
		PaymentDetailsFrame editor = (PaymentDetailsFrame) newEditor("Figures Tax Deposit", "52000008", "int");
		typeLines(editor, "int");
		Ui.edt(() -> {
			// The checkboxes are set first, and verify is then called by hand because setText
			// alone never runs a field's InputVerifier.
			editor.depositCheck.setSelected(true);
			editor.balanceDueCheck.setSelected(true);
			editor.depositAmountField.setText("10");
			editor.depositAmountField.getInputVerifier().verify(editor.depositAmountField);
		});
		// An exact double comparison: with the 64.50 lines, the balance due must equal the total
		// minus exactly 10.
		Ui.await("the deposit taken off", () -> editor.document.getBalanceDue() == editor.document.getTotal() - 10);
		Ui.save(editor);
		TaxInvoice saved = (TaxInvoice) Document3.loadDocument(editor.documentFile);
		assertEquals(10, saved.getDeposit(), 0.001);
		// The 10 must be kept as the deposit, leaving the discount at 0.
		assertEquals(0, saved.getDiscount(), 0.001);

		Ui.edt(() -> {
			// An empty amount, verified the same way, must stop the deposit from being taken off.
			editor.depositAmountField.setText("");
			editor.depositAmountField.getInputVerifier().verify(editor.depositAmountField);
		});
		Ui.await("the deposit no longer taken off", () -> editor.document.getBalanceDue() == editor.document.getTotal());
		// the fields are filled after the document is recalculated, on the event thread
		Ui.await("the balance due shows the total", () -> editor.totalField.getText().equals(editor.balanceDueField.getText()));
		Ui.close(editor);
	}

	@Test
	public void receiptRoundingAdjustmentIsOfferedAndSaved() throws Exception {
		TransactionFrame receipt = (TransactionFrame) newEditor("Figures Receipt", "52000006", "rec");
		// The rounding checkbox must sit somewhere in the receipt's component tree.
		assertTrue("a new receipt offers its rounding adjustment", SwingUtilities.isDescendingFrom(receipt.roundingCheck, receipt));
		Ui.edt(() -> {
			receipt.roundingCheck.setSelected(true);
			receipt.roundingField.setText("0.25");
			// The same hand-run verify as for the deposit, so the 0.25 reaches the document before
			// the save.
			receipt.roundingField.getInputVerifier().verify(receipt.roundingField);
		});
		Ui.save(receipt);
		Document3 saved = Document3.loadDocument(receipt.documentFile);
		assertTrue(saved.isShowRounding());
		// Both the show flag and the 0.25 amount must survive the round trip through the file.
		assertEquals(0.25, saved.getRounding(), 0.001);
		Ui.close(receipt);
	}

	@Test
	public void purchaseOrderOffersItsThirdTaxAndRoundingAdjustment() throws Exception {
		// "puo" must open a DocumentEditPanel2, otherwise the cast fails.
		DocumentEditPanel2 order = (DocumentEditPanel2) newEditor("Figures Purchase Order", "52000007", "puo");
		assertTrue("the third tax row", SwingUtilities.isDescendingFrom(order.tax3Box, order));
		// dueBox is the row the assertion message names as the rounding adjustment.
		assertTrue("the rounding adjustment row", SwingUtilities.isDescendingFrom(order.dueBox, order));
		Ui.close(order);
	}
}
