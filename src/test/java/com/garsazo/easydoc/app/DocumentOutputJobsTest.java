/*
 * Drives the shared main window and a document editor as a user would, then checks what leaves the
 * program: the arguments an outside viewer command is run with, the .eml draft that mailing an
 * Excel export writes to the temp folder, and the title of the password prompt shown before Quick
 * export or Preview of a locked document. Each test changes static AppSettings fields only inside
 * try/finally and puts the old values back, because every test shares the one main window from
 * Ui.main(). Swing work is queued with invokeLater or Ui.edt, and Ui.await polls for results that
 * other threads or processes produce.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.util.FileOps;

/** Documents as they leave the program: through an outside viewer, and as a mail draft's attachment. */
public class DocumentOutputJobsTest {

	@Test
	public void previewFromTheListHandsTheViewerCommandTheFileNamedByNumber() throws Exception {
		AppSettings main = Ui.main();
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "test.inv");
		// The report package's helper writes a sample invoice into the file; the assertion at the
		// end relies on its number starting with INV-OUT-22.
		com.garsazo.easydoc.report.DocumentOutputJobsTest.invoice(file);
		// Settings > Viewer: a command that notes what it is given
		File given = new File(dir, "given.txt");
		File viewer = new File(dir, "viewer.sh");
		// The script appends each argument it gets as its own line of given.txt, so the file only
		// exists once the viewer has run, and it holds one line per file handed over.
		FileOps.writeText(viewer, "#!/bin/sh\nfor x in \"$@\"; do echo \"$x\" >> " + given.getAbsolutePath() + "; done\n");
		viewer.setExecutable(true);
		String before = AppSettings.currentTitle;
		// Pointing AppSettings.currentTitle at the script is what makes Preview run it here; the
		// finally block restores the old value even when the wait times out.
		AppSettings.currentTitle = viewer.getAbsolutePath();
		try {
			// the main list's Preview on the selected document
			main.selectedFiles = new File[] { file };
			Ui.command(main, "PREVIEW_DOC");
			Ui.await("the viewer run", given::isFile);
			// given.txt appears as soon as the script starts writing, so the pause lets it finish
			// before the file is read.
			Thread.sleep(300);
		} finally {
			AppSettings.currentTitle = before;
		}
		// With one document there is a single line, and trim drops the newline that echo adds.
		String path = new String(Files.readAllBytes(given.toPath()), "UTF-8").trim();
		File pdf = new File(path);
		assertTrue("the viewer gets a file: " + path, pdf.isFile());
		// The handed-over file takes its name from the invoice number, not from test.inv.
		assertTrue("named by the number: " + path, pdf.getName().startsWith("INV-OUT-22"));
	}

	@Test
	public void previewOfTwoSelectedDocumentsHandsTheViewerBoth() throws Exception {
		AppSettings main = Ui.main();
		File dir = Files.createTempDirectory("output").toFile();
		File first = new File(dir, "first.inv");
		File second = new File(dir, "second.inv");
		com.garsazo.easydoc.report.DocumentOutputJobsTest.invoice(first);
		// The second invoice is renumbered and its record line rewritten, so the two files differ
		// by number: INV-OUT-22 and INV-OUT-23.
		com.garsazo.easydoc.report.Invoice other = com.garsazo.easydoc.report.DocumentOutputJobsTest.invoice(second);
		other.setNumber("INV-OUT-23");
		FileOps.writeText(second, other.toRecordLine());
		File given = new File(dir, "given.txt");
		File viewer = new File(dir, "viewer.sh");
		FileOps.writeText(viewer, "#!/bin/sh\nfor x in \"$@\"; do echo \"$x\" >> " + given.getAbsolutePath() + "; done\n");
		viewer.setExecutable(true);
		String before = AppSettings.currentTitle;
		AppSettings.currentTitle = viewer.getAbsolutePath();
		try {
			// the main list's Preview on two selected documents
			main.selectedFiles = new File[] { first, second };
			Ui.command(main, "PREVIEW_DOC");
			// Waiting for exactly two lines rather than just the file, since the script writes one
			// argument at a time and a single line means the second path is still missing.
			Ui.await("the viewer run for both", () -> {
				try {
					return given.isFile() && Files.readAllLines(given.toPath()).size() == 2;
				} catch (Exception e) {
					// A read that fails mid-write counts as not ready, and polling goes on.
					return false;
				}
			});
		} finally {
			AppSettings.currentTitle = before;
		}
		// Joining the lines lets each number be searched for without assuming the order of the two
		// paths.
		String paths = String.join(" ", Files.readAllLines(given.toPath()));
		assertTrue("the first document: " + paths, paths.contains("INV-OUT-22"));
		assertTrue("the second document: " + paths, paths.contains("INV-OUT-23"));
	}

	@Test
	public void mailExportExcelWritesADraftWithTheXlsx() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Output Jobs");
		Ui.openFolder(main, folder, "Output Jobs");
		File file = new File(folder, "22220001.inv");
		// a new invoice in its editor, as it opens once the trial check has passed, saved
		SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, "inv", true, true));
		// The editor is found through AppSettings.documentCache, keyed by the file's absolute
		// path, and is only used once it is a showing DocumentFrame.
		Ui.await("the editor", () -> AppSettings.documentCache.get(file.getAbsolutePath()) instanceof DocumentFrame && ((DocumentFrame) AppSettings.documentCache.get(file.getAbsolutePath())).isShowing());
		Thread.sleep(1000);
		DocumentFrame editor = (DocumentFrame) AppSettings.documentCache.get(file.getAbsolutePath());
		// Saving is started by sending the SAVE action command to statusTitle's listener on the
		// event thread; editor.saved then becomes true.
		SwingUtilities.invokeLater(() -> editor.statusTitle.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "SAVE")));
		Ui.await("saved", () -> editor.saved);
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Temp folder names are recorded before mailing, so only a draft that appears afterwards
		// counts below.
		Set<String> drafts = new HashSet<>(Arrays.asList(tmp.list()));

		// Mail: its popup, then Export Excel
		AbstractButton mail = Ui.all(editor.getContentPane(), AbstractButton.class).stream().filter(b -> "Mail".equals(b.getText())).findFirst().get();
		// The Mail popup is opened by a synthesized left-button press at (5,5), dispatched on the
		// event thread.
		Ui.edt(() -> mail.dispatchEvent(new MouseEvent(mail, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		for (Component c : editor.documentToolBar.exportMenu.getComponents()) {
			if (c instanceof JMenuItem && "Export Excel".equals(((JMenuItem) c).getText())) {
				// In one event-thread task the export menu is hidden and the Export Excel item is
				// clicked.
				SwingUtilities.invokeLater(() -> { editor.documentToolBar.exportMenu.setVisible(false); ((JMenuItem) c).doClick(); });
			}
		}
		// A one-element array, because the polling lambda cannot assign a local variable.
		File[] draft = new File[1];
		Ui.await("a draft", () -> {
			for (String name : tmp.list()) {
				// A name counts only if it is new since the snapshot and matches draft_*.eml; if
				// several appear, the last one listed wins.
				if (!drafts.contains(name) && name.startsWith("draft_") && name.endsWith(".eml")) {
					draft[0] = new File(tmp, name);
				}
			}
			return draft[0] != null;
		});
		Thread.sleep(500);
		// ISO-8859-1 maps every byte to one character, so any MIME content reads without decoding
		// errors.
		String eml = new String(Files.readAllBytes(draft[0].toPath()), "ISO-8859-1");
		for (Window w : Window.getWindows()) {
			if (w != main) {
				// Every window but the main one is closed and the cache entry removed below, so
				// later tests do not reuse this editor.
				SwingUtilities.invokeLater(w::dispose);
			}
		}
		AppSettings.documentCache.remove(file.getAbsolutePath());
		// The attachment name is the invoice number plus .xlsx; the failure message shows at most
		// the first 1500 characters of the draft.
		assertTrue("the xlsx attached:\n" + eml.substring(0, Math.min(1500, eml.length())), eml.contains(editor.numberField.getText().trim() + ".xlsx"));
	}

	@Test
	public void thePasswordAskedBeforeQuickExportOrPreviewNamesTheDocumentNotItsPassword() throws Exception {
		AppSettings main = Ui.main();
		File dir = Files.createTempDirectory("output").toFile();
		File file = new File(dir, "locked.inv");
		com.garsazo.easydoc.report.Invoice invoice = com.garsazo.easydoc.report.DocumentOutputJobsTest.invoice(file);
		invoice.setPassword("sesame");
		// The password is set on the helper's invoice and its record line rewritten, so the file
		// on disk is locked.
		FileOps.writeText(file, invoice.toRecordLine());
		// Settings > Quick export: this folder, PDF, no overwrite
		String[] before = { AppSettings.headerLine1, AppSettings.footerLine1, AppSettings.footerLine2 };
		AppSettings.headerLine1 = dir.getAbsolutePath();
		AppSettings.footerLine1 = "PDF";
		AppSettings.footerLine2 = "false";
		try {
			// Both commands run on the same locked file; each opens a PasswordDialog3 that is
			// cancelled and awaited closed before the next command.
			for (String command : new String[] { "QUICK_EXPORT", "PREVIEW_DOC" }) {
				main.selectedFiles = new File[] { file };
				Ui.command(main, command);
				PasswordDialog3 dialog = Ui.window(PasswordDialog3.class);
				String title = dialog.getTitle();
				Ui.click(dialog, main.messages.translate("button.cancel"));
				Ui.await("the password dialog closed", () -> !dialog.isShowing());
				// The prompt's title must name the document's number and must not contain the
				// password text.
				assertTrue(command + ": " + title, title.contains("INV-OUT-22") && !title.contains("sesame"));
			}
		} finally {
			AppSettings.headerLine1 = before[0];
			AppSettings.footerLine1 = before[1];
			AppSettings.footerLine2 = before[2];
		}
	}
}
