/*
 * Records QUIT in the static AppSettings.searchText, then asks the frame to confirm quitting.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class QuitAction extends AbstractAction {
	private AppSettings frame;

	QuitAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	AppSettings.searchText = "QUIT";
	frame.confirmQuit();
	
}
}
