/*
 * Runnable that calls the shared ActionHandler's quickExport when run.
 */
package com.garsazo.easydoc.app;

final class OwnerActionTask implements Runnable {

    private ActionHandler context;

    OwnerActionTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        context.quickExport();
    }
}
