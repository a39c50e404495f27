/*
 * Switches the report settings of the owner's owner to the previous month. It also clears both the
 * MssYear and MnsRange flags, then disables every year, month, range and consolidate control,
 * which only an explicit month or range choice would use.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class PreviousNoteListener
  implements ActionListener
{
  private final SizedComboBox yearBox;
  private final SizedComboBox monthBox;
  private final SizedComboBox startYearBox;
  private final SizedComboBox startMonthBox;
  private final SizedComboBox endYearBox;
  private final SizedComboBox endMonthBox;
  private final JCheckBox consolidateBox;
  private ReportFrameBuilder3 owner;
  
  PreviousNoteListener(ReportFrameBuilder3 owner, SizedComboBox yearBox, SizedComboBox monthBox, SizedComboBox startYearBox, SizedComboBox startMonthBox, SizedComboBox endYearBox, SizedComboBox endMonthBox, JCheckBox consolidateBox)
  {
    this.owner = owner;
    this.yearBox = yearBox;
    this.monthBox = monthBox;
    this.startYearBox = startYearBox;
    this.startMonthBox = startMonthBox;
    this.endYearBox = endYearBox;
    this.endMonthBox = endMonthBox;
    this.consolidateBox = consolidateBox;
  }
  
  /**
   * This matches the current-month handler except for the "PREVIOUS" month type; none of the
   * controls are re-enabled here.
   */
  public final void actionPerformed(ActionEvent ae)
  {
    owner.owner.settings.setMonthType("PREVIOUS");
    owner.owner.settings.setMssYearFlag(false);
    owner.owner.settings.setMnsRangeFlag(false);
    yearBox.setEnabled(false);
    monthBox.setEnabled(false);
    startYearBox.setEnabled(false);
    startMonthBox.setEnabled(false);
    endYearBox.setEnabled(false);
    endMonthBox.setEnabled(false);
    consolidateBox.setEnabled(false);
  }
}
