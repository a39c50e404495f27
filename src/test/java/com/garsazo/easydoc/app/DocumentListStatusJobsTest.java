/*
 * Checks that a status chosen in an invoice editor appears in the main window's document list once
 * the Status column is ticked in the View column dialog. It also checks that the column survives
 * folders being opened one after another. tickStatus drives that dialog for both tests through the
 * main window's DOCUMENT_COLUMN command. The Status column is looked up by model index 6,
 * converted to a view index, which is negative while the column is hidden.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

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
		// The status combo is the SizedComboBox whose item at index 1 is a Status; selecting index
		// 1 gives a real status, which the list must then show by name.
		SizedComboBox combo = Ui.all(invoice, SizedComboBox.class).stream()
				.filter(c -> c.getItemCount() > 1 && c.getItemAt(1) instanceof Status).findFirst()
				.orElseThrow(() -> new AssertionError("no status combo on the private tab"));
		Ui.edt(() -> combo.setSelectedIndex(1));
		String picked = ((Status) combo.getSelectedItem()).getName();
		Ui.save(invoice);
		Ui.close(invoice);

		ViewColumnDialog dialog = tickStatus(main);
		// The condition also needs the dialog closed and exactly one row, the only document in
		// this new folder, before the value is compared.
		Ui.await("the list shows the status", () -> !dialog.isShowing() && main.table.getRowCount() == 1
				&& main.table.convertColumnIndexToView(6) >= 0 && picked.equals(main.table.getValueAt(0, main.table.convertColumnIndexToView(6))));
		// the folder's reload that follows keeps the column
		Thread.sleep(2000);
		assertTrue("a Status column in the list", main.table.convertColumnIndexToView(6) >= 0);
		assertEquals(picked, main.table.getValueAt(0, main.table.convertColumnIndexToView(6)));
	}

	@Test
	public void foldersOpenedOneAfterAnotherWithStatusTickedThrowNothing() throws Exception {
		AppSettings main = Ui.main();
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		AtomicBoolean done = new AtomicBoolean();
		TableColumn[] status = new TableColumn[1];
		// The previous default handler is kept so finally can restore it. Meanwhile every uncaught
		// exception, event thread included, goes into a copy on write list that the test thread
		// can read while others add to it.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			String[] names = { "Open Jobs A", "Open Jobs B", "Open Jobs C" };
			File[] folders = { Ui.newFolder(main, names[0]), Ui.newFolder(main, names[1]), Ui.newFolder(main, names[2]) };
			Ui.openFolder(main, folders[2], names[2]);
			ViewColumnDialog dialog = tickStatus(main);
			Ui.await("View column closed", () -> !dialog.isShowing());
			Ui.edt(() -> { });
			Ui.await("the folder's list", () -> main.getCursor().getType() == Cursor.DEFAULT_CURSOR);
			// the list laid out again and again while the folders open, as while the window is resized
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int k = 0; k < 20; k++) {
						// XOR with 16 flips one bit of the width, so 800 becomes 816 and then 800
						// again; twenty flips, an even count, leave the width where it started.
						main.table.setSize(main.table.getWidth() ^ 16, main.table.getHeight());
						main.table.doLayout();
					}
					if (!done.get()) {
						SwingUtilities.invokeLater(this);
					}
				}
			});
			for (int i = 0; i < 12; i++) {
				// i % 3 cycles through A, B and C, so the twelve opens visit each folder four
				// times.
				Ui.openFolder(main, folders[i % 3], names[i % 3]);
				// The Status column object is read on the event thread after each open; the last
				// one read is compared by identity at the end.
				Ui.edt(() -> status[0] = main.table.getColumnModel().getColumn(main.table.convertColumnIndexToView(6)));
				Ui.await("the folder's list", () -> main.getCursor().getType() == Cursor.DEFAULT_CURSOR);
			}
			Thread.sleep(500);
		} finally {
			done.set(true);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Comparing the list's text with "[]" puts any collected exceptions into the failure
		// message.
		assertEquals("exceptions thrown", "[]", thrown.toString());
		assertTrue("a Status column in the list", main.table.convertColumnIndexToView(6) >= 0);
		// the one the folder's open made: the columns are not made again off the event thread
		assertSame(status[0], main.table.getColumnModel().getColumn(main.table.convertColumnIndexToView(6)));
	}

	/** The list's popup View column: Status ticked, saved. */
	private static ViewColumnDialog tickStatus(AppSettings main) throws Exception {
		Ui.command(main, "DOCUMENT_COLUMN");
		ViewColumnDialog dialog = Ui.window(ViewColumnDialog.class);
		for (JCheckBox box : Ui.all(dialog, JCheckBox.class)) {
			// Only an unticked Status box is clicked, because doClick toggles and would otherwise
			// untick it.
			if (box.getText().equals(main.messages.translate("ccFrame.status")) && !box.isSelected()) {
				Ui.edt(box::doClick);
			}
		}
		Ui.click(dialog, main.messages.translate("button.save"));
		return dialog;
	}
}
