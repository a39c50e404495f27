/*
 * Runnable that buildFrame starts on a new thread to request the first preview through
 * refreshPreview.
 */
package com.garsazo.easydoc.app;

final class RefreshTask implements Runnable {


    private ColumnSettingsFrame frame;

    RefreshTask(ColumnSettingsFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        frame.refreshPreview();
    }
}
