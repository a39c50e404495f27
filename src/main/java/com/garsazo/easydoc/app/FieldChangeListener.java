/*
 * Applied when a rename field's delayed document listener fires: it copies the trimmed text into
 * that field's label and asks for a new preview only if the stored rename changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.DocLabel;

final class FieldChangeListener
implements ActionListener {
    private LabelEditorFrame owner;
    private final DocLabel label;
    private final JTextField field;

    FieldChangeListener(LabelEditorFrame labelEditorFrame, DocLabel docLabel, JTextField jTextField) {
        this.owner = labelEditorFrame;
        this.label = docLabel;
        this.field = jTextField;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Set while code writes field texts itself, so those writes neither touch the label nor
        // start a render.
        if (LabelEditorFrame.suppressUpdates) {
            return;
        }
        String oldRename = this.label.getRename();
        String newRename = this.field.getText().trim();
        this.label.setRename(newRename);
        // Compares through getRename after setting, so typing "Total " over "Total" trims to the
        // same value and starts no render.
        if (!Objects.equals(oldRename, this.label.getRename())) {
            this.owner.refreshPreview();
        }
    }
}
