/*
 * Opens editors in a new folder and checks two paths through them. The first is the File menu's
 * action commands, where the VERSION item opens a VersionDialog. The second is a delivery note's
 * "Load from" button, which reads a saved invoice through SourceDocumentDialog and copies its
 * customer and first line into the note's document.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.LineItem;

/** The editors' full menu bar (Version, Properties, PDF properties) and their "Load from <type>" buttons. */
public class EditorMenuLoadJobsTest {

	@Test
	public void fileMenuOffersVersionPropertiesAndPdfPropertiesAndVersionOpensTheVersionDialog() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Editor Menu Jobs");
		Ui.openFolder(main, folder, "Editor Menu Jobs");
		DocumentFrame editor = Ui.newEditor(main, new File(folder, "51000001.quo"), "quo");
		// The first menu of the editor's menu bar is taken to be File.
		JMenu file = editor.getJMenuBar().getMenu(0);
		List<String> commands = new ArrayList<>();
		JMenuItem version = null;
		for (int i = 0; i < file.getItemCount(); i++) {
			// JMenu.getItem returns null for separators, so those are skipped.
			if (file.getItem(i) != null) {
				commands.add(file.getItem(i).getActionCommand());
				if ("VERSION".equals(file.getItem(i).getActionCommand())) {
					version = file.getItem(i);
				}
			}
		}
		// The message lists every command found, to show what the menu held when the check fails.
		assertTrue("File menu " + commands, commands.contains("VERSION") && commands.contains("PROPERTIES") && commands.contains("PDF_PROPERTIES"));
		// The click is queued on the event thread so that a modal dialog cannot block the test
		// thread, which waits for the window instead.
		SwingUtilities.invokeLater(version::doClick);
		VersionDialog dialog = Ui.window(VersionDialog.class);
		Ui.edt(dialog::dispose);
		Ui.close(editor);
	}

	@Test
	public void anInvoiceLoadedIntoADeliveryNoteCarriesOverTheCustomerAndLines() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Editor Load Jobs");
		Ui.openFolder(main, folder, "Editor Load Jobs");
		DocumentFrame invoice = Ui.newEditor(main, new File(folder, "52000001.inv"), "inv");
		Customer customer = new Customer();
		customer.setBillTo("Load Jobs Customer Ltd");
		customer.setShipTo("Load Jobs Depot");
		Ui.edt(() -> invoice.handleRecord(customer));
		TableModel lines = invoice.itemTable.getModel();
		// The description column is found by comparing each column name with the translated
		// "invDescription" label.
		for (int i = 0; i < lines.getColumnCount(); i++) {
			if (lines.getColumnName(i).equals(invoice.labels.get("invDescription"))) {
				int description = i;
				Ui.edt(() -> lines.setValueAt("Load Jobs Widget", 0, description));
			}
		}
		// Saves by sending a SAVE action to statusTitle, then waits for the editor's saved flag.
		SwingUtilities.invokeLater(() -> invoice.statusTitle.actionPerformed(new ActionEvent(invoice, ActionEvent.ACTION_PERFORMED, "SAVE")));
		Ui.await("invoice saved", () -> invoice.saved);
		Ui.close(invoice);

		DocumentFrame note = Ui.newEditor(main, new File(folder, "52000002.den"), "den");
		// The button text is the "loadFrom" message filled with the translated source-field name
		// of the invoice type.
		Ui.click(note.getContentPane(), main.messages.format("templateFrame.loadFrom",
				new String[] { main.messages.translate(DocumentRecord.findByExt("inv").getSourceField()) }));
		SourceDocumentDialog source = Ui.window(SourceDocumentDialog.class);
		Ui.await("folder button", () -> Ui.all(source, AbstractButton.class).stream().anyMatch(b -> b.getText() != null && b.getText().contains("Editor Load Jobs")));
		// Every button whose text holds the folder name is clicked.
		for (AbstractButton b : Ui.all(source, AbstractButton.class)) {
			if (b.getText() != null && b.getText().contains("Editor Load Jobs")) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		// Waits until the dialog has opened this folder and lists exactly one document, the saved
		// invoice.
		Ui.await("invoice listed", () -> folder.equals(source.openFolder) && source.documentTable.getRowCount() == 1);
		Ui.edt(() -> source.documentTable.setRowSelectionInterval(0, 0));
		Ui.click(source, main.messages.translate("button.loadToDoc"));
		Ui.await("source dialog closed", () -> !source.isShowing());
		// A fixed pause for the loaded data to reach the note's document.
		Thread.sleep(500);
		// The ship-to and the first line's description must both have been carried over from the
		// invoice.
		assertEquals("Load Jobs Depot", note.settings.getCustomer().getShipTo());
		assertEquals("Load Jobs Widget", ((LineItem) note.settings.getLineItems().get(0)).getDescription());
		Ui.close(note);
	}
}
