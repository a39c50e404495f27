/*
 * Copies the name of the PrintSettings chosen in watermarkCombo into the document's watermark each
 * time the combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WatermarkSelectListener implements ItemListener {
    private OrderingFrameInitializer initializer;
    WatermarkSelectListener(OrderingFrameInitializer initializer)
    {
    	this.initializer = initializer;
    }
    
    public final void itemStateChanged(ItemEvent e)
    {
    	// The event's state is not checked, so deselection events also run this, and each run
    	// reads the combo's current selection; every combo item must be a PrintSettings.
    	final com.garsazo.easydoc.report.PrintSettings watermark = (com.garsazo.easydoc.report.PrintSettings) initializer.frame.watermarkCombo.getSelectedItem();
    	initializer.frame.document.setWatermark(watermark.getName());
    }
}
