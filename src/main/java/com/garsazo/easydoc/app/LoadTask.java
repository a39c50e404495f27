/*
 * Caches the files at indices start (inclusive) to end (exclusive) of its FileOpener's list, one
 * cacheDocument call each, stopping early at the list end.
 */
package com.garsazo.easydoc.app;

import java.io.File;

final class LoadTask implements Runnable
{
	private int start = 0;
	private int end = 0;
	private FileOpener owner;

	public LoadTask(FileOpener caller, int start, int end) {
		this.owner = caller;
		this.start = start;
		this.end = end;
	}

	public final void run()
	{
		for (int ixFile = this.start; ixFile < this.end; ixFile++)
		{
			if (ixFile >= this.owner.files.size()) { return;
			}
			File file = (File)this.owner.files.get(ixFile);
			this.owner.cacheDocument(file);
		}
	}
}
