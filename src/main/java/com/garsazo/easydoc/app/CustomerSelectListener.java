package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Item listener.
 * 
 */
final class CustomerSelectListener implements ItemListener {
    /**
     * Constructor.
     * 
     * @param dialog The owner dialog.
     * @param comboBox Reference to the combo box.
     */
    CustomerSelectListener(final TemplateDialog dialog, final JComboBox comboBox) {
        this.owner = dialog;
        this.comboBox = comboBox;
    }

    /**
     * Callback method for when the combo box's value changes.
     * 
     * @param event Item event.
     */
    @Override
    public final void itemStateChanged(final ItemEvent event) {
        // This runs for both the deselect and the select event of one change. The later select
        // event leaves the index of the new item, which matches the customers order.
        owner.selectedIndex = comboBox.getSelectedIndex();
    }

    /**
     * The owner dialog.
     */
    private TemplateDialog owner;

    /**
     * Combo box.
     */
    private final JComboBox comboBox;
}
