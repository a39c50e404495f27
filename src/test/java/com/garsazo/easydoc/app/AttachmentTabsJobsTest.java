/*
 * Drives a document editor's attachment tabs and checks what survives a save and a reopen. Files
 * reach the tables through drop, which hands a built drop event to a component's drop target;
 * hintOf and photoTab find the photo controls starting from the attachment table. The first test
 * covers layout, border and colour in the saved text and on screen. The second covers dropped PDF
 * and private files being listed again, and the PDF's text reaching the export.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.garsazo.easydoc.util.DropHintPanel;
import com.garsazo.easydoc.util.IconButton;

/** The attachment tabs of an editor: the photo layout, border and colour, and files dropped on the tabs. */
public class AttachmentTabsJobsTest {

	@Test
	public void photoLayoutBorderAndColourAreWrittenForTheRenderAndShownOnReopen() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Attachment Jobs");
		Ui.openFolder(main, folder, "Attachment Jobs");
		File file = new File(folder, "31310001.inv");
		DocumentFrame editor = Ui.newEditor(main, file, "inv");
		List<File> photos = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			File photo = File.createTempFile("photo" + i + "-", ".png");
			// Three 40 by 30 PNG images, written to temporary files, are the photos dropped below.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
			photos.add(photo);
		}
		// The drop goes to the DropHintPanel around the photo table, not to the table itself.
		drop(hintOf(editor.attachmentTable), photos);
		assertEquals("three photos listed", 3, editor.attachmentTable.getRowCount());

		// 2x3, the border box, and a colour from the colour button's chooser
		Ui.click(photoTab(editor), "2x3");
		// The first check box and first IconButton of the photo tab are taken as the border box
		// and the colour button, so the test relies on their order in the tab.
		JCheckBox border = Ui.all(photoTab(editor), JCheckBox.class).get(0);
		Ui.edt(border::doClick);
		IconButton colour = Ui.all(photoTab(editor), IconButton.class).get(0);
		// The click is queued with invokeLater so the test thread goes on to find the chooser
		// dialog that the click opens instead of waiting on it.
		SwingUtilities.invokeLater(colour::doClick);
		JDialog chooser = Ui.dialog("Color Chooser");
		Ui.edt(() -> Ui.all(chooser, JColorChooser.class).get(0).setColor(new Color(0xCC2211)));
		Ui.click(chooser, "OK");
		Ui.await("colour chosen", () -> !chooser.isShowing());
		Ui.save(editor);

		String xml = editor.settings.getFileText(true, file);
		// The saved text must hold the three elements next to one another in this order, with the
		// colour as six upper-case hex digits.
		assertTrue("laid out 2x3 with a border in the colour: " + xml, xml.contains("<attachment_border>true</attachment_border><attachment_border_color>CC2211</attachment_border_color><attachment_layout>2x3</attachment_layout>"));
		Ui.edt(editor::reopenDocument);
		DocumentFrame reopened = Ui.editorOf(file, editor);
		JToggleButton layout = Ui.all(photoTab(reopened), JToggleButton.class).stream().filter(b -> "2x3".equals(b.getText())).findFirst().get();
		assertTrue("2x3 chosen on reopen", layout.isSelected());
		assertTrue("border on on reopen", Ui.all(photoTab(reopened), JCheckBox.class).get(0).isSelected());
		assertEquals(new Color(0xCC2211), Ui.all(photoTab(reopened), IconButton.class).get(0).getBackground());
		assertEquals(3, reopened.attachmentTable.getRowCount());
		Ui.close(reopened);
	}

	@Test
	public void pdfAndPrivateFilesDroppedAreKeptOnReopenAndThePdfGoesWithTheOutput() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Attachment Drop Jobs");
		Ui.openFolder(main, folder, "Attachment Drop Jobs");
		File file = new File(folder, "31310002.inv");
		DocumentFrame editor = Ui.newEditor(main, file, "inv");
		File dir = Files.createTempDirectory("attachments").toFile();
		File pdf = new File(dir, "spec-sheet.pdf");
		// A one-page PDF whose only text is the line that the export check looks for later.
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA, 12);
				text.newLineAtOffset(72, 700);
				text.showText("Attached spec sheet");
				text.endText();
			}
			doc.save(pdf);
		}
		File notes = new File(dir, "private-notes.txt");
		Files.write(notes.toPath(), "kept, never sent".getBytes("UTF-8"));

		drop(hintOf(editor.secondaryAttachmentTable), Arrays.asList(pdf));
		// The private file is dropped on its table directly, unlike the PDF, which goes to the
		// table's DropHintPanel.
		drop(editor.privateFileTable, Arrays.asList(notes));
		assertEquals("the PDF listed", 1, editor.secondaryAttachmentTable.getRowCount());
		assertEquals("the private file listed", 1, editor.privateFileTable.getRowCount());
		Ui.save(editor);

		Ui.edt(editor::reopenDocument);
		DocumentFrame reopened = Ui.editorOf(file, editor);
		assertEquals(pdf.getName(), reopened.secondaryAttachmentTable.getValueAt(0, 0));
		assertEquals(notes.getName(), reopened.privateFileTable.getValueAt(0, 0));
		File out = File.createTempFile("out-", ".pdf");
		reopened.exportPdf(out.getAbsolutePath());
		try (PDDocument doc = PDDocument.load(out)) {
			// Finding the attached PDF's line in the exported text shows that its page went into
			// the output.
			assertTrue("the attached PDF follows the document", new PDFTextStripper().getText(doc).contains("Attached spec sheet"));
		}
		Ui.close(reopened);
	}

	private static Component hintOf(JTable table) {
		return SwingUtilities.getAncestorOfClass(DropHintPanel.class, table);
	}

	private static java.awt.Container photoTab(DocumentFrame editor) {
		return hintOf(editor.attachmentTable).getParent();
	}

	/** A drop of the files on the component's drop target, as AWT hands a drop from a file manager. */
	private static void drop(Component target, List<File> files) throws Exception {
		DropTarget dropTarget = target.getDropTarget();
		// Offers only the Java file list flavour and returns the given files whatever flavour is
		// asked for.
		Transferable list = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return files;
			}
		};
		// A copy drop at (5, 5), with copy or move as the actions the source allows.
		Ui.edt(() -> dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
			// Overridden because the event's own getTransferable asks the drop target context,
			// which holds no transfer outside a real drag.
			@Override
			public Transferable getTransferable() {
				return list;
			}
		}));
	}
}
