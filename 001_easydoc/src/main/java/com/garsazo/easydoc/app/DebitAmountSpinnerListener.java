package com.garsazo.easydoc.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DebitAmountSpinnerListener implements ChangeListener {
    
	private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
	DebitAmountSpinnerListener(DebitNoteWindowBuilder owner) {
    	this.owner = owner;
    }
    
    /**
     * Listener gets called if the quantity has been changed.
     * Synchronizes the document with the panel
     *
     * @param evt change event
     */
    @Override
    public final void stateChanged(ChangeEvent evt) {
        // The cast assumes an Integer spinner model; any other number type throws
        // ClassCastException.
        int value = (Integer) owner.frame.extraLineSpinner.getValue();
        owner.frame.document.setExtraEmptyLine(value);
    }
}
