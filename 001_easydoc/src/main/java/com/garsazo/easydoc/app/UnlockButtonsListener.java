package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

/**
 * "From customer list" in the customer payment report: unlocks the list buttons so customers can
 * be picked or removed.
 */
final class UnlockButtonsListener
  implements ActionListener
{
  private ReportFrameInitializer2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  UnlockButtonsListener(ReportFrameInitializer2 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Only an all-customers list is discarded; a hand-picked list survives.
    if (this.owner.frame.report.isAllCustomers())
    {
      this.owner.frame.report.customers = new ArrayList();
    }
    this.owner.frame.report.setAllCustomers(false);
    this.loadButton.setEnabled(true);
    this.clearButton.setEnabled(true);
  }
}
