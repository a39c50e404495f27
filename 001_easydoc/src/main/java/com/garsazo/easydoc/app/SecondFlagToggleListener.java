package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import java.util.function.DoubleConsumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.Colors;

// enable and disable input field when the third tax is toggled
final class SecondFlagToggleListener implements ItemListener {
	private final DocumentFrame frame;
	private final JCheckBox taxCheck;
	private final JTextField taxField;
	/** Shows the tax percent in the editor's tax label. */
	private final DoubleConsumer showTax;
	private final JButton toggleButton;

	SecondFlagToggleListener(CreditNoteLayout owner, JButton toggleButton) {
		this(owner.frame, owner.frame.tax3Check, owner.frame.tax3Field, owner.frame::showCrdTax3, toggleButton);
	}// SecondFlagToggleListener

	/** For a note editor whose tax 3 box, field and label go by other names (the debit note's). */
	SecondFlagToggleListener(DocumentFrame frame, JCheckBox taxCheck, JTextField taxField, DoubleConsumer showTax, JButton toggleButton) {
		this.frame = frame;
		this.taxCheck = taxCheck;
		this.taxField = taxField;
		this.showTax = showTax;
		this.toggleButton = toggleButton;
	}// SecondFlagToggleListener

	@Override
	public final void itemStateChanged(ItemEvent itemEvent) {
		// Reads the tax box itself rather than the event, so select and deselect events give the
		// same outcome; afterSave runs after either branch.
		if (taxCheck.isSelected()) {
			frame.settings.setShowTax3(true);
			taxField.setBackground(Colors.ENABLED);
			toggleButton.setEnabled(true);
		} else {
			frame.settings.setShowTax3(false);
			taxField.setText("");
			// Disabling zeroes base, amount and percent, then shows the percent just set, so the
			// display reads zero.
			frame.settings.setBaseTax3Value(0);
			frame.settings.setBaseTaxAmount3Value(0);
			frame.settings.setBaseTotal(0);
			showTax.accept(frame.settings.getBaseTotal());
			taxField.setBackground(Colors.DISABLED);
			toggleButton.setEnabled(false);
		}
		frame.afterSave();
	}// itemStateChanged
}// SecondFlagToggleListener
