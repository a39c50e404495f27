/*
 * Window-closing handler; because the frame uses DO_NOTHING_ON_CLOSE, the title-bar close button
 * acts only through this adapter's call to closeFrame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {


    private ColumnSettingsFrame frame;

    WindowCloseAdapter(ColumnSettingsFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        frame.closeFrame();
    }
}
