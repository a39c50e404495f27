package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

/**
 * Listener that stores the type name when selected from the combo box.
 */
final class TypeSelectionListener3 implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    TypeSelectionListener3(EditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Runs on both deselect and select events; each reads the combo's current item, which must
        // be a non-null ReferenceType.
        panel.frame.quoteData.setSalesRep(((ReferenceType) panel.frame.typeCombo.getSelectedItem()).getName());
    }
}
