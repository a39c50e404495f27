/*
 * Exports the first selected report to the report quick-export folder, using the shared format and
 * overwrite settings, and then shows the result. The same folder and blank-setting checks as in
 * the document export stop the task early with a message. Raw and prr files are refused with a
 * message and never loaded. Other files are loaded as reports, named from the sanitised report
 * name plus the current date, and saved as PDF, HTML or XLSX. A successful save records its path,
 * and that path drives the final dialog or message.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.MessageThread;

final class QuickExportReportTask implements Runnable {
	private ActionHandler2 owner;
	
	QuickExportReportTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		if ( this.owner.frame.fileSelection.selectedFiles != null && this.owner.frame.fileSelection.selectedFiles.length > 0 ) {
			
			// The report export has its own folder setting but shares the format and overwrite
			// settings with the document export.
			String exportLocation = AppSettings.headerLine2;
			String exportFormat = AppSettings.footerLine1;
			String overwrite = AppSettings.footerLine2;
			
			File folder = new File(exportLocation);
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
						
			File exportFile = null;
			
			String exportFiles = "";
			
			// Only the first selected file is exported, even when several are selected.
			File file = this.owner.frame.fileSelection.selectedFiles[0];
			
			String extension = DateUtils.getExtension(file);
			
			Report report = null;
			
			String baseName = null;
			
			// Raw and prr files get a message and leave report null, so the export block below is
			// skipped and only the cursor is reset.
			if (  extension.equals("raw") == true ) {
				String message[] = { this.owner.frame.messages.translate("reportFrame.rawNotSupported") };
				ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("reportFrame.report"),this.owner.frame.messages.translate("reportFrame.report"), message, null );
			} else if (  extension.equals("prr") == true ) {
				String message[] = { this.owner.frame.messages.translate("reportFrame.pprNotSupported") };
				ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("reportFrame.report"),this.owner.frame.messages.translate("reportFrame.report"), message, null );
			} else {
				report = Report.loadReport(file);
			}
			
			if ( report != null ) {
				try {
					Connection conn = DatabaseManager.connectExisting("easydoc");
					// The label map is keyed by the report file's extension; its "baseDoc" entry
					// is used only for PDF output.
					HashMap<String,String> docDirs = DocLabel.loadPlainLabelMap(conn,DateUtils.getExtension(file));
					
					// An eight-digit year-month-day stamp is appended to the sanitised name, so a
					// report named "Sales Q3" becomes "SalesQ3-" followed by the stamp.
					SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
					Calendar currentDate = Calendar.getInstance();
					
					String formattedDate = dateFormatter.format(currentDate.getTime());
					
					baseName = report.getName().replaceAll("[^a-zA-Z0-9_-]","") + "-" + formattedDate;
					
					// With format "HTML", the target becomes "SalesQ3-<stamp>.html" in the report
					// export folder.
					exportFile = new File(exportLocation, baseName + "." + exportFormat.toLowerCase() );
					
					if ( extension.equals("raw") == true )					
						exportFile = new File(exportLocation, baseName + ".xls" );
										
					int i=1;
					
					// without overwrite, append a counter until the file name is free
					if ( overwrite.equalsIgnoreCase("false") )
					{
						// The counter goes after the date stamp, giving names such as
						// "SalesQ3-<stamp>-1.pdf" and then "SalesQ3-<stamp>-2.pdf".
						while ( exportFile.exists() )
							exportFile=new File(exportLocation, baseName + "-" + (i++) + "." + exportFormat.toLowerCase() );
					}	
					
					if ( extension.equals("raw") == true )
					{
						DateUtils.getExtension(file);
						report.saveAsXls(exportFile.getAbsolutePath(), file);
					}
					else if ( exportFormat.equalsIgnoreCase("PDF") )
					{
						String baseDoc = docDirs.get("baseDoc");
						DateUtils.getExtension(file);
						report.saveAsPdf(exportFile.getAbsolutePath(), file, baseDoc);
					}
					else if ( exportFormat.equalsIgnoreCase("HTML") )
					{
						DateUtils.getExtension(file);
						report.saveAsHtml(exportFile.getAbsolutePath(), file);    					
					}
					else if ( exportFormat.equalsIgnoreCase("XLSX") )
					{
						// The XLSX format is written by the same saveAsXls call that the raw
						// branch uses.
						DateUtils.getExtension(file);
						report.saveAsXls(exportFile.getAbsolutePath(), file);    					
					}
					
					conn.close();
					
					// exportFiles holds at most one path here, so it stays empty exactly when the
					// save did not finish.
					exportFiles += "\n" + exportFile.getAbsolutePath();
				} catch ( IOException ioe ) {
					// A write failure names the target file under the document title and leaves
					// exportFiles empty, so no result dialog follows.
					String[] message = { this.owner.frame.messages.translate("documentFrame.fileCannotWrite1") + exportFile.getAbsolutePath() + " " + this.owner.frame.messages.translate("documentFrame.fileCannotWrite2") };
					ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("documentFrame.document"),this.owner.frame.messages.translate("documentFrame.document"),message, null );					
				} catch ( DatabaseException de ) {
					de.printStackTrace();
				} catch ( SQLException  sqe ) {
					sqe.printStackTrace();
				}								
 	
				if ( exportFiles.length() == 0 ) {
					// nothing was exported, so there is no result to show
				} else if ( Desktop.isDesktopSupported() ) {
					// Trimming strips the leading newline and recovers the single saved path.
					File export = new File(exportFiles.trim());
					
					MessageDialog dialog = new MessageDialog(this.owner.frame, this.owner.frame.messages.translate("reportFrame.exported") + "\n" + export.getAbsolutePath(), this.owner.frame.messages.translate("reportFrame.exported"), this.owner.frame.messages.translate("button.ok"), this.owner.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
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
					String[] message = { this.owner.frame.messages.translate("reportFrame.exported") + exportFiles };
					ConfigStore.showMessage(this.owner.frame,this.owner.frame.messages.translate("quickExportFrame.quickExport"),this.owner.frame.messages.translate("quickExportFrame.quickExport"),message, null );
				}					
			}
			
			this.owner.frame.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
		} else {
			// With no selection, the hint asks the user to select a report rather than a document.
			new MessageThread(this.owner.frame, this.owner.frame.messages.translate("ccFrame.selectReport")).start();
		}
	}	
}
