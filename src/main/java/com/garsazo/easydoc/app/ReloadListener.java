/*
 * Forwards each button action to reopenDocument on the frame reached through the stored MainFrame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls documentFrame.reopenDocument with no confirmation step.
 */
final class ReloadListener implements ActionListener {
    private MainFrame form;

    ReloadListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        // form.frame is read at click time, not at construction, so whichever frame it holds then
        // is reopened.
        form.frame.reopenDocument();
    }
}
