/*
 * Jumps the preview to the last page under a wait cursor; an IOException resets the cursor and
 * reports a localized preview failure.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.easydoc.util.ConfigStore;

final class PreviewLastPageAction implements ActionListener {

	private QuickStartFrame frame;

	PreviewLastPageAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// This works like a next-page step from page 16: showPage(17) is tried, and
			// currentPage becomes 17 only on success; otherwise it stays 16, not its earlier
			// value.
			frame.currentPage = 17 - 1;
			if (frame.showPage(frame.currentPage + 1))
				frame.currentPage = frame.currentPage + 1;
		} catch (IOException e2) {
			e2.printStackTrace();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String messageString2 = frame.localizer.translate("watermarkFrame.previewFail");
			String[] messageStringArray2 = { messageString2 };
			ConfigStore.showMessage(frame, frame.localizer.translate("watermarkFrame.preview"),
					frame.localizer.translate("watermarkFrame.preview"), messageStringArray2, null);
		}

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
