/*
 * Exports every selected document to the quick-export folder in the configured format, then
 * reports the result. The folder, format and overwrite flag come from shared settings, and a
 * missing folder or any blank setting stops the task with a message before anything is exported.
 * Each document is loaded, unlocked by password when needed, named from its sanitised number and
 * written as PDF, HTML or XLSX. The written paths are collected into one newline-separated string
 * that drives the final dialog: a single file can be opened, while several are listed.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.MessageThread;

final class QuickExportDocumentsTask implements Runnable {
	private ActionHandler2 owner;
	
	QuickExportDocumentsTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		if ( this.owner.frame.selectedFiles != null && this.owner.frame.selectedFiles.length > 0 ) {
		
			// These settings fields are read as the export folder, the export format and the
			// overwrite flag.
			String exportLocation = AppSettings.headerLine1;
			String exportFormat = AppSettings.footerLine1;
			String overwrite = AppSettings.footerLine2;
			
			File folder = new File(exportLocation);
			// On either early return nothing has been exported, and the problem is shown under the
			// settings title.
			if ( !folder.exists() ) {
				String[] message = { this.owner.frame.messages.translate("quickExportFrame.folderNotExists1") + new File(exportLocation).getAbsolutePath() + this.owner.frame.messages.translate("quickExportFrame.folderNotExists2") };
				ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("quickExportFrame.settings"),this.owner.frame.messages.translate("quickExportFrame.settings"),message, null );
				this.owner.frame.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				return;
			}
			
			if ( (exportFormat.trim().length()==0) || (overwrite.trim().length()==0) || (exportLocation.trim().length()==0) ) {
				String[] message = { this.owner.frame.messages.translate("quickExportFrame.notSetup") };
				ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("quickExportFrame.settings"),this.owner.frame.messages.translate("quickExportFrame.settings"),message, null );
				this.owner.frame.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				return;			
			}
			
			this.owner.frame.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
			
			// exportCount and exportFiles grow together, one step per written file; each path is
			// preceded by a newline, so trimming a single entry yields exactly that path.
			int exportCount = 0;
			String exportFiles = "";
			
			for ( int k=0; k < this.owner.frame.selectedFiles.length; k++ ) {
				Document3 document = Document3.loadDocument(this.owner.frame.selectedFiles[k]);
				// A null document gets no password prompt; it then fails the null check below and
				// is skipped.
				if ( document != null && document.getPassword().length() > 0 ) {
					PasswordDialog3 passwordDialog = new PasswordDialog3(this.owner.frame,this.owner.frame.messages, document.getPassword(), document.getNumber());
					passwordDialog.showDialog();
					if ( !passwordDialog.isConfirmed() )
						continue;
				}
				
				File file = this.owner.frame.selectedFiles[k];
				
				File exportFile = null;
				
				Document3 document3 = null;
				
				// The document is loaded a second time from the same file, and this copy is the
				// one exported.
				document3 = Document3.loadDocument(file);
						
				if ( document3 != null ) {
					String baseName;
					try {
						Connection conn = DatabaseManager.connectExisting("easydoc");
						HashMap<String,String> docDirs = DocLabel.loadPlainLabelMap(conn,DateUtils.getExtension(file));
						conn.close();
						
						// The number keeps only ASCII letters, digits, underscore and hyphen. For
						// example, "Q3 Report/Final" becomes "Q3ReportFinal".
						baseName = document3.getNumber().replaceAll("[^a-zA-Z0-9_-]","");
						
						// The format setting becomes the lower-case extension, so "PDF" with
						// number "Q3 Report/Final" gives "Q3ReportFinal.pdf".
						exportFile = new File(exportLocation, baseName + "." + exportFormat.toLowerCase() );
													
						int i=1;
						
						// without overwrite, append a counter until the file name is free
						if ( overwrite.equalsIgnoreCase("false") )
						{
							while ( exportFile.exists() )
								exportFile=new File(exportLocation, baseName + "-" + (i++) + "." + exportFormat.toLowerCase() );
						}					
					
						// When overwrite is on, an existing read-only target is routed to the
						// IOException handler and not written.
						if ( (exportFile.exists() && !exportFile.canWrite()) )
							throw new IOException();
					
						// Format matching ignores case, so "pdf" and "PDF" select the same
						// exporter.
						if ( exportFormat.equalsIgnoreCase("PDF") )
						{
							document3.exportPdf(exportFile.getAbsolutePath(),file, docDirs.get("baseDoc"), DateUtils.getExtension(file));
						}
						else if ( exportFormat.equalsIgnoreCase("HTML") )
						{
							document3.exportBundle(exportFile.getAbsolutePath(),file, DateUtils.getExtension(file));    					
						}
						else if ( exportFormat.equalsIgnoreCase("XLSX") )
						{
							document3.exportXlsx(exportFile.getAbsolutePath(),file, DateUtils.getExtension(file));    					
						}
	
						exportCount++;
						
						exportFiles += "\n" + exportFile.getAbsolutePath();
					} catch ( IOException ioe ) {
						String[] message = { this.owner.frame.messages.translate("documentFrame.fileCannotWrite1") + exportFile.getAbsolutePath() + " " + this.owner.frame.messages.translate("documentFrame.fileCannotWrite2") };
						ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("documentFrame.document"),this.owner.frame.messages.translate("documentFrame.document"),message, null );					
					} catch ( DatabaseException de ) {
						de.printStackTrace();
					} catch ( SQLException  sqe ) {
						sqe.printStackTrace();
					}
				}
			}			
			
			if ( exportCount > 0 ) {
				// For one export, the trimmed list is a single path, offered in a dialog that can
				// open it with the desktop default; without desktop support the path is listed in
				// a plain message.
				if ( exportCount == 1 ) {
					if ( Desktop.isDesktopSupported() ) {
						File export = new File(exportFiles.trim());
						
						MessageDialog dialog = new MessageDialog(this.owner.frame, this.owner.frame.messages.translate("documentFrame.docExported") + "\n" + export.getAbsolutePath(), this.owner.frame.messages.translate("documentFrame.docExported"), this.owner.frame.messages.translate("button.ok"), this.owner.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
						int result = dialog.showDialog();
						
						// 1 is the "open file" button
						if ( result == 1 ) {
							try {
								Desktop desktop;
								desktop = Desktop.getDesktop();
								desktop.open(export);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}					
					} else {
						String[] message = { this.owner.frame.messages.translate("documentFrame.docExported") + exportFiles };
						ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("quickExportFrame.quickExport"),this.owner.frame.messages.translate("quickExportFrame.quickExport"),message, null );
					}
				} else {
					String[] message = { this.owner.frame.messages.translate("documentFrame.docsExported") + exportFiles };
					ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("quickExportFrame.quickExport"),this.owner.frame.messages.translate("quickExportFrame.quickExport"),message, null );
				}
			}
			
			// The wait cursor set above is reset here once every selected document has been tried.
			this.owner.frame.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );									
		} else {
			new MessageThread(this.owner.frame, this.owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}	
}
