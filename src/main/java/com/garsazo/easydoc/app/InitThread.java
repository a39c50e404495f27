/*
 * Background thread whose run creates a RevisionStore and calls revertDocuments on it, off the
 * thread that starts it.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.RevisionStore;

final class InitThread extends Thread {

	InitThread(final MainLauncher launcher) {
	}

	@Override
	public final void run() {
		RevisionStore rs = new RevisionStore();
		rs.revertDocuments();
	}

}
