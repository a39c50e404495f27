/*
 * Switches the report period to a custom month range when its control fires. It writes the mode
 * string and both flags into the shared settings, then enables only the four range dropdowns and
 * the current-only check box. It refills those dropdowns from the range values already held in
 * settings. ModeMonthListener and ModePreviousListener take the same seven components and set
 * other enabled states, so the three must be changed together.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An action listener that sets the checked model period value to CUSTOM to enable the from and to
 * year and month dropdowns.
 */
final class ModeCustomListener implements ActionListener
{

	private ReportPanelBuilder2 builder;  // Define a builder for report panel components

	private final SizedComboBox monthCombo,
	                            yearCombo,
	                            fromYearCombo,
	                            fromMonthCombo,
	                            toYearCombo,
	                            toMonthCombo;

	private final JCheckBox currentOnlyBox;

	ModeCustomListener(ReportPanelBuilder2 builder, SizedComboBox monthCombo,
	                                               SizedComboBox yearCombo,
	                                               SizedComboBox fromYearCombo,
	                                               SizedComboBox fromMonthCombo,
	                                               SizedComboBox toYearCombo,
	                                               SizedComboBox toMonthCombo,
	                                               JCheckBox currentOnlyBox)
	{
		this.builder         = builder; // Get report panel builder.
		this.monthCombo      = monthCombo;
		this.yearCombo       = yearCombo;
		this.fromYearCombo   = fromYearCombo;
		this.fromMonthCombo  = fromMonthCombo;
		this.toYearCombo     = toYearCombo;
		this.toMonthCombo    = toMonthCombo;
		this.currentOnlyBox  = currentOnlyBox;		
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		builder.frame.settings.setMonthType("CUSTOM");
		// The year and range flags are set as a pair. Of the three mode listeners, only this one
		// sets the range flag to true.
		builder.frame.settings.setMnsYearFlag(false);
                builder.frame.settings.setMnsRangeFlag(true);		
		// The single month and year dropdowns are switched off because the range dropdowns take
		// their place in this mode.
		monthCombo.setEnabled(false);
		yearCombo.setEnabled(false);
		fromYearCombo.setEnabled(true);
		fromMonthCombo.setEnabled(true);
		toYearCombo.setEnabled(true);
		toMonthCombo.setEnabled(true);
		// Each stored int is made a string by concatenation, so a month of 3 becomes "3", matching
		// the string items that the NumberSelectListener classes read back.
		fromYearCombo.setSelectedItem(builder.frame.settings.getMnsRangeYear1() + "");
		fromMonthCombo.setSelectedItem(builder.frame.settings.getMnsRangeMonth1() + "");
		toYearCombo.setSelectedItem(builder.frame.settings.getMnsRangeYear2() + "");
		toMonthCombo.setSelectedItem(builder.frame.settings.getMnsRangeMonth2() + "");
		// The check box is set from the stored consolidate flag before it is enabled, so it shows
		// the saved value, not whatever it held while disabled.
		currentOnlyBox.setSelected(builder.frame.settings.getConsolidate());
		currentOnlyBox.setEnabled(true);
}
}
