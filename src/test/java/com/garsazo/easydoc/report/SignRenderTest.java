/*
 * Tests the left sign box of an invoice PDF. In the first test, one PNG is both the left chop and
 * the left sign value. With the box off, page one must hold no image; with it on, it must hold at
 * least one. Every export also checks that the PDF text never contains the image's file stem, so
 * the path is not printed. The second test gives the chop a name with an ampersand and spaces,
 * saves it, reopens it through Document3.loadDocument and checks that the name came back intact.
 * The helpers chopped and images set up the chop and do the save, export and count.
 */
package com.garsazo.easydoc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import com.garsazo.easydoc.util.FileOps;

/** The invoice's PDF follows its left sign box: the chop and sign images only in a ticked box, never their path as text; a chop's name survives save and reopen. */
public class SignRenderTest {

	@Test
	public void invoicePdfShowsChopAndSignOnlyInATickedSignBox() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File dir = Files.createTempDirectory("sign").toFile();
		Invoice invoice = chopped(dir, "chopsign.png", "INV-SIGN-1");
		// The sign value is copied from the chop, so both point at the same PNG file.
		invoice.setLeftSignValue(invoice.getLeftChop());

		invoice.setShowLeftSignBox(false, false);
		// Zero is an absolute count, so nothing else on page one of this invoice may be an image
		// XObject.
		assertEquals("no image with the box off", 0, images(invoice, dir));
		invoice.setShowLeftSignBox(true, false);
		// Any positive count passes, so the check holds whether the shared file is embedded once
		// or twice.
		assertTrue("chop and sign with the box on", images(invoice, dir) > 0);
	}

	@Test
	public void chopWithAmpersandInItsNameSurvivesSaveAndReopen() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File dir = Files.createTempDirectory("chop").toFile();
		Invoice invoice = chopped(dir, "Smith & Sons.png", "INV-CHOP-1");
		File file = new File(dir, "chop.inv");
		FileOps.writeText(file, invoice.toRecordLine());

		Document3 reopened = Document3.loadDocument(file);
		assertTrue("reopened: " + reopened, reopened != null);
		// Only the end of the path is compared, so just the file name, ampersand included, has to
		// survive intact.
		assertTrue("left chop: " + reopened.getLeftChop(), reopened.getLeftChop().endsWith("Smith & Sons.png"));
	}

	/** An invoice whose left chop is a small image of this name in dir. */
	private static Invoice chopped(File dir, String name, String number) throws Exception {
		File png = new File(dir, name);
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		Invoice invoice = new Invoice();
		invoice.setNumber(number);
		// The full path is stored, so the chop file is found wherever dir is.
		invoice.setLeftChopValue(png.getPath());
		return invoice;
	}

	/** The invoice exported to PDF from its record file, as the editor's PDF export does; its image count (its text holds no image path). */
	private static int images(Invoice invoice, File dir) throws Exception {
		File file = new File(dir, "test.inv");
		FileOps.writeText(file, invoice.toRecordLine());
		File pdf = new File(dir, "test.pdf");
		invoice.exportPdf(pdf.getPath(), file, "Invoice", "inv");
		try (PDDocument document = PDDocument.load(pdf)) {
			// The check looks for the first test's file stem, so a path drawn as text fails the
			// export.
			assertFalse("no image path as text", new PDFTextStripper().getText(document).contains("chopsign"));
			// Only the first page is counted. Unlike PhotoRenderTest, an image listed under two
			// names counts twice here.
			PDResources resources = document.getPage(0).getResources();
			int n = 0;
			for (COSName name : resources.getXObjectNames()) {
				if (resources.getXObject(name) instanceof PDImageXObject) {
					n++;
				}
			}
			return n;
		}
	}
}
