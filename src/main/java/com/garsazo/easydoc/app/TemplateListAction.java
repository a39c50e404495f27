/*
 * Records TEMPLATE_LIST in the static AppSettings.searchText, then asks the frame to show its
 * templates.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TemplateListAction extends AbstractAction {
	private AppSettings frame;

	TemplateListAction(final AppSettings frame) {
		this.frame = frame;
	}

@Override
public final void actionPerformed(final ActionEvent ae) {
	AppSettings.searchText = "TEMPLATE_LIST";
	frame.showTemplates();
}
}
