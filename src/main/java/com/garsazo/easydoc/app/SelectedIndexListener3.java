package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectedIndexListener3 is an implementation of ListSelectionListener for a list view of the document frame.
 *
 */
final class SelectedIndexListener3 implements ListSelectionListener {

  /**
   * Reference to the document frame.
   */
  private DocumentFrame owner;

  /**
   * Constructs a new instance.
   *
   * @param owner the document frame
   */
  SelectedIndexListener3(DocumentFrame owner) {
    this.owner = owner;
  }

  /** See comments in implemented interface. */
  @Override
  public final void valueChanged(ListSelectionEvent e) {
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    // An empty selection leaves selectedIndex at its previous value.
    if (!lsm.isSelectionEmpty()) {
      // With several rows selected, only the lowest index is kept.
      owner.selectedIndex = lsm.getMinSelectionIndex();
    }
  }

}
