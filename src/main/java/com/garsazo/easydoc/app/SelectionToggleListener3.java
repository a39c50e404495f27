package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that turns currency formatting on or off when the currency check box changes.
 */
final class SelectionToggleListener3 implements ItemListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new item listener.
     *
     * @param panel the parent panel
     */
    SelectionToggleListener3(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Reads the check box itself rather than the event, so the quote data always ends up matching
     * the box's current selection, on select and deselect alike.
     */
    @Override
    public final void itemStateChanged(ItemEvent event) {
        // Enable or disable currency numeric formatting depending on whether
        // enableCurrencyCheck is checked
        if (panel.frame.enableCurrencyCheck.isSelected())
            panel.frame.quoteData.setHideEmptyField(true);
        else
            panel.frame.quoteData.setHideEmptyField(false);
    }
}
