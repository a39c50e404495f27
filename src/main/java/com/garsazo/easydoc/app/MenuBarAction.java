package com.garsazo.easydoc.app;

/**
 * Open the order page from the menu bar.
 */
final class MenuBarAction implements Runnable {
    /** @param appFrame unused. */
    MenuBarAction(final ActionHandler2 appFrame) {
    }

    /**
     * The constructor argument is not kept; the order page opens without it.
     */
    @Override
    public final void run() {
        LicenseManager.openOrderPage("menu-bar");
    }
}
