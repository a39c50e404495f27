/*
 * Writes the name of the PrintSettings selected in watermarkCombo to the document on every item
 * event. Swing fires both deselect and select events, so setWatermark may run twice per change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WatermarkItemListener implements ItemListener {
    private DeliveryNoteFrameBuilder frame;

    WatermarkItemListener(DeliveryNoteFrameBuilder frame) {
        this.frame = frame;
    }

    public final void itemStateChanged(ItemEvent arg0) {
        com.garsazo.easydoc.report.PrintSettings setting = (com.garsazo.easydoc.report.PrintSettings) this.frame.frame.watermarkCombo.getSelectedItem();
        this.frame.frame.document.setWatermark(setting.getName());
    }
}
