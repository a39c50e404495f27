/*
 * Copies the blank-line spinner's value to the receipt as its number of extra empty lines each
 * time the spinner changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener7 implements ChangeListener {

    private ReceiptFrameInitializer parent;

    SpinnerChangeListener7(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void stateChanged(ChangeEvent e) {
        // The spinner model must hold Integer values; any other value type would fail this cast.
        int value = ((Integer)parent.frame.
                                         blankLineSpinner.
                                         getValue()).
                                         intValue();
        parent.frame.receipt.setExtraEmptyLine(value);
    }

}
