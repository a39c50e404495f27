/*
 * Reacts to a type change in one row of the frame's custom-field arrays, chosen by index.
 */
package com.garsazo.easydoc.app;

final class LabelTypeItemListener implements java.awt.event.ItemListener {

    private CustomFieldFrame owner;
    private final int index;

    LabelTypeItemListener(CustomFieldFrame frame, int index) {
        this.owner = frame;
        this.index = index;
    }

    public final void itemStateChanged(java.awt.event.ItemEvent event) {
        // Type position 1 puts a numbered placeholder in the name field, counting rows from 1:
        // index 0 gets "[NO_LABEL_1]".
        if (this.owner.typeBoxes[this.index].getSelectedIndex() == 1) {
            owner.nameFields[this.index].setText("[NO_LABEL_" + (this.index + 1) + "]");
        }
        // Type position 4 disables the default field and enables the today and blank buttons;
        // every other type reverses all three.
        if (this.owner.typeBoxes[this.index].getSelectedIndex() == 4) {
            owner.defaultFields[this.index].setEnabled(false);
            owner.todayButtons[this.index].setEnabled(true);
            owner.blankButtons[this.index].setEnabled(true);
        } else {
            owner.defaultFields[this.index].setEnabled(true);
            owner.todayButtons[this.index].setEnabled(false);
            owner.blankButtons[this.index].setEnabled(false);
        }
        // The field updates run for both the deselect and select events, but only the select event
        // schedules a preview.
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            owner.schedulePreview();
        }
    }
}
