/*
 * Keeps the owning export frame's report columns in step with one check box, adding or removing a
 * single column named by the prefix followed by the suffix.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxItemListener implements ItemListener {
    private ExportFrame owner;

    private final JCheckBox checkBox;
    private final String prefix;
    private final String suffix;

    CheckBoxItemListener(ExportFrame parentFrame, JCheckBox box, String prefixValue, String suffixValue) {
        owner = parentFrame;
        checkBox = box;
        prefix = prefixValue;
        suffix = suffixValue;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // The box's current state decides, not the event type, so prefix "cust" and suffix "Name"
        // add or remove column "custName".
        if (checkBox.isSelected()) {
            owner.reportData.addColumn(new StringBuilder(String.valueOf(prefix)).append(suffix).toString());
        } else {
            owner.reportData.removeColumn(new StringBuilder(String.valueOf(prefix)).append(suffix).toString());
        }
    }
}
