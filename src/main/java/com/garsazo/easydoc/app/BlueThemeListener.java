/*
 * Sets the owning dialog's account highlight to the "-blue" suffix whenever the attached action
 * fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlueThemeListener implements ActionListener
{
	private AccountDialog owner;

	BlueThemeListener(AccountDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent listener)
    {
		this.owner.account.setHighlight("-blue");
	}
}
