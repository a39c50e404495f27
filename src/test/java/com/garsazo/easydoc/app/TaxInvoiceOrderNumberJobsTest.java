/*
 * Creates a tax invoice in a new folder, ticks its order number check, types and confirms a
 * number, and saves. Then both the file on disk and a reopened editor are checked for the number
 * and the ticked state.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;

/** A tax invoice's order number, entered through its ticked check, is saved and comes back ticked and shown. */
public class TaxInvoiceOrderNumberJobsTest {

	@Test
	public void anOrderNumberEnteredThroughTheTickedCheckIsSavedAndReopensTicked() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Order Number Jobs");
		Ui.openFolder(main, folder, "Order Number Jobs");
		File file = new File(folder, "52000001.int");
		PaymentDetailsFrame editor = (PaymentDetailsFrame) Ui.newEditor(main, file, "int");

		Ui.edt(editor.nestedCheckBox::doClick);
		assertTrue("the ticked check unlocks the field", editor.nestedField.isEditable());
		Ui.edt(() -> editor.nestedField.setText("PO-52-7"));
		// OK is looked for in the field's parent container, not in the whole editor.
		Ui.click(editor.nestedField.getParent(), main.messages.translate("button.ok"));
		// The number must reach editor.document before the save, or the file would not hold it.
		Ui.await("order number taken", () -> "PO-52-7".equals(editor.document.getOrderNumber()));
		Ui.save(editor);
		// Loaded straight from the file, so this checks what was saved and not the editor's state.
		assertEquals("PO-52-7", ((Invoice) Document3.loadDocument(file)).getOrderNumber());

		Ui.edt(editor::reopenDocument);
		PaymentDetailsFrame reopened = (PaymentDetailsFrame) Ui.editorOf(file, editor);
		assertTrue("ticked on reopen", reopened.nestedCheckBox.isSelected());
		assertEquals("PO-52-7", reopened.nestedField.getText());
		assertTrue(reopened.nestedField.isEditable());
		Ui.close(reopened);
	}
}
