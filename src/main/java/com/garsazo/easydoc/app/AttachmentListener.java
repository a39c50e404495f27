/*
 * Rebuilds the frame's private file list when the settings report a new "attachmentPrivate" value.
 * The table and the row model are emptied first, then each attachment is added back through
 * addReferenceFile, so only the new list is shown. Events with any other property name are
 * ignored.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import com.garsazo.easydoc.report.PrivateFile;

final class AttachmentListener implements PropertyChangeListener {

	// Attributes
	private DocumentFrame frame;

	// Constructor
	AttachmentListener(DocumentFrame frame) {
		this.frame = frame;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		if ("attachmentPrivate".equals(event.getPropertyName())) {
			// The new value is cast to a list of PrivateFile; an empty list leaves the table and
			// the rows empty.
			ArrayList<PrivateFile> attachments = (ArrayList<PrivateFile>)event.getNewValue();
			frame.privateFileTable.removeAll();
			frame.privateFiles.setRows(new ArrayList<File>());
			for (int i = 0; i < attachments.size(); i++) {
				PrivateFile attachment = attachments.get(i);
				// Only the attachment's file name is used; it is resolved against filesDir.
				frame.addReferenceFile(new File(frame.filesDir, attachment.getFileName()));
			}
		}
	}
}
