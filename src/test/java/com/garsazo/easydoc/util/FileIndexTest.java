/*
 * Tests the folder index through its add, list and remove calls. In the first test, an .inv file
 * and a .quo file in a fresh temporary folder are added and both come back. After the .quo file is
 * removed from the index, only the invoice is listed, even though both files remain on disk. In
 * the second test, 1000001.inv is added after 11000001.inv. Its name is contained in the longer
 * one, yet both must be listed, so the index treats names as whole entries.
 */
package com.garsazo.easydoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import com.garsazo.easydoc.report.DocumentRenderTest;

/** The folder index: files added to it come back as files of their folder, and removed ones stay out. */
public class FileIndexTest {

	@Test
	public void indexedFilesComeBackInTheirFolderAndRemovedOnesDoNot() throws Exception {
		// the document extensions the index keeps are those of the workspace's registry
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File folder = Files.createTempDirectory("indexed").toFile();
		File invoice = new File(folder, "11111111.inv");
		File quotation = new File(folder, "22222222.quo");
		// The content is never read by the test; the files only need to exist in the folder.
		FileOps.writeText(invoice, "x");
		FileOps.writeText(quotation, "x");
		ArrayList files = new ArrayList();
		files.add(invoice);
		files.add(quotation);
		FileIndex.addToIndexes(files);

		ArrayList listed = FileIndex.listIndexedFiles(folder, null);
		assertTrue(listed.toString(), listed.contains(invoice) && listed.contains(quotation));

		ArrayList removed = new ArrayList();
		removed.add(quotation);
		// The quotation file stays on disk, so its absence from the list comes from the index
		// alone.
		FileIndex.removeFromIndex(removed);
		listed = FileIndex.listIndexedFiles(folder, null);
		// A size of one also shows that nothing else in the fresh folder was listed.
		assertEquals(1, listed.size());
		assertEquals(invoice, listed.get(0));
	}

	@Test
	public void aNameInsideAnIndexedNameIsStillAdded() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File folder = Files.createTempDirectory("indexed").toFile();
		File longer = new File(folder, "11000001.inv");
		FileOps.writeText(longer, "x");
		ArrayList files = new ArrayList();
		files.add(longer);
		FileIndex.addToIndexes(files);

		// Dropping the leading 1 of 11000001.inv gives exactly this name, so it is a substring of
		// an entry already indexed.
		File shorter = new File(folder, "1000001.inv");
		FileOps.writeText(shorter, "x");
		files = new ArrayList();
		files.add(shorter);
		FileIndex.addToIndexes(files);

		ArrayList listed = FileIndex.listIndexedFiles(folder, null);
		assertTrue(listed.toString(), listed.contains(longer) && listed.contains(shorter));
	}
}
