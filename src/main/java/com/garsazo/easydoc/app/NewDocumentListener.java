package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

/**
 * NewDocumentListener hands a new, empty customer to the frame.
 *
 */
final class NewDocumentListener implements ActionListener {

  private WeightListLayoutTask owner;

  NewDocumentListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  /**
   * Each click passes a fresh Customer, so no values from the previous record are carried over.
   */
  @Override
  public final void actionPerformed(ActionEvent e) {

    // Hand a new customer to the frame.
    owner.frame.handleRecord(new Customer());

  }
}
