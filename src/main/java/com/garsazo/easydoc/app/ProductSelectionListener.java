/*
 * Stores the name of the PrintSettings chosen in stampCombo as the document's stamp text whenever
 * that combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

final class ProductSelectionListener implements ItemListener {

    private InvoiceLayout owner;

    ProductSelectionListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        // Both the deselect and the select event of one change reach here, and each reads the
        // current selection. The cast requires every combo item to be a PrintSettings.
        owner.frame.document.setStampTextValue(((PrintSettings) owner.frame.stampCombo.getSelectedItem()).getName());
    }
}
