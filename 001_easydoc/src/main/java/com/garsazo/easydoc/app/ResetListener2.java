package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class ResetListener2
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ResetListener2(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Only an all-customers list is discarded; a hand-picked list survives the reset.
    if (this.owner.frame.report.isAllCustomers())
    {
      this.owner.frame.report.customers = new ArrayList();
    }
    this.owner.frame.report.setAllCustomers(false);
    // Re-enables both buttons so customers can be loaded or cleared again.
    this.loadButton.setEnabled(true);
    this.clearButton.setEnabled(true);
  }
}
