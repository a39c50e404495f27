/*
 * Clears the right chop image. It stores the literal "NULL" as the right chop value and returns
 * the chop button to its text-only add-chop state, with a matching tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetRightChopAction implements ActionListener {
	
	private PackingSlipSetup owner;
	
	private final JButton chopButton;
	
	ResetRightChopAction(PackingSlipSetup ps, JButton cb) {
		owner = ps;
		chopButton = cb;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		// "NULL" is the marker that PreferencesPropertyListener also treats as no image when the
		// value is reported back.
		owner.frame.settings.setRightChopValue("NULL");
		
		chopButton.setIcon(null);
		chopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
		chopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
	}
	
}
