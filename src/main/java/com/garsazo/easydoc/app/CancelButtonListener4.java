/*
 * Handles the cancel button by calling saveWindowSize on the dialog first and dispose second, so
 * the save runs while the window still exists.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener4 implements ActionListener {
    private LoadDocumentDialog owner;
    
    CancelButtonListener4(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent event) {
        this.owner.saveWindowSize();
        this.owner.dispose();
    }
}
