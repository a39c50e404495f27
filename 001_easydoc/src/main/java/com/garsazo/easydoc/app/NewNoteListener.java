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
    // The panel is made editable before it is cleared, so the blank Supplier is shown in an
    // editable state.
    owner.frame.supplierPanel.setEditable(true);
    owner.frame.supplierPanel.setSearchText("");
    owner.frame.supplierPanel.setSupplier(new Supplier());
    owner.frame.codeField.setText("");
    button.setEnabled(false);
  }
}
