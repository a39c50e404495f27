package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Every item in typeCombo must be a Currency2, or the cast fails; an empty selection passes null.
 */
final class ComboSelectionListener5 implements ItemListener {

    private ReportFrameBuilder4 owner;
    private final SizedComboBox typeCombo;

    ComboSelectionListener5(ReportFrameBuilder4 owner, SizedComboBox typeCombo) {
        this.owner = owner;
        this.typeCombo = typeCombo;
    }

    @Override
    public final void itemStateChanged(ItemEvent evt) {
        // Swing fires this for the deselect and the select of one change, so setSection runs
        // twice with the current selection.
        owner.frame.reportModel.setSection((Currency2)typeCombo.getSelectedItem());
    }
}
