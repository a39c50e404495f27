package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;

import java.io.File;

final class ConditionalExportThread extends Thread {
	
	private ParentDialog owner;
	private final File file;

	
	ConditionalExportThread(ParentDialog owner, File file) {
		super();
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public final void run() {
		// Exports only while quickExportAutoPrint is set; otherwise the thread ends without
		// effect.
		if (MainFrame2.quickExportAutoPrint) {
			this.owner.exportToFile(this.file);
		}
	}

}
