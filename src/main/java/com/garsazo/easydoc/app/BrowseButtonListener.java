/*
 * Lets the user choose where SaveAsDialog saves, using an AWT FileDialog on macOS and a
 * JFileChooser elsewhere, and writes the chosen absolute path into the dialog's read-only
 * fileNameField. In multiple-file mode a folder is chosen; otherwise a file is chosen, and the
 * input file's lowercase extension is appended when the path lacks it. AppSettings.lastOpenFolder
 * supplies the starting folder and receives the new choice. The dialog's file, multipleFiles and
 * messages fields are read on every click.
 */
package com.garsazo.easydoc.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.FileOps;

/**
 * Fills the dialog's read-only name field with a folder when several files are being saved,
 * otherwise with a file path carrying the input's extension. Also updates
 * AppSettings.lastOpenFolder.
 */
final class BrowseButtonListener implements ActionListener
{
	/**
	 * Package-visible so ExtensionFilenameFilter can reach the input file through it.
	 */
	SaveAsDialog dialog;
	
	BrowseButtonListener(SaveAsDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			if(DateUtils.isMacOs())
			{
				if(dialog.multipleFiles)
				{
					// This macOS AWT property turns the next FileDialog into a folder picker, so
					// LOAD mode returns a directory; it is reset to false below so later dialogs
					// pick files again.
					System.setProperty("apple.awt.fileDialogForDirectories", "true");
					FileDialog chooser1 = new FileDialog(dialog, dialog.messages.translate("saveAsFrame.saveAsFile"), FileDialog.LOAD);
					chooser1.setDirectory(new File(AppSettings.lastOpenFolder).getAbsolutePath());
			    	chooser1.setVisible(true);
					// The dialog is modal, so setVisible blocks until it closes; a null file name
					// means the user cancelled.
					if(chooser1.getFile() != null)
					{
						File file = new File(chooser1.getDirectory(), chooser1.getFile());
						String path = file.getAbsolutePath().trim();
						dialog.fileNameField.setText(path);
						// The chosen folder itself, not its parent, becomes the next starting
						// folder.
						AppSettings.lastOpenFolder = file.getAbsolutePath();
					}
					System.setProperty("apple.awt.fileDialogForDirectories", "false");
				}
				else
				{
					FileDialog chooser2 = new FileDialog(dialog, dialog.messages.translate("saveAsFrame.saveAsFile"), FileDialog.SAVE);
					chooser2.setFilenameFilter(new ExtensionFilenameFilter(this));
					chooser2.setVisible(true);
					if(chooser2.getFile() != null)
					{
						File file = new File(chooser2.getDirectory(), chooser2.getFile());
						String path = file.getAbsolutePath().trim();
						// The dotted lowercase extension counts if it appears anywhere in the
						// path; with extension pdf, /docs/report becomes /docs/report.pdf and
						// /docs/report.pdf is kept.
						if(path.indexOf("." + DateUtils.getFileExtension(dialog.file).toLowerCase()) < 0)
							path = path + "." + DateUtils.getFileExtension(dialog.file).toLowerCase();
						dialog.fileNameField.setText(path);
						AppSettings.lastOpenFolder = file.getParent();
					}
				}
			}
			else
			{
				JFileChooser chooser = new JFileChooser();
				// Ensure the path is valid with a quick check and fallback to home if needed
				final ExecutorService executor = Executors.newSingleThreadExecutor();
				final File lastOpenFolder = new File(AppSettings.lastOpenFolder);
				// exists() and canRead() can block on an unreachable path, so they run on a worker
				// thread that get() can stop waiting for.
				final Future<Boolean> task = executor.submit(() -> lastOpenFolder.exists() && lastOpenFolder.canRead());
				try
				{
				    if (task.get(2, TimeUnit.SECONDS)) // Use a timeout to avoid indefinite hang
				    	chooser.setCurrentDirectory(lastOpenFolder);
				    else
				    	chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
				}
				catch (Exception ex)
				{
				    // Handle timeout or access issues by falling back to a default directory
				    chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
				}
				finally
				{
				    // shutdown() lets the worker thread end once the check returns; it does not
				    // interrupt a check that is still blocked.
				    executor.shutdown();
				}

				if(dialog.multipleFiles)
				{
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					chooser.setApproveButtonText(dialog.messages.translate("button.select"));
				}
				else
				{
					chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					ArrayList<String> extensions = new ArrayList<String>();
					extensions.add(DateUtils.getFileExtension(dialog.file).toLowerCase());
					ExtensionFileFilter filter = new ExtensionFileFilter(extensions, "*." + DateUtils.getFileExtension(dialog.file).toLowerCase());
					// Try setting selected file to name of current file
					File selectedFile = new File(dialog.file.getName());
					try
					{
						// The text before the first :_:_: on the input file's first line is
						// preferred as the suggested name; on IOException the input file's own
						// name stays.
						String firstLine = FileOps.readFirstLine(dialog.file);
						String[] firstLine2 = firstLine.split(":_:_:");
						selectedFile = new File(firstLine2[0]);
					}
					catch(IOException ie) {}
					chooser.setSelectedFile(selectedFile);
					chooser.setFileFilter(filter);
					chooser.setApproveButtonText(dialog.messages.translate("button.save"));
				}
				chooser.setDialogTitle(dialog.messages.translate("saveAsFrame.saveAsFile"));
				// Parented to the owner frame; on cancel or error the method returns early and
				// leaves the field and lastOpenFolder untouched.
				int returnVal = chooser.showSaveDialog(dialog.owner);
				if(returnVal != JFileChooser.APPROVE_OPTION)
					return;
				if(dialog.multipleFiles)
				{
					String path = chooser.getSelectedFile().getAbsolutePath().trim();
					dialog.fileNameField.setText(path);
					AppSettings.lastOpenFolder = chooser.getSelectedFile().getAbsolutePath();
				}
				else
				{
					String path = chooser.getSelectedFile().getAbsolutePath().trim();
					if(path.indexOf("." + DateUtils.getFileExtension(dialog.file).toLowerCase()) < 0)
						path = path + "." + DateUtils.getFileExtension(dialog.file).toLowerCase();
					dialog.fileNameField.setText(path);
					AppSettings.lastOpenFolder = chooser.getSelectedFile().getParent();
				}
			}
		}
		catch(ArrayIndexOutOfBoundsException aioe)
		{
			// Any ArrayIndexOutOfBoundsException raised anywhere in the handler ends it here with
			// the theme-conflict message.
			AppUtils.showThemeConflictError(dialog.owner, dialog.messages);
		}
	}
}
