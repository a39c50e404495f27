/*
 * Listener that sets the highlight of the account held by an AccountDialog to "-yellow" each time
 * an action fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the yellow highlight colour.
 */
final class YellowHighlightAction implements ActionListener {

	private AccountDialog dialog;

	YellowHighlightAction(AccountDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.account.setHighlight("-yellow");
	}
}
