/*
 * Opens the selected template's file from the current folder, or brings an already open window for
 * it to the front. The frame's addName decides: true hands the file to a new DocumentOpener with a
 * clone of the schedule, false looks the window up in documentCache by the same absolute path.
 */
package com.garsazo.easydoc.app;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;

/** Opens the selected template file, or brings its open window to the front. */
final class OpenTemplateTask implements Runnable {
	private ActionHandler2 handler;

	OpenTemplateTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		Schedule sch;
		if (handler.frame.controller.selected != null) {
			sch = (Schedule) handler.frame.controller.selected.clone();
			File file = new File(handler.frame.currentFolder, sch.getTemplateFile());
			if (handler.frame.addName(file.getAbsolutePath())) {
				new DocumentOpener(
						handler.frame,
						handler.frame.messages,
						file,
						DateUtils.getExtension(file),
						false, true, true, sch
				);
			} else {
				// The cast relies on documentCache holding a JFrame under this path whenever
				// addName returned false.
				JFrame frame = (JFrame) AppSettings.documentCache.get(file.getAbsolutePath());
				frame.setState(Frame.NORMAL);
				frame.toFront();
				frame.repaint();
			}
		} else {
			// Ask the user to select a template first
			new MessageThread(
					handler.frame,
					handler.frame.messages.translate("templateFrame.selectTemplate")
			).start();
		}
	}

}
