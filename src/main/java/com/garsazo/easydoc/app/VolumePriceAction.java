/*
 * Passes the item's current volume pricing text and the price field's text to a
 * VolumePricingDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the volume pricing list for the item; a confirmed list replaces the item's volume pricing.
 */
final class VolumePriceAction implements ActionListener {
    private ItemEditDialog dialog;

    VolumePriceAction(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        VolumePricingDialog pricingDialog = new VolumePricingDialog(dialog.parentFrame, dialog.messages,
                dialog.volumePricing, dialog.priceField.getText());
        pricingDialog.showDialog();
        // A cancelled dialog leaves the item's pricing text as it was.
        if (pricingDialog.getConfirmed()) {
            dialog.volumePricing = pricingDialog.getPricingText();
        }
    }
}
