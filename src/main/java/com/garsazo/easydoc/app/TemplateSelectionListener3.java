/*
 * Copies the name of the selected watermarkCombo option into the document's watermark on each item
 * change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * Class used to record selection of a new watermark option
 */
final class TemplateSelectionListener3 implements ItemListener {

    private WeightListLayoutTask form;

    TemplateSelectionListener3(WeightListLayoutTask form) {
        this.form = form;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {

        // Reads the combo rather than the event, so deselect and select events both store the
        // current choice.
        PrintSettings item = (PrintSettings) form.frame.watermarkCombo.getSelectedItem();
        form.frame.document.setWatermark(item.getName());
    }
}
