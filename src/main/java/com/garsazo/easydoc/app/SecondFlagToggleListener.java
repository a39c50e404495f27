package com.garsazo.easydoc.app;

import java.util.function.DoubleConsumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

// enable and disable input field when the third tax is toggled
final class SecondFlagToggleListener extends FirstFlagToggleListener {

	SecondFlagToggleListener(CreditNoteLayout owner, JButton toggleButton) {
		this(owner.frame, owner.frame.tax3Check, owner.frame.tax3Field, owner.frame::showCrdTax3, toggleButton);
	}// SecondFlagToggleListener

	/** For a note editor whose tax 3 box, field and label go by other names (the debit note's). */
	SecondFlagToggleListener(DocumentFrame frame, JCheckBox taxCheck, JTextField taxField, DoubleConsumer showTax, JButton toggleButton) {
		super(frame, taxCheck, taxField, showTax, toggleButton);
	}// SecondFlagToggleListener

	@Override
	void enableTax(boolean flag) {
		frame.settings.setShowTax3(flag);
	}

	@Override
	double clearTax() {
		frame.settings.setBaseTax3Value(0);
		frame.settings.setBaseTaxAmount3Value(0);
		frame.settings.setBaseTotal(0);
		return frame.settings.getBaseTotal();
	}
}// SecondFlagToggleListener
