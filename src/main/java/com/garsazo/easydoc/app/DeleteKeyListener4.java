/*
 * A key listener on the document list that turns the Delete key into a menu command. It picks
 * RECYCLE_DELETE or DELETE_DOC from the current folder's name and sends a synthetic ActionEvent to
 * menuHandler. Key release and key typed are ignored.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * Delete key in the document list of the main window: the selected documents go to the recycle
 * bin, or, in the recycle bin itself (the folder named "recycle"), are deleted for good; the same
 * commands as the toolbars' delete buttons.
 */
final class DeleteKeyListener4 implements KeyListener {
    private AppSettings frame;

    DeleteKeyListener4(AppSettings frame) {
        this.frame = frame;
    }

    public final void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
            // The name is compared ignoring case, so a folder named "Recycle" or "RECYCLE" also
            // counts as the recycle bin.
            String command = frame.currentFolder.getName().equalsIgnoreCase("recycle")
                ? "RECYCLE_DELETE" : "DELETE_DOC";
            // A throwaway JButton is the source and -1 the id; the choice between the two commands
            // travels in the command string.
            frame.menuHandler.actionPerformed(new ActionEvent(new JButton(), -1, command));
        }
    }

    public final void keyReleased(KeyEvent event0) {}

    public final void keyTyped(KeyEvent event0) {}
}
