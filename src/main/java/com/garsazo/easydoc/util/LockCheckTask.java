package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.report.ProductInfo;

import java.util.TimerTask;

import javax.swing.JFrame;

/**
 * Class that extends the TimerTask class in order to check status of the
 * database lock file.
 * 
 * @see TimerTask
 */
public final class LockCheckTask extends TimerTask {

	/** The main application GUI window. */
	private JFrame frame = null;

	/**
	 * Constructor; the frame must be the main application window.
	 * 
	 * @param frame
	 */
	public LockCheckTask(final JFrame frame) {

		super();
		this.frame = frame;

	}

	/**
	 * Core connection checking task.
	 */
	@Override
	public final void run() {

		// Try to lock the database directory.
		// If it works, then the user is connected to the database.

		final InstanceLock lock = new InstanceLock(ProductInfo.getDirectory("db"));

		// Each run uses a fresh lock. If it can be acquired, no other instance holds the database.
		if (lock.isAvailable()) {

			if (!lock.acquire()) {

				AppSettings.dbReadyToConnect = false;
				AppSettings.printMenuItem.setEnabled(false);

			} else {

				AppSettings.dbReadyToConnect = true;
				AppSettings.printMenuItem.setEnabled(true);
				// The lock is released at once, so this check never keeps it between runs.
				lock.release();

			}

		} else {

			// A missing database directory is treated as ready to connect.
			AppSettings.dbReadyToConnect = true;
			AppSettings.printMenuItem.setEnabled(true);
			lock.release();

		}

		((AppSettings) this.frame).updateConnectionLabel();

	}
}
