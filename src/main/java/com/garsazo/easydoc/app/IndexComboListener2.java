/*
 * Stores the combo box's selected index in the search frame's thirdFieldIndex.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.SizedComboBox;

final class IndexComboListener2 implements ItemListener {

  private AdvancedSearchFrame owner;


  private final SizedComboBox field;

  IndexComboListener2(AdvancedSearchFrame owner, SizedComboBox field) {
    this.owner = owner;
    this.field = field;
  }

  /**
   * There is no SELECTED check, so every item event writes. Each write stores whatever
   * getSelectedIndex returns at that moment, or -1 when nothing is selected.
   */
  public final void itemStateChanged(ItemEvent ie) {
    owner.thirdFieldIndex = field.getSelectedIndex();
  }

} // IndexComboListener2
