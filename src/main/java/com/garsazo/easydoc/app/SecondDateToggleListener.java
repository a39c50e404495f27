package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Mirrors optionCheckBox into the preferences and into the button that opens the second-date
 * picker.
 */
final class SecondDateToggleListener implements ItemListener {

	private final JButton dependentButton;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	private PurchaseOrderFrameBuilder window;

	/**
	 * Construct a SecondDateToggleListener object.
	 * 
	 * @param dependentButton the dependent button instance.
	 * @param firstField the first field instance.
	 * @param secondField the second field instance.
	 * @param thirdField the third field instance.
	 */
	SecondDateToggleListener(PurchaseOrderFrameBuilder frame, JButton dependentButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
		super();
		
		this.window = frame;
		
		this.dependentButton = dependentButton;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
	}

	/**
	 * Invoked when an item has been selected or deselected.
	 * 
	 * @param e the event to be processed
	 */
	public final void itemStateChanged(ItemEvent e) {
		// The state is read from the check box rather than from the event.
		// ChopOptionToggleListener also clears the second date when chop is turned off.
		if (!window.frame.rightSignDateBox.isSelected()) {
			window.frame.settings.setShowRightSignDate(false);
			this.dependentButton.setEnabled(false);
			this.firstField.setText("");
			this.secondField.setText("");
			this.thirdField.setText("");
			// Epoch 0 marks the second date as unset, the same value the picker stores when no
			// date is chosen.
			window.frame.settings.setRightSignDate(new Timestamp(0));
		} else {
			window.frame.settings.setShowRightSignDate(true);
			// Re-enabling brings back only the button. The fields stay empty until a date is
			// picked.
			this.dependentButton.setEnabled(true);
		}
	}
}
