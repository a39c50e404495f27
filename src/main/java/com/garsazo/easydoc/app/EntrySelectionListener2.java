package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class EntrySelectionListener2 implements ListSelectionListener {
private DocumentFrame frame;
    
    /**
     * Constructor.
     * @param frame the editor
     */
    EntrySelectionListener2(DocumentFrame frame) {
        this.frame = frame;
    }

    /**
     * Listener called when the entry selection has changed.
     *
     * @param evt list selection event
     */
    @Override
    public final void valueChanged(ListSelectionEvent evt) {
        // Rebuilds selectedRows as the ascending selected indices. Gaps between min and max are
        // skipped; for example, a selection of {2, 4, 5} gives [2, 4, 5].
        int min, max;
        int index = 0;
        List<Integer> temp = new ArrayList<Integer>();
        ListSelectionModel lsm
            = (ListSelectionModel) evt.getSource();
        
        // An empty selection yields a zero-length array, never null. The move and remove actions
        // rely on its length.
        if (!lsm.isSelectionEmpty()) {
            // get first and last selected index
            min = lsm.getMinSelectionIndex();
            max = lsm.getMaxSelectionIndex();
            for (int i = min; i <= max; i++) {
                if (lsm.isSelectedIndex(i)) {
                    // add to list
                    temp.add(i);
                    // index always equals temp.size(), so the array is filled exactly.
                    index++;
                }
            }
            
            // store indexes
            frame.selectedRows = new int[index];
            for (int i = 0; i < temp.size(); i++) {
                frame.selectedRows[i] = (int) temp.get(i);
            }
            
        } else {
            // create array with a length of zero
            frame.selectedRows = new int[0];
        }
    }
}
