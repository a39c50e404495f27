/*
 * Shutdown thread that returns at once when LockOverlay reports a lock. Otherwise it releases the
 * workspace lock and sends a Shutdown statement to five named databases in turn: easydoc, item,
 * customer, supplier and user. Each connection and statement is closed before the next database is
 * opened.
 */
package com.garsazo.easydoc.app;

import java.sql.Connection;
import java.sql.PreparedStatement;

import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.LockOverlay;

final class DatabaseShutdownThread extends Thread {

	@Override
	public final void run() {
		try {
			if (LockOverlay.isLocked())
				return;

			System.out.println("DB Unlocked and Shutdown");

			// The workspace lock is released before any database work, so it is freed even if a
			// shutdown below fails.
			MainLauncher.workspaceLock.release();

			Connection connection = null;
			PreparedStatement psConnection = null;
			connection = DatabaseManager.connectExisting("easydoc");
			psConnection = connection.prepareStatement("Shutdown");
			psConnection.executeUpdate();
			psConnection.close();
			connection.close();

			connection = DatabaseManager.connectExisting("easydoc-item");
			psConnection = connection.prepareStatement("Shutdown");
			psConnection.executeUpdate();
			psConnection.close();
			connection.close();

			connection = DatabaseManager.connectExisting("easydoc-customer");
			psConnection = connection.prepareStatement("Shutdown");
			psConnection.executeUpdate();
			psConnection.close();
			connection.close();

			connection = DatabaseManager.connectExisting("easydoc-supplier");
			psConnection = connection.prepareStatement("Shutdown");
			psConnection.executeUpdate();
			psConnection.close();
			connection.close();

			connection = DatabaseManager.connectExisting("easydoc-user");
			psConnection = connection.prepareStatement("Shutdown");
			psConnection.executeUpdate();
			psConnection.close();
			connection.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
