package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Mirrors dateCheckBox into the preferences and into the button that opens the first-date picker.
 */
final class DateFieldToggleListener2 implements ItemListener {

	private final JButton dependentButton;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	private PurchaseOrderFrameBuilder window;

	/**
	 * Construct a DateFieldToggleListener2 object.
	 * 
	 * @param dependentButton the dependent button instance.
	 * @param firstField the first field instance.
	 * @param secondField the second field instance.
	 * @param thirdField the third field instance.
	 */
	DateFieldToggleListener2(PurchaseOrderFrameBuilder frame, JButton dependentButton, JTextField firstField, JTextField secondField, JTextField thirdField) {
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
		if (!window.frame.leftSignDateBox.isSelected()) {
			window.frame.document.setShowLeftSignDate(false);
			this.dependentButton.setEnabled(false);
			this.firstField.setText("");
			this.secondField.setText("");
			this.thirdField.setText("");
			// Epoch 0 marks the first date as unset, the same value the picker stores when no date
			// is chosen.
			window.frame.document.setLeftSignDate(new Timestamp(0));
		} else {
			window.frame.document.setShowLeftSignDate(true);
			// Re-enabling brings back only the button. The fields stay empty until a date is
			// picked.
			this.dependentButton.setEnabled(true);
		}
	}
}
