/*
 * Applies a column spinner's new width after the delayed updater fires, charging the difference to
 * the description column's remaining width. If the change would drive the remainder below zero,
 * the column gets only what was left: with remaining 10, previous width 20 and new width 35, pTax
 * is 10 - 15 = -5, so the column is set to 30 and remaining to 0. Otherwise the remainder becomes
 * pTax. A new width of 0 clears the column's check box, and a preview refresh is requested in both
 * cases.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

//From change of user input on column width
final class SpinnerChangeListener2 implements ActionListener {

    private ColumnSettingsFrame frame;
    private final int columnIndex;
    private final JSpinner spinner;

    SpinnerChangeListener2(ColumnSettingsFrame frame, int columnIndex, JSpinner spinner) {
        this.frame = frame;
        this.columnIndex = columnIndex;
        this.spinner = spinner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        int pTax;
        int prevWidth = frame.columnWidths[columnIndex];

        int remaining = (Integer) frame.remainingSpinner.getValue();

        int newWidth = (Integer) spinner.getValue();

        pTax = remaining - (newWidth - prevWidth);

        if (pTax < 0) {

            //Set current spinner to available inchage width
            pTax = newWidth + pTax;
            spinner.setValue(pTax);

            //set remaing to 0
            frame.remainingSpinner.setValue(0);

            // Reset columnWidthsarray
            frame.columnWidths[frame.descriptionIndex] = 0;
            frame.columnWidths[columnIndex] = pTax;

        } else {

            frame.remainingSpinner.setValue(pTax);
            frame.columnWidths[frame.descriptionIndex] = pTax;
            frame.columnWidths[columnIndex] = newWidth;
        }
        if (newWidth == 0) {
            frame.columnCheckBoxes[columnIndex].setSelected(false);
        }
        frame.refreshPreview();
    }
}
