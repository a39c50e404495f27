/*
 * Cancels the header settings frame: it clears the frame's saved flag before calling cancel, then
 * disposes the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction {
    private HeaderSettingsFrame owner;

    CancelAction2(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.owner.saved = false;
        this.owner.cancel();
        this.owner.dispose();
    }
}
