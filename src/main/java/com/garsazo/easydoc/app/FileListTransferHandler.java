package com.garsazo.easydoc.app;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag source of the document list of a folder: the selected documents are dragged as their
 * absolute paths, one a line, the text the folder, archive and recycle drop targets split.
 */
final class FileListTransferHandler extends TransferHandler {
	private AppSettings frame;

	FileListTransferHandler(final AppSettings frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final int getSourceActions(final JComponent c) {
		return MOVE;
	}

	@Override
	protected final Transferable createTransferable(final JComponent c) {
		if ((frame.selectedFiles == null) || (frame.selectedFiles.length == 0)) {
			return null;
		}
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < frame.selectedFiles.length; i++) {
			if (i > 0) {
				paths.append('\n');
			}
			paths.append(frame.selectedFiles[i].getAbsolutePath());
		}
		return new StringSelection(paths.toString());
	}
}
