/*
 * Switches a customer payment report to all-customers mode. It replaces the report's customer list
 * with the bill-to value of every customer from Customer.loadAll, clears the visible name list and
 * disables the load and clear buttons. The list model is reached through a Supplier, so the
 * owner's current model is read at click time.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JButton;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.CustomerPaymentReport;

final class ReloadListener3
  implements ActionListener
{
  private CustomerPaymentReport report;
  private Supplier<DefaultListModel> customerListModel;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ReloadListener3(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this(owner.frame.report, () -> owner.frame.customerListModel, loadButton, clearButton);
  }
  
  // The same for another customer report window: its report and its name list (read when clicked).
  ReloadListener3(CustomerPaymentReport report, Supplier<DefaultListModel> customerListModel, JButton loadButton, JButton clearButton)
  {
    this.report = report;
    this.customerListModel = customerListModel;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.report.customers = new ArrayList();
    // The visible list is emptied and not refilled, so in all-customers mode the names live only
    // in report.customers.
    this.customerListModel.get().clear();
    ArrayList<Customer> allCustomers = Customer.loadAll();
    for (Customer customer : allCustomers) {
      this.report.customers.add(customer.getBillTo());
    }
    this.report.setAllCustomers(true);
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
