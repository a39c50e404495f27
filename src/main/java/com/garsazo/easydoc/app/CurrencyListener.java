/*
 * Copies the currency chosen in the combo box into the report model's section setting each time
 * the box's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/*
 * This listener handles the currency selection.
 */

final class CurrencyListener implements ItemListener {

    private ReportFrameBuilder3 controller;

    private final SizedComboBox currencyBox;

    CurrencyListener(ReportFrameBuilder3 bhe1, SizedComboBox cj1) {
        controller = bhe1;
        currencyBox = cj1;
    }

    public final void itemStateChanged(ItemEvent event) {
        // The selected item is cast to Currency2, so the box must hold only Currency2 items, or a
        // ClassCastException is thrown here.
        controller.owner.settings.setSection
            ((Currency2)currencyBox.getSelectedItem());
    }
}
