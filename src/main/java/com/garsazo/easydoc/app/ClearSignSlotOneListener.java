package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Empties sign slot one. It stores the string "NULL", not a Java null, and returns the button to
 * its translated "add sign" state.
 */
final class ClearSignSlotOneListener implements ActionListener {

	private final JButton signButton;

	private PurchaseOrderFrameBuilder window;

	/**
	 * Construct a ClearSignSlotOneListener object.
	 * 
	 * @param signButton the sign button instance.
	 */
	ClearSignSlotOneListener(PurchaseOrderFrameBuilder frame, JButton signButton) {
		super();
		
		this.window = frame;

		this.signButton = signButton;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e the event to be processed
	 */
	public final void actionPerformed(ActionEvent e) {
		window.frame.document.setLeftSignValue("NULL");
		// The icon is removed so the translated label and tooltip show in its place.
		this.signButton.setIcon(null);
		this.signButton.setText(window.frame.messages.translate("preferencesFrame.addSign"));
		this.signButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addSign"));
	}
}
