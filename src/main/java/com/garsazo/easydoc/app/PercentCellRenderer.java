/*
 * Renders integer percentages as grey cells, going from white at 0 to black at 100, with the value
 * and padding as text.
 */
package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders percentage entries on a grey background that darkens with the value.
 */
final class PercentCellRenderer extends DefaultListCellRenderer {

    @Override
    public final Component getListCellRendererComponent(final JList list,
                                                        final Object value,
                                                        final int index,
                                                        final boolean isSelected,
                                                        final boolean cellHasFocus) {

        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Every list value must be an Integer; anything else throws ClassCastException.
        final int v = (Integer) value;
        // Worked values: 0 gives 255 (white), 50 gives 255 - round(127.5) = 127, and 100 gives 0
        // (black). A value above 100 goes negative, and the Color constructor then throws.
        final int color = 0xFF - (int) Math.round(0xFF * (v / 100.0));
        // This overwrites the background that the superclass set, so selected rows show no
        // selection colour.
        setBackground(new Color(color, color, color));
        setText(v + "%                    ");
        return this;
    }
}
