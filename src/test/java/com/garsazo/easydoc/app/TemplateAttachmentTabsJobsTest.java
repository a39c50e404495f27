/*
 * Exercises tabs in the quotation, proforma and tax invoice editors, by extension quo, inp and
 * int. One test attaches a generated PNG through the photo tab's dialog and a text file through
 * the private tab's drop handler, saves, then reloads the file and reopens the editor to count
 * both lists. The other test fills each template's name, folder and monthly schedule, saves it,
 * finds it in the template list and reopens it through Edit.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.report.Document3;

/** The quotation, proforma and tax invoice editors' attachment tabs, and their templates' template tab. */
public class TemplateAttachmentTabsJobsTest {

	/** The editor's tab of this title, picked as a user picks it. */
	private static Container tab(DocumentFrame editor, String title) throws Exception {
		// indexOfTab returns -1 when no tab has this title, which fails the assertion.
		int index = editor.tabbedPane.indexOfTab(title);
		assertTrue("a tab " + title, index >= 0);
		Ui.edt(() -> editor.tabbedPane.setSelectedIndex(index));
		// The tab's component is returned so callers can look for its buttons inside it.
		return (Container) editor.tabbedPane.getComponentAt(index);
	}

	/** The photo tab's Add: its dialog's Browse given the file through the chooser, then the dialog's Add. */
	private static void addPhoto(DocumentFrame editor, File photo) throws Exception {
		Ui.click(tab(editor, editor.messages.translate("attachmentFrame.photoAttachment")), editor.messages.translate("button.add"));
		AttachmentDialog dialog = Ui.window(AttachmentDialog.class);
		// Windows open before Browse is clicked, so the chooser is looked for only among windows
		// that appear after it.
		Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
		Ui.click(dialog, editor.messages.translate("button.browse"));
		JFileChooser[] chooser = new JFileChooser[1];
		// The assignment inside anyMatch keeps the first chooser of the first new window that has
		// one.
		Ui.await("the chooser", () -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && !before.contains(w))
				.anyMatch(w -> (chooser[0] = Ui.all((Container) w, JFileChooser.class).stream().findFirst().orElse(null)) != null));
		SwingUtilities.invokeLater(() -> { chooser[0].setSelectedFile(photo); chooser[0].approveSelection(); });
		// The dialog's path is non-empty once the approved file has reached it.
		Ui.await("the file chosen", () -> dialog.getFilePath().length() > 0);
		Ui.click(dialog, editor.messages.translate("button.add"));
		Ui.await("the dialog closed", () -> !dialog.isShowing());
	}

	@Test
	public void quotationProformaAndTaxInvoiceKeepTheirPhotosAndPrivateFiles() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Attachment Tab Jobs");
		Ui.openFolder(main, folder, "Attachment Tab Jobs");
		File photo = File.createTempFile("photo", ".png");
		// A 40 by 30 RGB image with one red pixel at (1, 1) is written as the photo.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, Color.RED.getRGB());
		ImageIO.write(image, "png", photo);
		File note = File.createTempFile("note", ".txt");
		Files.write(note.toPath(), "private".getBytes());
		int n = 0;
		for (String ext : new String[] { "quo", "inp", "int" }) {
			// n++ adds before incrementing, giving 64000001.quo, 64000002.inp and 64000003.int.
			File file = new File(folder, (64000001 + n++) + "." + ext);
			DocumentFrame editor = Ui.newEditor(main, file, ext);
			// The tax invoice gets no photo, so 0 photos are expected for int below and 1 for the
			// others.
			if (!ext.equals("int")) {
				addPhoto(editor, photo);
			}
			tab(editor, editor.messages.translate("documentFrame.private"));
			// a file dropped on the private tab, through its drop handler
			Ui.edt(() -> new AppUtils(editor).filesDropped(new File[] { note }));
			Ui.save(editor);
			Ui.close(editor);
			Document3 saved = Document3.loadDocument(file);
			assertEquals(ext + " photos saved", ext.equals("int") ? 0 : 1, saved.getAttachments().size());
			// getAttachmentPreviews holds the private files, which is the one dropped note each
			// time.
			assertEquals(ext + " private files saved", 1, saved.getAttachmentPreviews().size());

			// reopened as the list's row opens it: listed again
			SwingUtilities.invokeLater(() -> new DocumentOpener(main, main.messages, file, ext, false, false));
			DocumentFrame reopened = Ui.editorOf(file, editor);
			assertEquals(ext + " private tab after reopen", 1, reopened.privateFileTable.getRowCount());
			assertEquals(ext + " photo tab after reopen", ext.equals("int") ? 0 : 1, reopened.attachmentTable.getRowCount());
			Ui.close(reopened);
		}
	}

	@Test
	public void quotationProformaAndTaxInvoiceTemplatesKeepTheirNameFolderAndSchedule() throws Exception {
		AppSettings main = Ui.main();
		Ui.newFolder(main, "Template Tab Jobs");
		Ui.command(main, "TEMPLATE_LIST");
		// The list must be the content shown and its controller set, since rows are read from
		// main.controller.table later.
		Ui.await("template list", () -> "TEMPLATE".equals(main.contentType) && main.controller != null);
		for (String ext : new String[] { "quo", "inp", "int" }) {
			Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
			Ui.command(main, "NEWBATCHTEMPLATE_" + ext);
			DocumentFrame editor = Ui.newEditor(before);
			tab(editor, editor.messages.translate("templateFrame.template"));
			// the template tab's name, folder and a monthly schedule, as a user sets them
			JTextField name = Ui.all(editor.templateSettings, JTextField.class).get(0);
			JComboBox folders = Ui.all(editor.templateSettings, JComboBox.class).get(0);
			JComboBox frequency = Ui.all(editor.templateSettings, JComboBox.class).get(1);
			JComboBox day = Ui.all(editor.templateSettings, JComboBox.class).get(2);
			Ui.edt(() -> {
				name.setText("Monthly " + ext);
				for (int i = 0; i < folders.getItemCount(); i++) {
					// The folder is matched by its text; if several match, the last one stays
					// selected.
					if (String.valueOf(folders.getItemAt(i)).equals("Template Tab Jobs")) {
						folders.setSelectedIndex(i);
					}
				}
				// Index 1 of the frequency box comes back as MONTH, and day index 14 as day 14 of
				// the period.
				frequency.setSelectedIndex(1);
				day.setSelectedIndex(14);
			});
			Ui.click(editor, main.messages.translate("ccFrame.save"));
			// The editor's saved flag must turn true before the editor is disposed.
			Ui.await("template saved", () -> editor.saved);
			Ui.edt(editor::dispose);

			// listed by its name, and reopened through the list's Edit
			JTable list = main.controller.table;
			int[] row = { -1 };
			Ui.await("template listed", () -> {
				// Every cell is scanned and the last row holding the name is kept; -1 means not
				// listed yet.
				for (int r = 0; r < list.getRowCount(); r++) {
					for (int c = 0; c < list.getColumnCount(); c++) {
						if (("Monthly " + ext).equals(String.valueOf(list.getValueAt(r, c)))) {
							row[0] = r;
						}
					}
				}
				return row[0] >= 0;
			});
			// The found row is selected so EDIT_TEMPLATE acts on it.
			Ui.edt(() -> list.setRowSelectionInterval(row[0], row[0]));
			before = new HashSet<>(Arrays.asList(Window.getWindows()));
			Ui.command(main, "EDIT_TEMPLATE");
			DocumentFrame reopened = Ui.newEditor(before);
			assertEquals("Monthly " + ext, reopened.schedule.getTitle());
			assertEquals("MONTH", reopened.schedule.getFrequency());
			assertEquals(14, reopened.schedule.getDayOfPeriod());
			// The reopened editor's folder box must show the chosen folder again.
			assertEquals("Template Tab Jobs", String.valueOf(Ui.all(reopened.templateSettings, JComboBox.class).get(0).getSelectedItem()));
			Ui.edt(reopened::dispose);
		}
	}
}
