/*
 * Switches the report period to the previous-period mode when its control fires. It sets the mode
 * string and clears the year and range flags. It then disables every dropdown and the current-only
 * check box, so no dates can be chosen in this mode. It takes the same components as
 * ModeCustomListener and ModeMonthListener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * An action listener that sets the checked model period value to PREVIOUS for
 * disabling all dropdowns.
 */
final class ModePreviousListener implements ActionListener
{

	private ReportPanelBuilder2 builder;  // Define a builder for report panel components

	private final SizedComboBox monthCombo,
	                            yearCombo,
	                            fromYearCombo,
	                            fromMonthCombo,
	                            toYearCombo,
	                            toMonthCombo;

	private final JCheckBox currentOnlyBox;

	ModePreviousListener(ReportPanelBuilder2 builder, SizedComboBox monthCombo,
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
		builder.frame.settings.setMonthType("PREVIOUS");
	        // The flags are cleared just as in ModeMonthListener. The two differ only in the mode
	        // string and in leaving the month and year dropdowns disabled.
	        builder.frame.settings.setMnsYearFlag(false);
                builder.frame.settings.setMnsRangeFlag(false);	  	
		// The disabled dropdowns keep their last selections, and settings keep the values those
		// selections wrote.
		monthCombo.setEnabled(false);
		yearCombo.setEnabled(false);
		fromYearCombo.setEnabled(false);
		fromMonthCombo.setEnabled(false);
		toYearCombo.setEnabled(false);
		toMonthCombo.setEnabled(false);
		// The check box selection and the stored consolidate flag stay untouched.
		currentOnlyBox.setEnabled(false);
}
}
