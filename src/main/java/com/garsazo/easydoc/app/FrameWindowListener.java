/*
 * Order in windowOpened matters: the settings and the preferences map are loaded before
 * reload(false) builds the content, so the view is built from stored values. The lock timer starts
 * last.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.LockCheckTask;
import com.garsazo.easydoc.util.LockOverlay;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Timer;

/**
 * Window listener of the main window. When the window opens, the stored settings and
 * preferences are loaded (the config and user settings into the static fields and into
 * AppSettings.products, the column settings into AppSettings.preferences), the content is built
 * and, in a read-only instance, the database lock check starts; closing the window goes through
 * the quit confirmation (the frame does nothing on close by itself).
 */
final class FrameWindowListener extends WindowAdapter {
	/** Milliseconds between two checks of the database lock. */
	private static final long LOCK_CHECK_PERIOD = 10000L;

	private final AppSettings frame;

	FrameWindowListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void windowOpened(final WindowEvent e) {
		// loadSettings puts the settings into AppSettings.products; when they cannot be read the
		// defaults stay.
		frame.loadSettings();
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			AppSettings.preferences = ProductInfo.loadSettingsMap(connection);
			connection.close();
		} catch (DatabaseException | SQLException ex) {
			ex.printStackTrace();
		}
		// reload runs after both loads whether or not they succeeded.
		frame.reload(false);
		// The timer thread is a daemon, so it does not keep the program running after the window
		// closes.
		frame.autoSaveTimer = new Timer(true);
		// Only a read-only instance watches the lock, to offer Restart once the other one quits; the
		// instance that holds the lock would release it by opening the lock file.
		if (LockOverlay.isLocked()) {
			// The first check runs at once, then every LOCK_CHECK_PERIOD milliseconds.
			frame.autoSaveTimer.schedule(new LockCheckTask(frame), 0L, LOCK_CHECK_PERIOD);
		}
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		AppSettings.searchText = "QUIT";
		frame.confirmQuit();
	}
}
