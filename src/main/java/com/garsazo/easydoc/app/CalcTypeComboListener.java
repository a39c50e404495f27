/*
 * Maps the selected index of the price calculation combo to a constant string and stores it in the
 * dialog's priceCalculation field. The handler runs on every item event, including the deselect
 * half of a change, and each time it simply writes the value for the current index. The order of
 * the combo's items must match the case numbers.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Listens for the selection of the cost calculation combo.
 */
final class CalcTypeComboListener implements ItemListener {

    /**
     * Refers to the dialog.
     */
    private PreferencesDialog frame;

    /**
     * Refers to the calculation combo.
     */
    private final JComboBox comboBox;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog
     * @param comboBox
     *      the calculation combo
     */
    CalcTypeComboListener(PreferencesDialog frame, JComboBox comboBox) {
        this.frame = frame;
        this.comboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // The switch is on the position, not the item, so reordering the combo's entries changes
        // which constant is stored.
        switch (comboBox.getSelectedIndex()) {
            // Indexes 0 to 2 select a single dimension.
            case 0 : {
                frame.priceCalculation = "CALC_LENGTH";
                break;
            }
            case 1 : {
                frame.priceCalculation = "CALC_WIDTH";
                break;
            }
            case 2 : {
                frame.priceCalculation = "CALC_HEIGHT";
                break;
            }
            // Indexes 3 to 6 select sums of dimensions; 3 gives CALC_SUM_L_W.
            case 3 : {
                frame.priceCalculation = "CALC_SUM_L_W";
                break;
            }
            case 4 : {
                frame.priceCalculation = "CALC_SUM_L_H";
                break;
            }
            case 5 : {
                frame.priceCalculation = "CALC_SUM_W_H";
                break;
            }
            case 6 : {
                frame.priceCalculation = "CALC_SUM_L_W_H";
                break;
            }
            // Indexes 7 to 9 select products of two dimensions.
            case 7 : {
                frame.priceCalculation = "CALC_AREA_L_W";
                break;
            }
            case 8 : {
                frame.priceCalculation = "CALC_AREA_L_H";
                break;
            }
            case 9 : {
                frame.priceCalculation = "CALC_AREA_W_H";
                break;
            }
            // Index 10 uses all three dimensions.
            case 10 : {
                frame.priceCalculation = "CALC_VOLUME";
                break;
            }
            case 11 : {
                frame.priceCalculation = "CALC_NW";
                break;
            }
            case 12 : {
                frame.priceCalculation = "CALC_GW";
                break;
            }
            // Any other index, including -1 when nothing is selected, leaves priceCalculation
            // unchanged.
            default : {
                break;
            }
        }
    }
}
