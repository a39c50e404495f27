package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

/**
 * Copies the selected source workspace into the new workspace's location off the event thread,
 * then closes the progress dialog.
 */
final class WorkspaceCopyWorker extends SwingWorker {
	private CopyProgressThread thread;
    
    private final WorkspaceAddDialog options;
    
    private final Workspace workspace;
    
    private final JDialog dialog;
    
    private volatile IOException copyError;
    
    WorkspaceCopyWorker(CopyProgressThread thread, WorkspaceAddDialog options, Workspace workspace, JDialog dialog) {
        this.thread = thread;
        this.options = options;
        this.workspace = workspace;
        this.dialog = dialog;
    }
    
    /**
     * Copies the whole tree first. If documents are not wanted, Folder and Report are then
     * emptied, keeping only readme.txt. An IOException is printed, shown to the user once the
     * dialog closes, and the remaining steps are skipped.
     */
    private Void copyWorkspace() {
		// copy content from selected workspace
		this.thread.listener.parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		try {
			File source = new File(options.getSelectedProject().getLocation());
            
            FileOps.copyTree(source, new File(this.workspace.getLocation()));
            
            // check if we should not copy documents
            if (!options.isCopyDocuments()) {
            	// Folder is emptied first and gets readme.txt from Report. Report is then emptied
            	// and gets the file back, so both end up with Report's original readme.txt.
            	File folderDir = new File(this.workspace.getLocation(), "Folder");
            	File reportDir = new File(this.workspace.getLocation(), "Report");
            	
            	// delete folder dir content
            	FileOps.deleteContents(folderDir);
            	
            	// create default folder
            	File defaultDir = new File(folderDir, "0000-0000");
            	defaultDir.mkdirs();
            	
            	// create recycle folder
            	File recycleDir = new File(folderDir, "recycle");
            	recycleDir.mkdirs();
            	
            	// copy readme.txt to folder
            	FileOps.copyFile(new File(reportDir, "readme.txt"), new File(folderDir, "readme.txt"));
            	
            	// delete report content
            	FileOps.deleteContents(reportDir);
            	
            	// copy readme.txt to report
            	FileOps.copyFile(new File(folderDir, "readme.txt"), new File(reportDir, "readme.txt"));
            }
        } 
        catch (IOException ex) {
            ex.printStackTrace();
            this.copyError = ex;
        }
		
		// done() sets the default cursor again on the event thread after this returns.
		this.thread.listener.parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		return null;
	}
	
	@Override
    protected final void done() {
		// done() runs on the event thread. Disposing the modal dialog here is what lets the
		// progress thread's setVisible call return.
		this.thread.listener.parent.validate();
		this.thread.listener.parent.repaint();
		
		// close progress bar
		
		this.dialog.dispose();
		
		this.thread.listener.parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		if (this.copyError != null) {
			String[] message = { this.copyError.toString() };
			ConfigStore.showMessage(this.thread.listener.parent.owner, this.thread.listener.parent.manager.bundle.translate("workspaceFrame.workspace"), this.thread.listener.parent.manager.bundle.translate("workspaceFrame.workspace"), message, null);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	protected final Object doInBackground() {
		return this.copyWorkspace();
	}

}
