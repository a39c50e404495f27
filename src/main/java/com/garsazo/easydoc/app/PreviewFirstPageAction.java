/*
 * Jumps the quick-start preview to its first page while showing a wait cursor; on an IOException
 * it restores the cursor and shows a localized preview-failure message.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.easydoc.util.ConfigStore;

final class PreviewFirstPageAction implements ActionListener {

	private QuickStartFrame frame;

	PreviewFirstPageAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// currentPage is set to 1 so that the usual previous-page step lands on page 0; if
			// showPage returns false, the counter stays at 1 rather than its earlier value.
			frame.currentPage = 1;
			if (frame.showPage(frame.currentPage - 1))
				frame.currentPage = frame.currentPage - 1;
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
