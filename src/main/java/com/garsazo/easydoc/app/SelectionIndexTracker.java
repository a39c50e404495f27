/*
 * Records the lowest selected row index of a table in the owner's shared selectedRow for the
 * attachment actions to use. When the selection becomes empty, the previous index is kept.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionIndexTracker implements ListSelectionListener
{
 private DocumentFrame owner;
 
 /**
  * Creates a new ListSelectionListener
  */
 SelectionIndexTracker(DocumentFrame o)
 {
	 owner = o;
 }
  
 @Override
 public final void valueChanged(ListSelectionEvent event)
 {
	 ListSelectionModel lsm = (ListSelectionModel)event.getSource();

  if (!lsm.isSelectionEmpty())
   owner.selectedRow = lsm.getMinSelectionIndex();
 }
}
