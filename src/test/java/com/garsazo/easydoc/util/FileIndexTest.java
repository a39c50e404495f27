/*
 * Checks the folder index and the file search. Files are added to the index, listed back by
 * folder, and one is removed. A name that appears inside an already-indexed name is added. A
 * FileSearchTask then runs over two files, one of which has no newline.
 */
package com.garsazo.easydoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRenderTest;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Status;

/** The folder index: files added to it come back as files of their folder, and removed ones stay out. */
public class FileIndexTest {

	@Test
	public void indexedFilesComeBackInTheirFolderAndRemovedOnesDoNot() throws Exception {
		// the document extensions the index keeps are those of the workspace's registry
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		File folder = Files.createTempDirectory("indexed").toFile();
		File invoice = new File(folder, "11111111.inv");
		File quotation = new File(folder, "22222222.quo");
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
		FileIndex.removeFromIndex(removed);
		listed = FileIndex.listIndexedFiles(folder, null);
		// After the quotation is removed, exactly one file is listed: the invoice.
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

		// "1000001" appears inside "11000001" from its second character. A check that only looks
		// for the name within the indexed names would skip it, but both files must be listed.
		File shorter = new File(folder, "1000001.inv");
		FileOps.writeText(shorter, "x");
		files = new ArrayList();
		files.add(shorter);
		FileIndex.addToIndexes(files);

		ArrayList listed = FileIndex.listIndexedFiles(folder, null);
		assertTrue(listed.toString(), listed.contains(longer) && listed.contains(shorter));
	}

	@Test
	public void aSearchGoesOnPastAFileWithNoNewline() throws Exception {
		assertTrue("the program is up", DocumentRenderTest.mainWindow() != null);
		// Unlike the other tests, this folder is made under the directory ProductInfo gives for
		// "Folder".
		File folder = Files.createTempDirectory(new File(ProductInfo.getDirectory("Folder")).toPath(), "search").toFile();
		File oneLine = new File(folder, "33333333.inv");
		File invoice = new File(folder, "44444444.inv");
		// This file has no newline and does not contain the pattern, so the search must move past
		// it to reach the second file.
		FileOps.writeText(oneLine, "no newline here");
		Invoice saved = new Invoice();
		saved.setNumber("INV-44");
		LineItem item = new LineItem();
		item.setDescription("Widget Alpha");
		ArrayList items = new ArrayList();
		items.add(item);
		saved.setLineItems(items);
		FileOps.writeText(invoice, saved.toRecordLine());
		ArrayList files = new ArrayList();
		files.add(oneLine);
		files.add(invoice);
		for (int i = 0; i < files.size(); i++) {
			// Each file gets a cache entry keyed by the folder name joined to the file name. Its
			// value has the same name:_:_:date shape as a report file's first line.
			FileCache.store(folder.getName() + ((File) files.get(i)).getName(), "x:_:_:2026-01-01 00:00:00");
		}

		// the main window's search with a field pattern, over one slice holding both files
		FileSearchTask task = new FileSearchTask(files, 0, 2, "widget", new DateRangeOption("", 0), new Status(-99L, ""), "", "", folder.getName(), 2);
		task.run();
		assertEquals(1, task.getMatches().size());
		assertEquals(invoice, task.getMatches().get(0));
	}
}
