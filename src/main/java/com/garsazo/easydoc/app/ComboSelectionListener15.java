/*
 * Copies the name of the print settings chosen in the stamp combo into the document's stamp text
 * whenever the combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * ComboSelectionListener15 is a listener for the print settings combo.
 *
 */
final class ComboSelectionListener15 implements ItemListener {

  private WeightListLayoutTask owner;

  ComboSelectionListener15(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Swing fires both a deselect and a select event per change, so this runs twice, but both runs
    // read the current selection.
    PrintSettings settings = (PrintSettings) owner.frame.stampCombo.getSelectedItem();
    owner.frame.document.setStampTextValue(settings.getName());
  }

}
