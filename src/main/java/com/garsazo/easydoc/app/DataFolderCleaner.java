/*
 * Background thread whose run passes MainLauncher.dataFolder to AccountDao.installChildLayout, so
 * that work happens off the thread that starts it.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.AccountDao;

final class DataFolderCleaner extends Thread {

	DataFolderCleaner(final MainLauncher launcher) {
	}

	@Override
	public final void run() {
		AccountDao.installChildLayout(MainLauncher.dataFolder);
	}

}
