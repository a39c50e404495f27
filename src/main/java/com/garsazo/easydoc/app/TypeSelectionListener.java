/*
 * Copies the chosen ReferenceType's name into the invoice's sales rep on each combo item event.
 * The cast requires every combo item to be a ReferenceType.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class TypeSelectionListener implements ItemListener {
    private MainFrame form;

    TypeSelectionListener(MainFrame form) {
        this.form = form;
    }

    public final void itemStateChanged(ItemEvent e) {
        form.frame.invoice.setSalesRep(((ReferenceType) form.frame.typeCombo.getSelectedItem()).getName());
    }
}
