/*
 * Cancel button handler that closes the editor through closeDialog, which disposes the frame and
 * re-enables its owner without saving.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2
implements ActionListener {
    private LabelEditorFrame owner;

    CancelListener2(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.closeDialog();
    }
}
