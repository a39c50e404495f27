/*
 * A Runnable that sets the owner's currentIndex back to zero and then refreshes its preview.
 */
package com.garsazo.easydoc.app;

final class ResetCounterTask implements Runnable {
    private PaperDialog owner;

    ResetCounterTask(PaperDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.currentIndex = 0;
        this.owner.refreshPreview();
    }
}
