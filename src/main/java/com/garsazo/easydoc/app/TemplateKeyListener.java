/*
 * Turns key presses in a template dialog into commands for that dialog's shared listener: Delete
 * sends DELETE_TEMPLATE and Enter sends EDIT_TEMPLATE, each as an ActionEvent with id -1.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

final class TemplateKeyListener implements KeyListener {

    private TemplateDialog3 dialog;

    TemplateKeyListener(TemplateDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        // The event source is a new button, so the listener acts on the
        // command string alone.
        if (e.getKeyCode() == KeyEvent.VK_DELETE) {
            dialog.listener.actionPerformed(new ActionEvent(new JButton(), -1, "DELETE_TEMPLATE"));
        }

        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.listener.actionPerformed(new ActionEvent(new JButton(), -1, "EDIT_TEMPLATE"));
        }
    }

    /**
     * Key releases and typed characters trigger nothing; only key presses are translated into
     * commands.
     */
    @Override
    public final void keyReleased(KeyEvent e) {
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }

}
