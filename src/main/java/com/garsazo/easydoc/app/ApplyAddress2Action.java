/*
 * Copies the address2 field text into the letterhead and refreshes the preview only when the
 * stored address2 value changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class ApplyAddress2Action implements ActionListener {
    private HeaderSettingsFrame owner;

    ApplyAddress2Action(HeaderSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String previous = this.owner.letterhead.getAddress2();
        this.owner.letterhead.setAddress2(this.owner.address2Field.getText());
        // Objects.equals tolerates a null previous value, and reapplying unchanged text leaves the
        // preview as it is.
        if (!Objects.equals(previous, this.owner.letterhead.getAddress2())) {
            this.owner.refreshPreview();
        }
    }
}
