/*
 * Runnable that calls LicenseManager.openOrderPage with "menu-bar" when run.
 */
package com.garsazo.easydoc.app;

final class ShowMenuBarHelpTask implements Runnable {
    ShowMenuBarHelpTask(ActionHandler ignored) {
    }

    @Override
    public final void run() {
        LicenseManager.openOrderPage("menu-bar");
    }
}
