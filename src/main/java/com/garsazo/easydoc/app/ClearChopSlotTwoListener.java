package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Empties chop slot two. It stores the string "NULL", not a Java null, and returns the button to
 * its translated "add chop" state.
 */
final class ClearChopSlotTwoListener implements ActionListener {

	private final JButton chopButton;

	private PurchaseOrderFrameBuilder window;

	/**
	 * Construct a ClearChopSlotTwoListener object.
	 * 
	 * @param chopButton the chop button instance.
	 */
	ClearChopSlotTwoListener(PurchaseOrderFrameBuilder frame, JButton chopButton) {
		super();

		this.window = frame;

		this.chopButton = chopButton;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e the event to be processed
	 */
	public final void actionPerformed(ActionEvent e) {
		window.frame.document.setRightChopValue("NULL");
		// The icon is removed so the translated label and tooltip show in its place.
		this.chopButton.setIcon(null);
		this.chopButton.setText(window.frame.messages.translate("preferencesFrame.addChop"));
        this.chopButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addChop"));
	}
}
