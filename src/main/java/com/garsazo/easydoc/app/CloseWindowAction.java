/*
 * Action form of the cancel button: saveWindowSize runs first and dispose second, so the save
 * happens before the window is released.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseWindowAction extends AbstractAction {
    private LoadDocumentDialog owner;
    
    CloseWindowAction(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void actionPerformed(final ActionEvent evt) {
        this.owner.saveWindowSize();
        this.owner.dispose();
    }
}
