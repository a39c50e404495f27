/*
 * Polls the importer on each timer tick and mirrors its processed count on the progress bar. Once
 * the importer reports failed, it stops the timer and shows either the failure dialog or a success
 * message, then copies the results into the import dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.ImageLoader;

/**
 *  Listener used to check progress of import process.
 *
 */
final class ProgressTimerListener implements ActionListener
{
	final ImportDialog2 dialog;

	/**
	 *  Class constructor.
	 */
	ProgressTimerListener(ImportDialog2 dialog)
	{
		this.dialog = dialog;
	}

	/**
	 *  Called when timer needs to make progress.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		dialog.progressBar.setValue(dialog.importer.getProcessedCount());
		// The failed flag is the only end signal checked here, and errorOccurred then chooses
		// between the failure path and the success path.
		if (dialog.importer.getFailed())
		{
			Toolkit.getDefaultToolkit().beep();
			dialog.progressTimer.stop();
			dialog.setCursor(null);
			DismissListener2 listener = new DismissListener2(this);
			if (dialog.importer.getErrorOccurred())
			{
				FailureDismissListener dismissListener = new FailureDismissListener(this);
				ViewResultsListener viewResultsListener = new ViewResultsListener(this);
				dialog.failureDialog = new ImportDialog(dialog.ownerFrame, dialog.messages,
						dialog.messages.translate("importFrame.failure"), dialog.messages.translate("importFrame.logFileMesg1") +
							dialog.importer.getLogFile().getAbsolutePath() + 
							dialog.messages.translate("importFrame.logFileMesg2"), "importItem.xls",
							dismissListener, viewResultsListener);
				dialog.failureDialog.showDialog();
			}
			else
			{
				String message = dialog.messages.translate("importFrame.success");
				MessageDialog dialog2 = new MessageDialog(dialog.ownerFrame, message,
						dialog.messages.translate("importFrame.import"), dialog.messages.translate("button.ok"),
						dialog.messages.translate("importFrame.viewLog"),
						ImageLoader.loadIcon("images/ok16.png"), 
						ImageLoader.loadIcon("images/viewLog16.png"),
						listener, listener);
				int ret = dialog2.showDialog();
				// Both buttons use the same DismissListener2, which closes the import dialog and
				// sets confirmed; a return of 1 also refreshes the owner, which must be an
				// AppSettings for the cast, and opens the log.
				if (ret == 1)
				{
					((AppSettings)dialog.ownerFrame).refresh();
					LogViewerDialog dlg = new LogViewerDialog(new JFrame(), dialog.messages, dialog.importer.getLogFile());
					dlg.display();
				}
			}
			dialog.results = dialog.importer.getResults();
		}
	}
}
