package com.garsazo.easydoc.util;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public final class ChoiceButtons {

	/**
	 * This starts at 1. The three-way constructor leaves it at 1 when defaultChoice is not 1, 2 or
	 * 3.
	 */
	int selectedIndex = 1;

	// flag for type of Listener to build
	private boolean threeWay;

	// Buttons and listeners
	StyledToggleButton firstButton;
	StyledToggleButton secondButton;
	StyledToggleButton thirdButton;
	private ActionListener listener;

	// two toggle buttons
	public ChoiceButtons(String choice1, String choice2, int defaultChoice) {
		this(choice1, choice2, defaultChoice, "", "");
	}

	// two toggle buttons with tooltip text
	public ChoiceButtons(String choice1, String choice2,
			int defaultChoice, String tooltip1, String tooltip2) {

		threeWay = false;

		// build a new button with the choice 1 text
		firstButton = new StyledToggleButton(this, choice1);
		// The action commands ACTION_1 to ACTION_3 let listeners added later tell the buttons
		// apart.
		firstButton.setActionCommand("ACTION_1");
		if (tooltip1.trim().length() > 0) {
			firstButton.setToolTipText(tooltip1);
		}

		// build a new button with the choice 2 text
		secondButton = new StyledToggleButton(this, choice2);
		secondButton.setActionCommand("ACTION_2");
		if (tooltip2.trim().length() > 0) {
			secondButton.setToolTipText(tooltip2);
		}

		// add toggle buttons to a group
		ButtonGroup group = new ButtonGroup();
		group.add(firstButton);
		group.add(secondButton);

		// add a listener to the buttons
		listener = new TwoChoiceListener(this);
		firstButton.addActionListener(listener);
		secondButton.addActionListener(listener);

		// set the default choice
		if (defaultChoice == 1) {
			selectedIndex = 1;
			firstButton.setSelected(true);
		} else {
			selectedIndex = 2;
			secondButton.setSelected(true);
		}

	}

	// three toggle buttons
	public ChoiceButtons(String choice1, String choice2, String choice3,
			int defaultChoice, String tooltip1, String tooltip2, String tooltip3) {

		threeWay = true;

		// build a new button with the choice 1 text
		firstButton = new StyledToggleButton(this, choice1);
		firstButton.setActionCommand("ACTION_1");
		if (tooltip1.trim().length() > 0) {
			firstButton.setToolTipText(tooltip1);
		}

		// build a new button with the choice 2 text
		secondButton = new StyledToggleButton(this, choice2);
		secondButton.setActionCommand("ACTION_2");
		if (tooltip2.trim().length() > 0) {
			secondButton.setToolTipText(tooltip2);
		}

		// build a new button with the choice 3 text
		thirdButton = new StyledToggleButton(this, choice3);
		thirdButton.setActionCommand("ACTION_3");
		if (tooltip3.trim().length() > 0) {
			thirdButton.setToolTipText(tooltip3);
		}

		// add toggle buttons to a group
		ButtonGroup group = new ButtonGroup();
		group.add(firstButton);
		group.add(secondButton);
		group.add(thirdButton);

		// add a listener to the buttons
		listener = new ThreeChoiceListener(this);
		firstButton.addActionListener(listener);
		secondButton.addActionListener(listener);
		thirdButton.addActionListener(listener);

		// set the default choice
		if (defaultChoice == 1) {
			selectedIndex = 1;
			firstButton.setSelected(true);
		} else if (defaultChoice == 2) {
			selectedIndex = 2;
			secondButton.setSelected(true);
		} else if (defaultChoice == 3) {
			selectedIndex = 3;
			thirdButton.setSelected(true);
		}

	}

	// mirror the Listener of the buttons and add a new one from implementation
	public final void addActionListener(ActionListener listener) {

		firstButton.addActionListener(listener);
		secondButton.addActionListener(listener);
		if (threeWay) {
			thirdButton.addActionListener(listener);
		}

	}

	// returns a Panel with all buttons added to it. This layout will align
	// the buttons to the leading edge of the panel
	public final JPanel buildPanel() {

		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,5));
		aPanel.add(firstButton);
		aPanel.add(secondButton);
		if (threeWay) {
			aPanel.add(thirdButton);
		}
		return aPanel;

	}

	/**
	 * Values run from 1 to 3, not from 0.
	 */
	public final int getSelectedIndex() {
		return selectedIndex;
	}

}
