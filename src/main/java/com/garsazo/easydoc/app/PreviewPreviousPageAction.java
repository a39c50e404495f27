/*
 * Steps the preview back one page under a wait cursor; an IOException resets the cursor and shows
 * a localized preview-failure message.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.easydoc.util.ConfigStore;

final class PreviewPreviousPageAction implements ActionListener {

	private QuickStartFrame frame;

	PreviewPreviousPageAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e2) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// showPage is asked for the previous page first, and currentPage drops only when it
			// returns true; on false or on an exception, the counter keeps its value.
			if (frame.showPage(frame.currentPage - 1))
				frame.currentPage = frame.currentPage - 1;
		} catch (IOException e21) {
			e21.printStackTrace();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String messageString2 = frame.localizer.translate("watermarkFrame.previewFail");
			String[] messageStringArray2 = { messageString2 };
			ConfigStore.showMessage(frame, frame.localizer.translate("watermarkFrame.preview"),
					frame.localizer.translate("watermarkFrame.preview"), messageStringArray2, null);
		}
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
