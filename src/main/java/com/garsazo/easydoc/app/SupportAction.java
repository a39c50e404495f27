package com.garsazo.easydoc.app;

/**
 * Open the support web page.
 */
final class SupportAction implements Runnable {
    /** The main application UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame the main application UI frame.
     */
    SupportAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Open the support page for the current language.
     */
    @Override
    public final void run() {
        // "zh" and "gb" each get their own support page; every other language gets the default
        // page.
        if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("zh")) {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/easybilling/support/chi/");
        }
        else if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("gb")) {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/easybilling/support/s_chi/");
        }
        else {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/easybilling/support/");
        }
    }
}
