package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Supplier;

/**
 * Resets the supplier panel so a new supplier can be entered, and disables the given button while
 * the entry is in progress.
 */
final class NewNoteListener
  implements ActionListener
{
  private final JButton button;
  private ReportFrameBuilder3 owner;
  
  NewNoteListener(ReportFrameBuilder3 owner, JButton button)
  {
    this.owner = owner;
    this.button = button;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    // Full list mode is set before the supplier is cleared, so the blank Supplier is shown in
    // that mode.
    owner.owner.settings.setFullList(true);
    owner.owner.settings.setSupplierName("");
    owner.owner.settings.setSupplier(new Supplier());
    owner.owner.supplierField.setText("");
    button.setEnabled(false);
  }
}
