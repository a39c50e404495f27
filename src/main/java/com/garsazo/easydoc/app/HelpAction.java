/*
 * Opens a help file for the current language with the desktop's default handler, or a
 * language-specific web page through AppUtils.openUrl when that file is missing.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Shows the help.
 */
final class HelpAction implements Runnable {
    /** The main UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param appFrame the main UI frame.
     */
    HelpAction(final ActionHandler2 appFrame) {
        mainFrame = appFrame;
    }

    /**
     * Open the local help file for the current language,
     * or the online help page if the file does not exist.
     */
    @Override
    public final void run() {
        File helpFile = new File(
                ProductInfo.getDirectory("hlp"),
                "easybilling.chm");
        // When DateUtils.usePdfHelp() is true the PDF replaces the default file whatever the
        // language. Otherwise the language code, compared without case, may swap in another file,
        // and any code other than "zh" or "gb" keeps the default.
        if (DateUtils.usePdfHelp()) {
            helpFile = new File(
                    ProductInfo.getDirectory("hlp"),
                    "EasyBilling-Help-File.pdf");
        }
        else {
            if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("zh")) {
                helpFile = new File(
                        ProductInfo.getDirectory("hlp"),
                        "easybilling-chi.chm");
            }
            else if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("gb")) {
                helpFile = new File(
                        ProductInfo.getDirectory("hlp"),
                        "easybilling-schi.chm");
            }
        }
        if (helpFile.exists()) {
            // If the file exists but Desktop is unsupported, nothing is opened and no web page is
            // tried either.
            if (Desktop.isDesktopSupported()) {
                try {
                    Desktop desktop = Desktop.getDesktop();
                    desktop.open(helpFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // The fallback page is chosen by the same case-insensitive "zh" and "gb" checks, even
            // when the PDF was the file looked for; every other code gets the third page.
            if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("zh")) {
                AppUtils.openUrl(
                        "https://www.vendor-site.example/chi/easy-billing-%E6%96%B0%E5%A2%9E%E6%96%87%E4%BB%B6.php");
            }
            else if (mainFrame.frame.messages.getLanguage().equalsIgnoreCase("gb")) {
                AppUtils.openUrl(
                        "https://www.vendor-site.example/s_chi/easy-billing-%E6%96%B0%E5%A2%9E%E6%96%87%E4%BB%B6.php");
            }
            else {
                AppUtils.openUrl(
                        "https://www.vendor-site.example/eng/easy-billing-create-document.php");
            }
        }
    }
}
