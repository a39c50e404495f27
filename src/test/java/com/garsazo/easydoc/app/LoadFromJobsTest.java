/*
 * Saves a tax invoice with a customer and one line, then loads it into a second tax invoice
 * through "Load from" and SourceDocumentDialog. The target must show the customer's bill-to in its
 * name field and the line in its table. A line typed in the next row afterward must be saved after
 * the loaded one, so loaded lines and later edits end up in one list.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.LineItem;

/** "Load from <type>" through the document's change events: the same type loaded into a new tax invoice. */
public class LoadFromJobsTest {

	@Test
	public void aTaxInvoiceLoadedFromATaxInvoiceShowsItsCustomerAndLinesAndKeepsALineTypedAfter() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Load From Jobs");
		Ui.openFolder(main, folder, "Load From Jobs");
		DocumentFrame source = Ui.newEditor(main, new File(folder, "54000001.int"), "int");
		Customer customer = new Customer();
		customer.setBillTo("Load From Buyer Ltd");
		customer.setShipTo("Load From Depot");
		// handleRecord sets the customer on the source document, as the customer list does.
		Ui.edt(() -> source.handleRecord(customer));
		TableModel sourceLines = source.itemTable.getModel();
		int sourceDescription = Ui.column(source, "intDescription");
		Ui.edt(() -> sourceLines.setValueAt("Load From Widget", 0, sourceDescription));
		Ui.save(source);
		Ui.close(source);

		PaymentDetailsFrame editor = (PaymentDetailsFrame) Ui.newEditor(main, new File(folder, "54000002.int"), "int");
		Ui.click(editor.getContentPane(), main.messages.format("templateFrame.loadFrom",
				new String[] { main.messages.translate(DocumentRecord.findByExt("int").getSourceField()) }));
		SourceDocumentDialog dialog = Ui.window(SourceDocumentDialog.class);
		Ui.await("folder button", () -> Ui.all(dialog, AbstractButton.class).stream().anyMatch(b -> b.getText() != null && b.getText().contains("Load From Jobs")));
		for (AbstractButton b : Ui.all(dialog, AbstractButton.class)) {
			if (b.getText() != null && b.getText().contains("Load From Jobs")) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		// Waits until the dialog has opened this folder and lists only the saved source.
		Ui.await("tax invoice listed", () -> folder.equals(dialog.openFolder) && dialog.documentTable.getRowCount() == 1);
		Ui.edt(() -> dialog.documentTable.setRowSelectionInterval(0, 0));
		Ui.click(dialog, main.messages.translate("button.loadToDoc"));
		Ui.await("source dialog closed", () -> !dialog.isShowing());
		// A fixed pause for the loaded data to reach the editor's fields and table.
		Thread.sleep(500);
		TableModel lines = editor.itemTable.getModel();
		int description = Ui.column(editor, "intDescription");
		// The bill-to appears in customerNameField.
		assertEquals("Load From Buyer Ltd", editor.customerNameField.getText());
		assertEquals("Load From Widget", lines.getValueAt(0, description));

		// Row 1 is the row right after the loaded line.
		Ui.edt(() -> lines.setValueAt("Typed After Load", 1, description));
		Ui.save(editor);
		Document3 saved = Document3.loadDocument(editor.documentFile);
		Ui.close(editor);
		// The loaded line must stay first in the saved file, and the typed line second.
		assertEquals("Load From Widget", ((LineItem) saved.getLineItems().get(0)).getDescription());
		assertEquals("Typed After Load", ((LineItem) saved.getLineItems().get(1)).getDescription());
	}
}
