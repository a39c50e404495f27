package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the yellow highlight colour.
 */
final class YellowHighlightAction implements ActionListener {

	private AccountDialog panel;

	YellowHighlightAction(AccountDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The "-yellow" suffix is passed as is to the dialog account's applyHighlight.
		this.panel.account.setHighlight("-yellow");
	}
}
