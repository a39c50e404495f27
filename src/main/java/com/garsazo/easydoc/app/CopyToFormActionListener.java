package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import com.garsazo.easydoc.report.Customer;

/**
 * Copies the bill-to block of the invoice editor into the ship-to block; CopyFromFormActionListener
 * copies it back. Fields pair by position: customerName to shipToNameField, addressLine1 to
 * shippingAddress1Field, and so on through addressCountry to shippingAddress6Field, then the tel and vat boxes
 * with their fields.
 */
class CopyToFormActionListener implements ActionListener {

  InvoiceLayout owner;

  CopyToFormActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public void actionPerformed(ActionEvent e) {
    copy(true);
  }

  /** The name, the six address lines, then the tel and the vat field of the bill-to or the ship-to block. */
  final JTextField[] fields(boolean billTo) {
    InvoiceFrame f = owner.frame;
    return billTo
      ? new JTextField[] { f.customerName, f.addressLine1, f.addressLine2, f.addressCity, f.addressState, f.addressPostcode, f.addressCountry, f.billingTelField, f.billingVatField }
      : new JTextField[] { f.shipToNameField, f.shippingAddress1Field, f.shippingAddress2Field, f.shippingAddress3Field, f.shippingAddress4Field, f.shippingAddress5Field, f.shippingAddress6Field, f.shippingTelField, f.shippingVatField };
  }

  /** The tel and the vat box of the bill-to or the ship-to block. */
  final JCheckBox[] boxes(boolean billTo) {
    InvoiceFrame f = owner.frame;
    return billTo ? new JCheckBox[] { f.billingTelCheck, f.billingVatCheck } : new JCheckBox[] { f.shippingTelCheck, f.shippingVatCheck };
  }

  /**
   * Copies the fields and boxes of one block into the other, then stores the copied values.
   */
  final void copy(boolean fromBillTo) {
    JTextField[] from = fields(fromBillTo);
    JTextField[] to = fields(!fromBillTo);
    JCheckBox[] fromBoxes = boxes(fromBillTo);
    JCheckBox[] toBoxes = boxes(!fromBillTo);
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
  void store(Customer c, String[] values, boolean showTel, boolean showVat) {
    store(values, c::setShipTo, c::setShippingAddress1, c::setShippingAddress2, c::setShippingAddress3,
      c::setShippingAddress4, c::setShippingAddress5, c::setShippingAddress6, c::setShippingTel, c::setShippingVat);
    owner.frame.document.setShowShipTel(showTel);
    owner.frame.document.setShowShipVat(showVat);
  }

  /** Hands each value to the setter at its place. */
  @SafeVarargs
  static void store(String[] values, Consumer<String>... setters) {
    for (int i = 0; i < setters.length; i++) {
      setters[i].accept(values[i]);
    }
  }

}
