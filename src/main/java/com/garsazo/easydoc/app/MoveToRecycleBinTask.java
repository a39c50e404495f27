/*
 * Action handler task: it turns the frame's selected files into absolute paths and hands them to a
 * RecycleDropTarget's recycle method, or starts a hint message thread when nothing is selected.
 */
package com.garsazo.easydoc.app;

import javax.swing.JButton;

import com.garsazo.easydoc.util.MessageThread;

/**
 * Moves the documents selected in a folder to the recycle bin, the same way as dropping them on
 * the recycle bin button.
 */
final class MoveToRecycleBinTask implements Runnable {
	private ActionHandler2 owner;

	MoveToRecycleBinTask(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Both a null array and an empty one count as no selection.
		if (owner.frame.selectedFiles != null && owner.frame.selectedFiles.length > 0) {
			// One path per selected file, in the same order as the selection.
			String[] paths = new String[owner.frame.selectedFiles.length];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = owner.frame.selectedFiles[i].getAbsolutePath();
			}
			// The button only takes the drop target's highlight colours; it is not shown.
			new RecycleDropTarget(owner.frame, new JButton()).recycle(null, paths);
		} else {
			// With nothing selected, only a hint is shown.
			new MessageThread(owner.frame, owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}
}
