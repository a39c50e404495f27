package com.garsazo.easydoc.app;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AmountSpinnerListener implements ChangeListener {
    
	private DocumentFrame frame;
    
	private JSpinner spinner;
    
    /**
     * Constructor.
     * @param frame the editor
     * @param spinner the extra empty lines spinner
     */
	AmountSpinnerListener(DocumentFrame frame, JSpinner spinner) {
    	this.frame = frame;
    	this.spinner = spinner;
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
        int value = (Integer) spinner.getValue();
        frame.settings.setExtraEmptyLine(value);
    }
}
