/*
 * Passes the last three characters of extension to createReport, e.g. "report.pdf" gives "pdf"; an
 * extension shorter than three characters throws.
 */
package com.garsazo.easydoc.app;

/**
 * Creates an report of different formats.
 * 
 */
final class ExportFormatAction implements Runnable {
	private ActionHandler2 owner;
	private final String extension;

	ExportFormatAction(ActionHandler2 owner, String extension) {
		this.owner = owner;
		this.extension = extension;
	}

	@Override
	public final void run() {
		String ext = extension.substring(extension.length() - 3);
		
		owner.frame.createReport(ext);
	}
}
