package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.PagePrintJob;
import com.garsazo.easydoc.util.PdfDocuments;
import com.garsazo.easydoc.util.ReportRenderer;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import javax.swing.JFrame;

public abstract class Document3 implements SheetWriter {

	public static String suffix = "-rl";
	public static String EMPTY_TEXT = "";

	int count = 0;

	Timestamp timestamp;
	String number;
	private String cf22Text = "";

	CompanyLetterhead header2;
	Customer customer;
	ArrayList items = new ArrayList();
	ArrayList items2;

	private ArrayList attachments;

	int pageCount;
	String rightChop;
	int firstCount = 0;
	int secondCount = 0;
	boolean firstFlag;
	boolean secondFlag;
	
	/*
	 * Prints the document once per configured label (original, duplicate, triplicate)
	 */
	public final void printWithLabels(final File inputFile, PrinterJob printerJob, int option) {

		// Retrieve print configuration
		String labelOriginal = null;
		String labelDuplicate = null;
		String labelTriplicate = null;


		// Default label colors
		String colorOriginal = "000000";
		String colorDuplicate = "000000";
		String colorTriplicate = "000000";

		// Default alignment values
		String alignment = "right";
		String offset = "3";

		// Only an option above 1 reads labels from the database. With option 1 every label stays
		// null, so exactly one unlabeled copy is printed. Only option 3 also reads the triplicate
		// label and color.
		if (option > 1) {
			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				ProductInfo info = new ProductInfo();
				info.setCode("PRINT_ORIGINAL_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelOriginal = info.getValue();
				}
				info.setCode("PRINT_ORIGINAL_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorOriginal = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorDuplicate = info.getValue();
				}
				if (option == 3) {
					info.setCode("PRINT_TRIPLICATE_LABEL");
					info.loadFromDb(conn);
					if (info.getValue().length() >= 0) {
						labelTriplicate = info.getValue();
					}
					info.setCode("PRINT_TRIPLICATE_LABEL_COLOR");
					info.loadFromDb(conn);
					if (info.getValue().length() >= 0) {
						colorTriplicate = info.getValue();
					}
				}
				info.setCode("PRINT_DUPLICATE_ALIGN");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					alignment = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_MM");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					offset = info.getValue();
				}

				conn.close();

			} catch (SQLException | DatabaseException e) {
				// defaults above stay in effect
			}
		}

		String paperSize = DateUtils.getPaperSize(inputFile);


		// The license check only shows a message. Printing or export continues either way.
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];


			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);

		}
		try {
			// Appending "" turns a null number into "null". Every character other than a letter,
			// digit, underscore or hyphen is dropped, so "INV/07 A" becomes "INV07A", which is
			// used as the barcode image file name.
			String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

			final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
			writeBarcodeImage(barcodeFile);

			// When no printer job is given, the user picks one. Cancelling the dialog returns
			// without printing, but the barcode image has already been written.
			if (printerJob == null) {
				printerJob = PrinterJob.getPrinterJob();
				printerJob.setJobName("EasyBilling Printing");

				if (!printerJob.printDialog()) {
					return;
				}
			}

			boolean manualPrint = false;


			PaperSize paperSizeConstants = AppSettings.paperSizes;

			// The paper size name is matched case-insensitively. If nothing matches, the
			// AppSettings.paperSizes value is used.
			for (String sizeName : (Set<String>) AppSettings.backupFolder.keySet()) {
				PaperSize size = (PaperSize) AppSettings.backupFolder.get(sizeName);
				if (sizeName.equalsIgnoreCase(paperSize)) {
					paperSizeConstants = size;
					break;
				}
			}
			// A5 portrait always takes the file-based branch, and PagePrintJob is told to print
			// manually.
			if (paperSizeConstants.getName().equalsIgnoreCase("A5 PORTRAIT")) {
				manualPrint = true;
			}

			// Here the XML is rendered and sent straight to the printer through the XSL. The other
			// branch first writes a PDF file per copy and prints the collected list in one job.
			if (!manualPrint && DateUtils.isUseLabelTemplate()) {

				String xmlData = getFileText(true, inputFile);

				if (ProductInfo.isEnabled(AppSettings.products.getIgnoreCase("CFG_CACHE"))) {
					xmlData = AppUtils.replaceFooter(xmlData);
				}



				final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));


				if (labelOriginal != null) {
					// The pattern uses greedy .* without DOTALL. It therefore matches only within
					// one line, from the first <duplicate_label to the last </duplicate_label> on
					// that line.
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorOriginal + "\">" + DateUtils.escapeXml(labelOriginal) + "</duplicate_label>");
				}
				String orgResult = renderPdf(xmlData);
				ReportRenderer.printDocument(orgResult, xslFile, printerJob);

				// The attachments are printed after each copy, giving the order: copy, its
				// attachments, next copy.
				if (attachments.size() > 0) {
					Iterator it = attachments.iterator();
					while (it.hasNext()) {
						PdfAttachment attachment = (PdfAttachment) it.next();
						// Attachments are read from a sibling folder named after the input file
						// plus ".files". For example, "a.xml" uses "a.xml.files".
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						File metaFile = new File(dataFolder, attachment.getFile());
						String name = "EasyBilling Printing - " + attachment.getFile();
						PdfDocuments.printPdf(metaFile, printerJob);
					}
				}

				if (labelDuplicate != null) {
					// Later copies start from the rendered result of the previous copy, not from
					// the source XML. The label swap only changes anything if that rendered text
					// still holds a duplicate_label element.
					xmlData = orgResult;
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorDuplicate + "\">" + DateUtils.escapeXml(labelDuplicate) + "</duplicate_label>");

					orgResult = renderPdf(xmlData);
					ReportRenderer.printDocument(orgResult, xslFile, printerJob);
					if (attachments.size() > 0) {
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
							File metaFile = new File(dataFolder, attachment.getFile());
							String name = "EasyBilling Printing - " + attachment.getFile();
							PdfDocuments.printPdf(metaFile, printerJob);
						}
					}
				}
				if (labelTriplicate != null) {
					xmlData = orgResult;
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorTriplicate + "\">" + DateUtils.escapeXml(labelTriplicate) + "</duplicate_label>");

					orgResult = renderPdf(xmlData);
					ReportRenderer.printDocument(orgResult, xslFile, printerJob);
					if (attachments.size() > 0) {
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
							File metaFile = new File(dataFolder, attachment.getFile());
							String name = "EasyBilling Printing - " + attachment.getFile();
							PdfDocuments.printPdf(metaFile, printerJob);
						}
					}
				}

				final ConditionalTaskThread task = new ConditionalTaskThread(this,inputFile);
				task.start();
			} else {
				final File tempPdfFile = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + ".pdf");

				if (labelOriginal != null) {
					exportLabelPdf(tempPdfFile.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelOriginal, colorOriginal);
				} else {
					exportPdfSimple(tempPdfFile.getAbsolutePath(), inputFile, "", DateUtils.getPaperSize(inputFile));
				}
				ArrayList result = new ArrayList();
				result.add(tempPdfFile);
				if (attachments.size() > 0) {
					File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
					Iterator it = attachments.iterator();
					while (it.hasNext()) {
						PdfAttachment attachment = (PdfAttachment) it.next();
						result.add(new File(dataFolder, attachment.getFile()));
					}
				}
				if (labelDuplicate != null) {
					// The "d" and "t" suffixes keep the duplicate and triplicate files apart from
					// the original when they are created in the same millisecond.
					File tempPdfFile2 = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "d" + ".pdf");
					exportLabelPdf(tempPdfFile2.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelDuplicate, colorDuplicate);
					result.add(tempPdfFile2);
					if (attachments.size() > 0) {
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							result.add(new File(dataFolder, attachment.getFile()));
						}
					}
				}
				if (labelTriplicate != null) {
					File tempPdfFile3 = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "t" + ".pdf");
					exportLabelPdf(tempPdfFile3.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelTriplicate, colorTriplicate);
					result.add(tempPdfFile3);
					if (attachments.size() > 0) {
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							result.add(new File(dataFolder, attachment.getFile()));
						}
					}
				}

				PagePrintJob printJob = new PagePrintJob(result, printerJob, manualPrint);
				printJob.printPages();
				final ConditionalFileThread task = new ConditionalFileThread(this,inputFile);
				task.start();
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

	}

	public final void printDocumentPair(File inputFile, PrinterJob printerJob) {
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];


			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);

		}
		// Unlike printWithLabels, the printer dialog comes before any settings are read or files
		// are rendered.
		if (printerJob == null) {
			printerJob = PrinterJob.getPrinterJob();
			printerJob.setJobName("EasyBilling Printing");

			if (!printerJob.printDialog()) {
				return;
			}
		}
		try {
			// Retrieve print configuration
			String labelOriginal = null;
			String labelDuplicate = null;
			String colorOriginal = "000000";
			String colorDuplicate = "000000";
			String alignment = "right";
			String offset = "3";

			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				ProductInfo info = new ProductInfo();
				info.setCode("PRINT_ORIGINAL_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelOriginal = info.getValue();
				}
				info.setCode("PRINT_ORIGINAL_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorOriginal = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_ALIGN");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					alignment = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_MM");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					offset = info.getValue();
				}

				conn.close();

			} catch (SQLException | DatabaseException e) {
				// defaults above stay in effect
			}
			String paperSize = DateUtils.getPaperSize(inputFile);
			String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

			final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
			writeBarcodeImage(barcodeFile);

			// Create two temp pdf files
			File inputFilea = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "A" + ".pdf");
			inputFilea.getParentFile().mkdirs();
			File inputFileb = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "B" + ".pdf");
			inputFileb.getParentFile().mkdirs();

			final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
			ArrayList result1 = new ArrayList();
			ArrayList result2 = new ArrayList();



			String xmlData = getFileText(true, inputFile);

			// Both copies get fixed page geometry before rendering: width 210, height 297, scale
			// 1, and zero buffer space and side margin. The paper size read from the file still
			// selects the XSL.
			String xmlDataFile1 = xmlData.replaceAll("</label_list><width.*</side_margin>",
					"</label_list><width>210</width><height>297</height><paper_scale>1</paper_scale><buffer_space>0</buffer_space><side_margin>0</side_margin>");
			if (labelOriginal != null) {
				xmlDataFile1 = xmlDataFile1.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
						+ "\" duplicate_color=\"" + colorOriginal + "\">" + DateUtils.escapeXml(labelOriginal) + "</duplicate_label>");
			}

			ReportRenderer.renderPdf(renderPdf(xmlDataFile1), xslFile, inputFilea);

			String xmlDataFile2 = xmlData.replaceAll("</label_list><width.*</side_margin>",
					"</label_list><width>210</width><height>297</height><paper_scale>1</paper_scale><buffer_space>0</buffer_space><side_margin>0</side_margin>");
			if (labelDuplicate != null) {
				xmlDataFile2 = xmlDataFile2.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
						+ "\" duplicate_color=\"" + colorDuplicate + "\">" + DateUtils.escapeXml(labelDuplicate) + "</duplicate_label>");
			}

			ReportRenderer.renderPdf(renderPdf(xmlDataFile2), xslFile, inputFileb);

			result1.add(inputFilea);
			result2.add(inputFileb);

			if (attachments.size() > 0) {
				File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
				Iterator it = attachments.iterator();
				while (it.hasNext()) {
					PdfAttachment attachment = (PdfAttachment) it.next();
					File fileA = new File(dataFolder, attachment.getFile());
					// Both lists get an entry for every attachment so that result1 and result2
					// stay the same length. The loop below pairs their entries by index.
					File fileB = new File(dataFolder, attachment.getFile());

					result1.add(fileA);
					result2.add(fileB);
				}
			}

			// Each pass compares entry n of the original list with entry n of the duplicate list:
			// first the two rendered documents, then each attachment against itself.
			for (int n = 0; n < result1.size(); n++) {
				File fileA = (File) result1.get(n);
				File fileB = (File) result2.get(n);

				PdfDocuments.printComparison(fileA, fileB, printerJob);
			}
			final ConditionalExportThread task = new ConditionalExportThread(this,inputFile);
			task.start();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

	}

	/**
	 * Exports the document to a PDF file, appends attachments and sets the PDF metadata.
	 */
	public final void exportPdf(String output, File inputFile, String subject, String paperSize) {
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];
			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);
		}
		File outputFile = new File(output);
		outputFile.getParentFile().mkdirs();

		String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

		final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
		writeBarcodeImage(barcodeFile);
		// Rendering goes to "_" plus the output name in the same folder. The real output name
		// appears only after the final move, once attachments and metadata are in place.
		final File newFile = new File(outputFile.getParent(), "_" + outputFile.getName());

		String xmlData = getFileText(true, inputFile);
		final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
		String xmlFormat = renderPdf(xmlData);
		ReportRenderer.renderPdf(xmlFormat, xslFile, newFile);
		if (attachments.size() > 0) {
			// Merging writes into newFile, so the rendered document is first copied to a second
			// name to serve as the merge's first source. For example, "inv.pdf" is rendered to
			// "_inv.pdf" and copied to "__inv.pdf".
			final File newFile2 = new File(newFile.getParent(), "_" + newFile.getName());
			FileOps.copyFile(newFile, newFile2);
			ArrayList srcFiles = new ArrayList();
			srcFiles.add(newFile2);
			File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
			Iterator it = attachments.iterator();
			while (it.hasNext()) {
				PdfAttachment attachment = (PdfAttachment) it.next();
				srcFiles.add(new File(dataFolder, attachment.getFile()));
			}

			PdfDocuments.mergePdfs(srcFiles, newFile);

			newFile2.delete();
		}

		final Calendar today = Calendar.getInstance();
		// The creation and modification dates are both set to the moment of export.
		PdfDocuments.setMetadataAndProtect(newFile, today, today,
				"EasyBilling Software", subject, number
				.trim(), AppSettings.footerText, AppSettings.pdfAllowCopy,
				AppSettings.pdfAllowPrint, AppSettings.pdfAllowEdit, cf22Text);

		FileOps.moveFile(newFile, outputFile);
	}

	public final void exportPdfSimple(String output, File inputFile, String subject, String paperSize) {
		// Passing a null label with the same alignment, offset and color defaults as
		// printWithLabels renders the document without a configured label text.
		exportLabelPdf(output, inputFile, paperSize, "right", "3", null, "000000");
	}


	private void exportLabelPdf(String output, File inputFile, String paperSize,
			String alignment, String offset, String orgText, String colorOriginal) {

		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];
			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);
		}
		File outputFile = new File(output);
		outputFile.getParentFile().mkdirs();
		String xmlData = getFileText(true, inputFile);
		// The label is swapped only when text was read from the input file.
		if (xmlData != null) {
			xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset + "\" duplicate_color=\"" + colorOriginal + "\" >" + DateUtils.escapeXml(orgText) + "</duplicate_label>");
		}

		final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
		String res = renderPdf(xmlData);
		ReportRenderer.renderPdf(res, xslFile, outputFile);

	}

}
