/*
 * Shows a small modal progress dialog while a WorkspaceCopyWorker copies a workspace in the
 * background. run() builds an undecorated dialog holding an indeterminate, labelled progress bar,
 * registers a window listener that starts the worker once the dialog opens, then blocks in
 * setVisible until the worker's done() disposes the dialog. Because start() on this thread returns
 * at once, WorkspaceAddListener carries on while the copy runs.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Workspace;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

final class CopyProgressThread extends Thread {
    private final JDialog dialog;
    
    private final WorkspaceAddDialog options;
    
    private final Workspace workspace;
    
    /**
     * Package-visible because WorkspaceCopyWorker reaches the panel, cursor and translations
     * through listener.parent.
     */
    WorkspaceAddListener listener;
    
    CopyProgressThread(WorkspaceAddListener listener, JDialog dialog, WorkspaceAddDialog options, Workspace workspace) {
        super();
        this.listener = listener;
        this.dialog = dialog;
        this.options = options;
        this.workspace = workspace;
    }
    
    @Override
    public final void run() {
    	// set up dialog and add progress bar

    	this.dialog.setUndecorated(true);
    	
    	JProgressBar progressBar = new JProgressBar();
    	Dimension size = progressBar.getPreferredSize();
    	// Width and height are fixed at 300 by 60 pixels, whatever size the bar would prefer.
    	size.width = 300;
    	size.height = 60;
    	progressBar.setPreferredSize(size);
    	progressBar.setIndeterminate(true);
    	progressBar.setStringPainted(true);
    	progressBar.setString(this.listener.parent.manager.bundle.translate("workspaceFrame.copyingWorkspace"));
    	
    	this.dialog.add(progressBar);
    	
    	this.dialog.setLocation(this.listener.parent.manager.getToolkit().getScreenSize().width / 2 - this.listener.parent.manager.getWidth() / 2, this.listener.parent.manager.getToolkit().getScreenSize().height / 2 - this.listener.parent.manager.getHeight() / 2);
    	this.dialog.pack();
    	// This sets the final position, centred on the manager window; pack runs first so the
    	// dialog's size is known when centring.
    	this.dialog.setLocationRelativeTo(this.listener.parent.manager);
    	
    	// The worker starts once the modal dialog has opened. setVisible blocks this
    	// thread until the worker's done() disposes the dialog.
    	final WorkspaceCopyWorker worker = new WorkspaceCopyWorker(this, this.options, this.workspace, this.dialog);
    	this.dialog.addWindowListener(new WindowAdapter() {
    		@Override
    		public void windowOpened(WindowEvent e) {
    			worker.execute();
    		}
    	});
    	
    	this.dialog.setVisible(true);
    }

}
