/*
 * Base class for saved business documents. It holds one document's number, type, customer, line
 * items, chop and signature images, and payment and watermark options. It exports the document as
 * an HTML file with a sibling ".files" folder of images, creating barcode, payment QR and
 * watermark images there through writeBarcodeImage. toRecordLine produces the stored form: one
 * ":_:_:"-separated header line, then the document XML. loadDocument and updateStatusAndColor read
 * that same layout back, skipping or rewriting the header and editing the XML below it.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.XsltTransformer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

public abstract class ParentDialog implements SheetWriter {

	public static String EMPTY_TEXT = "";
	/**
	 * Inside exportBundle this static field is hidden by the parameter of the same name, so the
	 * XSL and footer lookups there use the argument, not "-rl".
	 */
	public static String suffix = "-rl";

	int count=0;
	String documentType;
	Timestamp timestamp;
	String number;
	CompanyLetterhead header2;
	Customer customer;
	ArrayList items = new ArrayList();
	/**
	 * Has no initializer, so exportBundle and findResumePoint need it assigned before they run.
	 */
	ArrayList items2;

	ArrayList sections;

    /**
     * Also uninitialized here; exportBundle calls size() on it, so it must be set before export.
     */
    private ArrayList attachments;
    String attachmentLayout;
    int pageCount;

	private String watermark;

	private boolean autoFit;
	private String paymentUrl2;

	private boolean hasPayPal;
	private boolean hasHeader;
	private String caption2;
	private boolean showFps;
	private String fpsId;
	private String fpsIdType;

	Currency2 currency;

	/**
	 * The chop and signature fields are image names or paths; exportBundle treats a value
	 * containing "\temp2\" as a full path and anything else as a name under the temp2 directory.
	 */
	String leftChop;
	String leftSign;
	String rightChop;
	String rightSign;
	double deposit=0.00;
	/**
	 * The three tax percentages are only read by getDecimalPlaces to widen the displayed
	 * precision.
	 */
	double baseTaxPercent;
	double baseTaxPercent2;
	double baseTaxPercent3;
	String format;

	private long statusId;
	String label;

	/**
	 * Filled by loadDocument with getText(false) as the document stood when read from disk.
	 */
	private String cachedContent = "";


	/**
	 * Builds the export in a fixed order. First the HTML string is made, then the files folder is
	 * emptied and refilled with item photos, temp files, attachments, letterhead images, generated
	 * barcodes, footer, chops and signatures. Finally the HTML is written.
	 */
	public final void exportBundle(String outputFilePath, File baseBundleFile, String suffix) throws IOException {
		try {
                        // The stylesheet comes from the lowercased suffix; if that file is
                        // missing, html stays empty and an empty output file is still written at
                        // the end.
                        File xslFile=new File(ProductInfo.resolveXslFile("html",suffix.toLowerCase()+".xsl"));
                        File outputFile=new File(outputFilePath);
                        String html="";
												
                        if (xslFile.exists()) {	
                                html=XsltTransformer.transformToString(render(getFormattedText(true,outputFile.getName(),baseBundleFile),"html"),xslFile,new StringWriter());
                        }
                        // Swaps the output file's extension for ".files", so "INV001.html" gets
                        // the folder "INV001.files" beside it.
                        String folder=DateUtils.replaceLiteral(outputFile.getName(),"."+DateUtils.getExtension(outputFile),".files");
                        File filesFolder=new File(outputFile.getParentFile(),folder);
                        filesFolder.mkdirs();
                        // Clearing the folder after creating it keeps images from an earlier
                        // export of the same file from surviving.
                        FileOps.deleteContents(filesFolder);
                        LineItem item;
												// Photos are taken from the source bundle's own
												// ".files" folder; items with a blank photo name or
												// a missing photo file are skipped.
												for(Iterator it=items2.iterator(); it.hasNext() ;)  {
														item = (LineItem) it.next();
														if (item.getLimPhoto().length()>0) {
																File imageFile=new File(new File(baseBundleFile.getParent(),baseBundleFile.getName()+".files"),item.getLimPhoto());
																if (imageFile.exists()) {
																		FileOps.copyFileToDir(imageFile,filesFolder);
																}
														}
                        }
                        ArrayList list=new ArrayList();
                        // Everything under the temp directory except PDFs is copied, including
                        // files in nested folders if collectFiles recurses.
                        FileOps.collectFiles(new File(ProductInfo.getDirectory("temp")),list);
												for(Iterator it=list.iterator(); it.hasNext() ;) {
														File file = (File) it.next();
														if (!file.toString().toLowerCase().endsWith(".pdf")) {
														FileOps.copyFileToDir(file, filesFolder);
														}
                        }
						// Unlike item photos, attachment files are copied without an existence
						// check.
						if (attachments.size()>0) {
							for(Iterator it=attachments.iterator(); it.hasNext() ;) {
								PdfAttachment attachment = (PdfAttachment) it.next();
								File imageFile=new File(new File(baseBundleFile.getParent(),baseBundleFile.getName()+".files"),attachment.getFile());
								FileOps.copyFileToDir(imageFile,filesFolder);
							}
						}
                        // A letterhead image replaces both logos; without one, each non-blank logo
                        // is copied from the resource directory.
                        if (header2.isLetterheadImage()) {
                                FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLetterheadImagePath()),filesFolder);
                        } else {
                                if (header2.getLogo().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo()),filesFolder);
                                }
                                if (header2.getLogo2().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo2()),filesFolder);
                                }
                        }
                        
                        if (header2.isLetterheadImage()) {
                                FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLetterheadImagePath()),filesFolder);
                        } else {
                                if (header2.getLogo().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo()),filesFolder);
                                }
                                if (header2.getLogo2().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo2()),filesFolder);
                                }
                        }
			writeBarcodeImage(new File(filesFolder,"document-barcode.png"));
                try {
                    
                               		// The footer flag is read from the "easydoc" database under
                               		// "USE_FOOTER_IMAGE_" plus the uppercased suffix. Only the
                               		// value "true", in any case, copies footer_<SUFFIX>.jpg.
                               		// Database errors are printed and the export continues.
                               		Connection conn = DatabaseManager.connectExisting("easydoc");
									ProductInfo prod = new ProductInfo();
									prod.setCode("USE_FOOTER_IMAGE_"+suffix.toUpperCase());
									prod.loadFromDb(conn);
									if (prod.getValue().equalsIgnoreCase("true")) {
										FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+suffix.toUpperCase()+".jpg"),filesFolder);
									}                   
									conn.close();

			} catch (DatabaseException e) {
					e.printStackTrace();
			} catch (SQLException e) {
					e.printStackTrace();
			}


                        // All four chop and signature values must be non-null, since indexOf is
                        // called on each.
                        FileOps.copyFileToDir(leftChop.indexOf("\\temp2\\")>=0?new File(leftChop):new File(ProductInfo.getDirectory("temp2"),leftChop),filesFolder);
                        FileOps.copyFileToDir(rightChop.indexOf("\\temp2\\")>=0?new File(rightChop):new File(ProductInfo.getDirectory("temp2"),rightChop),filesFolder);
                        FileOps.copyFileToDir(leftSign.indexOf("\\temp2\\")>=0?new File(leftSign):new File(ProductInfo.getDirectory("temp2"),leftSign),filesFolder);
                        FileOps.copyFileToDir(rightSign.indexOf("\\temp2\\")>=0?new File(rightSign):new File(ProductInfo.getDirectory("temp2"),rightSign),filesFolder);

						// The folder is removed when nothing was copied into it, leaving only the
						// HTML file.
						list = new ArrayList();
						FileOps.collectFiles(filesFolder, list);
						if (list.size() == 0) {
								filesFolder.delete();
						}
                        outputFile.getParentFile().mkdirs();
                        FileOps.writeText(outputFile,html);
                } catch (DatabaseException e) {
                        e.printStackTrace();
                }
        }

	/**
	 * Decimal places for display are the configured price decimals, widened by any tax percentage
	 * that carries more fractional digits.
	 */
	public final int getDecimalPlaces() {
		return findMaxDecimals(baseTaxPercent, baseTaxPercent2, baseTaxPercent3);

	}

	// Widest non-zero fraction among the given values, but never fewer than the configured price decimals.
	private static int findMaxDecimals(double value1, double value2, double value3) {
		int maxDecimals = AppSettings.getPriceDecimals();
		for (double value : new double[] {value1, value2, value3}) {
			// For example, 7.125 becomes "7.125", giving fraction "125" of length 3, which beats 2
			// configured decimals. 8.0 gives fraction "0", which parses to zero and is ignored.
			String valueStr = String.valueOf(value);
			String[] parts = valueStr.split("\\.");
			if (parts[1].length() > maxDecimals && Integer.parseInt(parts[1]) > 0) {
				maxDecimals = parts[1].length();
			}
		}
		return maxDecimals;
	}

	/**
	 * A number made only of whitespace counts as blank; number must be non-null.
	 */
	public final boolean isNumberBlank() {
		if (number.trim().length()==0) {
				return true;
		}
		return false;
	}

	/**
	 * Only the file name of the argument is used. The copy from the resource directory into temp2
	 * happens only when the source exists and no temp copy does, so an existing temp file is never
	 * overwritten.
	 */
	public static void copyResourceToTemp(String logo) {

		File tempLogo=new File(ProductInfo.getDirectory("temp2"),new File(logo).getName());
		File resourceLogo=new File(ProductInfo.getDirectory("resource"),new File(logo).getName());
		if (resourceLogo.exists() && !tempLogo.exists()) {
			try {
					FileOps.copyFile(resourceLogo,tempLogo);
			} catch (IOException e) {
					e.printStackTrace();
			}
		}
	}

	/**
	 * Walks back from the last item to the last non-empty one and returns the position after it.
	 * For items [filled, filled, empty] the result is 2. When every item is empty, resumeFrom
	 * stays 0 and the result is 1.
	 */
	private int findResumePoint() {
		int resumeFrom=0;
		for (int x=items2.size()-1; x >= 0;x--) {
			LineItem item=(LineItem)items2.get(x);
			if (!item.isEmpty()) {
				resumeFrom=x;
				break;
			}
		}
		return resumeFrom+1;
	}

	/**
	 * The barcode kind comes from the DocumentRecord for the lowercased document type. "QRCode"
	 * gives a 300-pixel QR image and "Code 128" gives Code 128. Any other non-blank value gives
	 * Code 39, and a blank value gives no barcode. The same file name is the base for the payment
	 * and watermark images written beside it.
	 */
	public final void writeBarcodeImage(File outputImageFile) {
		try {
			DocumentRecord dr = DocumentRecord.findByExt(documentType.toLowerCase());
			
			// Deleting first means a type with no barcode leaves no stale image from a previous
			// export.
			outputImageFile.delete();
			if (dr.getBarcode().length() > 0) {
				if (dr.getBarcode().equalsIgnoreCase("QRCode")) {
					OutputStream qrFile=new FileOutputStream(outputImageFile);

					ImageUtil.writeJpeg(AppUtils.createQrImage(number, 300, Color.black, Color.white, null),1.0f,qrFile);
					qrFile.close();
				} else if (dr.getBarcode().equalsIgnoreCase("Code 128")) {
					Code128Bean code128 = new Code128Bean();
					// Height and quiet zone are in barcode4j's millimetre units; the
					// human-readable text is turned off, and the bitmap is rendered at 300 dpi
					// grayscale with antialiasing.
					code128.setHeight(16.00);
					code128.setQuietZone(0.5);
					code128.doQuietZone(true);
					code128.setMsgPosition(HumanReadablePlacement.HRP_NONE);

					OutputStream code128File=new FileOutputStream(outputImageFile);
					BitmapCanvasProvider barcode128CanvasProvider = new BitmapCanvasProvider(
							code128File, "image/x-png", 300,
							BufferedImage.TYPE_BYTE_GRAY, true, 0);
					code128.generateBarcode(barcode128CanvasProvider, number);
					barcode128CanvasProvider.finish();
					code128File.close();
				} else {
					Code39Bean code39 = new Code39Bean();
					code39.setHeight(16.00);
					code39.setQuietZone(0.5);
					code39.doQuietZone(true);
					code39.setMsgPosition(HumanReadablePlacement.HRP_NONE);
					OutputStream code39File=new FileOutputStream(outputImageFile);
					BitmapCanvasProvider barcode39CanvasProvider = new BitmapCanvasProvider(
							code39File, "image/x-png", 300,
							BufferedImage.TYPE_BYTE_GRAY, true, 0);
					code39.generateBarcode(barcode39CanvasProvider, number);
					barcode39CanvasProvider.finish();
					code39File.close();
				}
			}
			// The payment QR goes to "payment" plus the barcode file name, e.g.
			// "paymentdocument-barcode.png". It is written only when autoFit is set and
			// paymentUrl2 is not blank.
			if (autoFit && paymentUrl2.trim().length() > 0) {
				File paymentQrFile = new File(outputImageFile.getParent(),"payment" + outputImageFile.getName());
				OutputStream paymentQr = new FileOutputStream(paymentQrFile);
				ImageUtil.writeJpeg(AppUtils.createQrImage(paymentUrl2, 300,
						Color.black, Color.white, null), 1.0f, paymentQr);
				paymentQr.close();
			}
			// The PayPal QR encodes a URL built from caption2, format and the currency ISO code,
			// with the PayPal logo passed in for the centre.
			if (hasPayPal && this.caption2.length()>0) {
				File paypalQrFile = new File(outputImageFile.getParent(), "paymentPayPal" + outputImageFile.getName());
				OutputStream paypalQr = new FileOutputStream(paypalQrFile);
				ImageUtil.writeJpeg(AppUtils.createQrImage(AppUtils.buildPaypalUrl(this.caption2, format, currency.getIsoCode()), 300, Color.black, Color.white, ImageLoader.loadImage("images/paypal-logo.jpg")),1.0f,paypalQr);
				paypalQr.close();
			}
			if (showFps && fpsId.length()>0 && fpsIdType.length()>0) {
				File fpsQrFile = new File(outputImageFile.getParent(), "paymentFps" + outputImageFile.getName());
				OutputStream fpsQr = new FileOutputStream(fpsQrFile);
				// The stored type code "0" maps to MOBILE, "1" to EMAIL, and any other value to
				// ID.
				String fpsIdType2 = "ID"; if (fpsIdType.equals("0")) { fpsIdType2="MOBILE";} else if (fpsIdType.equals("1")) { fpsIdType2="EMAIL";}
				ImageUtil.writeJpeg(AppUtils.createQrImage(AppUtils.buildFpsPayload(this.fpsId, fpsIdType2, format), 300, Color.black, Color.white, ImageLoader.loadImage("images/fps-logo.jpg")),1.0f,fpsQr);
				fpsQr.close();
			}

			// The default paper size is AppSettings.paperSizes. It is replaced by the entry in
			// AppSettings.backupFolder whose key equals the document type ignoring case, and the
			// first such key wins.
			if (!watermark.trim().equals("")) {
				PaperSize foundPaperSize=AppSettings.paperSizes;
				for (Iterator iter=AppSettings.backupFolder.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					PaperSize paperSize = (PaperSize) AppSettings.backupFolder.get(key);
					if (key.equalsIgnoreCase(documentType)) {
						foundPaperSize=paperSize;
						break;
					}	
				}
				
				ImageUtil.drawWatermark(new File(outputImageFile.getParent(),"watermark" + outputImageFile.getName()),watermark,foundPaperSize);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The seven listed type codes use the customer's bill-to text; every other type, such as
	 * "rec", "den", "pks", "ord", "epl" or "gpl", uses ship-to.
	 */
	public final String getLabelForType(String DocumentType) {
        if (DocumentType.equals("quo") || DocumentType.equals("inp") || DocumentType.equals("inv") || DocumentType.equals("int")|| DocumentType.equals("puo") || DocumentType.equals("crd") || DocumentType.equals("deb")) {
            return customer.getBillTo();
        } 
        return customer.getShipTo();
	}

	/**
	 * The header line has five fields joined by ":_:_:", for example
	 * "Q-7:_:_:<timestamp>:_:_:<label>:_:_:STATUS-3:_:_:COLOR-red". The sanitized XML follows the
	 * newline. loadDocument and updateStatusAndColor depend on the first newline ending this
	 * header.
	 */
	public final String toRecordLine() {
        return number.trim() + ":_:_:"
                + timestamp + ":_:_:"
                + getLabelForType(documentType) + ":_:_:"
                + "STATUS-"+statusId + ":_:_:"
                + "COLOR-"+label + "\n"
                + FileOps.sanitizeXml(getText(false),FileOps.enabled);
	}

	
	/**
	 * Returns null when the file is missing, unreadable or empty. It also returns null when the
	 * extension matches no known type, or when the parser finds anything other than exactly one
	 * document.
	 */
	public static ParentDialog loadDocument(File f) {
		String content = "";
		if (f.exists()) {
				try {
					content = FileOps.readText(f);
				} catch (IOException e) {
				}
		}
		String typeExtension = DateUtils.getExtension(f);
		if (content.length() > 0) {
				// the first line is the record header, the document XML follows it
				String xml = FileOps.sanitizeXml(content.substring(content.indexOf("\n")).trim(), FileOps.debug);
				ParentDialog doc = null;
				if (typeExtension.equals("inv")) {
					ArrayList list = Invoice.parseList(xml);
					if (list.size() == 1) {
						doc = (Invoice) list.get(0);
					}
				} else if (typeExtension.equals("int")) {
					ArrayList list = TaxInvoice.parseList(xml);
					if (list.size() == 1) {
						doc = (TaxInvoice) list.get(0);
					}
				} else if (typeExtension.equals("inp")) {
					ArrayList list = ProformaInvoice.parseList(xml);
					if (list.size() == 1) {
						doc = (ProformaInvoice) list.get(0);
					}
				} else if (typeExtension.equals("quo")) {
					ArrayList list = Quotation.parseList(xml);
					if (list.size() == 1) {
						doc = (Quotation) list.get(0);
					}
				} else if (typeExtension.equals("rec")) {
					ArrayList list = Receipt.parseList(xml);
					if (list.size() == 1) {
						doc = (Receipt) list.get(0);
					}
				} else if (typeExtension.equals("puo")) {
					ArrayList list = PurchaseOrder.parseList(xml);
					if (list.size() == 1) {
						doc = (PurchaseOrder) list.get(0);
					}
				} else if (typeExtension.equals("den")) {
					ArrayList list = DeliveryNote.parseList(xml);
					if (list.size() == 1) {
						doc = (DeliveryNote) list.get(0);
					}
				} else if (typeExtension.equals("pks")) {
					ArrayList list = PackingSlip.parseList(xml);
					if (list.size() == 1) {
						doc = (PackingSlip) list.get(0);
					}

				} else if (typeExtension.equals("ord")) {
					ArrayList list = OrderingDocument.parseList(xml);
					if (list.size() == 1) {
						doc = (OrderingDocument) list.get(0);
					}

                                } else if (typeExtension.equals("crd")) {
					ArrayList list = CreditNote.parseList(xml);
					if (list.size() == 1) {
						doc = (CreditNote) list.get(0);
					}

                                } else if (typeExtension.equals("deb")) {
					ArrayList list = DebitNote.parseList(xml);
					if (list.size() == 1) {
						doc = (DebitNote) list.get(0);
					}
                                } else if (typeExtension.equals("epl")) {
					ArrayList list = PackingList.parseList(xml);
					if (list.size() == 1) {
						doc = (PackingList) list.get(0);
					}
                                } else if (typeExtension.equals("gpl")) {
					ArrayList list = GeneralPackingList.parseList(xml);
					if (list.size() == 1) {
						doc = (GeneralPackingList) list.get(0);
					}
                                }
				if (doc == null) {
					return null;
				}
				// A loaded document keeps its rendered text from load time in cachedContent.
				doc.cachedContent = doc.getText(false);
				return doc;
		}
		return null;
	}

	/**
	 * Rewrites a saved document's status and highlight colour in both the header line and the XML.
	 * It returns the new content, or "" when the file is missing or empty or the write fails.
	 */
	public static String updateStatusAndColor(File file, long statusId,String labelColor) {
		String content = "";
		if (file.exists()) {
				try {
					content = FileOps.readText(file);
				} catch (IOException e) {
				}
		}
		if (content.length() > 0) {
				String firstLine=content.substring(0,content.indexOf("\n"));
				// Older headers lacking these fields get the defaults "STATUS--1" and "COLOR-"
				// appended, so the loop below always has both fields to replace.
				if (firstLine.indexOf(":_:_:STATUS-") < 0) {
					firstLine += ":_:_:STATUS--1";
				}
				if (firstLine.indexOf(":_:_:COLOR-") < 0) {
					firstLine += ":_:_:COLOR-";
				}
				
				String firstLineUpdated="";
	            // The -1 limit keeps trailing empty fields, so "A:_:_:COLOR-" splits into ["A",
	            // "COLOR-"] and a header ending in ":_:_:" keeps its empty last field. Any field
	            // containing "STATUS-" or "COLOR-" is replaced whole.
	            String[] info=firstLine.split(":_:_:", -1);
	            for (int x=0; x < info.length; x++) {
	                if (firstLineUpdated.length()>0) {
	                    firstLineUpdated+=":_:_:";
	                }
	                if (info[x].indexOf("STATUS-")>=0) {
	                	firstLineUpdated+="STATUS-"+statusId;
	                } else if (info[x].indexOf("COLOR-")>=0) {
	                	firstLineUpdated+="COLOR-"+labelColor;
	                } else {
	                	firstLineUpdated+=info[x];	                	
	                }
	            }
	            
				String xml = FileOps.sanitizeXml(content.substring(content.indexOf("\n")).trim(), FileOps.debug);
				String withStatus;
				// The non-greedy pattern replaces every status_id element. Because "." skips line
				// breaks, an element split across lines is not matched and a new one is inserted
				// after </number>.
				Pattern p=Pattern.compile("<status_id>.*?</status_id>");
				Matcher m = p.matcher(xml);
				if (m.find()) {
					withStatus = m.replaceAll("<status_id>"+statusId+"</status_id>");
				} else {
					withStatus = DateUtils.replaceLiteral(xml,"</number>","</number><status_id>"+statusId+"</status_id>");
				}

                String withLabelColor;
                p = Pattern.compile("<highlight_color>.*?</highlight_color>");
                m = p.matcher(withStatus);
				if (m.find()) {
					withLabelColor = m.replaceAll("<highlight_color>"+labelColor+"</highlight_color>");
				} else {
					withLabelColor = DateUtils.replaceLiteral(withStatus,"</number>","</number><highlight_color>"+labelColor+"</highlight_color>");
				}
				try {
					// The file receives the XML sanitized with the enabled flag, while the
					// returned string carries the unsanitized XML.
					FileOps.writeText(file, firstLineUpdated + "\n"+FileOps.sanitizeXml(withLabelColor,FileOps.enabled));
					return firstLineUpdated + "\n"+withLabelColor;
				} catch (IOException e) {
				}
		}
		return "";
	}
}
