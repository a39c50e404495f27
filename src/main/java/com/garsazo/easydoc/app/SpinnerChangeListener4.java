/*
 * Passes the quantity spinner's integer value to the document's setExtraEmptyLine on every spinner
 * change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener4 implements ChangeListener {
    private OrderingFrameInitializer parent;

    SpinnerChangeListener4(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void stateChanged(ChangeEvent e) {
        // The cast assumes the spinner model holds Integer values.
        Integer i = (Integer)this.parent.frame.quantitySpinner.getValue();
        this.parent.frame.document.setExtraEmptyLine(i.intValue());
    }
}
