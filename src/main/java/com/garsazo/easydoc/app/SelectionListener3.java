package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectionListener3 is an implementation of ListSelectionListener for the table view.
 *
 */
final class SelectionListener3 implements ListSelectionListener {

  /**
   * Reference to the owning layout task.
   */
  private WeightListLayoutTask owner;

  /**
   * Constructs a new instance.
   *
   * @param owner the owning layout task
   */
  SelectionListener3(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  /** See comments in implemented interface. */
  @Override
  public final void valueChanged(ListSelectionEvent e) {

    int counter;
    int minIndex;
    int maxIndex;

    // List most recently selected row(s).
    List<Integer> selection = new ArrayList<Integer>();

    // The cast assumes this listener is registered on a ListSelectionModel.
    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    // An empty selection yields a zero-length array, never null, so the button handlers can read
    // its length.
    if (!lsm.isSelectionEmpty()) {

      counter = 0;
      minIndex = lsm.getMinSelectionIndex();
      maxIndex = lsm.getMaxSelectionIndex();
      // Scans from min to max because a multiple-interval selection can have gaps; rows 1 and 3
      // give [1, 3].
      for (int i = minIndex; i <= maxIndex; i++) {
        if (lsm.isSelectedIndex(i)) {
          selection.add(i);
          counter++;
        }
      }

      // Create and fill selected rows maintained by the frame.
      owner.frame.selectedRows = new int[counter];

      for (int i = 0; i < selection.size(); i++) {
        // Indices stay ascending, which the move handlers rely on.
        owner.frame.selectedRows[i] = selection.get(i);
      }

    }

    // No rows selected.
    else {
      // Create empty selected rows maintained by the frame.
      owner.frame.selectedRows = new int[0];
    }

  }

}
