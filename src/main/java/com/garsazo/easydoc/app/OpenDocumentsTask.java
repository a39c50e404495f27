/*
 * Opens each selected document as a PDF preview. A document is loaded and, when it has a password,
 * unlocked through a password dialog. It is then rendered into a uniquely named PDF in the temp
 * directory, and a post-process thread is started for it. The PDF is shown in the configured
 * external viewer, or else by the desktop default. If the desktop cannot open the file, the user
 * may be asked to pick an external viewer, which is then launched. With no selection, only a hint
 * message appears.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;

final class OpenDocumentsTask implements Runnable {
	private ActionHandler2 owner;
	
	OpenDocumentsTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		if ( this.owner.frame.selectedFiles != null && this.owner.frame.selectedFiles.length > 0 ) {
			for ( int k=0; k < this.owner.frame.selectedFiles.length; k++ ) {
				Document3 document = Document3.loadDocument(this.owner.frame.selectedFiles[k]);
				// An empty password means the document is unprotected; a cancelled password dialog
				// skips this document and goes on to the next selected file.
				if ( document.getPassword().length() > 0 ) {
					PasswordDialog3 passwordDialog = new PasswordDialog3(this.owner.frame,this.owner.frame.messages, document.getPassword(), document.getNumber());
					passwordDialog.showDialog();
					if ( !passwordDialog.isConfirmed() )
						continue;
				}
				
				File file = this.owner.frame.selectedFiles[k];
				
				Document3 document3 = null;
				
				File export = null;
				
				try {
					document3 = document;
						
					if ( document3 != null ) {
						Connection conn = DatabaseManager.connectExisting("easydoc");
						// The label map is looked up by the source file's extension; its "baseDoc"
						// entry is passed to the PDF export below.
						HashMap<String,String> docDirs = DocLabel.loadPlainLabelMap(conn,DateUtils.getExtension(file));
						conn.close();
						
						// Only ASCII letters, digits, underscore and hyphen survive in the base
						// name, so "A 12/B" becomes "A12B".
						String baseName = document3.getNumber().replaceAll("[^a-zA-Z0-9_-]","");
						
						export = new File(ProductInfo.getDirectory("temp"), baseName + ".pdf");
													
						// An existing preview is never overwritten: with "A12B.pdf" present, the
						// loop tries "A12B-1.pdf", then "A12B-2.pdf", and so on until a free name
						// is found.
						int i=1;
						while ( export.exists() )
							export = new File(ProductInfo.getDirectory("temp"), baseName + "-" + (i++) + ".pdf" );
					
						document3.exportPdf(export.getAbsolutePath(),file, docDirs.get("baseDoc"), DateUtils.getExtension(file));

						// The PDF has already been written when this thread starts, and the thread
						// runs alongside the rest of this loop.
						DocumentPostProcessThread documentPostProcessThread = new DocumentPostProcessThread(this, document3, file);
						documentPostProcessThread.start();
						
						// a configured external viewer takes precedence over the desktop default
						if ( AppSettings.currentTitle.length() > 0 ) {
							// Once the external viewer is launched, the desktop default is skipped
							// and the next selected document is processed.
							Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, export.getAbsolutePath()});
							continue;
						}
					}
				} catch ( SQLException  sqe ) {
					sqe.printStackTrace();
				} catch ( DatabaseException de ) {
					de.printStackTrace();
				} catch ( FileNotFoundException fnfe ) {
					fnfe.printStackTrace();
				} catch ( IOException ioe ) {
					ioe.printStackTrace();
				}					
				
				try {
					if ( Desktop.isDesktopSupported() ) {
						Desktop desktop;
						desktop = Desktop.getDesktop();
					
						desktop.open(export);					
					}
				} catch ( IOException ioe ) {
					ioe.printStackTrace();
					
					// This is the fallback after the desktop open fails. The viewer dialog appears
					// only when no viewer is configured, and a viewer chosen there is launched on
					// the PDF right away.
					try {
						if ( AppSettings.currentTitle.length() == 0 ) {
							ExternalViewerDialog externalViewerDialog = new ExternalViewerDialog(this.owner.frame,this.owner.frame.messages);
							
							externalViewerDialog.showDialog();
						}
						
						if ( AppSettings.currentTitle.length() > 0 )
							Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, export.getAbsolutePath()});
					} catch ( Exception e2 ) {
						e2.printStackTrace();
					}
				}
			}
		} else {
			new MessageThread(this.owner.frame, this.owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}	
}
