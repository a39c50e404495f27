package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Customer;

/**
 * Copies the bill-to block of the invoice editor into the ship-to block; CopyFromFormActionListener
 * copies it back. Fields pair by position: customerName to contactPhone, addressLine1 to
 * billToStreet, and so on through addressCountry to billToContact, then the tel and vat boxes
 * with their fields.
 */
class CopyToFormActionListener implements ActionListener {

  InvoiceLayout owner;

  CopyToFormActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public void actionPerformed(ActionEvent e) {
    copy(billToFields(), billToBoxes(), shipToFields(), shipToBoxes());
  }

  /** The name, the six address lines, then the tel and the vat field of the bill-to block. */
  final JTextField[] billToFields() {
    return new JTextField[] { owner.frame.customerName, owner.frame.addressLine1, owner.frame.addressLine2,
      owner.frame.addressCity, owner.frame.addressState, owner.frame.addressPostcode, owner.frame.addressCountry,
      owner.frame.billToField, owner.frame.shipToField };
  }

  final JCheckBox[] billToBoxes() {
    return new JCheckBox[] { owner.frame.useBillToCheck, owner.frame.useShipToCheck };
  }

  /** The same fields of the ship-to block. */
  final JTextField[] shipToFields() {
    return new JTextField[] { owner.frame.contactPhone, owner.frame.billToStreet, owner.frame.billToCity,
      owner.frame.billToState, owner.frame.billToPostcode, owner.frame.billToCountry, owner.frame.billToContact,
      owner.frame.taxNumberField, owner.frame.altField };
  }

  final JCheckBox[] shipToBoxes() {
    return new JCheckBox[] { owner.frame.useTaxCheck, owner.frame.useAltCheck };
  }

  /**
   * Copies the fields and boxes of one block into the other, then stores the copied values.
   */
  final void copy(JTextField[] from, JCheckBox[] fromBoxes, JTextField[] to, JCheckBox[] toBoxes) {
    // Sync listeners are muted for the whole copy, so the setText calls below do not update the
    // model. Every value is therefore written to the model a second time explicitly.
    DocumentFrame.licenseShown = true;
    try {
      for (int i = 0; i < 7; i++) {
        to[i].setText(from[i].getText());
      }
      for (int i = 0; i < 2; i++) {
        toBoxes[i].setSelected(fromBoxes[i].isSelected());
        // Enabled state comes from the source field, not from the checkbox, so the target mirrors
        // the source exactly.
        to[7 + i].setEnabled(from[7 + i].isEnabled());
        to[7 + i].setText(from[7 + i].getText());
      }
      // Model values are stored untrimmed here, whereas the per-field listeners trim.
      String[] values = new String[from.length];
      for (int i = 0; i < from.length; i++) {
        values[i] = from[i].getText();
      }
      store(owner.frame.document.getCustomer(), values, fromBoxes[0].isSelected(), fromBoxes[1].isSelected());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

  /** Writes the copied values (as the fields hold them) into the ship-to side of the model. */
  void store(Customer customer, String[] values, boolean showTel, boolean showVat) {
    customer.setShipTo(values[0]);
    customer.setShippingAddress1(values[1]);
    customer.setShippingAddress2(values[2]);
    customer.setShippingAddress3(values[3]);
    customer.setShippingAddress4(values[4]);
    customer.setShippingAddress5(values[5]);
    customer.setShippingAddress6(values[6]);
    owner.frame.document.setShowShipTel(showTel);
    customer.setShippingTel(values[7]);
    owner.frame.document.setShowShipVat(showVat);
    customer.setShippingVat(values[8]);
  }

}
