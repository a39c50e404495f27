/*
 * Leaves all-customers mode and re-enables the load and clear buttons, so customers can be picked
 * by hand again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.CustomerPaymentReport;

final class ResetListener2
  implements ActionListener
{
  private CustomerPaymentReport report;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ResetListener2(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this(owner.frame.report, loadButton, clearButton);
  }
  
  // The same for another customer report window's report.
  ResetListener2(CustomerPaymentReport report, JButton loadButton, JButton clearButton)
  {
    this.report = report;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // Only a list filled in all-customers mode is discarded; a hand-built customer list is kept as
    // it is.
    if (this.report.isAllCustomers())
    {
      this.report.customers = new ArrayList();
    }
    this.report.setAllCustomers(false);
    this.loadButton.setEnabled(true);
    this.clearButton.setEnabled(true);
  }
}
