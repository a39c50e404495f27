package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Customer;

final class ReloadListener3
  implements ActionListener
{
  private ReportFrameBuilder9 owner;
  private final JButton loadButton;
  private final JButton clearButton;
  
  ReloadListener3(ReportFrameBuilder9 owner, JButton loadButton, JButton clearButton)
  {
    this.owner = owner;
    this.loadButton = loadButton;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // A new list replaces the old one, then every customer's bill-to name is added.
    this.owner.frame.report.customers = new ArrayList();
    // The visible name list is emptied even though the report now holds every customer.
    this.owner.frame.customerListModel.clear();
    ArrayList<Customer> allCustomers = Customer.loadAll();
    for (Customer customer : allCustomers) {
      this.owner.frame.report.customers.add(customer.getBillTo());
    }
    this.owner.frame.report.setAllCustomers(true);
    // Both buttons are disabled while all customers are in use.
    this.loadButton.setEnabled(false);
    this.clearButton.setEnabled(false);
  }
}
