/*
 * Runs cacheDocument on one index slice of the owner's files, so a folder can be cached in
 * batches.
 */
package com.garsazo.easydoc.app;

import java.io.File;

final class FileBatchWorker implements Runnable {

	private int startIndex, endIndex;
	
	private FolderTableModel owner;
	
	public FileBatchWorker(FolderTableModel owner, int startIndex, int endIndex) {
		
		this.owner = owner;
		this.startIndex = 0;
		this.endIndex = 0;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	/**
	 * Covers indexes from startIndex up to but not including endIndex; files.size() is checked on
	 * every pass, so 0 to 50 over 30 files stops after index 29.
	 */
	public final void run() {
		
		for (int i = startIndex; i < endIndex; i++){
			if (i >= owner.files.size()){
				break;
			}
			File file = (File)owner.files.get(i);

			owner.cacheDocument(file);
		}
	}
}
