/*
 * Empties the customer selection of a customer payment report and disables its load and clear
 * buttons when the action fires. One constructor takes the report and list model from a
 * ReportFrameBuilder9's frame, and the other takes them directly. The list model is held as a
 * Supplier, so the frame's current model is fetched at click time.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JButton;

import com.garsazo.easydoc.report.CustomerPaymentReport;

final class ClearListener
  implements ActionListener
{
  private CustomerPaymentReport report;
  private Supplier<DefaultListModel> customerListModel;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ClearListener(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this(owner.frame.report, () -> owner.frame.customerListModel, loadButton, clearButton);
  }
  
  // The same for another customer report window: its report and its name list (read when clicked).
  ClearListener(CustomerPaymentReport report, Supplier<DefaultListModel> customerListModel, JButton loadButton, JButton clearButton)
  {
    this.report = report;
    this.customerListModel = customerListModel;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.report.setAllCustomers(false);
    // A new empty list replaces report.customers instead of the old one being cleared, so any
    // other reference to the old list keeps its contents.
    this.report.customers = new ArrayList();
    this.customerListModel.get().clear();
    // Both buttons stay off until something re-enables them, as ResetListener2 does.
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
