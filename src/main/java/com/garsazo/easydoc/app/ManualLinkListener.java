/*
 * Opens the URL stored at construction through AppUtils.openUrl each time the bound action fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManualLinkListener implements ActionListener {
	private final String url;

	ManualLinkListener(final AppSettings frame, final String url) {
		this.url = url;
	}

@Override
public final void actionPerformed(final ActionEvent e) {
	AppUtils.openUrl(this.url);
}
}
