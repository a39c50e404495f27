/*
 * Decides what happens when a document window is closed. The window closes at once if the settings
 * text is unchanged, if the frame is already saved, or if checkModified is set while LockOverlay
 * reports a lock; otherwise a Save, Don't Save or Cancel dialog asks first. Every close removes
 * the document from the parent AppSettings, unregistering its name by file extension and file name
 * and its absolute path, then saves the window state and disposes the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;

final class SaveOnCloseListener extends WindowAdapter {

	// Attributes
	private DocumentFrame frame;
	private final boolean checkModified;

	// Constructor
	SaveOnCloseListener(DocumentFrame frame, boolean checkModified) {
		this.frame = frame;
		this.checkModified = checkModified;
	}

	public final void windowClosing(WindowEvent event) {
		// Close the frame (or not)
		if (frame.settings.isUnchanged(frame.settings.getText(false))) {
			((AppSettings)frame.parentFrame).unregisterName(DateUtils.getExtension(frame.documentFile), frame.documentFile.getName());
			((AppSettings)frame.parentFrame).removeName(frame.documentFile.getAbsolutePath());
			frame.saveWindowState();
			frame.dispose();
		}else if (frame.saved || (checkModified && LockOverlay.isLocked())) {
			((AppSettings)frame.parentFrame).unregisterName(DateUtils.getExtension(frame.documentFile), frame.documentFile.getName());
			((AppSettings)frame.parentFrame).removeName(frame.documentFile.getAbsolutePath());
			frame.saveWindowState();
			frame.dispose();
		}else {
			// A new JFrame serves as the dialog's owner.
			JFrame jframe = new JFrame();
			MessageDialog dialog = new MessageDialog(jframe, frame.messages.translate("documentFrame.modified"), frame.messages.translate("documentFrame.document"), frame.messages.translate("button.save"), ImageLoader.loadIcon("images/ok16.png"), frame.messages.translate("button.dontSave"), ImageLoader.loadIcon("images/exclamation16.png"), frame.messages.translate("button.cancel"), ImageLoader.loadIcon("images/cancel16.png"));
			int returnValue = dialog.showDialog();

			// 0 saves and then closes, 1 closes without saving, and any other value, such as
			// Cancel, leaves the window open.
			if (returnValue == 0){
				frame.saveDocument();
				((AppSettings)frame.parentFrame).unregisterName(DateUtils.getExtension(frame.documentFile), frame.documentFile.getName());
				((AppSettings)frame.parentFrame).removeName(frame.documentFile.getAbsolutePath());
				frame.saveWindowState();
				frame.dispose();
			}else if (returnValue == 1) {
				((AppSettings)frame.parentFrame).unregisterName(DateUtils.getExtension(frame.documentFile), frame.documentFile.getName());
				((AppSettings)frame.parentFrame).removeName(frame.documentFile.getAbsolutePath());
				frame.saveWindowState();
				frame.dispose();
			}
		}
	}
}
