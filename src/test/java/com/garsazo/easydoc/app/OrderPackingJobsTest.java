package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;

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

/** Weight list, sales order and packing list editors: what is typed or loaded from the lists is saved under its own name. */
public class OrderPackingJobsTest {

	private static File folder;

	private static File file(String name) throws Exception {
		if (folder == null) {
			folder = Ui.newFolder(Ui.main(), "Order Packing Jobs");
			Ui.openFolder(Ui.main(), folder, "Order Packing Jobs");
			// the start's own pass over the number databases, which an editor opened meanwhile would meet
			Ui.await("start's number check done", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof InitThread));
		}
		return new File(folder, name);
	}

	private static DocumentFrame editorOf(File file, DocumentFrame not) throws Exception {
		Object[] frame = new Object[1];
		Ui.await("editor of " + file, () -> {
			frame[0] = AppSettings.documentCache.get(file.getAbsolutePath());
			return frame[0] instanceof DocumentFrame && frame[0] != not && ((DocumentFrame) frame[0]).isShowing();
		});
		Thread.sleep(1000);
		return (DocumentFrame) frame[0];
	}

	/** A new document of the type, opened the way it opens once the trial check has passed. */
	private static DocumentFrame newEditor(File file, String ext) throws Exception {
		AppSettings main = Ui.main();
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, ext, true, true));
		return editorOf(file, null);
	}

	private static void save(DocumentFrame editor) throws Exception {
		editor.saved = false;
		SwingUtilities.invokeLater(() -> editor.statusTitle.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "SAVE")));
		Ui.await("saved", () -> editor.saved);
	}

	private static void close(DocumentFrame editor, File file) throws Exception {
		Ui.edt(editor::dispose);
		AppSettings.documentCache.remove(file.getAbsolutePath());
	}

	private static int column(DocumentFrame editor, String key) {
		TableModel model = editor.itemTable.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (model.getColumnName(i).equals(editor.labels.get(key))) {
				return i;
			}
		}
		throw new AssertionError("no column " + key);
	}

	@Test
	public void weightListSavesTheTypedShipToAndCaptionsItsSignDates() throws Exception {
		File file = file("52000001.gpl");
		DocumentEditPanel3 editor = (DocumentEditPanel3) newEditor(file, "gpl");
		Ui.edt(() -> editor.shipToNameField.setText("Weight Ship Co"));
		save(editor);
		assertEquals("Weight Ship Co", Document3.loadDocument(file).getCustomer().getShipTo());
		assertEquals("Date", editor.rightSignDateCheckBox.getText());
		close(editor, file);
	}

	@Test
	public void salesOrderTakesAStoredNoteAndReopensUnchanged() throws Exception {
		File file = file("52000002.ord");
		SalesDocumentPanel editor = (SalesDocumentPanel) newEditor(file, "ord");
		assertEquals("Notes", editor.notesCheckBox.getText());
		Ui.edt(() -> editor.notesCheckBox.setSelected(true));
		// the note storage's Load note on the note picked in its list
		Contact note = new Contact();
		note.setName("Order note from storage");
		NoteStorageDialog storage = new NoteStorageDialog(editor, editor.messages, true);
		storage.notes = new Contact[] { note };
		Ui.edt(() -> new LoadNoteListener(storage).actionPerformed(null));
		Thread.sleep(1500);
		save(editor);
		Ui.edt(editor::reopenDocument);
		DocumentFrame reopened = editorOf(file, editor);
		assertEquals("Order note from storage", reopened.settings.getBaseNotes());
		assertTrue("an untouched reopened order is unchanged", reopened.settings.isUnchanged(reopened.settings.getText(false)));
		close(reopened, file);
	}

	@Test
	public void packingListLinesFromTheItemListKeepTheirTextAndWeights() throws Exception {
		File file = file("52000003.epl");
		DocumentEditPanel editor = (DocumentEditPanel) newEditor(file, "epl");
		Item[] items = new Item[2];
		for (int i = 0; i < 2; i++) {
			items[i] = new Item();
			items[i].setInputId("PK-" + i);
			items[i].setDescription(i == 0 ? "Packed gear" : "Packed belt");
			items[i].setWeight("2");
			items[i].setNetWeight("1.5");
		}
		Ui.edt(() -> editor.handleTemplates(new HashMap(), items));
		TableModel model = editor.itemTable.getModel();
		Ui.edt(() -> {
			model.setValueAt("30", 0, column(editor, "eplQuantity"));
			model.setValueAt("10", 0, column(editor, "eplQtyPerCTN"));
		});
		assertEquals("Packed gear", model.getValueAt(0, column(editor, "eplDescription")));
		assertEquals("6.00", model.getValueAt(0, column(editor, "eplGWTotal")));
		assertEquals("4.50", model.getValueAt(0, column(editor, "eplNWTotal")));
		save(editor);
		AppSettings main = Ui.main();
		Ui.await("listed with its first line", () -> {
			for (int i = 0; i < main.tableModel.getRowCount(); i++) {
				if (file.getName().equals(((File) main.tableModel.getValueAt(i, -1)).getName())) {
					return "Packed gear".equals(main.tableModel.getValueAt(i, 3));
				}
			}
			return false;
		});
		File xlsx = new File(folder, "packing.xlsx");
		Document3.loadDocument(file).exportXlsx(xlsx.getPath(), file, "epl");
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			for (Row row : workbook.getSheetAt(0)) {
				for (Cell cell : row) {
					cells.append(new DataFormatter().formatCellValue(cell)).append('|');
				}
			}
		}
		assertTrue(cells.toString(), cells.toString().contains("|Packed gear|") && cells.toString().contains("|Packed belt|"));
		close(editor, file);
	}
}
