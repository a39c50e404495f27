package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the amount picked in the combo box into the payment status field and stores the
 * selection and the text in the document.
 */
final class SourceSelectionListener implements ItemListener {

    private InvoiceLayout panel;

    SourceSelectionListener(InvoiceLayout panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // Index 0 copies the subtotal, 1 the deposit and 2 the balance due. Any other index leaves
        // the payment status text as it was.
        if (panel.frame.selectCombo.getSelectedIndex() == 0) {
            panel.frame.scanToPayField.setText(panel.frame.overallTotalField.getText());
        } else if (panel.frame.selectCombo.getSelectedIndex() == 1)  {
            panel.frame.scanToPayField.setText(panel.frame.depositField.getText());
        } else if (panel.frame.selectCombo.getSelectedIndex() == 2) {
            panel.frame.scanToPayField.setText(panel.frame.balanceDueField.getText());
        }

        // This runs after the copy, so the document gets the updated text with the index. It also
        // runs when nothing was copied.
        panel.frame.document.setColumns(panel.frame.selectCombo.getSelectedIndex());
        panel.frame.document.setFormat2(panel.frame.scanToPayField.getText());
    }
}
