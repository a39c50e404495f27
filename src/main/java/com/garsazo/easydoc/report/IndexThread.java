/*
 * Builds a Document3's attachment XML on a background thread, then sets contentReady and notifies
 * under the shared Document3.lock monitor so a waiting thread can proceed.
 */
package com.garsazo.easydoc.report;

import java.io.File;

final class IndexThread extends Thread {
	
	private Document3 owner;
	private final File file;

	
	IndexThread(Document3 owner, File file) {
		super();
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public final void run() {
		synchronized (Document3.lock) {
			if (this.owner.attachments2.size() > 0) {
				String workingDirectory = null;
				// A null file leaves the working directory null; otherwise, for example,
				// /out/report.pdf gives /out/report.pdf.files.
				if (this.file != null) {
					workingDirectory = this.file.getAbsolutePath() + ".files";
				}
				this.owner.pendingContent = Attachment.buildAttachmentXml(this.owner.attachments2, this.owner.attachmentLayout, workingDirectory, this.owner.documentType, this.owner.attachmentFilenameCaption);
			}
			// Set even with no attachments, so a waiter still wakes with pendingContent unchanged.
			this.owner.contentReady = true;
			Document3.lock.notify();
		}
	}

}
