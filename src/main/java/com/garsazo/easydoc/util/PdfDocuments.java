/*
 * PDF helpers built on PDFBox. loadSignatureConfig fills static signing fields that
 * setMetadataAndProtect later reads when deciding whether to sign. It must therefore run first, or
 * documents are saved unsigned. Rendering supplies images for PagePrintJob. Merging, plain
 * printing and side-by-side printing each load documents and close them when done. Most failures
 * are printed and swallowed, so callers get no error from those methods.
 */
package com.garsazo.easydoc.util;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.swing.JFrame;
import javax.xml.transform.TransformerException;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * {@code
 * PDF document utilities: rendering pages to images, merging, printing,
 * setting metadata, protecting and digitally signing documents.
 * }
 */
public final class PdfDocuments 
{
	/**
	 * Signing settings shared by every call; an empty signatureFile means signing is off.
	 */
	private static String signatureFile = "", signerAlias = "", signerPassword = "";
	private static String signatureReason = "", signatureContact = "", timestampMode = "NO";

	/**
	 * {@code
	 * Loads the digital signature configuration stored in the database.
	 * If no configuration is stored or the signature file does not exist, signing is disabled.
	 * }
	 */
	public static void loadSignatureConfig() 
	{
		// Stays empty when the database read fails, which leads to the reset path at the end of
		// the method.
		String product = "";
		
		try {		
			Connection conn = DatabaseManager.connectExisting("easydoc");
			
			com.garsazo.easydoc.report.ProductInfo productInfo = new com.garsazo.easydoc.report.ProductInfo();
			productInfo.setCode("SID0");
			productInfo.loadFromDb(conn);

			if (productInfo.getValue().length() > 0) {
				product = com.garsazo.easydoc.app.AppUtils.decrypt(productInfo.getValue());
			}
			
			conn.close();
		}
		catch (DatabaseException e1) {
			e1.printStackTrace();
		}
		catch (SQLException e1) {
			e1.printStackTrace();
		}
				
		if (product.length() > 0 && product.indexOf(":_:_:") >= 0) {
			// The -1 limit keeps trailing empty fields, so a stored value ending in empty reason,
			// contact and mode fields still counts as six parts.
			String productInfo[] = product.split(":_:_:", -1);

			// The first field is a file name resolved against the "resource" directory.
			signatureFile = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("resource"), productInfo[0]).getAbsolutePath();

			signerAlias = productInfo[1];
			signerPassword = productInfo[2];

			signatureReason = "";
			signatureContact = "";
			timestampMode = "NO";
			
			// Reason, contact and timestamp mode are read only when exactly six fields are
			// present; otherwise they keep the defaults set just above.
			if (productInfo.length == 6) {
				signatureReason = productInfo[3];

				signatureContact = productInfo[4];

				timestampMode = productInfo[5];
			}
			
			// The settings are kept only if the signature file exists; a missing file falls
			// through and clears everything.
			File f = new File(signatureFile);
			if (f.exists() == true) {
				return;
			}
		}
		
		signatureFile = "";
		
		signerAlias = "";
		signerPassword = "";

		signatureReason = "";
		signatureContact = "";
		timestampMode = "NO";
	}
			
	public static ArrayList renderPages(File f) {
		ArrayList images = new ArrayList();
		
		PDDocument document = null;

        try {
        	document = PDDocument.load(f);
            PDFRenderer pdfRenderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); ++page) {
                // Each page is rendered at 300 DPI, so a 210 x 297 mm page gives an image of about
                // 2480 x 3508 pixels.
                BufferedImage bim = pdfRenderer.renderImageWithDPI(page, 300);
                images.add(bim);
            }
            // If loading or rendering fails, the images made so far are still returned, and the
            // list is empty when loading itself fails.
            document.close();
        }
        catch (IOException ex) {
        	ex.printStackTrace();
        }
        finally {
            IOUtils.closeQuietly(document);
        }
        
        return images;
	}
	
	public static void mergePdfs(ArrayList inputFiles, File outputFile) {
		try {
			// An empty list writes nothing, and a single file is copied as is.
			if (inputFiles.size() == 0) {
				return;
			}
			else if (inputFiles.size() == 1) {
				FileOps.copyFile((File) inputFiles.get(0), outputFile);
				return;
			}
			else {
				PDDocument document = null;

		        try {
		        	document = PDDocument.load((File) inputFiles.get(0));
		        	
		            // pages of the remaining files are appended to the first document
		            PDDocument documents[] = new PDDocument[inputFiles.size() - 1];

		        	for (int i = 1, j = 0; i < inputFiles.size(); i++, j++) {
		        		documents[j] = PDDocument.load((File) inputFiles.get(i));
		        		for (int pageNb = 0; pageNb < documents[j].getNumberOfPages(); ++pageNb) {
			                document.addPage(documents[j].getPage(pageNb));
		        		}
		        	}
		            // The source documents are closed only after saving, because the added pages
		            // still belong to them and are written out from them.
		            document.save(outputFile);
		            document.close();
		            
		        	for (int i = 0; i < documents.length; i++) {
		        		if (documents[i] != null) {
		        			documents[i].close();
		        		}
		        	}
		        }
		        finally {
		            IOUtils.closeQuietly(document);
		        }
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	}	
		
    /**
     * {@code
     * Prints the whole document. Load and print failures are rethrown unchecked.
     * }
     * 
     * @param input the source file.
     * @param printerJob the printer job to use.
     */
	public static void printPdf(File input, PrinterJob printerJob) {
		try {
	        PDDocument document = null;
	
	        try {
	            document = PDDocument.load(input);
	            printerJob.setPageable(new PDFPageable(document));
	            printerJob.print();
	        } finally {
	            IOUtils.closeQuietly(document);
	        }
		}
		catch (Throwable t) {
			// Checked exceptions such as IOException and PrinterException leave this method
			// unchanged and unwrapped, even though none is declared.
			throw sneakyThrow(t);
		}
	}
	
    /**
     * {@code
     * Sets PDF document information (Title, Subject, Author, Creator, dates) and XMP metadata
     * (PDF schema, Basic schema, Dublin Core schema) and applies the given permissions.
     * }
     */
	public static void setMetadata(File file, Calendar creationDate, Calendar modificationDate, 
								   String creator, String title, String subject, String author, 
								   boolean canExtractContent, boolean canPrint, boolean canModify) {
		// An empty user password means protection is applied only when one of the permissions is
		// false.
		setMetadataAndProtect(file, creationDate, modificationDate, creator, title, subject, author, canExtractContent, canPrint, canModify, "");
	}
	
	public static void setMetadataAndProtect(File file, Calendar creationDate, Calendar modificationDate, 
											 String creator, String title, String subject, String author, 
											 boolean canExtractContent, boolean canPrint, boolean canModify,
											 String userPassword) {
        PDDocument document = null;
        
        try {
        	document = PDDocument.load(file);
        	
            // Encrypted input is refused, and the IOException is printed by the catch below,
            // leaving the file unchanged.
            if (document.isEncrypted()) {
                throw new IOException("Error: Cannot add metadata to encrypted document.");
            }
            
            PDDocumentCatalog catalog = document.getDocumentCatalog();
            PDDocumentInformation information = document.getDocumentInformation();
            // A document without an information dictionary gets a new one so the fields below can
            // be set.
            if (information == null) {
                information = new PDDocumentInformation();
                document.setDocumentInformation(information);
            }
            
            //PDF metadata
            information.setTitle(title);
            information.setSubject(subject);
            information.setAuthor(author);
            information.setCreator(creator);
            information.setCreationDate(creationDate);
            information.setModificationDate(modificationDate);

            //XMP metadata
            XMPMetadata xmp = new XMPMetadata();
            XMPSchemaPDF pdf = xmp.addPDFSchema();
            pdf.setKeywords(""); 
            pdf.setProducer(creator);
            
            XMPSchemaBasic schema = xmp.addBasicSchema();
            schema.setCreateDate(creationDate);
            schema.setModifyDate(modificationDate);
            schema.setCreatorTool(creator);
            schema.setMetadataDate(new GregorianCalendar());

            XMPSchemaDublinCore dublinCore = xmp.addDublinCoreSchema();
            dublinCore.setTitle(title);
            dublinCore.addCreator(author);
            dublinCore.setDescription(subject);
            
            PDMetadata metadata = new PDMetadata(document);
            metadata.importXMPMetadata(xmp.asByteArray());
            catalog.setMetadata(metadata);
            
            //Encrypt document when a user password is given or any permission is denied.
            
            String ownerPassword = UUID.randomUUID().toString();
            
            boolean needToProtectDocument = false;
            // A null password is treated as empty, so it alone does not trigger encryption.
            if (userPassword == null) {
            	userPassword = "";
            }
            
            if (userPassword.isEmpty() == false) {
            	needToProtectDocument = true;
            }
            
            if (canExtractContent == false || canPrint == false || canModify == false) {
            	needToProtectDocument = true;
            }
            
            if (needToProtectDocument == true) {
	            // Define the length of the encryption key.
	            int keyLength = 128;
	            
	            AccessPermission ap = document.getCurrentAccessPermission();
	            ap.setCanExtractContent(canExtractContent);
	            ap.setCanPrint(canPrint);
	            ap.setCanModify(canModify);
	            
	            // The owner password is a fresh random UUID for each call, so it is known only
	            // inside this method, where it is passed on to signing.
	            StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword, ap);
	            policy.setEncryptionKeyLength(keyLength);
	    		document.protect(policy);            	
            }
            
            // The result is first written next to the input with a leading underscore, for example
            // report.pdf becomes _report.pdf in the same folder.
            File destFile = new File(file.getParent(), "_"+file.getName());
            document.save(destFile.getAbsolutePath());
            document.close();
            document = null;
            
            //Adding the digital signature
            if (signatureFile.length() > 0) {
                //A protected document is signed using its owner password.
                String signPasswod = null;
            	
                if (needToProtectDocument == true) {
                	signPasswod = ownerPassword;
                }
                
        		try {
        			// The signer reads the temporary file and writes the signed output to the
        			// original path.
        			PdfSigner.sign2(signatureFile, signPasswod, signerAlias, destFile, file, signerPassword, signatureReason, signatureContact, PdfSigner.signatureImage, timestampMode);
        		}
        		catch (IOException e) {
        			//if user enters a wrong password!!!
        			Messages t = new Messages();
        			// On a signing failure a dialog is shown and the original file is not replaced
        			// by the temporary one.
        			String msg[] = { t.translate("signature.incorrectPassword") };
        			
        			ConfigStore.showMessage(new JFrame(), t.translate("signature.digitalSignature"), t.translate("signature.digitalSignature"), msg, null);
        		}
        		catch (CertificateExpiredException e) {
        			//if the signing certificate has expired
        			Messages t = new Messages();
        			String msg[] = { t.translate("signature.expire") };
        			
        			ConfigStore.showMessage(new JFrame(), t.translate("signature.digitalSignature"), t.translate("signature.digitalSignature"), msg, null);
        		}
            }
            else {
            	// Without signing, the temporary file replaces the original.
            	FileOps.moveFile(destFile, file);
            }
        }
		catch (TransformerException e) {
			e.printStackTrace();
		} 
        catch (Exception e) {
    		e.printStackTrace();
		} 
        finally {
            // Only reached with a document still open after an exception, because the normal path
            // sets it to null after closing.
            if (document != null) {
                try {
					document.close();
				} 
                catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
	}
	 
    /**
     * Prints two documents side by side, page by page, scaled onto one sheet.
     *
     * @param pdfFile1 the document shown on the left.
     * @param pdfFile2 the document shown on the right.
     * @param printerJob the printer job to use.
     */	
    public static void printComparison(File pdfFile1, File pdfFile2, PrinterJob printerJob) {
    	PDDocument doc1 = null, doc2 = null, doc = null;
    	
        try {
        	doc1 = PDDocument.load(pdfFile1);
        	doc2 = PDDocument.load(pdfFile2);

            doc = new PDDocument();
            
            // The loop follows the smaller page count of the two documents.
            for (int i = 0; i < Math.min(doc1.getNumberOfPages(), doc2.getNumberOfPages()); i++) {
            	
            	// Crop boxes set the sizes, so only the visible region of each page counts.
            	PDRectangle mediaBox1 = doc1.getPage(i).getCropBox();
            	PDRectangle mediaBox2 = doc2.getPage(i).getCropBox();
            	
        		//Both pages next to each other, scaled by 0.70707
            	PDRectangle pageSize = new PDRectangle((float)((mediaBox1.getWidth()+mediaBox2.getWidth())*0.70707), 
            			                               (float)(Math.max(mediaBox1.getHeight(), mediaBox2.getHeight())*0.70707));
            	
                // The sheet is 0.70707 times the two widths side by side; two 595 x 842 point
                // pages give about 841.5 x 595.4 points.
                COSDictionary dict = new COSDictionary();
                dict.setItem(COSName.TYPE, COSName.PAGE);
                dict.setItem(COSName.MEDIA_BOX, pageSize);
                dict.setItem(COSName.CROP_BOX, pageSize);
                dict.setItem(COSName.ART_BOX, pageSize);
                PDPage page = new PDPage(dict);
                doc.addPage(page);
                
                // Create a Form XObject from the input page
                //
                LayerUtility layerUtility = new LayerUtility(doc);
                // Each source page becomes a form object, so it can be placed as a scaled layer on
                // the new sheet.
                PDFormXObject importedPage1 = layerUtility.importPageAsForm(doc1, i);
                PDFormXObject importedPage2 = layerUtility.importPageAsForm(doc2, i);

                AffineTransform af = new AffineTransform();
                af.scale(0.70707, 0.70707);
                
                // (0,0) for the left page, the right page is shifted by the scaled width of the left page.
                //
                layerUtility.appendFormAsLayer(page, importedPage1, af, "left"+i);

                // The right page starts where the scaled left page ends, for example at 595 x
                // 0.70707, about 420.7 points.
                af = AffineTransform.getTranslateInstance(mediaBox1.getWidth()*0.70707, 0);
                af.scale(0.70707, 0.70707);
                layerUtility.appendFormAsLayer(page, importedPage2, af, "right"+i);	                    
            }

            // When either input has no pages the combined document is empty, and that empty
            // document is what gets sent to the printer.
            printerJob.setPageable(new PDFPageable(doc));
            printerJob.print();
            doc.close();
        }
        catch (IOException ex) {
        	ex.printStackTrace();
        }
        catch (PrinterException ex) {
        	ex.printStackTrace();
		}
        finally {
        	try {
            	if (doc1 != null) {
            		doc1.close();
            	}
            	if (doc2 != null) {
               		doc2.close();
               	}
            	if (doc != null) {
            		doc.close();
            	}
        	}
        	catch (IOException ex) {
        		ex.printStackTrace();
        	}
        }
    }
    
	public static boolean hasSignature() {
		// True only after loadSignatureConfig found a stored configuration whose file exists.
		if (signatureFile.length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public static String getSigningOption() {
		// Returns "NO" unless a six-field configuration supplied another mode.
		return timestampMode;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original throwable is thrown; the
		// RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
