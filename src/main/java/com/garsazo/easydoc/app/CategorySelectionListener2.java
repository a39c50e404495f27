package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

/**
 * Listener that stores the status name when selected from the combo box.
 */
final class CategorySelectionListener2 implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    CategorySelectionListener2(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Runs on both deselect and select events; each reads the combo's current item, which must
        // be a non-null ReferenceStatus.
        panel.frame.quoteData.setShippingTerm(((ReferenceStatus) panel.frame.statusCombo.getSelectedItem()).getName());
    }
}
