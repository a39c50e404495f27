/*
 * Sends double-clicks on the template list into the template dialog's shared action handling.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Turns a double-click on the template list into the EDIT_TEMPLATE command of the dialog's shared
 * action listener, as Enter does in TemplateKeyListener.
 */
final class TemplateMouseListener extends MouseAdapter {

    private TemplateDialog3 dialog;

    TemplateMouseListener(TemplateDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // The count must be exactly two, so a triple click, which reports 3, does not open the
        // editor a second time.
        if (e.getClickCount() == 2) {
            // A throwaway button is the event source and the id is -1; the command string carries
            // the request.
            dialog.listener.actionPerformed(new ActionEvent(new JButton(), -1, "EDIT_TEMPLATE"));
        }
    }
}
