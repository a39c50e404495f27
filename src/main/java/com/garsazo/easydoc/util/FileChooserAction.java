package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Displays a platform-aware file selection dialog.
 *
 */
public final class FileChooserAction implements ActionListener {

	/**
	 * Accepted file extensions list.
	 */
	ArrayList extensions = new ArrayList();

	/**
	 * {@link Window} parent instance.
	 */
	private Window owner;

	/**
	 * {@link Messages} instance for text translation.
	 */
	private Messages messages;

	/**
	 * Dialog mode. Accepts one of the following values;
	 * {@code FileDialog.LOAD} or {@code FileDialog.SAVE}
	 */
	private int mode;

	/**
	 * Dialog title.
	 */
	private String title = "";

	/**
	 * Initial file path.
	 */
	private String initialFile;

	/**
	 * Success callback to be called with selected file.
	 */
	private Consumer<File> callback;

	/**
	 * Sets directory selection mode.
	 *
	 * If set to {@code true} this action selects directories instead of files.
	 * Defaults to {@code false}.
	 */
	private boolean directoryMode = false;

	/**
	 * Creates a new {@link FileChooserAction} instance. Performs action in
	 * {@code FileDialog.LOAD} mode.
	 *
	 * @param parentWindow Parent dialog.
	 * @param messages     {@link Messages} instance for text translation.
	 * @param extensions   Accepted file extensions.
	 * @param dialogTitle  Dialog title.
	 * @param textField    Text box on which setting the selected file path.
	 */
	public FileChooserAction(Window parentWindow, Messages messages,
			ArrayList extensions, String dialogTitle, JTextField textField) {
		this(parentWindow, messages, extensions, dialogTitle, textField,
				FileDialog.LOAD);
	}

	/**
	 * Creates a new {@link FileChooserAction} instance in
	 * {@code FileDialog.LOAD} mode.
	 *
	 * @param parentWindow Parent dialog.
	 * @param messages     {@link Messages} instance for text translation.
	 * @param extensions   Accepted file extensions.
	 * @param dialogTitle  Dialog title.
	 * @param textField    Text box on which setting the selected file path.
	 * @param dialogMode   Not used.
	 */
	private FileChooserAction(Window parentWindow, Messages messages,
			ArrayList extensions, String dialogTitle, final JTextField textField, int dialogMode) {
		// dialogMode is ignored and LOAD is passed. With a null textField the initial path is
		// empty and the callback does nothing.
		this(parentWindow, messages, extensions, dialogTitle,
				textField != null ? textField.getText() : "", new Consumer<File>() {
					@Override
					public void accept(final File selectedFile) {
						// Insert selected file path into text box
						if (textField != null) {
							textField.setText(selectedFile
									.getAbsolutePath());
						}
					}
				}, FileDialog.LOAD);
	}

	/**
	 * Creates a new {@link FileChooserAction} instance.
	 *
	 * @param parentWindow         Parent dialog.
	 * @param messages             {@link Messages} instance for text
	 *                             translation.
	 * @param acceptedExtensions   Accepted file extensions.
	 * @param dialogTitle          Dialog title.
	 * @param currentFile Initial selected file path.
	 * @param successCallback      Success callback to be called with selected
	 *                             file.
	 * @param dialogMode           Dialog mode either
	 *                             {@code FileDialog.LOAD} or
	 *                             {@code FileDialog.SAVE}
	 */
	public FileChooserAction(Window parentWindow, Messages messages,
			ArrayList acceptedExtensions, String dialogTitle, String currentFile,
			Consumer<File> successCallback, int dialogMode) {
		this(parentWindow, messages, acceptedExtensions, dialogTitle, currentFile,
				successCallback, dialogMode, false);
	}

	/**
	 * Creates a new {@link FileChooserAction} instance.
	 *
	 * @param parentWindow         Parent dialog.
	 * @param messages             {@link Messages} instance for text
	 *                             translation.
	 * @param acceptedExtensions   Accepted file extensions.
	 * @param dialogTitle          Dialog title.
	 * @param currentFile Initial selected file path.
	 * @param successCallback      Success callback to be called with selected
	 *                             file.
	 * @param dialogMode           Dialog mode either
	 *                             {@code FileDialog.LOAD} or
	 *                             {@code FileDialog.SAVE}
	 * @param directoryChooser     If set true shows a directory chooser on
	 *                             MacOs as well.
	 */
	public FileChooserAction(Window parentWindow, Messages messages,
			ArrayList acceptedExtensions, String dialogTitle, String currentFile,
			Consumer<File> successCallback, int dialogMode, boolean directoryChooser) {
		super();
		this.owner = parentWindow;
		this.messages = messages;
		// A null extension list becomes empty and a null currentFile becomes "", so later code can
		// call size() and length() without null checks.
		this.extensions = acceptedExtensions != null ? acceptedExtensions
				: new ArrayList();
		this.title = dialogTitle;
		this.initialFile = currentFile != null ? currentFile : "";
		this.callback = successCallback;
		this.mode = dialogMode;
		this.directoryMode = directoryChooser;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Any exception in either branch is reported to the user and no callback runs.
		try {
			if (DateUtils.isMac()) {
				// This global AWT property turns the macOS FileDialog into a folder picker. It
				// must be set before the dialog is shown and is reset to "false" afterwards.
				if (this.directoryMode) {
					System
							.setProperty("apple.awt.fileDialogForDirectories",
									"true");
				}
				FileDialog fileChooser;
				// FileDialog accepts only a Frame or Dialog owner; any other window opens the
				// dialog without an owner.
				if (this.owner instanceof Frame) {
					fileChooser = new FileDialog((Frame) this.owner, this.title,
							this.mode);
				} else if (this.owner instanceof Dialog) {
					fileChooser = new FileDialog((Dialog) this.owner, this.title,
							this.mode);
				} else {
					fileChooser = new FileDialog((Frame) null, this.title,
							this.mode);
				}
				// Extension filter applies only when selecting files
				if (!this.directoryMode && !this.extensions.isEmpty()) {
					// The filter accepts only names whose extension is in the list, so it is set
					// only when the list is not empty.
					fileChooser.setFilenameFilter(new ExtensionFilter(this));
				}
				// A null lastOpenFolder throws here, and the outer catch reports the error without a
				// file dialog.
				File lastDirectory = new File(AppSettings.lastOpenFolder);
				fileChooser.setDirectory(lastDirectory.getAbsolutePath());
				if (this.initialFile.length() > 0) {
					fileChooser.setFile(new File(this.initialFile).getAbsolutePath());
				}
				// Blocks until the user closes the dialog.
				fileChooser.setVisible(true);
				if (this.directoryMode) {
					System
							.setProperty("apple.awt.fileDialogForDirectories",
									"false");
				}
				// A null file name means the dialog was cancelled; no callback runs.
				if (fileChooser.getFile() != null) {
					File selectedDirectory = new File(fileChooser.getDirectory(),
							fileChooser.getFile());
					// If a plain file was picked in directory mode, its containing folder is used
					// instead.
					if (this.directoryMode && selectedDirectory.isFile()) {
						selectedDirectory = selectedDirectory.getParentFile();
					}
					// Stores the parent of the selection, so after picking folder /a/b the next
					// dialog starts in /a.
					AppSettings.lastOpenFolder = selectedDirectory
							.getParent();
					if (this.callback != null) {
						this.callback.accept(selectedDirectory);
					}
				}
			} else {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileView(new FolderFileView(this));
				if (this.directoryMode) {
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				} else {
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				}
				// Get last selected folder
				ExecutorService executor = Executors
						.newSingleThreadExecutor();
				final File lastDirectory = new File(AppSettings.lastOpenFolder);
				final Future<Boolean> pathCheckFuture = executor
						.submit(new Callable<Boolean>() {
							@Override
							public Boolean call() throws Exception {
								return lastDirectory.exists()
										&& lastDirectory.canRead();
							}
						});
				try {
					boolean lastDirectoryExists = pathCheckFuture.get(2,
							TimeUnit.SECONDS);
					if (lastDirectoryExists) {
						fileChooser.setCurrentDirectory(lastDirectory);
					} else {
						fileChooser.setCurrentDirectory(new File(System
								.getProperty("user.home")));
					}
				} catch (Exception ex) {
					fileChooser.setCurrentDirectory(new File(System
							.getProperty("user.home")));
				} finally {
					// shutdown accepts no new tasks but does not interrupt a running check; the
					// thread ends when the check returns.
					executor.shutdown();
				}
				// Extension filter applies only when selecting files
				if (!this.directoryMode) {
					String extensionText = "";
					// With no extensions the description reads as all files "(*.*)".
					if (this.extensions == null || this.extensions.isEmpty()) {
						extensionText = this.messages
								.translate("fileFrame.allExtension")
								+ " (*.*)";
					} else {
						StringBuilder description = new StringBuilder(
								this.messages.translate("fileFrame.fileExtension"));
						description.append(" (");
						// Builds a list like "(*.pdf, *.doc)" for ["pdf", "doc"], with no
						// separator after the last entry.
						for (int j = 0; j < this.extensions.size(); j++) {
							description.append("*.").append(
									(String) this.extensions.get(j));
							if (j < this.extensions.size() - 1) {
								description.append(", ");
							}
						}
						description.append(")");
						extensionText = description.toString();
					}
					fileChooser.setFileFilter(new ExtensionFileFilter(
							this.extensions, extensionText));
				}
				if (this.initialFile.length() > 0) {
					fileChooser.setSelectedFile(new File(this.initialFile));
				}
				fileChooser.setDialogTitle(this.title);
				// Any mode other than SAVE gets the open button text and the open dialog.
				String buttonText = this.mode == FileDialog.SAVE ? "button.save"
						: "button.open";
				fileChooser.setApproveButtonText(this.messages
						.translate(buttonText));
				int result;
				if (this.mode == FileDialog.SAVE) {
					result = fileChooser.showSaveDialog(this.owner);
				} else {
					result = fileChooser.showOpenDialog(this.owner);
				}
				if (result == JFileChooser.APPROVE_OPTION) {
					File selectedDirectory = fileChooser.getSelectedFile();
					// Same parent rule as the Mac branch: the folder containing the selection is
					// remembered.
					AppSettings.lastOpenFolder = selectedDirectory.getParent();
					if (this.callback != null) {
						this.callback.accept(selectedDirectory);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this.owner, e.toString());
		}
	}
}
