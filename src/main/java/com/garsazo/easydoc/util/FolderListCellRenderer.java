/*
 * Renders each list entry as a new opaque label showing a Document2's text and a folder icon whose
 * file name ends with that entry's highlight value.
 */
package com.garsazo.easydoc.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.garsazo.easydoc.report.Document2;

/**
 * Folder list cell renderer class.
 * <p>
 * Renders folder icon images.
 *
 */
public final class FolderListCellRenderer implements ListCellRenderer {

    /**
     * Creates a new {@link FolderListCellRenderer} instance.
     */
    public FolderListCellRenderer() {
        super();
    }

    @Override
    public final Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index,
                                                        boolean isSelected, boolean cellHasFocus) {
        JLabel label = new JLabel();
        label.setOpaque(true);
        if (value != null) {
            try {
                // A value that is not a Document2 fails this cast; the exception is printed and
                // the label is returned without text or icon.
                Document2 folder = (Document2) value;
                label.setText(folder.toString());
                label.setIcon(ImageLoader.loadIcon(
                        "images/folder16" + folder.getHighlight() + ".png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call builds a new label, so unselected cells keep the label's default background
        // and only selected ones are recolored.
        if (isSelected) {
            // List item selected
            label.setBackground(DateUtils.decodeColor("#3399FF"));
        }
        return label;
    }

}
