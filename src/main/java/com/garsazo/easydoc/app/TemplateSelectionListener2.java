/*
 * Writes the name of the PrintSettings selected in watermarkCombo into the document as its
 * watermark on every item state change, selection and deselection alike.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class TemplateSelectionListener2 implements ItemListener {

    private PackingListBuilder form;

    TemplateSelectionListener2(PackingListBuilder form) {
        this.form = form;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        form.frame.document.setWatermark(((PrintSettings) form.frame.watermarkCombo.getSelectedItem()).getName());
    }
}
