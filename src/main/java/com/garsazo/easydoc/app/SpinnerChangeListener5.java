/*
 * Copies quantitySpinner's value into the document's extra-empty-line count on every change; the
 * spinner's value must be an Integer, or the cast throws.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener5 implements ChangeListener {

    private PackingListBuilder owner;


    SpinnerChangeListener5(PackingListBuilder builder) {
        owner = builder;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        int number = ((Integer) owner.frame.quantitySpinner.getValue()).intValue();
        owner.frame.document.setExtraEmptyLine(number);
    }
}
