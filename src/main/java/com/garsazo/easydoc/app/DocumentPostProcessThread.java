/*
 * Exports a loaded document to the given file on a separate thread, and does so only while the
 * quick-export auto-preview setting is on.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.report.Document3;

final class DocumentPostProcessThread extends Thread {
	private final Document3 document;
	
	private final File file;
	
	DocumentPostProcessThread( OpenDocumentsTask owner, Document3 document, File file ) {
		this.document = document;
		this.file = file;
	}
	
	@Override
	public final void run() {
		if ( AppSettings.quickExportAutoPreview )
			document.exportToFile(this.file);
	}
}
