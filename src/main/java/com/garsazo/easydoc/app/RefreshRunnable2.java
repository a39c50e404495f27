/*
 * Runnable that simply calls the frame's refreshPreview, for code that takes a Runnable rather
 * than a direct call.
 */
package com.garsazo.easydoc.app;

final class RefreshRunnable2 implements Runnable {

    private HeaderSettingsFrame frame;

    RefreshRunnable2(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void run() {
        frame.refreshPreview();
    }
}
