/*
 * Copies the rounding spinner's value into the document's rounding setting each time the spinner
 * changes.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QuantityChangeListener implements ChangeListener {

    private InvoiceLayout owner;

    QuantityChangeListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // The cast needs a spinner model that holds Integer values.
        final int currentPlaces = ((Integer) owner.frame.roundingSpinner.getValue()).intValue();
        owner.frame.document.setRounding(currentPlaces);
    }
}
