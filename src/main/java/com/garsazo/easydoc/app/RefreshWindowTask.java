/*
 * Refreshes the window by having the frame reopen its currently selected files.
 */
package com.garsazo.easydoc.app;

final class RefreshWindowTask implements Runnable {
	private ActionHandler2 owner;
	
	RefreshWindowTask( ActionHandler2 owner )
	{
		this.owner = owner;
	}

	@Override
    public final void run() {
		this.owner.frame.openSelectedFiles();
	}
}
