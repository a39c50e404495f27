/*
 * Saves a tax invoice with one dropped image, then loads it into a second tax invoice through the
 * "Load from" button and SourceDocumentDialog. A second image is dropped and the document saved.
 * The reloaded file must list both attachments with the source's first, so a load keeps the
 * source's photo and a later drop adds to it rather than replacing it.
 */
package com.garsazo.easydoc.app;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;

/** "Load from <type>" through the document's change events carries the source's photos; a photo added after is saved with them. */
public class LoadFromAttachmentsJobsTest {

	@Test
	public void aPhotoAddedAfterALoadIsSavedWithTheSourcesPhoto() throws Exception {
		AppSettings main = Ui.main();
		File folder = Ui.newFolder(main, "Load Attachment Jobs");
		Ui.openFolder(main, folder, "Load Attachment Jobs");
		// The images are written to a temp directory outside the documents folder.
		File photos = Files.createTempDirectory("photos").toFile();
		File sourcePhoto = new File(photos, "source-photo.png");
		File addedPhoto = new File(photos, "added-photo.png");
		// Blank 40 x 30 images; only their file names are checked later.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", sourcePhoto);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", addedPhoto);
		DocumentFrame source = Ui.newEditor(main, new File(folder, "55000001.int"), "int");
		// a photo dropped on the photo tab, through its drop handler
		Ui.edt(() -> new FileDropListener(source).filesDropped(new File[] { sourcePhoto }));
		// The source is saved before it is closed, so the dialog can list it.
		Ui.save(source);
		Ui.close(source);

		DocumentFrame editor = Ui.newEditor(main, new File(folder, "55000002.int"), "int");
		Ui.click(editor.getContentPane(), main.messages.format("templateFrame.loadFrom",
				new String[] { main.messages.translate(DocumentRecord.findByExt("int").getSourceField()) }));
		SourceDocumentDialog dialog = Ui.window(SourceDocumentDialog.class);
		Ui.await("folder button", () -> Ui.all(dialog, AbstractButton.class).stream().anyMatch(b -> b.getText() != null && b.getText().contains("Load Attachment Jobs")));
		for (AbstractButton b : Ui.all(dialog, AbstractButton.class)) {
			if (b.getText() != null && b.getText().contains("Load Attachment Jobs")) {
				SwingUtilities.invokeLater(b::doClick);
			}
		}
		// Waits until the dialog has opened this folder and shows its one document.
		Ui.await("tax invoice listed", () -> folder.equals(dialog.openFolder) && dialog.documentTable.getRowCount() == 1);
		Ui.edt(() -> dialog.documentTable.setRowSelectionInterval(0, 0));
		Ui.click(dialog, main.messages.translate("button.loadToDoc"));
		Ui.await("source dialog closed", () -> !dialog.isShowing());
		// Polls until the loaded photo appears as a row.
		Ui.await("the source's photo listed", () -> editor.attachmentTable.getRowCount() == 1);

		// The drop listener is called directly, as a drag onto the photo tab would call it.
		Ui.edt(() -> new FileDropListener(editor).filesDropped(new File[] { addedPhoto }));
		// Read right after the drop, with no wait, so the row must be added during the drop call.
		assertEquals("both photos listed", 2, editor.attachmentTable.getRowCount());
		Ui.save(editor);
		Document3 saved = Document3.loadDocument(editor.documentFile);
		Ui.close(editor);
		assertEquals("both photos saved", 2, saved.getAttachments().size());
		// Only the file name is kept per attachment, in order: the source's photo first, then the
		// added one.
		assertEquals("source-photo.png", ((Attachment) saved.getAttachments().get(0)).getFile());
		assertEquals("added-photo.png", ((Attachment) saved.getAttachments().get(1)).getFile());
	}
}
