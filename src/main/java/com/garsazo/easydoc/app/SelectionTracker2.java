/*
 * Copies the current selection of the TermListPanel list into the panel's selection array and
 * selectedIndex, which the panel's delete and double-click handlers read.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for item selection in {@link TermListPanel}.
 *
 */
final class SelectionTracker2 implements ListSelectionListener {

    /** Instance variables. */
    private TermListPanel owner;


    /**
     * Main constructor.
     * @param owner TermListPanel parent frame
     */
    SelectionTracker2(TermListPanel owner) {
        this.owner = owner;
    }


    /** {@inheritDoc} */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // The array length equals the number of selected items. With nothing selected it is empty
        // rather than null.
        this.owner.selection = new Object[this.owner.termList.getSelectedValuesList().toArray().length];
        for (int i = 0; i < this.owner.termList.getSelectedValuesList().toArray().length; i++) {
            this.owner.selection[i] = this.owner.termList.getSelectedValuesList().toArray()[i];
        }
        // This is the lowest selected index, or -1 when nothing is selected.
        this.owner.selectedIndex = this.owner.termList.getSelectedIndex();
    }
}
