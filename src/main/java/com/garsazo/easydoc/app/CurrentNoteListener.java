/*
 * Switches the report settings of the owner's owner to the current month. It also clears both the
 * MssYear and MnsRange flags, then greys out every year, month, range and consolidate control,
 * since none of them apply to a fixed current month.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

final class CurrentNoteListener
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
  
  CurrentNoteListener(ReportFrameBuilder3 owner, SizedComboBox yearBox, SizedComboBox monthBox, SizedComboBox startYearBox, SizedComboBox startMonthBox, SizedComboBox endYearBox, SizedComboBox endMonthBox, JCheckBox consolidateBox)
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
   * The settings are changed before the controls are disabled, and no control is re-enabled here,
   * so another choice's listener must enable them again.
   */
  public final void actionPerformed(ActionEvent ae)
  {
    owner.owner.settings.setMonthType("CURRENT");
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
