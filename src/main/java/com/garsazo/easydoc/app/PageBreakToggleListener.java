/*
 * Item listener that copies one check box's state into one of three break flags in the frame's
 * settings, chosen by the which index given at construction.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Hands a page-break check box of the editor to its document: which is 0 for the break before
 * the notes, 1 and 2 for the breaks before the two custom notes.
 */
final class PageBreakToggleListener implements ItemListener {
    private final DocumentFrame frame;
    private final JCheckBox checkBox;
    private final int which;

    PageBreakToggleListener(DocumentFrame frame, JCheckBox checkBox, int which) {
        this.frame = frame;
        this.checkBox = checkBox;
        this.which = which;
    }

    public final void itemStateChanged(ItemEvent event) {
        // The box is read, not the event, so select and deselect events both store the box's
        // current state.
        boolean selected = checkBox.isSelected();
        if (which == 0) {
            frame.settings.setBreakBeforeNotesFlag(selected);
        } else if (which == 1) {
            frame.settings.setBreakBeforeCf21Flag(selected);
        } else {
            // Any which other than 0 or 1 lands here: 2 or 7 would both set the Cf22 flag.
            frame.settings.setBreakBeforeCf22Flag(selected);
        }
    }
}
