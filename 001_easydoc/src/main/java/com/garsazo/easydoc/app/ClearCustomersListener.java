package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

/**
 * "Not from customer list" in the customer payment report: the report ends with no customers and
 * an empty name list, and the list buttons are disabled.
 */
final class ClearCustomersListener
  implements ActionListener
{
  private ReportFrameInitializer2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ClearCustomersListener(ReportFrameInitializer2 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.owner.frame.report.setAllCustomers(false);
    this.owner.frame.report.customers = new ArrayList();
    this.owner.frame.listModel.clear();
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
