/*
 * Clears the right signature image. It stores the literal "NULL" as the right sign value and
 * returns the sign button to its text-only add-sign state, with a matching tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ResetRightSignAction implements ActionListener {

	private PackingSlipSetup owner;
	
	private final JButton signButton;
	
	ResetRightSignAction(PackingSlipSetup ps, JButton sb) {
		owner = ps;
		signButton = sb;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		// "NULL" is the marker that PreferencesPropertyListener also treats as no image when the
		// value is reported back.
		owner.frame.settings.setRightSignValue("NULL");
		
		signButton.setIcon(null);
		signButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
		signButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
	}
	
}
