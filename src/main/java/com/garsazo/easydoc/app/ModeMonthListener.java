/*
 * Switches the report period to a single month and year when its control fires. It sets the mode
 * string and clears both the year and range flags in the shared settings. It then enables only the
 * month and year dropdowns, and disables the four range dropdowns and the current-only check box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An action listener that sets the checked model period value to MONTH to enable the month and
 * year dropdowns.
 */
final class ModeMonthListener implements ActionListener
{

	private ReportPanelBuilder2 builder;  // Define a builder for report panel components

	private final SizedComboBox monthCombo,
	                            yearCombo,
	                            fromYearCombo,
	                            fromMonthCombo,
	                            toYearCombo,
	                            toMonthCombo;

	private final JCheckBox currentOnlyBox;

	ModeMonthListener(ReportPanelBuilder2 builder, SizedComboBox monthCombo,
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
		builder.frame.settings.setMonthType("MONTH");
	        // Both flags are cleared so that no range or year setting from another mode stays
	        // active.
	        builder.frame.settings.setMnsYearFlag(false);		
                builder.frame.settings.setMnsRangeFlag(false);	  	
		monthCombo.setEnabled(true);
		yearCombo.setEnabled(true);
		// The range dropdowns keep their selections while disabled; ModeCustomListener reloads
		// them from settings when range mode is chosen again.
		fromYearCombo.setEnabled(false);
		fromMonthCombo.setEnabled(false);
		toYearCombo.setEnabled(false);
		toMonthCombo.setEnabled(false);
		// Only the enabled state changes here; the box's selection and the stored consolidate flag
		// are left as they are.
		currentOnlyBox.setEnabled(false);
}
}
