package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 *         Class listens to events on the Currency combo
 */
final class SelectedItemListener2 implements ItemListener {

    private ReportFrameInitializer owner;

    private final com.garsazo.easydoc.util.SizedComboBox combo;

    /**
     * Class constructor
     *
     * @param owner
     * @param combo the Currency object invoking this listener
     */
    SelectedItemListener2(ReportFrameInitializer owner, com.garsazo.easydoc.util.SizedComboBox combo) {
        this.owner = owner;
        this.combo = combo;
    }

    /**
     * set currency
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        // This fires on both deselection and selection, so the value is written twice per change
        // and the last write holds the new item. The item is cast to Currency2, so the combo must
        // hold only Currency2 entries.
        owner.frame.report.setSection((com.garsazo.easydoc.report.Currency2) this.combo.getSelectedItem());
    }
}
