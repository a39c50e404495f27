/*
 * sign2 loads the PKCS#12 key store into a KeyStoreSigner, builds a detached PKCS#7 signature
 * dictionary, and can lay out a visible signature on the last page with PDFBox's designer. It then
 * writes the signed result to the target file as an incremental save and deletes the source. Key
 * store security errors are wrapped in IOException, except an expired certificate, which passes
 * through as itself. The document and the signature options are closed in a finally block whatever
 * happens.
 */
package com.garsazo.easydoc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.util.Calendar;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSigProperties;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.visible.PDVisibleSignDesigner;

import com.garsazo.easydoc.report.ProductInfo;

/**
 * Signs the PDF files that the program writes with the certificate set up in the signature
 * dialog (a PKCS#12 key store in the resource folder), optionally time-stamped by a time stamp
 * authority and optionally with the signature image shown on the last page.
 */
public class PdfSigner {

	/** The signature image that the signature dialog saves, shown on a visible signature. */
	public static File signatureImage = new File(ProductInfo.getDirectory("resource"), "signature.png");

	/** Side of the visible signature, in points. */
	private static final float SIGNATURE_SIZE = 100;

	/** Distance of the visible signature from the page edges, in points. */
	private static final float MARGIN = 36;

	/**
	 * Signs a PDF file.
	 *
	 * @param keyStoreFile the PKCS#12 file holding the key and its certificate chain
	 * @param documentPassword the owner password of a protected document, or null
	 * @param keyStorePassword the password of the key store and of its key
	 * @param source the PDF to sign; it is deleted once the signed copy is written
	 * @param target the signed PDF
	 * @param timestampUrl the address of a time stamp authority, or "" for no time stamp
	 * @param signerName the signer's name, put into the signature
	 * @param location the place of signing, put into the signature
	 * @param image the image of a visible signature
	 * @param position where the visible signature goes on the last page: SL or SR (middle left
	 *            or right), TL, TR, BL, BR (the corners); "NO" signs without a visible signature
	 * @throws IOException when the key store cannot be read (for instance a wrong password) or
	 *             the document cannot be signed
	 * @throws CertificateExpiredException when the signing certificate has expired
	 */
	public static void sign2(String keyStoreFile, String documentPassword, String keyStorePassword, File source,
			File target, String timestampUrl, String signerName, String location, File image, String position)
			throws IOException, CertificateExpiredException {
		// A null password becomes an empty PIN; the same array opens the store and is handed to
		// the signer.
		char[] pin = keyStorePassword == null ? new char[0] : keyStorePassword.toCharArray();
		KeyStoreSigner signer;
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			// The stream is closed in a finally, so a wrong password, which makes load throw, does
			// not leave the file open.
			InputStream in = new FileInputStream(keyStoreFile);
			try {
				keyStore.load(in, pin);
			} finally {
				in.close();
			}
			signer = new KeyStoreSigner(keyStore, pin) {
			};
		} catch (CertificateExpiredException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		if (timestampUrl != null && timestampUrl.trim().length() > 0) {
			signer.setReason(timestampUrl.trim());
		}

		PDDocument document = PDDocument.load(source, documentPassword == null ? "" : documentPassword);
		SignatureOptions options = null;
		try {
			PDSignature signature = new PDSignature();
			// Adobe.PPKLite with adbe.pkcs7.detached: the signer's output goes into the signature
			// contents reserved in the file and covers the byte ranges around them.
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			signature.setName(signerName);
			signature.setLocation(location);
			// The sign date is the local time of this call.
			signature.setSignDate(Calendar.getInstance());

			// A visible signature needs all three: a position other than NO, an image, and that
			// image present on disk; otherwise the signature is invisible and options stays null.
			if (position != null && !position.equals("NO") && image != null && image.exists()) {
				// The page count doubles as the 1-based number of the last page; the options below
				// need the 0-based index, hence page - 1.
				int page = document.getNumberOfPages();
				InputStream imageStream = new FileInputStream(image);
				PDVisibleSignDesigner designer;
				try {
					designer = new PDVisibleSignDesigner(document, imageStream, page);
				} finally {
					imageStream.close();
				}
				// zoom is a percentage change of the image size
				designer.zoom((SIGNATURE_SIZE / designer.getWidth() - 1) * 100);
				float pageWidth = designer.getPageWidth();
				float pageHeight = designer.getPageHeight();
				float left = MARGIN;
				// These offsets use the zoomed size, so they must follow the zoom call: on a 595
				// by 842 page with a 100 point square image, right is 459, bottom 706 and middle
				// 371.
				float right = pageWidth - MARGIN - designer.getWidth();
				float top = MARGIN;
				float bottom = pageHeight - MARGIN - designer.getHeight();
				float middle = (pageHeight - designer.getHeight()) / 2;
				// the designer's y axis runs from the top of the page down
				if (position.equals("SL")) {
					designer.coordinates(left, middle);
				} else if (position.equals("SR")) {
					designer.coordinates(right, middle);
				} else if (position.equals("TL")) {
					designer.coordinates(left, top);
				} else if (position.equals("TR")) {
					designer.coordinates(right, top);
				} else if (position.equals("BL")) {
					designer.coordinates(left, bottom);
				} else {
					designer.coordinates(right, bottom);
				}
				PDVisibleSigProperties properties = new PDVisibleSigProperties();
				properties.signerName(signerName).signerLocation(location).page(page).visualSignEnabled(true)
						.setPdVisibleSignature(designer);
				// The appearance is built from the designer here, so every designer setting must
				// be done before this call.
				properties.buildSignature();
				options = new SignatureOptions();
				options.setVisualSignature(properties);
				options.setPage(page - 1);
			}

			if (options != null) {
				// The three-argument form adds the visible appearance; in both forms the signer is
				// registered to produce the signature when the document is saved.
				document.addSignature(signature, signer, options);
			} else {
				document.addSignature(signature, signer);
			}
			OutputStream out = new FileOutputStream(target);
			try {
				// saveIncremental appends to the loaded file's bytes rather than rewriting them,
				// which keeps the signed byte ranges valid.
				document.saveIncremental(out);
			} finally {
				out.close();
			}
		} finally {
			document.close();
			if (options != null) {
				options.close();
			}
		}
		// Reached only after a successful save, so any exception above leaves the source in place;
		// the boolean result of delete is not checked.
		source.delete();
	}
}
