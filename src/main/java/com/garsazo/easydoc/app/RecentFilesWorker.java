/*
 * On its own thread, adds delta to both indexedCount and errorCount on the frame and refreshes the
 * info label; a negative delta lowers both.
 */
package com.garsazo.easydoc.app;

final class RecentFilesWorker extends Thread {
	private AppSettings frame;
	private final int delta;

	RecentFilesWorker(final AppSettings frame, final int number) {
		this.frame = frame;
		this.delta = number;
	}

@Override
public final void run() {

	frame.indexedCount = frame.indexedCount + this.delta;
	frame.errorCount = frame.errorCount + this.delta;
	frame.updateInfoLabel();

}

}
