/*
 * Builds a batch quotation template for two customers, marks its schedule as due and saves it. It
 * then replays the start-up settings load and checks that one .quo file per customer has appeared
 * in the chosen folder, each with the template's line. It also checks that the schedule log holds
 * two entries.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

import com.garsazo.easydoc.dao.ScheduleDocLogDao;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.DatabaseManager;

/** A two-customer quotation template: its customers picked into the list its editor shows, and one quotation a customer once its run is due. */
public class QuotationBatchTemplateJobsTest {

	@Test
	public void dueTwoCustomerQuotationTemplateMakesOneQuotationPerCustomer() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Quotation Batch Jobs");
		// the template is made while another folder is open
		Ui.newFolder(main, "Quotation Batch Other");
		// Both names end in "Quote Ltd" or "Quote plc", the suffixes the selection loop below
		// matches.
		Connection conn = DatabaseManager.connectExisting("easydoc-customer");
		for (String billTo : new String[] { "Kappa Quote Ltd", "Lambda Quote plc" }) {
			Customer customer = new Customer();
			customer.setBillTo(billTo);
			customer.insert(conn);
		}
		conn.commit();
		conn.close();

		Ui.command(main, "TEMPLATE_LIST");
		Ui.await("template list", () -> "TEMPLATE".equals(main.contentType) && main.controller != null);
		// The windows already open before the command let the new editor be told apart from them.
		Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
		Ui.command(main, "NEWBATCHTEMPLATE_quo");
		DocumentFrame editor = Ui.newEditor(before);

		// the quotation tab shows the list of the template's customers, with its own buttons
		int index = editor.tabbedPane.indexOfTab(main.messages.translate("quotationFrame.quotation"));
		Ui.edt(() -> editor.tabbedPane.setSelectedIndex(index));
		// The customer list is the table on the quotation tab whose model is the editor's
		// addressTable.
		JTable list = Ui.all((Container) editor.tabbedPane.getComponentAt(index), JTable.class).stream()
				.filter(t -> t.getModel() == editor.addressTable).findFirst().orElseThrow(() -> new AssertionError("no customer list on the quotation tab"));
		// Three parents up from the table, past the viewport and the scroll pane, is the container
		// holding the load button.
		Ui.click(list.getParent().getParent().getParent(), main.messages.translate("creditNoteFrame.loadFromCustomerList"));
		CustomerDialog dialog = Ui.window(CustomerDialog.class);
		Ui.edt(() -> {
			// the list opens with its first row selected: other tests' customers may sort first
			dialog.table.clearSelection();
			// Every cell of every row is tested, and matching rows are added to the selection, so
			// both customers end up selected whichever column holds the name.
			for (int r = 0; r < dialog.table.getRowCount(); r++) {
				for (int c = 0; c < dialog.table.getColumnCount(); c++) {
					if (String.valueOf(dialog.table.getValueAt(r, c)).endsWith("Quote Ltd") || String.valueOf(dialog.table.getValueAt(r, c)).endsWith("Quote plc")) {
						dialog.table.addRowSelectionInterval(r, r);
					}
				}
			}
		});
		Ui.click(dialog, main.messages.translate("button.loadToDoc"));
		// Exactly two rows: any other customer in the list would mean the filter took too much.
		Ui.await("both customers listed", () -> list.getRowCount() == 2);
		Ui.edt(dialog::dispose);

		TableModel m = editor.itemTable.getModel();
		Ui.edt(() -> {
			m.setValueAt("Quarterly quote", 0, Ui.column(editor, "quoDescription"));
			m.setValueAt("90", 0, Ui.column(editor, "quoPrice"));
			m.setValueAt("1", 0, Ui.column(editor, "quoQty"));
		});
		// the template tab's Folder box picks the folder its quotations are made in
		JComboBox<?> folderBox = Ui.all(editor.templateSettings, JComboBox.class).stream()
				.filter(b -> b.getItemCount() > 0 && b.getItemAt(0) instanceof Document2).findFirst().orElseThrow(() -> new AssertionError("no Folder box"));
		assertTrue("the box starts on another folder", !((Document2) folderBox.getSelectedItem()).getFile().equals(folder));
		Ui.edt(() -> {
			for (int i = 0; i < folderBox.getItemCount(); i++) {
				if (((Document2) folderBox.getItemAt(i)).getFile().equals(folder)) {
					folderBox.setSelectedIndex(i);
				}
			}
			editor.schedule.setTitle("Quarterly quote");
			editor.schedule.setEnabled(true);
			// its run fell due a day ago
			editor.schedule.setLastRun(new Timestamp(System.currentTimeMillis() - 86400000L));
		});
		Ui.save(editor);
		Ui.close(editor);

		// the next start: the settings load of the main window's opening
		Ui.edt(main::loadSettings);
		Set<String> customers = new HashSet<>();
		// If no quotation was made, the loop adds nothing and the set check below fails.
		for (File f : folder.listFiles((d, n) -> n.endsWith(".quo"))) {
			Document3 quotation = Document3.loadDocument(f);
			customers.add(quotation.getCustomer().getBillTo());
			// Each quotation carries the template's single line.
			assertEquals("Quarterly quote", ((LineItem) quotation.getLineItems().get(0)).getDescription());
		}
		assertEquals("one quotation a customer", new HashSet<>(Arrays.asList("Kappa Quote Ltd", "Lambda Quote plc")), customers);
		Connection connection = DatabaseManager.connectExisting("easydoc");
		// Two log rows for the schedule, matching the two customers.
		assertTrue("the schedule log shows both", new ScheduleDocLogDao().findBySchedule(connection, editor.schedule.getScheduleId()).size() == 2);
		connection.close();
	}
}
