package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class ClearListener
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ClearListener(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // The flag goes off and the list is replaced, so the report ends with no customers and an
    // empty name list.
    this.owner.frame.report.setAllCustomers(false);
    this.owner.frame.report.customers = new ArrayList();
    this.owner.frame.customerListModel.clear();
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
