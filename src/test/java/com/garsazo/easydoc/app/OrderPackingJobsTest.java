/*
 * Drives the document editors through their Swing widgets and checks what they hold, save and
 * reload. Each test gets its path from file(), which builds and opens one shared folder on first
 * use. It then opens an editor on that path and changes fields or clicks buttons on the event
 * dispatch thread through Ui.edt. Finally it saves, reads the result back with
 * Document3.loadDocument or from the editor's own document, and closes the editor. Most tests use
 * their own file name, so they don't depend on each other's saved files, only on the shared
 * folder.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.util.DateUtils;

/** Weight list, sales order, packing list and purchase order editors: what is typed or loaded from the lists is saved under its own name. */
public class OrderPackingJobsTest {

	/**
	 * Shared by every test in the class and created lazily by file(), so whichever test runs first
	 * pays for creating and opening the folder.
	 */
	private static File folder;

	private static File file(String name) throws Exception {
		// The null check makes the folder creation, the open and the wait for InitThread happen
		// once per test run. Later calls only build a path.
		if (folder == null) {
			folder = Ui.newFolder(Ui.main(), "Order Packing Jobs");
			Ui.openFolder(Ui.main(), folder, "Order Packing Jobs");
			// the start's own pass over the number databases, which an editor opened meanwhile would meet
			Ui.await("start's number check done", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof InitThread));
		}
		// Only a path inside the shared folder; nothing is written here, and the editor that opens
		// it decides what appears on disk.
		return new File(folder, name);
	}

	@Test
	public void weightListSavesTheTypedShipToAndCaptionsItsSignDates() throws Exception {
		File file = file("52000001.gpl");
		// The gpl extension must open a DocumentEditPanel3, otherwise this cast fails before any
		// check runs.
		DocumentEditPanel3 editor = (DocumentEditPanel3) Ui.newEditor(Ui.main(), file, "gpl");
		Ui.edt(() -> editor.shipToNameField.setText("Weight Ship Co"));
		Ui.save(editor);
		// Reloading from disk makes the test cover the save path as well as the field's listener.
		// The ship-to name must come back through Customer.getShipTo.
		assertEquals("Weight Ship Co", Document3.loadDocument(file).getCustomer().getShipTo());
		// Checked on the still-open editor after the save, so the caption must survive saving.
		assertEquals("Date", editor.rightSignDateCheckBox.getText());
		Ui.close(editor);
	}

	@Test
	public void weightListKeepsItsDateWhenItsLeftSignDateAndBoxAreUnticked() throws Exception {
		File file = file("52000007.gpl");
		DocumentEditPanel3 editor = (DocumentEditPanel3) Ui.newEditor(Ui.main(), file, "gpl");
		// The date the new editor gave itself; DateUtils.minDate is the floor a real date must
		// exceed.
		Timestamp date = editor.document.getDate();
		assertTrue("a new weight list is dated", date.getTime() > DateUtils.minDate);
		// Both boxes are ticked and the left sign date is set to the document's date in one task.
		// Unticking then starts from a state where the two dates are equal.
		Ui.edt(() -> {
			editor.lhsSignCheckBox.setSelected(true);
			editor.leftSignDateCheckBox.setSelected(true);
			editor.document.setLeftSignDate(date);
		});
		// Each toggle is its own Ui.edt task, so each box's handler runs alone before the next
		// assertion.
		Ui.edt(() -> editor.leftSignDateCheckBox.setSelected(false));
		assertEquals("unticking the sign date", date, editor.document.getDate());
		// Unticking the sign date zeroes only the left sign date to epoch 0; the document date
		// must stay as captured.
		assertEquals("unticking the sign date", 0, editor.document.getLeftSignDate().getTime());
		// The date box is ticked again first, so the next untick exercises the sign box's own
		// handler rather than the date box's.
		Ui.edt(() -> editor.leftSignDateCheckBox.setSelected(true));
		Ui.edt(() -> editor.lhsSignCheckBox.setSelected(false));
		assertEquals("unticking the sign box", date, editor.document.getDate());
		Ui.save(editor);
		// Checked from the reloaded file, so the save must not write the cleared sign date over
		// the document date.
		assertTrue("saved with its date", Document3.loadDocument(file).getDate().getTime() > DateUtils.minDate);
		Ui.close(editor);
	}

	@Test
	public void weightAndPackingListsStoreTheLeftSignDatePickedAsTheSignDate() throws Exception {
		// The same steps run for a weight list and a packing list, which open different panel
		// classes.
		for (String name : new String[] { "52000008.gpl", "52000008.epl" }) {
			File file = file(name);
			// name.substring(9) skips the eight digits and the dot, so "52000008.epl" gives "epl".
			DocumentFrame editor = Ui.newEditor(Ui.main(), file, name.substring(9));
			// The two panel classes name their sign boxes differently, so each box is looked up by
			// the editor's class.
			javax.swing.JCheckBox box = editor instanceof DocumentEditPanel3 ? ((DocumentEditPanel3) editor).lhsSignCheckBox : ((DocumentEditPanel) editor).leftSignCheckBox;
			javax.swing.JCheckBox dateBox = editor instanceof DocumentEditPanel3 ? ((DocumentEditPanel3) editor).leftSignDateCheckBox : ((DocumentEditPanel) editor).leftSignDateCheckBox;
			// Captured before picking, to prove that picking a sign date leaves the document date
			// alone.
			Timestamp date = editor.settings.getDate();
			Ui.edt(() -> {
				box.setSelected(true);
				dateBox.setSelected(true);
			});
			// the sign panel's column 1, row 5 holds the left sign date and its Pick date button
			com.jgoodies.forms.layout.FormLayout layout = (com.jgoodies.forms.layout.FormLayout) editor.signBuilder.getPanel().getLayout();
			// If no component sits at column 1, row 5, pick stays null and creating the method
			// reference at the invokeLater throws.
			AbstractButton pick = null;
			for (java.awt.Component c : editor.signBuilder.getPanel().getComponents()) {
				if (layout.getConstraints(c).gridX == 1 && layout.getConstraints(c).gridY == 5) pick = Ui.button((java.awt.Container) c, editor.messages.translate("tip2.pickDate"));
			}
			// invokeLater queues the click and returns at once, so the test thread is free to look
			// for the picker window while the click is handled.
			SwingUtilities.invokeLater(pick::doClick);
			com.garsazo.easydoc.util.DatePickerDialog picker = Ui.window(com.garsazo.easydoc.util.DatePickerDialog.class);
			// The button is matched by its action command, not its label; get() throws if the
			// picker has no TODAY button.
			AbstractButton today = Ui.all(picker, AbstractButton.class).stream().filter(b -> "TODAY".equals(b.getActionCommand())).findFirst().get();
			Ui.edt(today::doClick);
			Ui.await("date picker closed", () -> !picker.isShowing());
			// The sleep and the empty Ui.edt task give the editor time to apply the picked date
			// before the settings are read.
			Thread.sleep(500);
			Ui.edt(() -> { });
			assertEquals(name, date, editor.settings.getDate());
			java.util.Calendar now = java.util.Calendar.getInstance();
			// The expected value is today at 12:00 local time, not the current instant. A pick
			// made at 09:41 must store noon of that day.
			java.util.GregorianCalendar noon = new java.util.GregorianCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DATE), 12, 0);
			assertEquals(name, new Timestamp(noon.getTimeInMillis()), editor.settings.getLeftSignDate());
			Ui.close(editor);
		}
	}

	@Test
	public void salesOrderTakesAStoredNoteAndReopensUnchanged() throws Exception {
		File file = file("52000002.ord");
		SalesDocumentPanel editor = (SalesDocumentPanel) Ui.newEditor(Ui.main(), file, "ord");
		assertEquals("Notes", editor.notesCheckBox.getText());
		Ui.edt(() -> editor.notesCheckBox.setSelected(true));
		// the note storage's Load note on the note picked in its list
		Contact note = new Contact();
		note.setName("Order note from storage");
		// The dialog's notes array is set directly, so LoadNoteListener picks from this one note
		// instead of from stored notes.
		NoteStorageDialog storage = new NoteStorageDialog(editor, editor.messages, true);
		storage.notes = new Contact[] { note };
		// The listener is called with a null event on the event thread, as the Load button would
		// call it.
		Ui.edt(() -> new LoadNoteListener(storage).actionPerformed(null));
		// This gives the loaded note time to reach the editor before saving.
		Thread.sleep(1500);
		Ui.save(editor);
		// The reopen yields a new frame; Ui.editorOf finds the editor now showing the file,
		// passing the old frame so it is not taken again.
		Ui.edt(editor::reopenDocument);
		DocumentFrame reopened = Ui.editorOf(file, editor);
		assertEquals("Order note from storage", reopened.settings.getBaseNotes());
		// isUnchanged compares the given text against the state kept on opening, so an untouched
		// reopened order must compare equal to itself.
		assertTrue("an untouched reopened order is unchanged", reopened.settings.isUnchanged(reopened.settings.getText(false)));
		Ui.close(reopened);
	}

	@Test
	public void packingListLinesFromTheItemListKeepTheirTextAndWeights() throws Exception {
		File file = file("52000003.epl");
		DocumentEditPanel editor = (DocumentEditPanel) Ui.newEditor(Ui.main(), file, "epl");
		// Two items, each with a gross weight of 2 and a net weight of 1.5 per carton, stand in
		// for lines picked from the item list.
		Item[] items = new Item[2];
		for (int i = 0; i < 2; i++) {
			items[i] = new Item();
			items[i].setInputId("PK-" + i);
			items[i].setDescription(i == 0 ? "Packed gear" : "Packed belt");
			items[i].setWeight("2");
			items[i].setNetWeight("1.5");
		}
		// handleTemplates fills the item table from the given items; the empty map passes no
		// template values.
		Ui.edt(() -> editor.handleTemplates(new HashMap(), items));
		TableModel model = editor.itemTable.getModel();
		Ui.edt(() -> {
			// A quantity of 30 with 10 per carton gives 3 cartons, so the gross total is 3 × 2 =
			// 6.00 and the net total is 3 × 1.5 = 4.50.
			model.setValueAt("30", 0, Ui.column(editor, "eplQuantity"));
			model.setValueAt("10", 0, Ui.column(editor, "eplQtyPerCTN"));
		});
		assertEquals("Packed gear", model.getValueAt(0, Ui.column(editor, "eplDescription")));
		assertEquals("6.00", model.getValueAt(0, Ui.column(editor, "eplGWTotal")));
		assertEquals("4.50", model.getValueAt(0, Ui.column(editor, "eplNWTotal")));
		Ui.save(editor);
		AppSettings main = Ui.main();
		// The main window's list updates after the save. Column -1 returns the row's File and
		// column 3 its first line's description, so this waits until the new file is listed with
		// "Packed gear".
		Ui.await("listed with its first line", () -> {
			for (int i = 0; i < main.tableModel.getRowCount(); i++) {
				if (file.getName().equals(((File) main.tableModel.getValueAt(i, -1)).getName())) {
					return "Packed gear".equals(main.tableModel.getValueAt(i, 3));
				}
			}
			return false;
		});
		File xlsx = new File(folder, "packing.xlsx");
		// Exported from the reloaded document, so both lines must have been saved, not just shown.
		Document3.loadDocument(file).exportXlsx(xlsx.getPath(), file, "epl");
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			for (Row row : workbook.getSheetAt(0)) {
				for (Cell cell : row) {
					// Cells are joined with '|', so the contains check below matches a whole
					// cell's text rather than part of a longer one.
					cells.append(new DataFormatter().formatCellValue(cell)).append('|');
				}
			}
		}
		assertTrue(cells.toString(), cells.toString().contains("|Packed gear|") && cells.toString().contains("|Packed belt|"));
		Ui.close(editor);
	}

	@Test
	public void packingListKeepsItsDateWhenItsLeftSignDateAndBoxAreUnticked() throws Exception {
		File file = file("52000004.epl");
		DocumentEditPanel editor = (DocumentEditPanel) Ui.newEditor(Ui.main(), file, "epl");
		Timestamp date = editor.document.getDate();
		assertTrue("a new packing list is dated", date.getTime() > DateUtils.minDate);
		Ui.edt(() -> {
			editor.leftSignCheckBox.setSelected(true);
			editor.leftSignDateCheckBox.setSelected(true);
		});
		// The same untick order as the weight-list test; the packing-list panel has no separate
		// setter call before it.
		Ui.edt(() -> editor.leftSignDateCheckBox.setSelected(false));
		assertEquals("unticking the sign date", date, editor.document.getDate());
		Ui.edt(() -> editor.leftSignDateCheckBox.setSelected(true));
		Ui.edt(() -> editor.leftSignCheckBox.setSelected(false));
		assertEquals("unticking the sign box", date, editor.document.getDate());
		Ui.save(editor);
		assertTrue("saved with its date", Document3.loadDocument(file).getDate().getTime() > DateUtils.minDate);
		Ui.close(editor);
	}

	@Test
	public void purchaseOrderTaxRateSetInItsDialogIsKeptAndTaxed() throws Exception {
		File file = file("52000004.puo");
		DocumentEditPanel2 editor = (DocumentEditPanel2) Ui.newEditor(Ui.main(), file, "puo");
		TableModel model = editor.itemTable.getModel();
		// One line of 12.50 × 4 = 50.00 with the second tax ticked; at 10% that tax comes to 5.
		Ui.edt(() -> {
			model.setValueAt("Ordered part", 0, Ui.column(editor, "puoDescription"));
			model.setValueAt("12.50", 0, Ui.column(editor, "puoPrice"));
			model.setValueAt("4", 0, Ui.column(editor, "puoQty"));
			editor.tax2Box.setSelected(true);
		});
		// This gives the ticked tax time to settle before its dialog is opened.
		Thread.sleep(1500);
		// the second tax's edit button: 10% typed and saved, then the dialog opened again and saved unchanged
		for (String typed : new String[] { "10", null }) {
			// The edit buttons are found by their tooltip; index 1 is the second tax's button, so
			// the order on the content pane matters.
			List<AbstractButton> edits = Ui.all(editor.getContentPane(), AbstractButton.class).stream()
					.filter(b -> editor.messages.translate("tip2.editTax").equals(b.getToolTipText())).collect(Collectors.toList());
			SwingUtilities.invokeLater(edits.get(1)::doClick);
			DiscountDialog dialog = Ui.window(DiscountDialog.class);
			if (typed != null) {
				Ui.edt(() -> {
					dialog.percentField.setText(typed);
					// setText does not run an InputVerifier, which Swing calls on focus change, so
					// it is invoked directly to push the typed percent into the dialog.
					dialog.percentField.getInputVerifier().verify(dialog.percentField);
				});
			}
			Ui.click(dialog, editor.messages.translate("button.save"));
			Ui.await("tax dialog closed", () -> !dialog.isShowing());
			Thread.sleep(1500);
			assertEquals(10, editor.document.getBaseTaxPercent2(), 0.001);
			assertEquals(5, editor.document.getBaseTax2(), 0.001);
		}
		Ui.close(editor);
	}

	@Test
	public void salesOrderShipTelUntickedClearsTheTelAndKeepsTheDeliveryName() throws Exception {
		File file = file("52000005.ord");
		SalesDocumentPanel editor = (SalesDocumentPanel) Ui.newEditor(Ui.main(), file, "ord");
		Ui.edt(() -> {
			editor.nameField.setText("Delivery Co");
			// In this panel shipToField takes the shipping telephone once shipToBox is ticked.
			editor.shipToBox.setSelected(true);
			editor.shipToField.setText("555 0101");
		});
		// Unticking after typing must clear the telephone to an empty string while the ship-to
		// name still follows nameField.
		Ui.edt(() -> editor.shipToBox.setSelected(false));
		Ui.save(editor);
		com.garsazo.easydoc.report.Customer customer = Document3.loadDocument(file).getCustomer();
		assertEquals("Delivery Co", customer.getShipTo());
		assertEquals("", customer.getShippingTel());
		Ui.close(editor);
	}

	@Test
	public void purchaseOrderLeftSignShowsAndIsRemovedInItsOwnSlot() throws Exception {
		File file = file("52000006.puo");
		// A path relative to the working directory, so the test expects to run from the project
		// root.
		String sign = new File("src/main/resources/com/garsazo/easydoc/support/images/bold24.png").getAbsolutePath();
		DocumentEditPanel2 first = (DocumentEditPanel2) Ui.newEditor(Ui.main(), file, "puo");
		Ui.edt(() -> {
			first.leftSignBox.setSelected(true);
			first.document.setLeftSignValue(sign);
		});
		Ui.save(first);
		// The sign's image is checked on a freshly reopened editor, so it must come back from the
		// saved file.
		Ui.edt(first::reopenDocument);
		DocumentEditPanel2 editor = (DocumentEditPanel2) Ui.editorOf(file, first);
		// the sign panel's column 3 holds the left sign's button (row 2) and its Remove (row 3)
		com.jgoodies.forms.layout.FormLayout layout = (com.jgoodies.forms.layout.FormLayout) editor.signBuilder.getPanel().getLayout();
		// Indexed by gridY, so it holds rows 0 to 3 of column 3. A component there at row 4 or
		// more, or one that is not a button, would make the loop throw.
		AbstractButton[] column3 = new AbstractButton[4];
		for (java.awt.Component c : editor.signBuilder.getPanel().getComponents()) {
			if (layout.getConstraints(c).gridX == 3) column3[layout.getConstraints(c).gridY] = (AbstractButton) c;
		}
		assertTrue("the left sign's button shows its image", column3[2].getIcon() != null);
		// Captured so the check after Remove can prove the right chop in the neighbouring slot is
		// not touched.
		String rightChop = editor.document.getRightChop();
		Ui.edt(column3[3]::doClick);
		// Remove stores the literal string "NULL" as the left sign, not null or an empty string.
		assertEquals("NULL", editor.document.getLeftSign());
		assertEquals(rightChop, editor.document.getRightChop());
		Ui.close(editor);
	}
}
