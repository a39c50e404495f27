/*
 * Lets a subclass run construct on a fresh thread: start creates and starts the thread and returns
 * at once, so the caller cannot assume construct has finished.
 */
package com.garsazo.easydoc.util;

/**
 * Runs a piece of work away from the event dispatch thread: start() calls construct() in a
 * thread of its own, so that the window that started it stays responsive (its progress timer
 * keeps running) while the work goes on.
 */
public abstract class BackgroundTask {

	private Thread thread;

	/**
	 * The work to do; runs in the background thread.
	 */
	public abstract Object construct();

	/**
	 * Starts the background thread that calls construct().
	 */
	public void start() {
		// Every call to start makes a new thread, so two calls run construct twice, possibly at
		// the same time; the thread inherits the daemon status of the calling thread.
		thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		});
		thread.start();
	}
}
