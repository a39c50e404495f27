package com.garsazo.easydoc.app;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/**
 * Thread to handle the backup process with a progress bar.
 */
final class BackupProgressThread extends Thread {
	BackupTask owner;
	private final JDialog dialog;
	private final String path;

	BackupProgressThread(final BackupTask owner, final JDialog dialog, final String path) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public final void run() {
		// Undecorated dialog holding an indeterminate progress bar
		dialog.setUndecorated(true);
		AppSettings.progressBar = new JProgressBar();
		Dimension dim = AppSettings.progressBar.getPreferredSize();
		// A fixed 300 by 80 preferred size, which pack then uses for the dialog.
		dim.width = 300;
		dim.height = 80;
		AppSettings.progressBar.setPreferredSize(dim);
		AppSettings.progressBar.setIndeterminate(true);
		AppSettings.progressBar.setStringPainted(true);
		AppSettings.progressBar.setString(
				owner.handler.frame.messages.translate("ccFrame.backupInProgress")
		);
		dialog.add(AppSettings.progressBar);
		// This centering uses the frame's size rather than the dialog's; setLocationRelativeTo
		// after pack replaces it.
		dialog.setLocation(
				owner.handler.frame.getToolkit().getScreenSize().width / 2 - owner.handler.frame.getWidth() / 2,
				owner.handler.frame.getToolkit().getScreenSize().height / 2 - owner.handler.frame.getHeight() / 2
		);
		dialog.pack();
		dialog.setLocationRelativeTo(owner.handler.frame);

		final BackupWorker worker = new BackupWorker(this, path, dialog);
		// The worker starts once the modal dialog has opened, because a modal setVisible does not
		// return until done() disposes the dialog.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				worker.execute();
			}
		});
		// Display dialog modal (blocks until the worker finishes)
		dialog.setVisible(true);
	}

}
