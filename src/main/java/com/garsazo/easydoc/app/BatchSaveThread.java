/*
 * Applies a batch of payments to invoice files on a background thread, then may hand the same
 * files to a resize or encryption worker. Payment details come from the frame's validTill,
 * paymentMethod, refNumber and description, and each file's amount comes from amountByFile. A file
 * is rewritten only when its payment list gains a new record, and the pending state is reset after
 * the loop. If any file was written or a worker was started, the source documents text is cleared
 * and a message appears three seconds later.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.PaymentRecord;
import com.garsazo.easydoc.report.TaxInvoice;

final class BatchSaveThread extends Thread {

	// Attributes
	private DocumentFrame frame;

	// Constructor
	BatchSaveThread(DocumentFrame frame) {
		this.frame = frame;
	}

	// Operation
	public final void run() {
		boolean updated = false;
		if (frame. scheduleDirty && (frame.scheduleDates.size() > 0)) {
			File first = (File)frame.scheduleDates.get(0);
			// The extension of the first file sets the document type for every file in the list;
			// with any extension other than inv or int, no file is loaded or written.
			String ext = DateUtils.getExtension(first);
			Iterator iter = frame.scheduleDates.iterator();
			while (iter.hasNext()) {
				File file = (File)iter.next();
				if (frame.amountByFile.containsKey(file)) {
					try {
						if (ext.equalsIgnoreCase("inv")) {
							Invoice invoice = (Invoice)Document3.loadDocument(file);
							ArrayList payments = invoice.getPayments();
							PaymentRecord record = new PaymentRecord();
							record.setDate(frame.validTill);
							record.setMethod(frame.paymentMethod);
							record.setRefNumber(frame.refNumber);
							record.setDescription(frame.description);
							double amount = ((Double)frame.amountByFile.get(file)).doubleValue();
							record.setAmountText(DateUtils.formatAmount(amount));
							// An equal record already in the list is not added again, so repeating
							// the same batch neither duplicates the payment nor subtracts it
							// twice; equality is decided by PaymentRecord.equals.
							if (!payments.contains(record)) {
								payments.add(record);
								// For example, an outstanding balance of 500.00 and an amount of
								// 120.00 leaves 380.00, which is written with the new record.
								invoice.setPalOutstandingBalance(invoice.getPalOutstandingBalance() - amount);
								FileOps.writeText(file, invoice.toRecordLine());
								updated = true;
							}
						}
						else if (ext.equalsIgnoreCase("int")) {
							TaxInvoice invoice = (TaxInvoice)Document3.loadDocument(file);
							ArrayList payments = invoice.getPayments();
							PaymentRecord record = new PaymentRecord();
							record.setDate(frame.validTill);
							record.setMethod(frame.paymentMethod);
							record.setRefNumber(frame.refNumber);
							record.setDescription(frame.description);
							double amount = ((Double)frame.amountByFile.get(file)).doubleValue();
							record.setAmountText(DateUtils.formatAmount(amount));
							if (!payments.contains(record)) {
								payments.add(record);
								invoice.setPalOutstandingBalance(invoice.getPalOutstandingBalance() - amount);
								FileOps.writeText(file, invoice.toRecordLine());
								updated = true;
							}
						}
					}catch (IOException ex) {
						// A failure on one file is printed, and the loop carries on with the next
						// file.
						ex.printStackTrace();
					}
				}
			}
			// With the flag and the amounts reset, a later run skips this block until new amounts
			// are set.
			frame.scheduleDirty = false;
			frame.amountByFile.clear();
		}
		if (frame.resizeEnabled || frame.encryptEnabled) {
			if ((frame.scheduleDates != null) && (frame.scheduleDates.size() > 0)) {
				File[] files = (File[])frame.scheduleDates.toArray(new File[0]);
				// When both options are on, a single ConvertRequest gets the schedule item id and
				// the key; otherwise only the enabled worker runs.
				if (frame.resizeEnabled && frame.encryptEnabled) {
					ConvertRequest cr = new ConvertRequest(frame.parentFrame, files, frame.scheduleItem.getId(), frame.fileKey);
					cr.start();
					updated = true;
				}else if (frame.resizeEnabled) {
					ProgressState2 ps = new ProgressState2(frame.parentFrame, files, frame.scheduleItem.getId());
					ps.start();
					updated = true;
				}else if (frame.encryptEnabled) {
					FileProcessor fp = new FileProcessor(frame.parentFrame, files, frame.fileKey);
					fp.start();
					updated = true;
				}
			}
		}
		if (updated) {
			try {
				frame.setSourceDocumentsText("");
				// The sleep does not wait for a started worker, which keeps running on its own
				// thread.
				Thread.sleep(3000);
				new MessageThread(frame.parentFrame, frame.messages.translate("ccFrame.sourceDocumentUpdated")).start();
			}catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
