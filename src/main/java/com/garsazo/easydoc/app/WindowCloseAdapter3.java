/*
 * Calls the frame's cancel when its window is closing; unlike the close button's listener it
 * neither clears saved nor disposes the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter3 extends WindowAdapter {

    private HeaderSettingsFrame frame;

    WindowCloseAdapter3(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void windowClosing(WindowEvent evt) {
        frame.cancel();
    }
}
