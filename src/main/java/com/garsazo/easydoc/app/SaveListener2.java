/*
 * Save button handler: saves all labels through saveValues, then disposes the frame and re-enables
 * and focuses the owner, which must be an AppSettings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener2
implements ActionListener {
    private LabelEditorFrame owner;

    SaveListener2(LabelEditorFrame labelEditorFrame) {
        this.owner = labelEditorFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.saveValues();
        this.owner.dispose();
        ((AppSettings)this.owner.owner).setEnabled(true);
        ((AppSettings)this.owner.owner).requestFocus();
    }
}
