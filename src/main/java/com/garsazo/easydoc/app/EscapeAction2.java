/*
 * Escape-key action bound on the editor's root pane; it closes the editor through closeDialog and
 * drops unsaved edits, as Cancel does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction2
extends AbstractAction {
    private LabelEditorFrame owner;

    EscapeAction2(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.closeDialog();
    }
}
