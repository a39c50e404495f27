/*
 * Change listener that copies the purchase order frame's quantitySpinner value into the document
 * as its extra empty line count.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QuantityChangeListener2 implements ChangeListener {

    private PurchaseOrderFrameBuilder owner;


    QuantityChangeListener2(PurchaseOrderFrameBuilder builder) {
        owner = builder;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        // The cast assumes the spinner model holds Integer values; any other type throws
        // ClassCastException.
        int number = ((Integer) owner.frame.quantitySpinner.getValue()).intValue();
        // Every spinner change rewrites the count, so stepping from 2 to 3 stores 3.
        owner.frame.document.setExtraEmptyLine(number);
    }
}
