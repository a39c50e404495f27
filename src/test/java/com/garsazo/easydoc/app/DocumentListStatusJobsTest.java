package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JCheckBox;

import org.junit.Test;

import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.SizedComboBox;

/** The status picked on a document's private tab, shown in the document list once View column ticks Status. */
public class DocumentListStatusJobsTest {

	@Test
	public void statusPickedOnThePrivateTabShowsInTheListsStatusColumn() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Status List Jobs");
		Ui.openFolder(main, folder, "Status List Jobs");
		DocumentFrame invoice = Ui.newEditor(main, new File(folder, "73000001.inv"), "inv");
		SizedComboBox combo = Ui.all(invoice, SizedComboBox.class).stream()
				.filter(c -> c.getItemCount() > 1 && c.getItemAt(1) instanceof Status).findFirst()
				.orElseThrow(() -> new AssertionError("no status combo on the private tab"));
		Ui.edt(() -> combo.setSelectedIndex(1));
		String picked = ((Status) combo.getSelectedItem()).getName();
		Ui.save(invoice);
		Ui.close(invoice);

		// the list's popup View column: Status ticked, saved
		Ui.command(main, "DOCUMENT_COLUMN");
		ViewColumnDialog dialog = Ui.window(ViewColumnDialog.class);
		for (JCheckBox box : Ui.all(dialog, JCheckBox.class)) {
			if (box.getText().equals(main.messages.translate("ccFrame.status")) && !box.isSelected()) {
				Ui.edt(box::doClick);
			}
		}
		Ui.click(dialog, main.messages.translate("button.save"));
		Ui.await("the list shows the status", () -> !dialog.isShowing() && main.table.getRowCount() == 1
				&& main.table.convertColumnIndexToView(6) >= 0 && picked.equals(main.table.getValueAt(0, main.table.convertColumnIndexToView(6))));
		// the folder's reload that follows keeps the column
		Thread.sleep(2000);
		assertTrue("a Status column in the list", main.table.convertColumnIndexToView(6) >= 0);
		assertEquals(picked, main.table.getValueAt(0, main.table.convertColumnIndexToView(6)));
	}
}
