/*
 * Stores the paper size chosen in one combo box under the documentExts entry at this listener's
 * index, makes it the owner's current paper and refreshes the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.util.SizedComboBox;

final class ComboSelectionListener7 implements ItemListener {
    private PaperDialog owner;
    private final SizedComboBox comboBox;
    private final int index;

    ComboSelectionListener7(PaperDialog owner, SizedComboBox comboBox, int index) {
        this.owner = owner;
        this.comboBox = comboBox;
        this.index = index;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        // State change 1 is ItemEvent.SELECTED, so the deselect event for the previous item is
        // skipped and the map is updated once per choice.
        if (itemevent.getStateChange() == 1) {
            PaperSize papersize = (PaperSize) this.comboBox.getSelectedItem();
            this.owner.paperByKey.put(DocumentRecord.documentExts[this.index], papersize);
            this.owner.currentPaper = papersize;
            this.owner.refreshPreview();
        }
    }
}
