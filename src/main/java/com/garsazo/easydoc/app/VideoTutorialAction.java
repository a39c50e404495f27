package com.garsazo.easydoc.app;

/**
 * Open the video tutorial web page.
 */
final class VideoTutorialAction implements Runnable {
    /** The main application UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame the main application UI frame.
     */
    VideoTutorialAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Open the video tutorial page for the current language.
     */
    @Override
    public final void run() {
        // "zh" and "gb" each get their own page; any other language, including an unrecognized
        // one, gets the default page.
        if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("zh")) {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/chi/easybilling-video-tutorials.php");
        }
        else if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("gb")) {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/s_chi/easybilling-video-tutorials.php");
        }
        else {
            AppUtils.openUrl(
                    "https://www.vendor-site.example/eng/easybilling-video-tutorials.php");
        }
    }
}
