/*
 * On a window-closing event, calls saveWindowSize on the dialog without disposing it, so the
 * window closes according to the dialog's own close setting.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener3 extends WindowAdapter {
    private LoadDocumentDialog owner;
    
    WindowCloseListener3(final LoadDocumentDialog owner) {
        super();
        this.owner = owner;
    }
    
    public final void windowClosing(final WindowEvent event) {
        this.owner.saveWindowSize();
    }
}
