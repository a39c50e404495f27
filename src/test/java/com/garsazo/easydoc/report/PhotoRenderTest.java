/*
 * Checks that exporting an invoice to PDF embeds one image per photo attachment. It first exports
 * the invoice with no attachments to get a baseline image count. It then writes two 60x40 PNGs
 * into the test.inv.files folder, attaches them by bare file name and exports again. The count
 * must rise by exactly two. The images helper does the save and export each time, so both counts
 * come from the same record file and PDF paths, rewritten in place.
 */
package com.garsazo.easydoc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;

import com.garsazo.easydoc.util.FileOps;

/** The invoice's PDF holds its photo attachments, read from the document's .files folder in its folder. */
public class PhotoRenderTest {

	@Test
	public void invoicePdfHoldsItsTwoPhotos() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File dir = new File(ProductInfo.getDirectory("Folder"), "Photo Test");
		// The folder name is the record file's name, test.inv, plus .files. The attachments below
		// carry only bare names, so their files have to sit here beside test.inv.
		File files = new File(dir, "test.inv.files");
		files.mkdirs();
		Invoice invoice = new Invoice();
		invoice.setNumber("INV-PHOTO-1");
		// The baseline counts whatever images the export holds with no attachments, so the later
		// assertion counts only the images that the photos add.
		int without = images(invoice, dir);

		ArrayList photos = new ArrayList();
		for (String name : new String[] { "front.png", "back.png" }) {
			ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", new File(files, name));
			Attachment photo = new Attachment();
			photo.setFile(name);
			photos.add(photo);
		}
		invoice.setAttachments(photos);
		invoice.setAttachmentLayout("2x3");
		assertEquals("two photos, two images more", without + 2, images(invoice, dir));
	}

	/** The invoice saved to its file and exported to PDF, as the editor's Save and Preview do; its images over all pages. */
	private static int images(Invoice invoice, File dir) throws Exception {
		File file = new File(dir, "test.inv");
		FileOps.writeText(file, invoice.toRecordLine());
		File pdf = new File(dir, "test.pdf");
		invoice.exportPdf(pdf.getPath(), file, "Invoice", "inv");
		try (PDDocument document = PDDocument.load(pdf)) {
			// The set holds the underlying streams, so one image used on several pages, or under
			// several resource names, counts once.
			Set<Object> images = new HashSet<Object>();
			for (PDPage page : document.getPages()) {
				PDResources resources = page.getResources();
				for (COSName name : resources.getXObjectNames()) {
					// Only image XObjects named directly in a page's resources count; an image
					// nested inside a form XObject is not reached.
					if (resources.getXObject(name) instanceof PDImageXObject) {
						images.add(resources.getXObject(name).getCOSObject());
					}
				}
			}
			return images.size();
		}
	}
}
