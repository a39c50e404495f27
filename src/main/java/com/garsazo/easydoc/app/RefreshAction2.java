package com.garsazo.easydoc.app;

/**
 * Refreshes the report list.
 * 
 */
final class RefreshAction2 implements Runnable {
	private ActionHandler2 owner;

	RefreshAction2(ActionHandler2 owner) {
		this.owner = owner;
	}

	/**
	 * Switches the frame back to the report list panel.
	 */
	@Override
	public final void run() {
		// Show the report list panel
		owner.frame.showReportList();
	}
}
