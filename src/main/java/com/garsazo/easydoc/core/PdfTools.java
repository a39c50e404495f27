/*
 * Turns PDF files into 300 DPI page images, merges several PDFs into one file, prints PDF bytes,
 * and rewrites a PDF's XMP metadata and access permissions. Each static method opens its documents
 * with PDFBox, works on them and closes them, reporting I/O failures by printing stack traces
 * rather than throwing. Printing works through instances instead: a constructor wraps the PDF
 * bytes in a com.sun.pdfview page printable and installs it as a Book on the given printer job,
 * and print() then sends that job.
 */
package com.garsazo.easydoc.core;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPrintPage;

import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import com.garsazo.easydoc.util.FileOps;

import javax.xml.transform.TransformerException;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfTools {

	/**
	 * Set once by prepareJob during construction and used by print.
	 */
	private PrinterJob printerJob = null;
	
	public static ArrayList<BufferedImage> renderPages(File file) {
		
		ArrayList<BufferedImage> result = new ArrayList<BufferedImage>();
		PDDocument doc = null;
		
		try {
			doc = PDDocument.load(file);
			 PDFRenderer renderer = new PDFRenderer(doc);
			
			for (int page = 0; page < doc.getNumberOfPages(); ++page) {
				// Rendering scales PDF points (1/72 inch) by 300/72, so a 612 by 792 point Letter
				// page gives a 2550 by 3300 pixel image.
				BufferedImage bim = renderer.renderImageWithDPI(page, 300);
				result.add(bim);
			}
			doc.close();
		} catch (IOException e) {
			// After a load or render failure, the returned list holds only the pages rendered
			// before it, possibly none.
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static void mergePdfs(ArrayList<File> pdfs, File targetFile) {
		PDDocument doc = null;
		try {
			// An empty list returns without creating targetFile, and a single file is copied
			// unchanged rather than reloaded and resaved.
			if (pdfs.size() == 0)
				return;
			if (pdfs.size() == 1) {
				FileOps.copyFile(pdfs.get(0), targetFile);
			} else {
				// The first file's document is the base, and every page of each later file is
				// appended to it in list order, so the target's page count is the sum of all
				// inputs.
				doc = PDDocument.load(pdfs.get(0));
				PDDocument[] appendDocs = new PDDocument[pdfs.size() - 1];
				int index = 0;
				for (int i = 1; i < pdfs.size(); i++) {
					appendDocs[index] = PDDocument.load(pdfs.get(i));
					for (int k = 0; k < appendDocs[index].getNumberOfPages(); k++) {
						doc.addPage(appendDocs[index].getPage(k));
					}
					index++;
				}
				doc.save(targetFile);
				doc.close();
				// The source documents are closed only after save, because the appended pages
				// still refer to content those documents own.
				for (int i = 0; i < appendDocs.length; i++) {
					if (appendDocs[i] != null)
						appendDocs[i].close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public PdfTools(InputStream inputStream, String jobName, PrinterJob printerJob) throws IOException, PrinterException {
		// Reads the whole stream into memory in 8192-byte chunks until read returns -1, because
		// the print library parses from a byte buffer; the stream is not closed here.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = inputStream.read(chunk)) != -1; )
			bos.write(chunk, 0, n);
		byte[] byte_array = bos.toByteArray();
		
		prepareJob(byte_array, jobName, printerJob);
	}

	public PdfTools(byte[] buf, String jobName, PrinterJob printerJob) throws IOException, PrinterException {
		prepareJob(buf, jobName, printerJob);
	}
	
	private void prepareJob(byte[] byte_array, String jobName, PrinterJob printerJob) throws IOException, PrinterException {
		
		ByteBuffer bb = ByteBuffer.wrap(byte_array);
		PDFFile pdffile = new PDFFile(bb);
		PDFPrintPage pdfPrintable = new PDFPrintPage(pdffile);
		
		this.printerJob = printerJob;
		// The page format comes from the default page of a new system printer job, not from the
		// job passed in.
		PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
		
		this.printerJob.setJobName(jobName);
		Book mybook = new Book();
		// One Book entry covers every page, and all pages share the same printable and page
		// format.
		mybook.append(pdfPrintable, pf, pdffile.getNumPages());
		this.printerJob.setPageable(mybook);
		
		// Imageable area covers the whole paper
		Paper a = new Paper();
		a.setImageableArea(0, 0, a.getWidth(), a.getHeight());
		pf.setPaper(a);
	}
	
	public void print() throws PrinterException {
		printerJob.print();
	}
	
	public static void addMetadata(File pdf, Calendar createDate, Calendar modifyDate, 
									String creator, String title, String description, 
									String keywords, String producer,
									boolean canExtract, boolean canPrint, boolean canModify) throws IOException {
		// Delegates with an empty type string.
		addMetadata(pdf, createDate, modifyDate, creator, title, description, keywords, producer, canExtract, canPrint, canModify, "");
	}
	
	public static void addMetadata(File pdf, Calendar createDate, Calendar modifyDate, 
									String creator, String title, String description, 
									String keywords, String producer,
									boolean canExtract, boolean canPrint, boolean canModify,
									String type) throws IOException {
		PDDocument doc = null;
	    try {
	        doc = PDDocument.load(pdf);
	        
	        // Already encrypted by password
	        if (doc.isEncrypted()) {
	            // This IOException is caught by the general catch below, so callers see only a
	            // printed stack trace, not a thrown error.
	            throw new IOException("Error: Cannot add metadata to encrypted document.");
	        }
	        
	        PDDocumentCatalog cat = doc.getDocumentCatalog();
	        // A fresh XMP packet replaces whatever metadata stream the catalog held, and the
	        // creator string fills both the creator tool and the Dublin Core creator.
	        XMPMetadata metadata = new XMPMetadata();
	        
	        XMPSchemaPDF pdfSchema = metadata.addPDFSchema();
	        pdfSchema.setKeywords(keywords);
	        pdfSchema.setProducer(producer);
	        
	        XMPSchemaBasic basicSchema = metadata.addBasicSchema();
	        basicSchema.setCreateDate(createDate);
	        basicSchema.setModifyDate(modifyDate);
	        basicSchema.setCreatorTool(creator);
	        // The metadata date is the time of this call, independent of the given create and
	        // modify dates.
	        basicSchema.setMetadataDate(new GregorianCalendar());

	        XMPSchemaDublinCore dcSchema = metadata.addDublinCoreSchema();
	        dcSchema.setTitle(title);
	        dcSchema.addCreator(creator);
	        dcSchema.setDescription(description);

	        PDMetadata metadataStream = new PDMetadata(doc);
	        metadataStream.importXMPMetadata(metadata.asByteArray());
	        cat.setMetadata(metadataStream);

	        // Encryption is applied only when at least one permission is denied, and each
	        // permission left true keeps its value from the loaded document.
	        if (!canExtract || !canPrint || !canModify) {
		        AccessPermission ap = doc.getCurrentAccessPermission();
		        if (!canExtract)
		            ap.setCanExtractContent(canExtract);
		 
		        if (!canPrint)
		            ap.setCanPrint(canPrint);
		        
		        if (!canModify)
		            ap.setCanModify(canModify);
		 
		        // The owner password is a random UUID that is neither stored nor returned, and the
		        // user password is empty, so the file opens without a password while its
		        // restrictions stay under a password nothing here keeps.
		        StandardProtectionPolicy spp = new StandardProtectionPolicy(UUID.randomUUID().toString(), "", ap);
		        doc.protect(spp);
		    }
	        
	        // The result is saved beside the source with an underscore prefix, so report.pdf
	        // becomes _report.pdf, and is then moved over the original, which is still open as the
	        // loaded document's source.
	        File movedFile = new File(pdf.getParent(), "_" + pdf.getName());
	        doc.save(movedFile.getAbsolutePath());
	        FileOps.moveFile(movedFile, pdf);
	        
	    } catch (TransformerException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
        } finally {
	        // Closing in finally releases the document whether saving succeeded, failed, or the
	        // encryption check threw.
	        if (doc != null) {
	            try {
					doc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	    }
	}
}
