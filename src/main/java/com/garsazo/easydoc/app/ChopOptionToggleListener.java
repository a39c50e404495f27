package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Keeps the chop controls and the option check box in step with chopCheckBox, and mirrors the
 * choice into the preferences.
 */
final class ChopOptionToggleListener implements ItemListener {

	private final JButton firstButton;
	private final JButton secondButton;
	private final JButton thirdButton;
	private final JButton fourthButton;
	private final JButton fifthButton;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	/**
	 * Construct a ChopOptionToggleListener object.
	 * 
	 * @param firstButton the first button instance.
	 * @param secondButton the second button instance.
	 * @param thirdButton the third button instance.
	 * @param fourthButton the fourth button instance.
	 * @param fifthButton the fifth button instance.
	 * @param firstField the first field instance.
	 * @param secondField the second field instance.
	 * @param thirdField the third field instance.
	 */
	ChopOptionToggleListener(PurchaseOrderFrameBuilder frame, JButton firstButton, JButton secondButton, JButton thirdButton, JButton fourthButton, JButton fifthButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
		super();

		this.window = frame;

		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.fourthButton = fourthButton;
		this.fifthButton = fifthButton;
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
		// The state is read from the check box itself rather than from the event, so any event
		// runs whichever branch matches the box's current state.
		if (!window.frame.rightSignBox.isSelected()) {
			window.frame.document.setShowRightSignBoxFlag(false);
			this.firstButton.setEnabled(false);
			this.secondButton.setEnabled(false);
			this.thirdButton.setEnabled(false);
			this.fourthButton.setEnabled(false);
			this.fifthButton.setEnabled(false);
			// The option cannot stay on without chop, so it is unticked, locked, and its
			// preference, second date and three fields are cleared too. Changing its selection
			// here may fire the option box's own item listeners.
			window.frame.rightSignDateBox.setSelected(false);
			window.frame.rightSignDateBox.setEnabled(false);
			window.frame.document.setShowRightSignDate(false);
			// Epoch 0 marks the second date as unset. The date pickers store the same value when
			// no date is chosen.
			window.frame.document.setRightSignDate(new Timestamp(0));
			this.firstField.setText("");
			this.secondField.setText("");
			this.thirdField.setText("");
		} else {
			window.frame.document.setShowRightSignBoxFlag(true);
			// Only four buttons are re-enabled here. The option box becomes usable again but stays
			// unticked.
			this.firstButton.setEnabled(true);
			this.secondButton.setEnabled(true);
			this.thirdButton.setEnabled(true);
			this.fourthButton.setEnabled(true);
			window.frame.rightSignDateBox.setEnabled(true);
		}
	}
	
	private PurchaseOrderFrameBuilder window;
}
