package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SpinnerValueListener is a listener for the quantity spinner.
 *
 */
final class SpinnerValueListener implements ChangeListener {

  private WeightListLayoutTask owner;

  SpinnerValueListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // The cast assumes the spinner model holds Integer values; any other type throws
    // ClassCastException.
    int integerValue = (Integer) owner.frame.quantitySpinner.getValue();
    owner.frame.document.setExtraEmptyLine(integerValue);
  }

}
