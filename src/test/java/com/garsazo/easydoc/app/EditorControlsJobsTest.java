/*
 * Exercises controls inside quote and batch editors: key presses in the notes, the font size menu,
 * a placeholder inserted into the notes, a photo attached to a line, the batch customer list, and
 * moving selected lines to the top. newEditor makes and opens a fresh folder for each test and
 * opens an editor in it. That is a plain quo editor, or, given a Schedule, a crd editor built by
 * DocumentOpener with that batch. press and menuItem send keys and find menu items as the user
 * would reach them, and each test closes its editor at the end.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.Schedule;

/** The editors' own controls: keys, the font menus, the notes' placeholders, line photos and a batch's customer list. */
public class EditorControlsJobsTest {

	private static DocumentFrame newEditor(String folderName, String name, Schedule batch) throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, folderName);
		Ui.openFolder(main, folder, folderName);
		File file = new File(folder, name);
		if (batch == null) {
			return Ui.newEditor(main, file, "quo");
		}
		// With a batch, the opener is posted with invokeLater and the editor is then looked up by
		// its file.
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, "crd", true, false, false, batch));
		return Ui.editorOf(file, null);
	}

	/** A key pressed while the component has the focus (later, as a key press is: a modal dialog it opens does not block the test). */
	private static void press(JComponent c, int key) throws Exception {
		SwingUtilities.invokeLater(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c,
				new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
		// The half second pause lets the queued key press take effect before the caller checks its
		// result.
		Thread.sleep(500);
	}

	@Test
	public void f2EditsTheLineItemsAndEscapeClosesTheEditor() throws Exception {
		DocumentFrame editor = newEditor("Editor Keys Jobs", "81000001.quo", null);
		press(editor.baseNotesArea, KeyEvent.VK_F2);
		// F2 is pressed in the notes area, yet the check is on the line table, which must be
		// editing row 0.
		assertTrue("F2 in the notes edits the first line", editor.itemTable.isEditing() && editor.itemTable.getEditingRow() == 0);
		// The cell edit is cancelled first, so Escape reaches the notes area with no line being
		// edited.
		Ui.edt(() -> editor.itemTable.getCellEditor().cancelCellEditing());
		press(editor.baseNotesArea, KeyEvent.VK_ESCAPE);
		Ui.await("editor closed", () -> !editor.isShowing());
	}

	/** The menu item of the menu bar that sends the command. */
	private static AbstractButton menuItem(JMenuBar bar, String command) {
		// The list grows while it is walked, because each JMenu appends its own items, so nested
		// menus are searched breadth first. JMenu is tested before AbstractButton, so a menu
		// itself never matches, and null comes back when no item carries the command.
		List<java.awt.Component> items = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			items.add(bar.getMenu(i));
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof JMenu) {
				items.addAll(Arrays.asList(((JMenu) items.get(i)).getMenuComponents()));
			} else if (items.get(i) instanceof AbstractButton && command.equals(((AbstractButton) items.get(i)).getActionCommand())) {
				return (AbstractButton) items.get(i);
			}
		}
		return null;
	}

	@Test
	public void theFontSizeMenuSetsTheSizeAndTheRebuiltMenuTicksIt() throws Exception {
		DocumentFrame editor = newEditor("Editor Font Jobs", "81000002.quo", null);
		JMenuBar before = editor.getJMenuBar();
		// The click runs later on the event thread and the menu bar is replaced, so the old bar
		// must not be used for the check.
		SwingUtilities.invokeLater(menuItem(before, "FONTSIZE_LARGE")::doClick);
		Ui.await("menu bar rebuilt", () -> editor.getJMenuBar() != before);
		assertTrue(menuItem(editor.getJMenuBar(), "FONTSIZE_LARGE").isSelected());
		Ui.save(editor);
		assertEquals("LARGE", Document3.loadDocument(editor.documentFile).getFontSize());
		Ui.close(editor);
	}

	@Test
	public void aPlaceholderPickedUnderTheNotesIsFilledInTheOutput() throws Exception {
		DocumentFrame editor = newEditor("Editor Placeholder Jobs", "81000003.quo", null);
		JComboBox fields = null;
		for (JComboBox c : Ui.all(editor.getContentPane(), JComboBox.class)) {
			// The placeholder combo is the one whose item at index 1 is [CUSTOMER_NAME]; if
			// several match, the last one found is used.
			if (c.getItemCount() > 1 && "[CUSTOMER_NAME]".equals(c.getItemAt(1))) {
				fields = c;
			}
		}
		JComboBox combo = fields;
		// The box labelled with the editor's quoNotes text is ticked before the notes are edited.
		for (JCheckBox c : Ui.all(editor.getContentPane(), JCheckBox.class)) {
			if (c.getText().equals(editor.labels.get("quoNotes"))) {
				Ui.edt(() -> c.setSelected(true));
			}
		}
		Ui.edt(() -> {
			editor.baseNotesArea.setText("Quote ");
			// "Quote " is six characters, so caret 6 sits at its end and the placeholder picked in
			// the combo is inserted there, giving "Quote [DOCUMENT_NUMBER]".
			editor.baseNotesArea.setCaretPosition(6);
			combo.setSelectedItem("[DOCUMENT_NUMBER]");
		});
		assertEquals("Quote [DOCUMENT_NUMBER]", editor.baseNotesArea.getText());
		assertEquals(0, combo.getSelectedIndex());
		// the notes reach the document a second after the last change
		Thread.sleep(1500);
		Ui.save(editor);
		File pdf = File.createTempFile("placeholder", ".pdf");
		// The PDF text must hold the saved number where the notes had the placeholder.
		editor.exportPdf(pdf.getAbsolutePath());
		try (org.apache.pdfbox.pdmodel.PDDocument d = org.apache.pdfbox.pdmodel.PDDocument.load(pdf)) {
			String text = new org.apache.pdfbox.text.PDFTextStripper().getText(d);
			assertTrue(text, text.contains("Quote " + editor.settings.getNumber()));
		}
		Ui.close(editor);
	}

	@Test
	public void aLinePhotoFromElsewhereIsCopiedBesideTheDocumentOnSave() throws Exception {
		DocumentFrame editor = newEditor("Editor Photo Jobs", "81000004.quo", null);
		File picture = File.createTempFile("line", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// as the photo cell's file chooser hands the picked file to the line
		Ui.edt(() -> ((LineItem) editor.settings.getLineItems().get(0)).setLimPhoto(picture.getAbsolutePath()));
		Ui.save(editor);
		// The document's files folder sits beside it, named after the document file plus .files,
		// for example 81000004.quo.files.
		File folder = new File(editor.documentFile.getParent(), editor.documentFile.getName() + ".files");
		// After save the line names the copied file by its short name, item-0-photo.png, not the
		// temporary path it was given; a t- prefixed file is saved next to it.
		assertEquals("item-0-photo.png", ((LineItem) Document3.loadDocument(editor.documentFile).getLineItems().get(0)).getLimPhoto());
		assertTrue(new File(folder, "item-0-photo.png").isFile() && new File(folder, "t-item-0-photo.png").isFile());
		File html = File.createTempFile("photo", ".html");
		editor.exportHtml(html.getAbsolutePath());
		// The HTML export's folder is named the same way, so a page photo123.html has
		// photo123.files/item-0-photo.png beside it.
		assertTrue("exported with the page", new File(html.getParent(), html.getName().replace(".html", ".files/item-0-photo.png")).isFile());
		Ui.close(editor);
	}

	@Test
	public void aBatchCustomerIsEditedByDoubleClickNotInItsCells() throws Exception {
		Schedule batch = new Schedule();
		batch.setAppendOnly(true);
		DocumentFrame editor = newEditor("Editor Batch List Jobs", "81000005.crd", batch);
		Customer customer = new Customer();
		customer.setBillTo("Alpha Batch Ltd");
		Ui.edt(() -> editor.addCustomer(customer, true));
		JTable table = null;
		for (JTable t : Ui.all(editor.getContentPane(), JTable.class)) {
			if (t.getModel() == editor.addressTable) {
				table = t;
			}
		}
		JTable list = table;
		// The customer list's cells are not editable, so editing a batch customer has to go
		// through the address dialog.
		assertFalse(list.isCellEditable(0, 0));
		Rectangle cell = list.getCellRect(0, 0, true);
		Ui.edt(() -> list.setRowSelectionInterval(0, 0));
		// A MOUSE_CLICKED event with a click count of 2 inside cell 0,0 stands for a double click
		// on the selected row. It is queued so a dialog it opens cannot hold the test thread.
		SwingUtilities.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1)));
		// Only the dialog's appearance is checked; it is disposed without changes.
		AddressDialog dialog = Ui.window(AddressDialog.class);
		Ui.edt(dialog::dispose);
		Ui.close(editor);
	}

	@Test
	public void linesMovedToTheTopAreTheLinesSelected() throws Exception {
		DocumentFrame editor = newEditor("Editor Move Jobs", "81000006.quo", null);
		JTable table = editor.itemTable;
		RecordTableModel model = (RecordTableModel) table.getModel();
		JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, table);
		Ui.edt(() -> {
			// the lines' tab
			for (Component c : tabs.getComponents()) {
				if (SwingUtilities.isDescendingFrom(table, c)) {
					// The tab that holds the line table is selected, so the table is shown when
					// the right click arrives.
					tabs.setSelectedComponent(c);
				}
			}
			for (int i = 0; i < 4; i++) {
				model.get(i).setDescription("line " + i);
			}
			table.setRowSelectionInterval(1, 1);
			table.addRowSelectionInterval(3, 3);
		});
		// the line menu, as a right click opens it, then its Move to top
		Rectangle cell = table.getCellRect(1, 0, true);
		// A right button press with popupTrigger set, at a point in row 1, brings up the line
		// menu.
		SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3)));
		Ui.await("the line menu shown", () -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
		// The first element of the selected menu path is taken as the line menu's popup.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		Ui.all(menu, JMenuItem.class).stream().filter(m -> "MOVE_TOP".equals(m.getActionCommand())).forEach(m -> SwingUtilities.invokeLater(m::doClick));
		Ui.await("lines moved", () -> "line 1".equals(model.get(0).getDescription()));
		Ui.edt(() -> { });
		int[] selected = table.getSelectedRows();
		assertEquals("line 1, line 3 selected", "[line 1, line 3]",
				Arrays.toString(Arrays.stream(selected).mapToObj(i -> model.get(i).getDescription()).toArray()));
		Ui.close(editor);
	}
}
