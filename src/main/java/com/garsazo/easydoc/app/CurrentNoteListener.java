package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Switches the supplier panel to the "CURRENT" note type and locks every input this note type does
 * not use.
 */
final class CurrentNoteListener
  implements ActionListener
{
  private final SizedComboBox nameField;
  private final SizedComboBox dateField;
  private final SizedComboBox amountField;
  private final SizedComboBox taxField;
  private final SizedComboBox noteField;
  private final SizedComboBox totalField;
  private final JCheckBox checkBox;
  private ReportFrameBuilder3 owner;
  
  CurrentNoteListener(ReportFrameBuilder3 owner, SizedComboBox nameField, SizedComboBox dateField, SizedComboBox amountField, SizedComboBox taxField, SizedComboBox noteField, SizedComboBox totalField, JCheckBox checkBox)
  {
    this.owner = owner;
    this.nameField = nameField;
    this.dateField = dateField;
    this.amountField = amountField;
    this.taxField = taxField;
    this.noteField = noteField;
    this.totalField = totalField;
    this.checkBox = checkBox;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    // The type string is passed to the panel as is; PreviousNoteListener does the same with
    // "PREVIOUS".
    owner.owner.settings.setMonthType("CURRENT");
    owner.owner.settings.setMssYearFlag(false);
    owner.owner.settings.setMnsRangeFlag(false);
    // These fields stay disabled until some other code enables them again; this listener never
    // does.
    nameField.setEnabled(false);
    dateField.setEnabled(false);
    amountField.setEnabled(false);
    taxField.setEnabled(false);
    noteField.setEnabled(false);
    totalField.setEnabled(false);
    checkBox.setEnabled(false);
  }
}
