/*
 * Swing action bound to one document type: each trigger builds a new ActionEvent, with the frame
 * as source and the prefix plus the type's extension as command, and passes it to the frame's menu
 * handler.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Keyboard shortcut for a new batch template of one document type: fires the "NEWBATCHTEMPLATE_" command of that type
 * through the main window's menu handler, as the New Batch Template menu does.
 */
final class NewBatchTemplateAction extends AbstractAction {
	private AppSettings frame;
	private DocumentRecord doc;

	NewBatchTemplateAction(final AppSettings frame, final DocumentRecord doc) {
		this.frame = frame;
		this.doc = doc;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	// For an extension xyz the command is NEWBATCHTEMPLATE_xyz; the extension is read at each
	// trigger.
	frame.menuHandler.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "NEWBATCHTEMPLATE_" + doc.getExt()));
}
}
