/*
 * Makes the main frame visible when run; the frame arrives already built, so run only shows it.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the main frame on the event thread once MainLauncher.initialize has built and sized it.
 */
final class MainFrameHolder implements Runnable {
    private final AppSettings frame;

    MainFrameHolder(AppSettings frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        frame.setVisible(true);
    }
}
