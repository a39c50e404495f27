/*
 * Makes a component act as a link. A click opens the folder that contains the given file through
 * the platform desktop, and hovering switches the cursor to a hand and back. Press and release are
 * empty because the MouseListener interface requires them.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

final class FileOpenMouseListener implements MouseListener {
    
    /**
     * Only the file is kept; the dialog argument is not stored.
     */
    FileOpenMouseListener(BackupDialog dialog, File file) {
        this.file = file;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        // Without Desktop support a click does nothing, and getDesktop is never reached.
        if (!Desktop.isDesktopSupported()) {
            return;
        }

        Desktop desktop = Desktop.getDesktop();

        try {
            // The parent directory is opened, not the file itself.
            desktop.open(file.getParentFile());
        } catch (IOException ex) {
            // A failure to open is only printed to the error stream; the user sees nothing.
            ex.printStackTrace();
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {

    }

    @Override
    public final void mouseReleased(MouseEvent event) {

    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private final File file;
    
}
