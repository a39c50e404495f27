package com.garsazo.easydoc.app;

/**
 * Invokes the current frame's refresh() method.
 * 
 */
final class RefreshTask2 implements Runnable {
    /**
     * Constructor.
     * 
     * @param frame The current frame.
     */
    RefreshTask2(final LookAndFeelFrame frame) {
        this.owner = frame;
    }

    /**
     * Method to invoke when executing the invoke later callback.
     */
    @Override
    public final void run() {
        // This only forwards to refresh(), so a refresh can be posted as a Runnable to run later.
        owner.refresh();
    }

    /**
     * Reference to the current frame.
     */
    private LookAndFeelFrame owner;
}
