/*
 * Wraps a JFileChooser save dialog for one export format. The caller sets an optional title, calls
 * showDialog, then reads the result. Each showDialog resets approved, so a cancel after an earlier
 * success reports false, while selectedPath still holds the older path.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import com.garsazo.easydoc.util.ExtensionFileFilter;
import com.garsazo.easydoc.util.Messages;

/**
 * Save dialog for an export in one format ("PDF", "HTML", "XLSX" ...). It starts in the last
 * folder used and lists only files of that format. Read isApproved and getSelectedPath after
 * showDialog returns; the path always ends in the format's extension.
 */
final class FileChooser {

    private JFrame owner;
    private Messages messages;
    private String format;
    /**
     * An empty title leaves the chooser's default title.
     */
    private String title = "";
    private boolean approved = false;
    private String selectedPath = "";

    FileChooser(JFrame owner, Messages messages, String format) {
        this.owner = owner;
        this.messages = messages;
        this.format = format;
    }

    final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Modal: returns once a file is chosen or the dialog is cancelled. The chosen folder becomes
     * the last folder used.
     */
    final void showDialog() {
        JFileChooser chooser = new JFileChooser();
        File lastFolder = new File(AppSettings.lastOpenFolder);
        // The last folder is used only if it exists and is readable; otherwise the chooser opens
        // in the user's home.
        if (lastFolder.exists() && lastFolder.canRead()) {
            chooser.setCurrentDirectory(lastFolder);
        } else {
            chooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        }
        if (title.length() > 0) {
            chooser.setDialogTitle(title);
        }
        // The format is lowercased once for both the filter and the extension check. For example,
        // "PDF" gives "pdf" and the label "PDF (*.pdf)".
        String extension = format.toLowerCase();
        ArrayList extensions = new ArrayList();
        extensions.add(extension);
        chooser.setFileFilter(new ExtensionFileFilter(extensions, format + " (*." + extension + ")"));
        approved = false;
        if (chooser.showSaveDialog(owner) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            File file = chooser.getSelectedFile();
            // Trimming drops spaces around the path. The extension test below ignores case, so
            // "list.XLSX" is kept as typed.
            String path = file.getAbsolutePath().trim();
            // The format's extension is added when the typed name lacks it, e.g. "list" becomes
            // "list.xlsx".
            if (!path.toLowerCase().endsWith("." + extension)) {
                path = path + "." + extension;
            }
            selectedPath = path;
            approved = true;
            // The parent of the typed file is remembered, even when the extension was appended.
            AppSettings.lastOpenFolder = file.getParent();
        }
    }

    final boolean isApproved() {
        return approved;
    }

    final String getSelectedPath() {
        return selectedPath;
    }
}
