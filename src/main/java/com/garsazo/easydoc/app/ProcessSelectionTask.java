/*
 * Shows an item dialog over the selected files and, once it is confirmed, passes the dialog's
 * result to the frame for processing; with no selection, only a hint message appears.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.MessageThread;

final class ProcessSelectionTask implements Runnable {
	private ActionHandler2 owner;
	
	ProcessSelectionTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		if ( this.owner.frame.selectedFiles != null && this.owner.frame.selectedFiles.length > 0 ) {
			ItemDialog itemDialog = new ItemDialog(this.owner.frame, this.owner.frame, this.owner.frame.messages, this.owner.frame.selectedFiles);
			itemDialog.show();
			if ( itemDialog.isConfirmed() )
				this.owner.frame.processFiles(itemDialog.owner);
		} else {
			new MessageThread(this.owner.frame, this.owner.frame.messages.translate("ccFrame.clickHighlighted")).start();
		}
	}
}
