package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThreeChoiceListener implements ActionListener {

	private ChoiceButtons owner;

	// This Listener determines which toggle button was pushed and stores its index number
	// in the owning ChoiceButtons
	ThreeChoiceListener(ChoiceButtons owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {

		if (owner.firstButton.isSelected()) {
			owner.selectedIndex = 1;
		} else if (owner.secondButton.isSelected()) {
			owner.selectedIndex = 2;
		} else if (owner.thirdButton.isSelected()) {
			owner.selectedIndex = 3;
		}

	}

}
