/*
 * Handles a click on the explicit year-and-month option. It records month type "MONTH" in the
 * builder owner's settings and clears the year flag and the range flag. It then enables only the
 * single year and month boxes, disabling the range boxes and the consolidate check box.
 * ReportFrameBuilder3 attaches it to the unlabeled radio button placed just before those two
 * boxes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class MonthModeListener implements ActionListener
{
    private ReportFrameBuilder3 builder;
    private final SizedComboBox fromYearBox;
    private final SizedComboBox fromMonthBox;
    private final SizedComboBox startYearBox;
    private final SizedComboBox startMonthBox;
    private final SizedComboBox endYearBox;
    private final SizedComboBox endMonthBox;
    private final JCheckBox consolidatedBox;
    
    MonthModeListener(final ReportFrameBuilder3 builder, final SizedComboBox fromYearBox, final SizedComboBox fromMonthBox, final SizedComboBox startYearBox, final SizedComboBox startMonthBox, final SizedComboBox endYearBox, final SizedComboBox endMonthBox, final JCheckBox consolidatedBox) {
        this.builder = builder;
        this.fromYearBox = fromYearBox;
        this.fromMonthBox = fromMonthBox;
        this.startYearBox = startYearBox;
        this.startMonthBox = startMonthBox;
        this.endYearBox = endYearBox;
        this.endMonthBox = endMonthBox;
        this.consolidatedBox = consolidatedBox;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.builder.owner.settings.setMonthType("MONTH");
        // ReportFrameBuilder3 tests the year flag and the range flag before the month type when it
        // restores the form, so both must be false here or a reopened report would come back in
        // range mode instead of month mode.
        this.builder.owner.settings.setMssYearFlag(false);
        this.builder.owner.settings.setMnsRangeFlag(false);
        this.fromYearBox.setEnabled(true);
        this.fromMonthBox.setEnabled(true);
        this.startYearBox.setEnabled(false);
        this.startMonthBox.setEnabled(false);
        this.endYearBox.setEnabled(false);
        this.endMonthBox.setEnabled(false);
        this.consolidatedBox.setEnabled(false);
    }
}
