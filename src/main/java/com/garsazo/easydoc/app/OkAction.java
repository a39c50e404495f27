/*
 * Runs the frame's validation and save, and only if that left saved true closes the frame and
 * re-enables and refocuses the AppSettings parent.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction implements ActionListener {
    private HeaderSettingsFrame owner;

    OkAction(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.owner.validateAndSave();
        if (this.owner.saved)
        {
            this.owner.dispose();
            ((AppSettings)this.owner.parentFrame).setEnabled(true);
            ((AppSettings)this.owner.parentFrame).requestFocus();
        }
    }
}
