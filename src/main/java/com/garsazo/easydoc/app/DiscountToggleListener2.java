/*
 * An item listener on the purchase order's discount check box. It reads the box's state rather
 * than the event, so it handles both state changes from that single source.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import com.garsazo.easydoc.util.FieldColors;

/**
 * Mirrors the discount checkbox of the purchase order into the document and field state; the
 * "..." button that sets the discount is usable only while the discount is on.
 */
final class DiscountToggleListener2 implements ItemListener {

    /**
     * The builder is kept, not the editor, so every access goes through frame.frame.
     */
    DiscountToggleListener2(PurchaseOrderFrameBuilder frame, JButton button) {
        this.frame = frame;
        this.button = button;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Unchecking zeroes percent and amount, so a later re-check starts from 0.0.
        if (!frame.frame.discountBox.isSelected()) {
            frame.frame.document.setShowDiscount(false);
            frame.frame.discountField.setText("");
            frame.frame.document.setDiscountPercent(0.0);
            frame.frame.document.setDiscount(0.0);
            // showPuoDiscount is given the percent that was just reset, so it shows 0.0 for both
            // values.
            frame.frame.showPuoDiscount(frame.frame.document.getDiscountPercent());
            frame.frame.discountField.setBackground(FieldColors.DISABLED);
            // The field turns grey and its button is disabled together, so no discount can be
            // entered while the box is off.
            button.setEnabled(false);
        }
        else {
            frame.frame.document.setShowDiscount(true);
            // The field takes the read-only colour; its value is set through the "..." button,
            // which is enabled here.
            frame.frame.discountField.setBackground(FieldColors.READ_ONLY);
            button.setEnabled(true);
        }
        // Runs in both branches so totals always match the checkbox.
        frame.frame.afterSave();
    }

    /**
     * Declared after the methods; both fields are set only by the constructor.
     */
    private PurchaseOrderFrameBuilder frame;
    private final JButton button;
}
