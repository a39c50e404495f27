/*
 * Action that closes the search results frame: saveWindowSize is called first and dispose second,
 * so the save runs while the frame is still open.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction2 extends AbstractAction {
    private SearchResultsFrame dialog;
    
    DismissAction2(final SearchResultsFrame dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final void actionPerformed(final ActionEvent evt) {
        this.dialog.saveWindowSize();
        this.dialog.dispose();
    }
}
