/*
 * Applies a column check box's change to the shared arrays of ColumnSettingsFrame and keeps
 * related check boxes consistent. On select it marks the column shown, enables its width spinner
 * and sets it to 10; on deselect of a non-fixed column it hands the column's width back to the
 * description column through remainingSpinner. Columns whose keys contain Taxable and the Lit
 * group exclude each other, and LitAmount and LitTotal follow LitRate. Every setSelected call made
 * here on another box fires that box's own listener in turn.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

final class ColumnCheckBoxListener implements ItemListener {


    private ColumnSettingsFrame frame;
    private final int columnIndex;
    /**
     * The width spinner built for this same column in buildFrame.
     */
    private final JSpinner spinner;

    ColumnCheckBoxListener(ColumnSettingsFrame frame, int columnIndex, JSpinner spinner) {
        this.frame = frame;
        this.columnIndex = columnIndex;
        this.spinner = spinner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {

        final int index = columnIndex;//Final local copy so ok to use in lamba

        final JSpinner spin = spinner;
        // Handled on a later event cycle
        SwingUtilities.invokeLater(() -> {
            // The event is read inside the deferred task; an ItemEvent's state change is fixed
            // when it is created, so the later cycle still sees the change that happened.
            if (e.getStateChange() == ItemEvent.SELECTED) {

                frame.columnChecked[index] = true;
                spin.setEnabled(true);
                // Only the spinner is set on this path; columnWidths[index] and remainingSpinner
                // are not touched here.
                spin.setValue(10);
                // indexOf(...) > 0 matches only when the text occurs after the key's first
                // character. Selecting a Taxable column clears every column whose key contains
                // Lit, which covers LitRate, LitAmount and LitTotal.
                if (frame.columnNames[index].indexOf("Taxable") > 0) {
                    for (int j = 0; j < frame.columnNames.length; j++) {
                        if (frame.columnNames[j].indexOf("Lit") > 0) {
                            frame.columnCheckBoxes[j].setSelected(false);
                        }
                    }
                }
                // Selecting LitRate selects LitAmount and LitTotal, whose boxes the user cannot
                // change, and clears Taxable.
                if (frame.columnNames[index].indexOf("LitRate") > 0) {
                    for (int j = 0; j < frame.columnNames.length; j++) {
                        if (frame.columnNames[j].indexOf("LitAmount") > 0) {
                            frame.columnCheckBoxes[j].setSelected(true);
                        }
                        if (frame.columnNames[j].indexOf("LitTotal") > 0) {
                            frame.columnCheckBoxes[j].setSelected(true);
                        }
                        if (frame.columnNames[j].indexOf("Taxable") > 0) {
                            frame.columnCheckBoxes[j].setSelected(false);
                        }
                    }
                }
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                // Clearing LitRate clears its two followers as well.
                if (frame.columnNames[index].indexOf("LitRate") > 0) {
                    for (int j = 0; j < frame.columnNames.length; j++) {
                        if (frame.columnNames[j].indexOf("LitAmount") > 0) {
                            frame.columnCheckBoxes[j].setSelected(false);
                        }
                        if (frame.columnNames[j].indexOf("LitTotal") > 0) {
                            frame.columnCheckBoxes[j].setSelected(false);
                        }
                    }
                }

                // Fixed columns must always be selected
                if (frame.columnFixed[index]) {
                    // Re-selecting fires this listener again as SELECTED, which re-enables the
                    // spinner and sets it to 10.
                    frame.columnCheckBoxes[index].setSelected(true);
                    frame.columnChecked[index] = true;
                } else {
                    frame.columnChecked[index] = false;
                    int remaining = (Integer) frame.remainingSpinner.getValue();
                    int width = (Integer) spin.getValue();
                    // Example: remaining 100 and this column 25 set remainingSpinner and the
                    // description width to 125, and this column's width to 0.
                    frame.remainingSpinner.setValue(remaining + width);
                    frame.columnWidths[frame.descriptionIndex] = remaining + width;
                    frame.columnWidths[index] = 0;
                    spin.setValue(0);
                    spin.setEnabled(false);
                }
            }
        });
    }
}
