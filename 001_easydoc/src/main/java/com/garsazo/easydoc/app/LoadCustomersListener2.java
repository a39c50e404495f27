package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Customer;

/**
 * "All customers" in the customer payment report: fills the report with every customer's bill-to
 * name and disables the list buttons.
 */
final class LoadCustomersListener2
  implements ActionListener
{
  private ReportFrameInitializer2 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  LoadCustomersListener2(ReportFrameInitializer2 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.owner.frame.report.customers = new ArrayList();
    // The visible name list is emptied even though the report now holds every customer.
    this.owner.frame.listModel.clear();
    ArrayList<Customer> allCustomers = Customer.loadAll();
    for (Customer customer : allCustomers) {
      this.owner.frame.report.customers.add(customer.getBillTo());
    }
    this.owner.frame.report.setAllCustomers(true);
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
