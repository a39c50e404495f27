package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import java.util.function.DoubleConsumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;

// enable and disable input field when the second tax is toggled
class FirstFlagToggleListener implements ItemListener {
	final DocumentFrame frame;
	private final JCheckBox taxCheck;
	private final JTextField taxField;
	/** Shows the tax percent in the editor's tax label. */
	private final DoubleConsumer showTax;
	private final JButton toggleButton;

	FirstFlagToggleListener(CreditNoteLayout owner, JButton toggleButton) {
		this(owner.frame, owner.frame.tax2Check, owner.frame.tax2Field, owner.frame::showCrdTax2, toggleButton);
	}// FirstFlagToggleListener

	/** For a note editor whose tax 2 box, field and label go by other names (the debit note's). */
	FirstFlagToggleListener(DocumentFrame frame, JCheckBox taxCheck, JTextField taxField, DoubleConsumer showTax, JButton toggleButton) {
		this.frame = frame;
		this.taxCheck = taxCheck;
		this.taxField = taxField;
		this.showTax = showTax;
		this.toggleButton = toggleButton;
	}// FirstFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Reads the tax box itself rather than the event, so select and deselect events give the
		// same outcome; afterSave runs after either branch.
		if (taxCheck.isSelected()) {
			enableTax(true);
			taxField.setBackground(Colors.ENABLED);
			toggleButton.setEnabled(true);
		} else {
			enableTax(false);
			taxField.setText("");
			// Disabling zeroes base, amount and percent, then shows the percent just set, so the
			// display reads zero.
			showTax.accept(clearTax());
			taxField.setBackground(Colors.DISABLED);
			toggleButton.setEnabled(false);
		}
		frame.afterSave();
	}// itemStateChanged

	/** Shows or hides tax 2 on the document; SecondFlagToggleListener does so for tax 3. */
	void enableTax(boolean flag) {
		frame.settings.setShowTax2(flag);
	}

	/** Zeroes the tax's base, amount and percent; returns the percent, as stored. */
	double clearTax() {
		frame.settings.setBaseTax2Value(0);
		frame.settings.setBaseTaxAmount2Value(0);
		frame.settings.setBaseTaxPercent2Value(0);
		return frame.settings.getBaseTaxPercent2();
	}
}// FirstFlagToggleListener
