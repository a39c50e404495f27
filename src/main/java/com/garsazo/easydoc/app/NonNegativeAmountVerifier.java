/*
 * Validates one amount cell of the payment dialog for invoices ("inv") and stores each accepted
 * value in the dialog's amounts map under that cell's document file. Swing calls verify through
 * super.shouldYieldFocus when focus tries to leave the cell. When verify fails, shouldYieldFocus
 * keeps focus in the cell, selects all of its text and beeps.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Validates that the amount can be parsed as a non-negative double and reformats the cell.
 */
final class NonNegativeAmountVerifier extends InputVerifier {

  private PaymentReceivedDialog dialog;

  private final JTextField[] fields;

  private final int row;

  private final File corresponding;

  NonNegativeAmountVerifier(PaymentReceivedDialog dialog, JTextField[] fields, int row, File file) {
    this.dialog = dialog;
    this.fields = fields;
    this.row = row;
    this.corresponding = file;
  }

  @Override
  public final boolean verify(JComponent input) {
    boolean status = true;
    JTextField source = (JTextField) input;
    // Empty text passes without touching amounts, so the file keeps its earlier value, 0.0 unless
    // a valid amount was entered before.
    if (source.getText().length() != 0) {
      try {
        double i = Double.parseDouble(source.getText());
        // Zero is accepted here. "-5" fails and its text is left as typed, while "12.5" is
        // reformatted and stored as 12.5.
        if (i >= 0) {
          this.fields[this.row].setText(DateUtils.formatAmount(i));
          this.dialog.amounts.put(this.corresponding, i);
        } else {
          status = false;
        }
      } catch (NumberFormatException e) {
        this.fields[this.row].setText(DateUtils.formatAmount(0.0d));
        status = false;
      }
    }
    return status;
  }

  @Override
  public final boolean shouldYieldFocus(JComponent input, JComponent component) {
    boolean valid = super.shouldYieldFocus(input, component);
    if (!valid) {
      this.fields[this.row].setSelectionStart(0);
      this.fields[this.row].setSelectionEnd(this.fields[this.row].getText().length());
      this.dialog.getToolkit().beep();
    }
    return valid;
  }

}
