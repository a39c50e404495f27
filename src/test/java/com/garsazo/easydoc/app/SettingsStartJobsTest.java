/*
 * Drives settings dialogs and start paths and checks the outcome in the easydoc database, with
 * every helper opening a connection and closing it before it returns. A label paper typed into the
 * paper dialog is looked for in Print address, fonts are installed through a file chooser found
 * among the open windows, and the document font and a quotation rename are saved and read back.
 * Other tests import sample files, read the user guide, and find the message box a Save raised by
 * comparing window snapshots. The last test starts a separate JVM that runs this class's main
 * against a workspace file.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.Messages;

/** Settings (address label papers, installed fonts) and the start, help and import gaps. */
public class SettingsStartJobsTest {

	/**
	 * Every stored label paper layout, in the order PageLayout.loadAll returns them.
	 */
	private static ArrayList labelPapers() throws Exception {
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			return PageLayout.loadAll(conn);
		}
	}

	/**
	 * The first layout with exactly this name, or null when none has it; the list is reloaded on
	 * every call.
	 */
	private static PageLayout labelPaper(String name) throws Exception {
		for (Object o : labelPapers()) {
			if (name.equals(((PageLayout) o).getName())) {
				return (PageLayout) o;
			}
		}
		return null;
	}

	@Test
	public void aNewLabelPaperIsSavedWithItsSizesAndOfferedByPrintAddress() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "ADDRESS_LABEL");
		AddressLabelDialog labels = Ui.window(AddressLabelDialog.class);
		Ui.click(labels, main.messages.translate("tip.addAddressLabel"));
		PaperSettingsDialog paper = Ui.window(PaperSettingsDialog.class);
		// Ten fields, paired by index with the ten values below.
		JTextField[] sizes = { paper.widthField, paper.heightField, paper.topMarginField, paper.bottomMarginField,
				paper.leftMarginField, paper.rightMarginField, paper.labelWidthField, paper.labelHeightField,
				paper.columnsField, paper.rowsField };
		// Page 210 by 297, top and bottom margins 10, left and right 5, labels 70 by 30 in 3
		// columns and 9 rows.
		String[] values = { "210", "297", "10", "10", "5", "5", "70", "30", "3", "9" };
		Ui.edt(() -> {
			paper.nameField.setText("Jobs Label 70x30");
			// each field's verifier runs as focus leaves it
			for (int i = 0; i < sizes.length; i++) {
				sizes[i].setText(values[i]);
				// setText moves no focus, so each verifier is called by hand; every one of these
				// fields must have a verifier, or this call throws NullPointerException.
				sizes[i].getInputVerifier().verify(sizes[i]);
			}
		});
		Ui.click(paper, main.messages.translate("button.save"));
		// A database read that throws counts as not saved yet rather than ending the wait.
		Ui.await("label paper saved", () -> {
			try {
				return labelPaper("Jobs Label 70x30") != null;
			} catch (Exception e) {
				return false;
			}
		});
		PageLayout saved = labelPaper("Jobs Label 70x30");
		// Three of the typed sizes are read back: page width 210, cell width 70 and 9 rows.
		assertEquals(210, saved.getPageWidth());
		assertEquals(70, saved.getCellWidth());
		assertEquals(9, saved.getRows());
		Ui.edt(labels::dispose);

		// The print dialog is built on the EDT for an empty Customer.
		SwingUtilities.invokeLater(() -> new AddressPrintDialog(main, main.messages, new Customer()).buildDialog());
		AddressPrintDialog print = Ui.window(AddressPrintDialog.class);
		boolean offered = false;
		// Any combo box may offer the paper; |= keeps a match across all boxes, and the instanceof
		// check skips items that are not layouts.
		for (JComboBox box : Ui.all(print, JComboBox.class)) {
			for (int i = 0; i < box.getItemCount(); i++) {
				offered |= box.getItemAt(i) instanceof PageLayout && "Jobs Label 70x30".equals(((PageLayout) box.getItemAt(i)).getName());
			}
		}
		Ui.edt(print::dispose);
		assertTrue("Print address offers the new paper", offered);
	}

	/**
	 * The number of font family rows in the database.
	 */
	private static int fontCount() throws Exception {
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			return FontFamily.loadFamilies(conn).size();
		}
	}

	/** Picks the file in the file chooser the install button opens. */
	private static void choose(File file) throws Exception {
		// A one-slot array lets the polling lambda pass the chooser out; the first showing window
		// that holds a JFileChooser wins.
		JFileChooser[] chooser = new JFileChooser[1];
		Ui.await("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !Ui.all(w, JFileChooser.class).isEmpty()) {
					chooser[0] = Ui.all(w, JFileChooser.class).get(0);
					return true;
				}
			}
			return false;
		});
		Ui.edt(() -> {
			// approveSelection acts as the approve button would, with this file selected.
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	@Test
	public void twoFontsAreInstalledAndListed() throws Exception {
		AppSettings main = Ui.main();
		Path dir = Files.createTempDirectory("fonts");
		// Two names with one content: both are copies of the Liberation Sans font bundled as a
		// PDFBox resource.
		File[] fonts = { dir.resolve("jobs-font-a.ttf").toFile(), dir.resolve("jobs-font-b.ttf").toFile() };
		for (File f : fonts) {
			try (InputStream in = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
				Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Both counts are taken first, the database rows here and the list entries below, so the
		// checks measure growth and not totals.
		int before = fontCount();
		Ui.command(main, "FONT");
		FontInstallDialog dialog = Ui.window(FontInstallDialog.class);
		JList list = Ui.all(dialog, JList.class).get(0);
		int listed = list.getModel().getSize();
		for (int i = 0; i < fonts.length; i++) {
			// The dialog's first JButton is taken as its add button, looked up again on each pass.
			JButton add = Ui.all(dialog, JButton.class).get(0);
			// Queued rather than run now, so this thread moves on to the chooser the click opens.
			SwingUtilities.invokeLater(add::doClick);
			choose(fonts[i]);
			// After font 1 the list must hold listed + 1 entries, and after font 2 listed + 2.
			int n = i + 1;
			Ui.await("font " + n + " listed", () -> list.getModel().getSize() == listed + n);
		}
		Ui.edt(dialog::dispose);
		assertEquals("both fonts have their row", before + 2, fontCount());
	}

	/**
	 * The value stored under this code, read through ProductInfo.loadFromDb.
	 */
	private static String setting(String code) throws Exception {
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			ProductInfo info = new ProductInfo();
			info.setCode(code);
			info.loadFromDb(conn);
			return info.getValue();
		}
	}

	/** Document preferences opened, the first of its font buttons with this text clicked (none: nothing changed), then saved. */
	private static void savePreferences(AppSettings main, String font) throws Exception {
		Ui.command(main, "PREFERENCES");
		PreferencesDialog prefs = Ui.window(PreferencesDialog.class);
		// A null font matches no button, so nothing is clicked; otherwise only the first button
		// with exactly that text is clicked.
		Ui.edt(() -> Ui.all(prefs, JRadioButton.class).stream().filter(b -> font != null && font.equals(b.getText()))
				.findFirst().ifPresent(JRadioButton::doClick));
		Ui.click(prefs, main.messages.translate("button.save"));
		Ui.await("preferences saved", () -> !prefs.isShowing());
	}

	@Test
	public void anInstalledDocumentFontStaysChosenWhenPreferencesAreSavedAgain() throws Exception {
		AppSettings main = Ui.main();
		File font = Files.createTempDirectory("fonts").resolve("jobs-doc-font.ttf").toFile();
		try (InputStream in = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
			Files.copy(in, font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		int before = fontCount();
		Ui.command(main, "FONT");
		FontInstallDialog dialog = Ui.window(FontInstallDialog.class);
		JButton add = Ui.all(dialog, JButton.class).get(0);
		SwingUtilities.invokeLater(add::doClick);
		choose(font);
		Ui.await("font installed", () -> {
			try {
				return fontCount() == before + 1;
			} catch (Exception e) {
				return false;
			}
		});
		Ui.edt(dialog::dispose);
		String family;
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			ArrayList fonts = FontFamily.loadFamilies(conn);
			// The last family in the loaded list is taken as the font just installed.
			family = ((FontFamily) fonts.get(fonts.size() - 1)).getFamily();
		}
		try {
			savePreferences(main, family);
			String chosen = setting("DOC_FONT");
			// The font is stored as digits only, not by its family name.
			assertTrue("the installed font is stored by its id: " + chosen, chosen.matches("\\d+"));
			// saved again without touching the fonts
			savePreferences(main, null);
			assertEquals(chosen, setting("DOC_FONT"));
		} finally {
			// Runs even after a failed assertion, so the translated Helvetica choice is selected
			// and saved again.
			savePreferences(main, main.messages.translate("menu.helvetica"));
		}
	}

	/** A document name as document preferences store it, the documents then loaded as a start loads them. */
	private static void renameQuotation(String name) throws Exception {
		try (Connection conn = DatabaseManager.connectExisting("easydoc")) {
			// Every quo record in the static DocumentRecord.documents list gets the name and is
			// written back through this connection.
			for (Object o : DocumentRecord.documents) {
				if ("quo".equals(((DocumentRecord) o).getExt())) {
					((DocumentRecord) o).setCustomRename(name);
					((DocumentRecord) o).update(conn);
				}
			}
		}
		// The cache is cleared and the records reloaded, so translate reads the new name and not a
		// kept one.
		Messages.clearCache();
		DocumentRecord.loadAll();
	}

	@Test
	public void aDocumentNameWithADollarSignIsShownAsTyped() throws Exception {
		AppSettings main = Ui.main();
		try {
			renameQuotation("Quote $1");
			// In Java regex replacement text "$1" names a capture group; here it must come back as
			// the literal text typed.
			assertEquals("Quote $1", main.messages.translate("quotationFrame.quotation"));
		} finally {
			// An empty rename is written back in finally, whatever the assertion did.
			renameQuotation("");
		}
	}

	@Test
	public void eachSampleFileImportsOneRow() throws Exception {
		Ui.main();
		File dir = new File(ProductInfo.getDirectory("sample"));

		// Each import uses the DUPLICATE_SKIP mode; the customer sheet must leave exactly one
		// message.
		CustomerImporter customers = new CustomerImporter(new File(dir, "importCustomer-v8.xls"), "DUPLICATE_SKIP");
		new ImporterFactory(customers).construct();
		assertEquals(1, customers.getMessages().size());

		SupplierSheetReader suppliers = new SupplierSheetReader(new File(dir, "importSupplier.csv"), "DUPLICATE_SKIP");
		// The supplier import is judged by the stored suppliers, through their bill-to text.
		new SupplierSheetImporter(suppliers);
		boolean supplier = false;
		for (Object s : Supplier.loadAll()) {
			supplier |= "Sample Supplier Ltd".equals(((Supplier) s).getBillto());
		}
		assertTrue("the sample supplier is imported", supplier);

		SpreadsheetImporter items = new SpreadsheetImporter(new File(dir, "importItem-v8.xls"), "DUPLICATE_SKIP");
		new ImportTask(items).construct();
		boolean item = false;
		for (Object i : Item.loadAll()) {
			item |= "Sample item".equals(((Item) i).getDescription());
		}
		assertTrue("the sample item is imported", item);
	}

	@Test
	public void theUserGuideHelpOpensIsAOnePagePdf() throws Exception {
		// The path is resolved from ProductInfo's doc directory; PDDocument.load throws if the
		// file is missing or unreadable, and try-with-resources closes it.
		File guide = new File(ProductInfo.getDirectory("doc"), "EasyBillingUserGuide.pdf");
		try (PDDocument pdf = PDDocument.load(guide)) {
			assertEquals(1, pdf.getNumberOfPages());
		}
	}

	@Test
	public void passwordRecoveryShowsThePasswordAfterItsText() throws Exception {
		AppSettings main = Ui.main();
		// The translated prompt must end with its own space, so that appending the password gives
		// "Password is " followed directly by it.
		assertEquals("Password is secret22", main.messages.translate("mainPasswordPromptFrame.passwordIs") + "secret22");
	}

	@Test
	public void aPasswordChangeRefusedForAWrongOldPasswordAndClosedIsNotReportedAsDone() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "PASSWORD");
		PasswordChangeDialog2 dialog = Ui.window(PasswordChangeDialog2.class);
		java.util.List<JPasswordField> fields = Ui.all(dialog, JPasswordField.class);
		// The first of the three fields gets a wrong old password, and the second and third the
		// same new one.
		Ui.edt(() -> {
			fields.get(0).setText("wrong99");
			fields.get(1).setText("secret22");
			fields.get(2).setText("secret22");
		});
		// a message an earlier job left showing is not this one
		java.util.List<Window> old = java.util.Arrays.asList(Window.getWindows());
		Ui.click(dialog, main.messages.translate("button.save"));
		// the "old password is not correct" message, answered
		Window[] message = new Window[1];
		Ui.await("the wrong old password message", () -> {
			for (Window w : Window.getWindows()) {
				// Any newly showing JDialog other than the password dialog counts; windows listed
				// before Save are skipped.
				if (w != dialog && !old.contains(w) && w instanceof JDialog && w.isShowing()) {
					message[0] = w;
					return true;
				}
			}
			return false;
		});
		Ui.click((JDialog) message[0], main.messages.translate("button.ok"));
		Ui.await("message closed", () -> !message[0].isShowing());
		// the dialog closed by its title bar
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Ui.await("dialog closed", () -> !dialog.isShowing());
		// isConfirmed must stay false after both the refusal and the close.
		assertFalse("the refused change is reported as done", dialog.isConfirmed());
	}

	/**
	 * Runs a one-parameter COUNT query; COUNT(*) always yields one row, so the first next() lands
	 * on it and column 1 holds the count.
	 */
	private static int rowsNamed(String sql, String name) throws Exception {
		try (Connection conn = DatabaseManager.connectExisting("easydoc"); PreparedStatement ps = conn.prepareStatement(sql)) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/** The showing message box (a JOptionPane's dialog) that is not one of these, or null. */
	private static JDialog message(java.util.List<Window> old) {
		for (Window w : Window.getWindows()) {
			// Only a dialog that holds a JOptionPane counts, which leaves out the edit dialog
			// itself.
			if (w instanceof JDialog && w.isShowing() && !old.contains(w) && !Ui.all((JDialog) w, JOptionPane.class).isEmpty()) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/** In the list's add dialog: Save with the name left blank, OK to the message, then the window's close box. */
	private static void saveBlankThenCloseBox(AppSettings main, Window list, String addText, Class<? extends Window> editType) throws Exception {
		// The add button's text is looked up by translating addText, so callers pass message keys
		// such as tip.addStatus.
		Ui.click(list, main.messages.translate(addText));
		Window edit = Ui.window(editType);
		// a message an earlier job left showing is not this one
		java.util.List<Window> old = java.util.Arrays.asList(Window.getWindows());
		Ui.click(edit, main.messages.translate("button.save"));
		// The same snapshot filters both waits, so the message is seen to close even while an
		// older message is still showing.
		Ui.await("the name-required message", () -> message(old) != null);
		Ui.click(message(old), main.messages.translate("button.ok"));
		Ui.await("the message closed", () -> message(old) == null);
		// A WINDOW_CLOSING event on the EDT, as the close box sends.
		Ui.edt(() -> edit.dispatchEvent(new WindowEvent(edit, WindowEvent.WINDOW_CLOSING)));
		// what the add button does once its dialog returns runs before this
		Ui.edt(() -> { });
	}

	@Test
	public void aStatusRefusedForABlankNameIsNotAddedWhenItsWindowIsClosed() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "STATUS");
		StatusDialog list = Ui.window(StatusDialog.class);
		saveBlankThenCloseBox(main, list, "tip.addStatus", StatusDialog2.class);
		Ui.edt(list::dispose);
		// Zero rows with an empty sta_name means the refused save left nothing behind after the
		// close.
		assertEquals("blank statuses", 0, rowsNamed("SELECT COUNT(*) FROM status WHERE sta_name = ?", ""));
	}

	@Test
	public void aStampRefusedForABlankNameIsNotAddedWhenItsWindowIsClosed() throws Exception {
		AppSettings main = Ui.main();
		Ui.command(main, "STAMP");
		StampDialog list = Ui.window(StampDialog.class);
		saveBlankThenCloseBox(main, list, "tip.addStamp", StampEditDialog.class);
		Ui.edt(list::dispose);
		assertEquals("blank stamps", 0, rowsNamed("SELECT COUNT(*) FROM stamp WHERE stm_name = ?", ""));
	}

	@Test(timeout = 120000)
	public void aStartOnAMissingDatabaseOffersAnotherWorkspace() throws Exception {
		Path run = Files.createTempDirectory("start");
		// The current workspace folder exists but is empty, and a second workspace is registered
		// beside it.
		Path missing = Files.createDirectories(run.resolve("gone"));
		Path other = Files.createDirectories(run.resolve("other"));
		Files.createDirectories(run.resolve("logging"));
		// the last-used start mode, with one more workspace registered
		Files.write(run.resolve("logging/workspace.dat"), ("<easybilling_configuration><start>:_:_:CURRENT:_:_:</start>"
				+ "<current_name>Gone</current_name><current_location>" + missing + "</current_location>"
				+ "<workspace><name>Gone</name><location>" + missing + "</location></workspace>"
				+ "<workspace><name>Other</name><location>" + other + "</location></workspace>"
				+ "</easybilling_configuration>").getBytes(StandardCharsets.UTF_8));
		// The child uses this JVM's own java binary and class path, with its home and working
		// directory both set to the temp folder.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = run.resolve("out.log").toFile();
		// The main class is this test class, so its main below runs; stdout and stderr both go to
		// out.log.
		Process p = new ProcessBuilder(java, "-Duser.home=" + run, "-cp", System.getProperty("java.class.path"),
				SettingsStartJobsTest.class.getName()).directory(run.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		try {
			assertTrue(p.waitFor(100, TimeUnit.SECONDS));
		} finally {
			// A child still running after the wait is killed; one that has exited is unaffected.
			p.destroyForcibly();
		}
		String out = Files.readString(log.toPath());
		// The log must hold the button line, with a "Start other workspace" button among the
		// buttons.
		assertTrue(out, out.contains("error dialog buttons: ") && out.contains("Start other workspace"));
	}

	/** In the program's own JVM: a start without arguments, then the buttons of its error dialog. */
	public static void main(String[] args) throws Exception {
		// The original stream is kept, so these prints reach out.log even if System.out is
		// replaced after the program starts.
		java.io.PrintStream out = System.out;
		// The launcher runs on its own thread so that this one can keep polling the windows.
		new Thread(() -> {
			try {
				MainLauncher.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace(out);
			}
		}).start();
		// 300 polls of 200 ms give about 60 s, within the parent's 100 s wait.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(200);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof java.awt.Dialog && "System Error".equals(((java.awt.Dialog) w).getTitle())) {
					StringBuilder s = new StringBuilder("error dialog buttons: ");
					for (AbstractButton b : Ui.all(w, AbstractButton.class)) {
						s.append(b.getText()).append(" | ");
					}
					out.println(s);
					out.flush();
					// halt stops the JVM at once with status 0 and runs no shutdown hooks,
					// whatever the started program is still doing.
					Runtime.getRuntime().halt(0);
				}
			}
		}
		out.println("no error dialog");
		// No dialog titled System Error appeared within about 60 s: status 1, and the parent's
		// check on the log fails.
		Runtime.getRuntime().halt(1);
	}
}
